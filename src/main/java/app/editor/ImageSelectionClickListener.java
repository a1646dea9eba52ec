/*
 * Passes its activity to the static bdayImageSelectionActivity.resetSelectionFor, so the work
 * happens there and this class holds only that reference.
 */
package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;

public class ImageSelectionClickListener implements View.OnClickListener {

    private final bdayImageSelectionActivity activity;

    public ImageSelectionClickListener(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        bdayImageSelectionActivity.resetSelectionFor(activity);
    }
}
