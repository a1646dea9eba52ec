package storage;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage. */
public class AppStorage {
    /** Root: the videos are written here, the editors keep their copies in sub folders. */
    public static File appDirectory = new File(Environment.getExternalStorageDirectory(), "New Year Video Maker");
    /** Overlay frames. */
    public static File imageDir = new File(appDirectory, ".Frame");
    /** Thumbnails of the overlay frames (same file names as in imageDir). */
    public static File thumbDir = new File(appDirectory, ".Framethumb");
    /** Scratch files (the theme music copy temp.mp3). */
    public static File tempDir = new File(appDirectory, ".temp");
    /** The overlay chosen for the export (700x700 PNG); outside .Frame so it is not listed as a frame. */
    public static File blankFrame = new File(appDirectory, ".blank_frame.png");
    /** Parent of the per-theme folders of generated preview frames. */
    public static File themeRoot = new File(appDirectory, ".ThemeFrames");

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // A null or missing file reports false and deletes nothing.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only folders recurse. A child's failed delete
        // is ignored, but its folder then stays non-empty and its own delete returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Deletes every generated preview frame (all themes). */
    public static void clearAll() {
        deleteFile(themeRoot);
    }

    /** The folder holding the preview frames made for a theme. */
    public static File getThemeLocation(String theme) {
        // The theme string is used as the folder name as it stands.
        return new File(themeRoot, theme);
    }

    /** Readies the folder of the theme being switched to; its art and music ship with the app. */
    public static void fetchTheme(File themeDir) {
        // The mkdirs result is ignored; it is false when the folder already exists.
        themeDir.mkdirs();
    }
}
