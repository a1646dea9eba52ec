/*
 * After a selection change, sets the counter to the size of the app's selected image list and
 * redraws the album image adapter. The view and item arguments go unused.
 */
package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import ui.listener.ViewItemListener;

public class SelectionChangeCallback implements ViewItemListener<Object> {

    private final bdayImageSelectionActivity activity;

    public SelectionChangeCallback(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.selectedCountText.setText(String.valueOf(activity.app.getSelectedImages().size()));

        activity.albumImageAdapter.notifyDataSetChanged();
    }
}
