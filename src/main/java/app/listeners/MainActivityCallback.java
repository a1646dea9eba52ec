/*
 * Ad listener tied to one MainActivity that, on close, asks MainActivity to load the next
 * interstitial for it.
 */
package app.listeners;

import ads.AdListener;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;

public class MainActivityCallback extends AdListener {

    /**
     * Passed to loadInterstitialAd each time an ad closes.
     */
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands off to MainActivity.loadInterstitialAd; d() and e() do nothing.
     */
    @Override
    public void onAdClosed() {
        MainActivity.loadInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
