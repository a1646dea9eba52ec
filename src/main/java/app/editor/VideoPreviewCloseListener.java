package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

/**
 * Click listener that closes the video preview activity with no other state change.
 */
public class VideoPreviewCloseListener implements View.OnClickListener {

    public final bdayVideoPreviewActivity activity;

    public VideoPreviewCloseListener(bdayVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
