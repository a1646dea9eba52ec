package imagetools;

/**
 * Takes the active sticker out of edit mode.
 */
public interface DeselectCallback {
    /**
     * Called to leave edit mode; the implementer decides which sticker.
     */
    void deselect();
}
