package app.listeners;

import h2.b_2;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;

public class SecondMainActivityCallback extends b_2 {

    public final Second_Main_Activity activity;

    public SecondMainActivityCallback(Second_Main_Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls Second_Main_Activity.loadInterstitialAd; the other two callbacks are left empty.
     */
    @Override
    public void a() {
        Second_Main_Activity.loadInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
