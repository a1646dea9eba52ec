/*
 * Fetches exit data over the network when run, and on success stores the raw response in the
 * Exit_Activity's storage under "exit_json", records the exit time, then calls loadExitData. A
 * failed request is ignored.
 */
package app.listeners;

import network.RequestHelper;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Exit_Activity;

public class ExitRequestTask implements Runnable {
    public final Exit_Activity activity;

    public ExitRequestTask(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestHelper.request("", "exit/45", false, new RequestHelper.ResponseCallback() {
            @Override
            public void onSuccess(int responseCode, String response) {
                System.out.println("Response-" + response);
                System.out.println("Code-" + responseCode);

                // Order is store, save the time, then reload, so the last two steps run only after
                // the response is written.
                activity.storage.putString("exit_json", response);
                activity.saveExitTime();
                activity.loadExitData();
            }

            @Override
            public void onFailure(int responseCode, String errorMessage) {
            }

        });
    }
}
