package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

/**
 * Click listener that sets the static exporting flag and starts the export on the preview
 * activity.
 */
public class VideoPreviewPlayListener implements View.OnClickListener {

    public final bdayVideoPreviewActivity activity;

    public VideoPreviewPlayListener(bdayVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the export starts. ShareInterstitialAdListener resets it to false
        // once its ad is dismissed.
        bdayVideoPreviewActivity.isExporting = true;
        activity.startVideoExport();
    }

}
