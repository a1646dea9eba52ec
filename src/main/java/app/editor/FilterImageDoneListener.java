/*
 * On done, an edited image is saved and recorded as the selected image at the static imageIndex.
 * The strip adapter is refreshed, then the activity ends with RESULT_OK.
 */
package app.editor;

import android.app.Activity;
import android.view.View;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class FilterImageDoneListener implements View.OnClickListener {

    public final bdayFilterImageActivity activity;

    public FilterImageDoneListener(bdayFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The edited flag gates saving. Clearing it afterwards means a later pass does not save
        // the same edit again.
        if (activity.edited) {
            activity.saveFilteredImage();

            ImageItem newImageItem = new ImageItem();
            newImageItem.path = activity.cachePath;

            bdayFilterImageActivity.application.setSelectedImage(bdayFilterImageActivity.imageIndex, newImageItem);
            activity.imageAdapter.notifyDataSetChanged();
            activity.edited = false;
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
