package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.AdSettings;

import f.l_2;

import h2.d_2;
import h2.i_2;

import pelrodor.christmasvideomaker.moviemaker.R;

import callbacks.SplashDelayRunnable;
import callbacks.SplashInterstitialListener;

/**
 * Launch screen that starts loading an interstitial and hands over after a fixed delay.
 */
public class Splash_activity extends l_2 {

    public SharedPreferences preferences;
    public i_2 interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice(getResources().getString(R.string.test_device));
        preferences = getSharedPreferences("First", MODE_PRIVATE);
        // Both the returned value and the editor are thrown away, so these two lines change
        // nothing.
        preferences.getBoolean("Glow", true);
        preferences.edit();

        interstitialAd = new i_2(Splash_activity.this);
        interstitialAd.a(getString(R.string.interstitial_full_screen));
        interstitialAd.a(new SplashInterstitialListener(this));
        loadInterstitialAd(Splash_activity.this);
        getWindow().setFlags(1024, 1024);
        // After 6 seconds SplashDelayRunnable takes over; this gives the interstitial time to load
        // before the next step.
        new Handler().postDelayed(new SplashDelayRunnable(this), 6000);
    }

    public static void loadInterstitialAd(Splash_activity splashActivity) {
        splashActivity.interstitialAd.a.a(new d_2.a_2().a().a);
    }

}
