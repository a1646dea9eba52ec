/*
 * Removes one image from the application's selection when clicked and marks the images as
 * reordered.
 */
package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

public class SelectItemListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public SelectItemListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Lowers the shared minChangedPosition to the index before the removed one, clamped at 0:
        // removing position 3 gives at most 2, and removing 0 gives 0.
        MyApplication.minChangedPosition = Math.min(MyApplication.minChangedPosition, Math.max(0, this.position - 1));
        MyApplication.isImagesReordered = true;
        this.adapter.application.removeSelectedImage(this.position);
        this.adapter.notifyDataSetChanged();
    }
}
