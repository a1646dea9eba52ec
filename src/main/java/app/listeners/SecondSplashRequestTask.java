/*
 * Requests splash data over the network when run, and on success stores the raw response in the
 * Second_Main_Activity's prefs under "splash1_json", saves the splash time, then calls
 * checkSplashTime. A failed request is ignored.
 */
package app.listeners;

import network.RequestHelper;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;

public class SecondSplashRequestTask implements Runnable {

    public final Second_Main_Activity activity;

    public SecondSplashRequestTask(Second_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        RequestHelper.request("",
                "splash/45",
                false, new RequestHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(int responseCode, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);

                        // The key matches the one SplashRequestTask writes; here it goes through
                        // prefs.
                        activity.prefs.putString("splash1_json", response);
                        activity.saveSplashTime();
                        // Runs only after the response is stored and the time saved.
                        activity.checkSplashTime();
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMessage) {

                    }
                });
    }
}
