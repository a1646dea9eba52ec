/*
 * Requests splash data over the network when run, and on success stores the raw response in the
 * MainActivity's storage under "splash1_json", saves the splash time, then calls loadSplashData.
 */
package app.listeners;

import network.RequestHelper;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;

public class SplashRequestTask implements Runnable {

    public final MainActivity activity;

    public SplashRequestTask(MainActivity activity) {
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

                        // Same key SecondSplashRequestTask uses, but written through storage and
                        // followed by loadSplashData rather than checkSplashTime.
                        activity.storage.putString("splash1_json", response);
                        activity.saveSplashTime();
                        activity.loadSplashData();
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMessage) {

                    }
                });
    }
}
