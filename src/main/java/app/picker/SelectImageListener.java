/*
 * Passes a tap on a strip image to the adapter's OnItemClickListener, giving the caller the item
 * and the position stored when the row was bound; a null listener makes the tap do nothing.
 */
package app.picker;

import android.view.View;

import model.ImageItem;

public class SelectImageListener implements View.OnClickListener {
    public final ImageStripAdapter adapter;
    public final ImageItem item;
    public final int position;

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item, position);
        }
    }

    public SelectImageListener(ImageStripAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
