/*
 * Checks MyApplication's shared state: the selected image list, folders built from MediaStore
 * images, and the stored current theme. The Images provider answers any query with the same three
 * rows, two of them in "Camera". The folder test registers it under MediaStore.AUTHORITY and runs
 * the folder loader thread to completion before reading the map.
 */
package pelrodor.christmasvideomaker.moviemaker.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.ImageItem;
import moviethemes.MovieTheme;

@RunWith(RobolectricTestRunner.class)
public class StateTest {
    /** MediaStore stand-in: three image rows in two folders. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : new String[][]{{"/sd/DCIM/a.jpg", "Camera"}, {"/sd/Pics/b.jpg", "album"},
                    {"/sd/DCIM/c.jpg", "Camera"}}) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The DATA column gets the path and every other requested column gets the
                    // folder name, so any projection works.
                    values[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? row[0] : row[1];
                }
                c.addRow(values);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addRemoveAndReplaceActOnTheOneLiveList() {
        MyApplication app = MyApplication.instance;
        ArrayList<ImageItem> live = app.getSelectedImages();
        ImageItem a = new ImageItem(), b = new ImageItem();
        app.addSelectedImage(a);
        app.addSelectedImage(a);
        app.addSelectedImage(b);
        // a was added twice, so its count is 2; removing index 0 of [a, a, b] leaves [a, b], count
        // 1, and replacing b with a gives [a, a] without raising the count.
        assertEquals(2, a.selectedCount);
        app.removeSelectedImage(0);
        app.removeSelectedImage(7); // out of range: ignored
        app.setSelectedImage(1, a);
        // The list fetched before the edits is the same object, so callers holding it see every
        // change.
        assertSame(live, app.getSelectedImages());
        assertEquals(2, live.size());
        assertSame(a, live.get(0));
        assertSame(a, live.get(1));
        assertEquals(1, a.selectedCount);
    }

    @Test
    public void foldersComeFromMediaStoreSortedByName() throws Exception {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        MyApplication.folderLoader.start();
        // Joined so the folder map is complete before it is read.
        MyApplication.folderLoader.join();
        MyApplication app = MyApplication.instance;
        // "album" sorts before "Camera" though 'C' precedes 'a' in ASCII, so names compare
        // ignoring case.
        assertEquals("[album, Camera]", app.getFolderMap().keySet().toString());
        assertEquals(2, app.getFolderImages("Camera").size());
        // Within a folder, images keep the query's row order, so c.jpg comes second.
        assertEquals("/sd/DCIM/c.jpg", app.getFolderImages("Camera").get(1).path);
        assertEquals("album", app.getFolderImages("album").get(0).folderName);
    }

    @Test
    public void currentThemeIsTheStoredNameElseTheSelectedTheme() {
        MyApplication app = MyApplication.instance;
        MyApplication.selectedTheme = MovieTheme.Shine;
        // With no stored name, the selected theme's name is returned.
        assertEquals("Shine", app.getCurrentTheme(RuntimeEnvironment.getApplication()));
        // The stored "Zoom" then wins over the selected Shine, and valueOf confirms it is a valid
        // theme name.
        app.setCurrentTheme(RuntimeEnvironment.getApplication(), "Zoom");
        assertEquals(MovieTheme.Zoom, MovieTheme.valueOf(app.getCurrentTheme(RuntimeEnvironment.getApplication())));
    }
}
