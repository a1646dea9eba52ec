/*
 * Splash screen: it registers a test device for ads, starts loading a full-screen interstitial
 * with a SplashCallback attached, switches to full screen and hands control to SplashCheckTask
 * after six seconds.
 */
package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdRequest;
import ads.InterstitialHelper;

import pelrodor.christmasvideomaker.moviemaker.R;

import app.listeners.SplashCheckTask;
import app.listeners.SplashCallback;

public class Splash_activity extends AppCompatActivity {

    public SharedPreferences preferences;
    public InterstitialHelper interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice(getResources().getString(R.string.test_device));
        preferences = getSharedPreferences("First", MODE_PRIVATE);
        preferences.getBoolean("Glow", true);
        preferences.edit();

        interstitialAd = new InterstitialHelper(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setCallback(new SplashCallback(this));
        loadInterstitialAd(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After 6 seconds SplashCheckTask takes over; this gives the interstitial time to load
        // before the next step.
        new Handler().postDelayed(new SplashCheckTask(this), 6000);
    }

    /**
     * Static helper. interstitialAd must already be assigned, as onCreate does just before calling
     * it, or the loader lookup fails.
     */
    public static void loadInterstitialAd(Splash_activity splashActivity) {
        splashActivity.interstitialAd.loader.load(new AdRequest.AdRequestBuilder().build().config);
    }

}
