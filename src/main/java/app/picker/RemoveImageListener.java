/*
 * Handles the remove button on a normally bound strip row. It drops the selected image at the
 * position stored at bind time and warns with a toast when three or fewer remain. It then rebinds
 * the strip, and for the adapter's mode it refreshes that activity's preview and sets its count
 * label to the new selection size.
 */
package app.picker;

import android.view.View;
import android.widget.Toast;

import model.ImageItem;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayClipEditActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayDrawImageActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class RemoveImageListener implements View.OnClickListener {
    public final ImageStripAdapter adapter;
    public final ImageItem item;
    public final int position;

    @Override
    public void onClick(View view) {
        // Removes by the bound position, not by item.
        adapter.application.removeSelectedImage(position);
        // Tested after removing, so the toast appears on the removal that brings the count down to
        // three.
        if (adapter.isAtMinImageCount()) {
            Toast.makeText(adapter.context,
                    "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG)
                    .show();
        }
        // Must run before the activity refresh so the other rows rebind with their shifted
        // positions.
        adapter.notifyDataSetChanged();
        // The mode string picks both the static preview refresh and the activity type that
        // adapter.context is cast to; a context of another type makes the cast throw.
        if (adapter.mode.equals("clipedit")) {
            bdayClipEditActivity.refreshPreview();
            ((bdayClipEditActivity) adapter.context).countLabel.setText(String.valueOf(adapter.application.getSelectedImages().size()));
        } else if (adapter.mode.equals("filter")) {
            bdayFilterImageActivity.reloadPreview();
            ((bdayFilterImageActivity) adapter.context).countLabel.setText(String.valueOf(adapter.application.getSelectedImages().size()));
        } else if (adapter.mode.equals("draw")) {
            bdayDrawImageActivity.refreshPreview();
            ((bdayDrawImageActivity) adapter.context).countLabel.setText(String.valueOf(adapter.application.getSelectedImages().size()));
        }
    }

    public RemoveImageListener(ImageStripAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
