/*
 * Forwards a tap on a strip image whose load ran out of memory to the adapter's
 * OnItemClickListener, with the bound item and position; with no listener set, the tap does
 * nothing.
 */
package app.picker;

import android.view.View;

import model.ImageItem;

public class SelectImageFallbackListener implements View.OnClickListener {
    public final ImageStripAdapter adapter;
    public final ImageItem item;
    public final int position;

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item, position);
        }
    }

    public SelectImageFallbackListener(ImageStripAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
