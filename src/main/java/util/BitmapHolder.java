package util;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Screen size, the overlay frame lists and the bitmap being edited, shared between screens. */
public class BitmapHolder {
    public static int screenWidth;
    public static int screenHeight;
    public static int mode;
    /** Overlay frames (.Frame), sorted by name. */
    public static ArrayList<String> sourceFiles = new ArrayList<>();
    /** Their thumbnails (.Framethumb), sorted by name: thumbnail i belongs to frame i. */
    public static ArrayList<String> cachedFiles = new ArrayList<>();
    public static Bitmap bitmap;

    /** Makes sourceFiles the sorted list of the files in dir. */
    public static void addSourceFiles(File dir) {
        fill(sourceFiles, dir);
    }

    /** Makes cachedFiles the sorted list of the files in dir. */
    public static void addCachedFiles(File dir) {
        fill(cachedFiles, dir);
    }

    /**
     * Both lists are sorted by absolute path. Thumbnail i matches frame i only while both folders
     * hold the same file names.
     */
    private static void fill(ArrayList<String> list, File dir) {
        list.clear();
        // A missing or unreadable folder gives null, which leaves the list empty. Subfolders are
        // skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        Collections.sort(list);
    }
}
