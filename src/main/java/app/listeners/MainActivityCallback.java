package app.listeners;

import h2.b_2;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;

public class MainActivityCallback extends b_2 {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands off to MainActivity.showInterstitialAd; d() and e() do nothing.
     */
    @Override
    public void a() {
        MainActivity.showInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
