/*
 * Ad listener for the splash screen: when its ad is closed it requests the next interstitial,
 * opens MainActivity and finishes the splash activity.
 */
package app.listeners;

import android.content.Intent;

import ads.AdListener;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Splash_activity;

public class SplashCallback extends AdListener {

    public final Splash_activity activity;

    public SplashCallback(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Called before finish() so the load is requested while the splash activity is still
        // running.
        Splash_activity.loadInterstitialAd(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        activity.finish();
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
