package model;

/**
 * One image of the device's gallery. The same object sits in its folder's list and, once chosen, in
 * the app's selection (once per time it was chosen); selectedCount is how often it is chosen.
 */
public class ImageItem {
    public String path;
    public String folderName;
    public int selectedCount;

    /**
     * selectedCount starts at 0 for an unchosen image.
     */
    public ImageItem() {
    }
}
