package model;

/** A gallery folder's name and how many images it holds. */
public class FolderInfo {
    public String name;
    public int count;

    /**
     * count is stored as given and not recomputed.
     */
    public FolderInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
