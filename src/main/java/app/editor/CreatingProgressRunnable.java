/*
 * Turns a creation percentage into a progress value and shows it on the label and both progress
 * views of the activity held by the video task. It also logs the value.
 */
package app.editor;

import android.util.Log;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

public class CreatingProgressRunnable implements Runnable {

    public final bdayVideoPreviewActivity.CreateVideoTask host;
    public final float percent;

    public CreatingProgressRunnable(bdayVideoPreviewActivity.CreateVideoTask host, float percent) {
        this.host = host;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Maps 0–100 onto 25–100, after the 0–25 used by the preparing stage. For 40, 25 +
        // 40*75/100 = 55; for 50.5 the result is 62.875, which the cast cuts to 62.
        int progress = (int) (25 + percent * 75 / 100);
        host.activity.progressLabel.setText(String.format("Creating Video %02d%%", progress));
        host.activity.downloadView.setProgress(progress);
        host.activity.progressLoader.setProgress(progress);
        Log.i("jj", "run: "+progress);
    }

}
