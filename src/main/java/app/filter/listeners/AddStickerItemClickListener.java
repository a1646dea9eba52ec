/*
 * Adds a new sticker to the filter activity's main frame when an item in a sticker list is
 * clicked, and makes it the only sticker in edit mode. The image resource comes from stickerIds at
 * the clicked position and is also stored as selectedStickerId. The activity's stickerViews list
 * holds the stickers in order. The listener attached to each sticker removes it on delete, moves
 * edit mode to it on edit, and moves it to the end of that list on bring-to-front.
 */
package app.filter.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import imagetools.StickerView;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class AddStickerItemClickListener implements AdapterView.OnItemClickListener {
    public final FilterActivity activity;
    public AddStickerItemClickListener(FilterActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        StickerView sticker = new StickerView(this.activity);
        this.activity.selectedStickerId = this.activity.stickerIds.get(pos);
        sticker.setImageResource(this.activity.selectedStickerId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                activity.stickerViews.remove(sticker);
                activity.mainFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView newSticker) {
                activity.activeSticker.setInEdit(false);
                activity.activeSticker = newSticker;
                activity.activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView newSticker) {
                int currentIndex = activity.stickerViews.indexOf(newSticker);
                // A sticker that is already last is left in place; otherwise it is removed and
                // appended, e.g. index 0 of 3 ends at index 2. Only the list order changes here.
                if (currentIndex != activity.stickerViews.size() - 1) {
                    StickerView movedSticker = (StickerView) activity.stickerViews.remove(currentIndex);
                    activity.stickerViews.add(activity.stickerViews.size(), movedSticker);
                }
            }
        });
        // The sticker view covers the whole frame and places its image inside itself.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity.mainFrame.addView(sticker, params);
        this.activity.stickerViews.add(sticker);
        // activeSticker is null before the first sticker is added, so the previous one leaves edit
        // mode only when it exists.
        if (this.activity.activeSticker != null) {
            this.activity.activeSticker.setInEdit(false);
        }
        this.activity.activeSticker = sticker;
        this.activity.activeSticker.setInEdit(true);
    }
}
