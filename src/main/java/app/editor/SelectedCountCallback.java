/*
 * Refreshes the selection screen after a change: the counter shows the size of the app's selected
 * image list, and the selected-images adapter is redrawn.
 */
package app.editor;

import android.os.Handler;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import ui.listener.ViewItemListener;

public class SelectedCountCallback implements ViewItemListener<Object> {

    private final bdayImageSelectionActivity activity;

    public SelectedCountCallback(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.selectedCountText.setText(String.valueOf(activity.app.getSelectedImages().size()));

        activity.selectedAdapter.notifyDataSetChanged();
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {

            }
        }, 10);

    }
}
