package app.picker;

import android.view.View;
import android.widget.Toast;

import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import model.ImageItem;

/**
 * Removes one image from the selection through its remove button and refreshes the whole list.
 */
public class RemoveClickListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final ImageItem item;
    public final int position;

    public RemoveClickListener(SelectedImageAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.activity.fromPreview) {
            // When opened from preview, minChangedPosition is held at or below the slot before the
            // removed one; for example, removing position 4 with minChangedPosition 6 leaves 3, and
            // removing position 0 leaves 0.
            MyApplication.minChangedPosition = Math.min(MyApplication.minChangedPosition, Math.max(0, position - 1));
        }
        // Removal goes by the position captured at bind time, not by the item, so it relies on the
        // list not having changed since the last bind.
        adapter.app.removeSelectedImage(position);

        if(adapter.listener != null) adapter.listener.onItemClick(v, item);

        // The check runs after removal, so the warning appears once the count has dropped to three
        // or fewer.
        if(adapter.isBelowMinImages()) {
            Toast.makeText(adapter.activity, "At least 3 images require \n" +
                    "if you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();

    }


}
