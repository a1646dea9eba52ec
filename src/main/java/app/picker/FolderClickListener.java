/*
 * Handles a tap on a folder row: it records the folder as selected, passes the folder's first
 * image to the adapter's listener if one is set, then rebinds every row so only the new folder
 * stays ticked.
 */
package app.picker;

import android.view.View;

import model.ImageItem;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final String folderName;
    public final ImageItem item;

    @Override
    public void onClick(View view) {
        adapter.application.setSelectedFolder(folderName);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item);
        }
        adapter.notifyDataSetChanged();
    }

    public FolderClickListener(FolderAdapter adapter, String folderName, ImageItem item) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.item = item;
    }
}
