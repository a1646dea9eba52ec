/*
 * Switches the selection screen into album view for a tapped folder: it sets inAlbumView, redraws
 * the album adapter, shows the album image list, and puts the folder name in the title.
 */
package app.editor;

import android.view.View;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import ui.listener.ViewItemListener;

public class SelectionReadyCallback implements ViewItemListener<Object> {

    private final bdayImageSelectionActivity activity;

    public SelectionReadyCallback(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object item) {
        activity.inAlbumView = true;

        activity.albumImageAdapter.notifyDataSetChanged();

        // The item must be an ImageItem; any other type throws ClassCastException here, after
        // inAlbumView is already set and the adapter redrawn.
        ImageItem folderImage = (ImageItem)item;
        String title = folderImage.folderName;
        activity.albumImageList.setVisibility(View.VISIBLE);
        activity.titleText.setText(title);
    }
}
