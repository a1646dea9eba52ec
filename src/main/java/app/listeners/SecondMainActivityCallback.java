/*
 * Ad listener for one Second_Main_Activity: closing an ad calls
 * Second_Main_Activity.loadInterstitialAd for that activity, and the other two callbacks do
 * nothing.
 */
package app.listeners;

import ads.AdListener;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;

public class SecondMainActivityCallback extends AdListener {

    public final Second_Main_Activity activity;

    public SecondMainActivityCallback(Second_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Loads the next interstitial so one can be ready for a later show.
        Second_Main_Activity.loadInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
