/*
 * Handles a tap in the filter screen's image strip. Any pending filter edit is first saved under
 * the old index. Then the preview's colour filter and the effect list are reset to the first
 * effect, the tapped file is shown, and imageIndex moves to the tapped position.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import app.picker.ImageStripAdapter;
import imagetools.BitmapUtils;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class FilterImageSelectCopyListener implements ImageStripAdapter.OnItemClickListener {

    public final bdayFilterImageActivity activity;

    public FilterImageSelectCopyListener(bdayFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, ImageItem imageItem, int position) {
        activity.imageAdapter.selectedPosition = position;

        // This must run before imageIndex is reassigned below. Otherwise the filtered file would
        // be stored under the newly tapped position.
        if (activity.edited) {
            activity.saveFilteredImage();

            ImageItem newImageItem = new ImageItem();
            newImageItem.path = activity.cachePath;

            bdayFilterImageActivity.application.setSelectedImage(bdayFilterImageActivity.imageIndex, newImageItem);
            Log.i("jj", "onActivityResult: " + bdayFilterImageActivity.imageIndex + " " + newImageItem.path);
            activity.edited = false;
        }

        bdayFilterImageActivity.previewImage.setImageResource(0);
        BitmapUtils.resetColorFilter(bdayFilterImageActivity.previewImage);
        // Selecting effect 0 keeps the effect list in step with the colour filter just cleared
        // from the preview.
        activity.effectAdapter.selectedPosition = 0;
        activity.effectAdapter.notifyDataSetChanged();
        bdayFilterImageActivity.previewImage.setImageBitmap(
                BitmapFactory.decodeFile(imageItem.path)
        );
        Log.i("jj", "last pos: " + bdayFilterImageActivity.imageIndex);
        // The log above runs first, so it prints the index being left.
        bdayFilterImageActivity.imageIndex = position;
        activity.imageAdapter.notifyDataSetChanged();
    }

}
