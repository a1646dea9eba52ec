/*
 * Click handler that opens Second_Main_Activity from a MainActivity and then shows the activity's
 * interstitial, but only if one is loaded.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;

public class MainActivityClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Navigation is started first and happens whether or not an ad is shown afterwards.
        activity.startActivity(new Intent(activity, Second_Main_Activity.class));

        // Null is checked before isReady(), so a missing ad only skips the show call.
        if (activity.interstitialAd != null && activity.interstitialAd.isReady()) {
            activity.interstitialAd.loader.show();
        }
    }
}
