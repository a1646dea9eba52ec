/*
 * Operation listener for one sticker, reaching the filter activity through a TextDialog's
 * ownerActivity. It keeps that activity's stickerViews list and main frame in step with the
 * sticker. Delete removes the sticker from both the list and the frame, and edit moves edit mode
 * from the current activeSticker to the sticker that reports it.
 */
package app.filter.listeners;

import imagetools.StickerView;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class StickerOperationListener implements StickerView.OperationListener {
    public final FilterActivity.TextDialog owner;
    public final StickerView sticker;

    public StickerOperationListener(FilterActivity.TextDialog owner, final StickerView sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void onDelete() {
        this.owner.ownerActivity.stickerViews.remove(this.sticker);
        this.owner.ownerActivity.mainFrame.removeView(this.sticker);
    }

    @Override
    public void onEdit(StickerView newSticker) {
        // This dereferences activeSticker directly, so it relies on an active sticker being set
        // before any edit is reported.
        this.owner.ownerActivity.activeSticker.setInEdit(false);
        this.owner.ownerActivity.activeSticker = newSticker;
        this.owner.ownerActivity.activeSticker.setInEdit(true);
    }

    @Override
    public void onBringToFront(StickerView newSticker) {
        int currentIndex = this.owner.ownerActivity.stickerViews.indexOf(newSticker);
        // A sticker already at the end stays put; otherwise it moves to the end, e.g. index 1 of 3
        // ends at index 2. The frame's view order is not changed here.
        if (currentIndex != this.owner.ownerActivity.stickerViews.size() - 1) {
            StickerView movedSticker = (StickerView) this.owner.ownerActivity.stickerViews.remove(currentIndex);
            this.owner.ownerActivity.stickerViews.add(this.owner.ownerActivity.stickerViews.size(), movedSticker);
        }
    }
}
