/*
 * Handles a tap on a thumbnail in the clip editor's image strip. If the current image was edited,
 * the edit is saved first and that slot's selected image is replaced with an item pointing at the
 * cached file. The tapped image is then loaded into the shared preview view with its transforms
 * reset, and its position becomes the current index.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.picker.ImageStripAdapter;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayClipEditActivity;

public class ClipSelectListener implements ImageStripAdapter.OnItemClickListener {
    public final bdayClipEditActivity activity;

    public ClipSelectListener(bdayClipEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, ImageItem imageItem, int position) {
        // Set first so that the refresh at the end highlights the tapped item.
        activity.imageAdapter.selectedPosition = position;
        // Runs before currentIndex changes, so the saved edit goes to the slot that was being
        // edited, not to the tapped one; the new item carries only the cache path.
        if (activity.edited) {
            activity.saveEditedImage();
            ImageItem editedItem = new ImageItem();
            editedItem.path = activity.cachePath;
            bdayClipEditActivity.app.setSelectedImage(bdayClipEditActivity.currentIndex, editedItem);
            Log.i("jj", "onActivityResult: " + bdayClipEditActivity.currentIndex + " " + editedItem.path);
            activity.imageAdapter.notifyDataSetChanged();
            activity.edited = false;
        }
        // Cleared, unrotated, unscaled and unmoved so nothing from the previous image carries over.
        bdayClipEditActivity.previewImageView.setImageResource(0);
        bdayClipEditActivity.previewImageView.setRotation(0.0f);
        bdayClipEditActivity.resetTouchTransform();
        bdayClipEditActivity.previewImageView.setImageBitmap(BitmapFactory.decodeFile(imageItem.path));
        activity.tintControls();
        bdayClipEditActivity.previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The touch listener is removed, so the new image starts without gesture handling.
        bdayClipEditActivity.previewImageView.setOnTouchListener(null);
        Log.i("jj", "last pos: " + bdayClipEditActivity.currentIndex);
        bdayClipEditActivity.currentIndex = position;
        activity.imageLoaded = true;
        // The preview is reset to fill its FrameLayout parent in both directions.
        bdayClipEditActivity.previewImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.imageAdapter.notifyDataSetChanged();
    }
}
