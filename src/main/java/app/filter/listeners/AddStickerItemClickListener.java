package app.filter.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import imagetools.StickerView;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

/**
 * Adds a new sticker over the main frame for the tapped grid item and makes it the one being
 * edited.
 */
public class AddStickerItemClickListener implements AdapterView.OnItemClickListener {
    public final FilterActivity activity;
    public AddStickerItemClickListener(FilterActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        StickerView sticker = new StickerView(this.activity);
        // pos indexes stickerIds, so the grid and that list must stay in the same order.
        this.activity.selectedStickerId = this.activity.stickerIds.get(pos);
        sticker.setImageResource(this.activity.selectedStickerId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                AddStickerItemClickListener.this.activity.stickerViews.remove(sticker);
                AddStickerItemClickListener.this.activity.mainFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView newSticker) {
                // activeSticker is non-null here because adding this sticker set it below.
                AddStickerItemClickListener.this.activity.activeSticker.setInEdit(false);
                AddStickerItemClickListener.this.activity.activeSticker = newSticker;
                AddStickerItemClickListener.this.activity.activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView newSticker) {
                // Only the list order changes here, not the child order inside mainFrame. Example:
                // [A, B, C] with A brought forward becomes [B, C, A].
                int currentIndex = AddStickerItemClickListener.this.activity.stickerViews.indexOf(newSticker);
                if (currentIndex != AddStickerItemClickListener.this.activity.stickerViews.size() - 1) {
                    StickerView lastSticker = (StickerView) AddStickerItemClickListener.this.activity.stickerViews.remove(currentIndex);
                    AddStickerItemClickListener.this.activity.stickerViews.add(AddStickerItemClickListener.this.activity.stickerViews.size(), lastSticker);
                }
            }
        });
        // -1 is MATCH_PARENT, so the sticker view covers the whole frame and places its image
        // inside itself.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        this.activity.mainFrame.addView(sticker, params);
        this.activity.stickerViews.add(sticker);
        // Clears the previous sticker's edit state first, so only one sticker shows edit controls.
        if (this.activity.activeSticker != null) {
            this.activity.activeSticker.setInEdit(false);
        }
        this.activity.activeSticker = sticker;
        this.activity.activeSticker.setInEdit(true);
    }
}
