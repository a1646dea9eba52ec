/*
 * Handles a tap on a folder-grid cell. It refuses an image whose thumbnail never produced a
 * drawable; otherwise it records the image as selected, redraws that one cell so its count label
 * updates, and forwards the click to the adapter's listener if one is set.
 */
package app.picker;

import android.view.View;
import android.widget.Toast;

import model.ImageItem;

public class AlbumImageClickListener implements View.OnClickListener {

    public final AlbumImageAdapter adapter;
    public final AlbumImageAdapter.AlbumImageHolder holder;
    public final ImageItem item;
    public final int position;

    public AlbumImageClickListener(AlbumImageAdapter adapter, AlbumImageAdapter.AlbumImageHolder holder, ImageItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // With no drawable in the view, the image is treated as unreadable and nothing is
        // selected.
        if(holder.thumbnail.getDrawable() == null) {
            Toast.makeText(adapter.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }

        adapter.app.addSelectedImage(item);
        adapter.notifyItemChanged(position);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }
    }

}
