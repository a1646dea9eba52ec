/*
 * On done, a dirty drawing is saved and its cached file becomes the selected image at the current
 * index in the shared app state. The strip is refreshed, then the activity returns RESULT_OK and
 * closes.
 */
package app.editor;

import android.app.Activity;
import android.view.View;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayDrawImageActivity;

public class DrawImageDoneListener implements View.OnClickListener {

    public final bdayDrawImageActivity activity;

    public DrawImageDoneListener(bdayDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A clean image skips saving, so the stored selection keeps its old item; the result is
        // still RESULT_OK.
        if (activity.dirty) {
            activity.saveEditedImage();

            ImageItem newImageItem = new ImageItem();
            // cachePath is read after saveEditedImage runs, so the new item points at the file
            // that call leaves behind.
            newImageItem.path = activity.cachePath;

            bdayDrawImageActivity.app.setSelectedImage(bdayDrawImageActivity.currentIndex, newImageItem);
            activity.imageAdapter.notifyDataSetChanged();
            activity.dirty = false;
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
