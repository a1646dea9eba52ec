package pelrodor.christmasvideomaker.moviemaker.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.AudioTrack;
import model.ImageItem;
import moviethemes.MovieTheme;
import ui.listener.PlaybackListener;
import util.BitmapHolder;

/**
 * The app's shared state: the one selection list every screen edits, the preview frames made by
 * ImageCreatorService, the theme, seconds per image, music, overlay and export listener, and the
 * device's image folders.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and null before it.
     */
    public static MyApplication instance;

    /** Paths of the generated preview frames in play order; the service appends while the UI reads. */
    public static final List<String> importPaths = Collections.synchronizedList(new ArrayList<String>());

    /** Set to stop a running frame creation. */
    public static boolean stopFrameCreation = false;
    /** Lowest image index whose frames are stale; Integer.MAX_VALUE = none. */
    public static int minChangedPosition = Integer.MAX_VALUE;
    public static boolean isImagesReordered = false;

    public static MovieTheme selectedTheme = MovieTheme.Shine;
    public static boolean isMusicSelected = false;
    /** Set by the export dialog's cancel. */
    public static boolean exportCancelled = false;

    public static boolean isEditing = false;
    public static boolean isProcessing = false;
    /** Selection slot replaced by the arrange screen's request 1111 (nothing starts that request). */
    public static int editImagePosition;

    /** Loads the image folders; started once at splash. */
    public static Thread folderLoader;

    private static final String PREFS = "movie_theme";
    private static final String KEY_THEME = "current_theme";

    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Replaced from the folderLoader thread, hence volatile.
     */
    private volatile Map<String, ArrayList<ImageItem>> folderMap = new TreeMap<>();
    private String selectedFolder;
    private float duration = 3.0f;
    private AudioTrack audioTrack;
    private int frameIndex = -1;
    private PlaybackListener playbackListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything reached later in startup can use it.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapHolder.screenWidth = metrics.widthPixels;
        BitmapHolder.screenHeight = metrics.heightPixels;
        // Only created here. A Thread can be started once, and a second start() throws
        // IllegalThreadStateException.
        folderLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                loadFolders();
            }
        });
    }

    // Selection

    /** The live selection list itself (screens reorder it in place). */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageItem item) {
        selectedImages.add(item);
        // Counts how many selection slots hold this item, since one image may be selected more
        // than once.
        item.selectedCount++;
    }

    /** Removes the slot at pos; a position outside the list is ignored. */
    public void removeSelectedImage(int pos) {
        if (pos < 0 || pos >= selectedImages.size()) {
            return;
        }
        ImageItem item = selectedImages.remove(pos);
        // Floored at 0 so the count never goes negative.
        item.selectedCount = Math.max(0, item.selectedCount - 1);
    }

    public void setSelectedImage(int pos, ImageItem item) {
        // Unlike add and remove, this leaves the selectedCount of both the old and new item
        // unchanged.
        selectedImages.set(pos, item);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Theme

    /** The stored theme name, or the selected theme's when none is stored. */
    public String getCurrentTheme(Context context) {
        // The fallback reads selectedTheme at call time.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_THEME, selectedTheme.toString());
    }

    public void setCurrentTheme(Context context, String theme) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_THEME, theme).apply();
    }

    // Seconds per image

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    // Music

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    /** Makes track the current music. */
    public void setAudioTrack(AudioTrack track) {
        this.audioTrack = track;
    }

    /** Sets the current music; null drops it and goes back to the theme music. */
    public void setCurrentSelection(AudioTrack track) {
        this.audioTrack = track;
        // A non-null track leaves isMusicSelected as it was; only null clears it.
        if (track == null) {
            isMusicSelected = false;
        }
    }

    // Overlay frame and export

    public void setFrameIndex(int index) {
        this.frameIndex = index;
    }

    /** Index in BitmapHolder.sourceFiles of the chosen overlay; -1 = none. */
    public int getFrameIndex() {
        return frameIndex;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    // Gallery

    /** Folder name -> its images, folders A to Z, each with at least one image. */
    public Map<String, ArrayList<ImageItem>> getFolderMap() {
        return folderMap;
    }

    public ArrayList<ImageItem> getFolderImages(String folder) {
        ArrayList<ImageItem> images = folderMap.get(folder);
        return images != null ? images : new ArrayList<ImageItem>();
    }

    public String getSelectedFolder() {
        return selectedFolder;
    }

    public void setSelectedFolder(String folder) {
        this.selectedFolder = folder;
    }

    /** Reads the device's images from MediaStore and groups them by folder. */
    public void loadFolders() {
        // Folders sort case-insensitively, with ties broken case-sensitively, so "Camera" and
        // "camera" stay two keys instead of merging.
        TreeMap<String, ArrayList<ImageItem>> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = a.compareToIgnoreCase(b);
                return c != 0 ? c : a.compareTo(b);
            }
        });
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int folderColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // If the folder column is missing, every image goes to "Unknown".
                    String folder = folderColumn >= 0 ? cursor.getString(folderColumn) : null;
                    if (path == null) {
                        continue;
                    }
                    if (folder == null) {
                        folder = "Unknown";
                    }
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.folderName = folder;
                    ArrayList<ImageItem> images = map.get(folder);
                    if (images == null) {
                        images = new ArrayList<>();
                        map.put(folder, images);
                    }
                    images.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The map is built locally and swapped in with one volatile write, so readers never see it
        // half filled.
        folderMap = map;
    }
}
