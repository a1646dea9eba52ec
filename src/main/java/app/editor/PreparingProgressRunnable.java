/*
 * Turns a preparing percentage into the first quarter of the progress display and shows it on the
 * loader, label and download view.
 */
package app.editor;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

public class PreparingProgressRunnable implements Runnable {

    public final bdayVideoPreviewActivity.CreateVideoTask host;
    public final float percent;

    public PreparingProgressRunnable(bdayVideoPreviewActivity.CreateVideoTask host, float percent) {
        this.host = host;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Maps 0–100 onto 0–25. For 60, 60*25/100 = 15; for 99 the result is 24.75, which the cast
        // cuts to 24.
        int progress = (int) (percent * 25 / 100);
        host.activity.progressLoader.setProgress(progress);
        host.activity.progressLabel.setText(String.format("Preparing Video %02d%%", progress));
        host.activity.downloadView.setProgress(progress);
    }

}
