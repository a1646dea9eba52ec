/*
 * Runnable that ends the splash step: it starts the app-wide folder loader, then either shows the
 * splash activity's interstitial if it is ready, or opens MainActivity and finishes the splash.
 * When the ad is shown this task does not navigate.
 */
package app.listeners;

import android.content.Intent;

import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Splash_activity;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

public class SplashCheckTask implements Runnable {

    public final Splash_activity activity;

    public SplashCheckTask(Splash_activity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {

        // A failure to start the folder loader is printed and does not stop the splash flow.
        try {
            MyApplication.folderLoader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // interstitialAd must be set when this runs, since isReady() is called on it before any
        // null check.
        if (activity.interstitialAd.isReady()) {
            if (activity.interstitialAd != null && activity.interstitialAd.isReady()) {
                activity.interstitialAd.loader.show();

            }
        } else {
            // With no ready ad the user goes straight to MainActivity.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
