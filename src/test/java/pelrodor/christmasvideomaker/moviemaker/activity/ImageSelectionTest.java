/*
 * Tests the photo picker, its arrange screen and the flow between them against a fake media store.
 * Gallery is registered under the MediaStore authority. setUp copies an asset PNG to three paths
 * in two folders and inserts one row per file, so folder loading sees Camera with two images and
 * Holiday with one. Tests tap folder rows, album thumbnails, strip remove buttons and menu items.
 * They then check the counts, the shared selection in MyApplication, its static reorder flags and
 * the next started activity. The main looper is idled after each tap because list updates are
 * posted.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.ImageItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    /** The device's MediaStore.Images: rows are inserted by the test and listed by query. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows live in a static list shared by every instance, so setUp clears it.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Each insert returns the base URI with the new row count appended, such as /1 for the
         * first row.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { rows.add(v); return Uri.withAppendedPath(uri, "" + rows.size()); }
        /**
         * Selection, arguments and sort order are ignored: every stored row comes back in
         * insertion order with the projected columns, and a column the row lacks becomes null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // These MyApplication fields are static and outlive a test; MAX_VALUE means no changed
        // position and false means no reordering, the states the arrange test checks against.
        MyApplication.minChangedPosition = Integer.MAX_VALUE;
        MyApplication.isImagesReordered = false;
        Gallery.rows.clear();
        // Registering under MediaStore.AUTHORITY sends resolver calls on media URIs, such as the
        // inserts below, to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Two folders as a camera and a download would leave them: Holiday (1 image), Camera (2).
        addImage("Pictures/Holiday/h1.png", "Holiday");
        addImage("DCIM/Camera/c1.png", "Camera");
        addImage("DCIM/Camera/c2.png", "Camera");
    }

    /**
     * Copies a real PNG so Glide can decode the thumbnail, which tapImage relies on, then inserts
     * a row holding only the path and folder name.
     */
    private void addImage(String relative, String folder) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("Framethumb/frame_1.png");
             FileOutputStream out = new FileOutputStream(file)) {
            // Copies 4 KB at a time until read returns -1 or 0.
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an album image once Glide has put it on screen (an unloaded image is refused). */
    private static void tapImage(RecyclerView album, int position) throws InterruptedException {
        ImageView thumb = row(album, position).findViewById(R.id.imageView1);
        // Up to 200 rounds of 20 ms, about four seconds.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The row is fetched again after idling because the holder may have been rebound.
        row(album, position).findViewById(R.id.clickableView).performClick();
        idle();
    }

    private static ActivityController<bdayImageSelectionActivity> open(Intent intent) {
        ActivityController<bdayImageSelectionActivity> c =
                Robolectric.buildActivity(bdayImageSelectionActivity.class, intent).setup();
        // Idling after setup lets the posted folder loading finish.
        idle();
        return c;
    }

    @Test
    public void pickFromTwoFolders_countRemove_thenDoneOpensArrange() throws Exception {
        bdayImageSelectionActivity a = open(new Intent(context, bdayImageSelectionActivity.class)).get();
        RecyclerView folders = a.findViewById(R.id.folder_list);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Camera, with two images, is listed first, ahead of Holiday.
        View camera = row(folders, 0);
        assertEquals("Camera", ((android.widget.TextView) camera.findViewById(R.id.textView1)).getText().toString());

        camera.findViewById(R.id.clickableView).performClick();
        idle();
        assertTrue(a.inAlbumView);
        assertEquals(View.VISIBLE, a.albumImageList.getVisibility());
        assertEquals("Camera", a.titleText.getText().toString());
        // Tapping the same image twice selects it twice, so three taps give a count of 3 and row 0
        // shows 02, its own count in two digits.
        tapImage(a.albumImageList, 0);
        tapImage(a.albumImageList, 0);
        tapImage(a.albumImageList, 1);
        assertEquals("3", a.selectedCountText.getText().toString());
        assertEquals("02", ((android.widget.TextView) row(a.albumImageList, 0).findViewById(R.id.textView1)).getText().toString());

        // Back from an album returns to the folder list and keeps the screen open.
        a.onBackPressed();
        assertFalse(a.inAlbumView);
        assertFalse(a.isFinishing());
        row(folders, 1).findViewById(R.id.clickableView).performClick();
        idle();
        assertEquals("Holiday", a.titleText.getText().toString());
        tapImage(a.albumImageList, 0);
        assertEquals("4", a.selectedCountText.getText().toString());

        // The strip's first slot (Camera c1, chosen twice) is removed once.
        RecyclerView strip = a.findViewById(R.id.selected_image_list);
        // The strip's first slot is Camera c1; removing it drops the total to 3 and that item's
        // selectedCount from 2 to 1.
        row(strip, 0).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals("3", a.selectedCountText.getText().toString());
        assertEquals(1, a.app.getSelectedImages().get(0).selectedCount);

        // With four selected, Done opens the arrange screen.
        shadowOf(a).clickMenuItem(R.id.menu_done);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TemporaryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneWithFewerThanThree_isRefused_andClearEmpties() throws Exception {
        bdayImageSelectionActivity a = open(new Intent(context, bdayImageSelectionActivity.class)).get();
        row(a.<RecyclerView>findViewById(R.id.folder_list), 0).findViewById(R.id.clickableView).performClick();
        tapImage(a.albumImageList, 0);
        tapImage(a.albumImageList, 1);
        assertEquals("2", a.selectedCountText.getText().toString());
        // Two images are below the minimum of three, so Done only shows a toast and starts
        // nothing.
        shadowOf(a).clickMenuItem(R.id.menu_done);
        assertEquals("Select more than 2 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(a).clickMenuItem(R.id.menu_clear);
        assertEquals("0", a.selectedCountText.getText().toString());
        assertTrue(a.app.getSelectedImages().isEmpty());
    }

    @Test
    public void fromPreview_keepsSelection_andDoneReturnsOk() {
        MyApplication app = MyApplication.instance;
        // loadFolders reads the Gallery rows so that getFolderImages can return their items.
        app.loadFolders();
        for (ImageItem item : app.getFolderImages("Camera")) app.addSelectedImage(item);
        app.addSelectedImage(app.getFolderImages("Holiday").get(0));
        // This extra marks a return to the preview: Done then finishes with RESULT_OK instead of
        // opening the arrange screen.
        Intent intent = new Intent(context, bdayImageSelectionActivity.class).putExtra("extra_from_preview", true);
        bdayImageSelectionActivity a = open(intent).get();
        assertEquals("3", a.selectedCountText.getText().toString());

        shadowOf(a).clickMenuItem(R.id.menu_done);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void arrange_reorderRemove_thenDoneCopiesFramesAndOpensPreview() throws Exception {
        MyApplication app = MyApplication.instance;
        app.loadFolders();
        for (ImageItem item : app.getFolderImages("Camera")) app.addSelectedImage(item);
        app.addSelectedImage(app.getFolderImages("Holiday").get(0));
        // Adding Camera c1 a second time makes four slots.
        app.addSelectedImage(app.getFolderImages("Camera").get(0));
        ImageItem first = app.getSelectedImages().get(0), second = app.getSelectedImages().get(1);

        TemporaryActivity t = Robolectric.buildActivity(TemporaryActivity.class).setup().get();
        idle();
        RecyclerView list = t.findViewById(R.id.list_view);
        RecyclerView.ViewHolder h0 = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder h1 = list.findViewHolderForAdapterPosition(1);
        // onMove from 0 to 1, onMoved, and onSelectedChanged with a null holder and state 0 act
        // out a finished drag; the first two items swap, minChangedPosition becomes 0 (the lowest
        // index moved) and the reorder flag is set.
        assertTrue(t.touchCallback.onMove(list, h0, h1));
        t.touchCallback.onMoved(list, h0, 0, h1, 1, 0, 0);
        t.touchCallback.onSelectedChanged(null, 0);
        assertSame(second, app.getSelectedImages().get(0));
        assertSame(first, app.getSelectedImages().get(1));
        assertEquals(0, MyApplication.minChangedPosition);
        assertTrue(MyApplication.isImagesReordered);

        // Removing slot 2 drops both the shared list and the adapter from four to three.
        row(list, 2).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(3, list.getAdapter().getItemCount());

        // AsyncTask work runs at once on the calling thread, so the frame copy has finished by the
        // time Done and the idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        t.findViewById(R.id.final_done).performClick();
        idle();
        // Where the screen writes them: this test's external storage (AppStorage keeps the first test's).
        File appFolder = new File(Environment.getExternalStorageDirectory(), "New Year Video Maker");
        // Every asset under Frame must land, non-empty, in both .Frame and .Framethumb.
        for (String name : context.getAssets().list("Frame")) {
            assertTrue(new File(appFolder, ".Frame/" + name).length() > 0);
            assertTrue(new File(appFolder, ".Framethumb/" + name).length() > 0);
        }
        // Done opens the video preview for a result and clears the editing flag.
        Intent next = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals(bdayVideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.isEditing);
    }
}
