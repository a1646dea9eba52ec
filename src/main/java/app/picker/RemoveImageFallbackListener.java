/*
 * Removes an image from the selection when the remove button is tapped on a strip row whose image
 * load ran out of memory. It drops the entry at the bound position and shows a toast once three or
 * fewer images remain. It then rebinds the strip, refreshes the editing screen named by the
 * adapter's mode and updates that screen's count label.
 */
package app.picker;

import android.view.View;
import android.widget.Toast;

import model.ImageItem;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayClipEditActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayDrawImageActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class RemoveImageFallbackListener implements View.OnClickListener {
    public final ImageStripAdapter adapter;
    public final ImageItem item;
    public final int position;

    @Override
    public void onClick(View view) {
        // Removes by the bound position.
        adapter.application.removeSelectedImage(position);
        // Checked after the removal, so going from 4 images to 3 already shows the warning.
        if (adapter.isAtMinImageCount()) {
            Toast.makeText(adapter.context,
                    "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG)
                    .show();
        }
        // Rebinding is needed because every later row's stored position has shifted down by one.
        adapter.notifyDataSetChanged();
        // adapter.context must be the activity that matches mode, otherwise the cast below throws
        // ClassCastException.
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

    public RemoveImageFallbackListener(ImageStripAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
