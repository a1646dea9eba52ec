/*
 * Exercises the clip, draw, sub-draw and colour-filter editors on a shared selection of small
 * two-tone JPEG photos held by MyApplication. setUp adds three photos. Each test builds an editor,
 * taps strip thumbnails, toolbar buttons or touch points, then decodes the file the editor wrote
 * into a selection slot and checks pixel colours, size and orientation within a tolerance. An
 * editor saves the current slot when the user switches to another strip slot or presses Done, so
 * the checks follow those taps. Native graphics mode is needed because the checks read real pixels
 * from encoded files.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import drawing.DrawingView;
import model.ImageItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

/** The clip, draw (and sub-draw) and colour-filter editors through their screens; saved files read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    /**
     * These are the left-half colours of photos 0 to 4; setUp uses the first three and some tests
     * add the other two.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    /**
     * This is the application's own list, so slot paths changed by an editor show up here without
     * reloading.
     */
    ArrayList<ImageItem> selection;

    @Before
    public void setUp() throws Exception {
        selection = MyApplication.instance.getSelectedImages();
        for (int i = 0; i < 3; i++) {
            addPhoto(i);
        }
    }

    /** A 60x40 photo: left half COLORS[i], right half white. */
    void addPhoto(int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 0..30 keeps drawColor on the left half; the rest keeps the white from
        // eraseColor.
        canvas.clipRect(0, 0, 30, 40);
        canvas.drawColor(COLORS[i]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 95 shifts colours slightly, which is why assertColorAt allows 40 per
        // channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        MyApplication.instance.addSelectedImage(item);
    }

    static File saved(int index) {
        // Editors save slot n as image_n.jpg in the .ImageCreator folder under
        // AppStorage.appDirectory.
        return new File(new File(AppStorage.appDirectory, ".ImageCreator"), "image_" + index + ".jpg");
    }

    /** The slot holds the saved file; its pixels. */
    Bitmap savedInSlot(int index) {
        // Fails unless the editor replaced the slot's path with its saved file, which proves a
        // save happened.
        assertEquals(saved(index).getPath(), selection.get(index).path);
        Bitmap bitmap = BitmapFactory.decodeFile(saved(index).getPath());
        assertNotNull(bitmap);
        return bitmap;
    }

    /** The pixel at a fraction of width and height is within 40 of the colour on each channel. */
    static void assertColorAt(Bitmap bitmap, float fx, float fy, int color) {
        // The fraction is scaled by the size minus one so that 1.0 hits the last pixel; for 0.75
        // on a 60-wide image, x is (int) 44.25 = 44.
        int p = bitmap.getPixel((int) (fx * (bitmap.getWidth() - 1)), (int) (fy * (bitmap.getHeight() - 1)));
        String msg = String.format("#%06X at %.2f,%.2f of %dx%d", p & 0xFFFFFF, fx, fy, bitmap.getWidth(), bitmap.getHeight());
        assertTrue(msg, Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                && Math.abs(Color.blue(p) - Color.blue(color)) < 40);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Glide's load of the first image land. */
    static void waitForGlide(ImageView view) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, idling the main looper each time so
        // Glide's callback can set the drawable.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static View stripItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvImagesList);
        // Idling first lets pending adapter updates and layout run, so the holder exists.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // A down, a move through the midpoint and an up, 10 ms apart, make one drag or one drawn
        // stroke.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void clipEditorRotatesCopiesAndSavesOnStripTapAndDone() throws Exception {
        bdayClipEditActivity activity = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        waitForGlide(bdayClipEditActivity.previewImageView);
        // Slot 1, the green photo, becomes current.
        stripItem(activity, 1).findViewById(R.id.ivImage).performClick();

        // Rotate left, a quarter turn anticlockwise: saved upright, the left half at the bottom.
        activity.findViewById(R.id.llRotateLeft).performClick();
        // Tapping another slot is what saves slot 1 with its pending rotation.
        stripItem(activity, 2).findViewById(R.id.ivImage).performClick();
        // A 60x40 photo turned a quarter comes back 40 wide and 60 high, with white at 20% of the
        // height and green at 80%.
        Bitmap rotated = savedInSlot(1);
        assertTrue(rotated.getWidth() + "x" + rotated.getHeight(), rotated.getHeight() > rotated.getWidth());
        assertColorAt(rotated, 0.5f, 0.2f, Color.WHITE);
        assertColorAt(rotated, 0.5f, 0.8f, Color.GREEN);

        // Copy appends image_3.jpg, a copy of the current slot 2, which makes four slots and
        // updates the count.
        activity.findViewById(R.id.llCopy).performClick();
        assertEquals(4, selection.size());
        assertEquals(saved(3).getPath(), selection.get(3).path);
        assertTrue(BitmapFactory.decodeFile(saved(3).getPath()).sameAs(BitmapFactory.decodeFile(selection.get(2).path)));
        assertEquals("4", ((TextView) activity.findViewById(R.id.textCount)).getText().toString());

        // Rotate right, clockwise (the last turn did not carry over): the left half on top.
        activity.findViewById(R.id.llRotateRight).performClick();
        // Done saves slot 2 with the right turn, sets RESULT_OK and finishes.
        activity.findViewById(R.id.icDone).performClick();
        rotated = savedInSlot(2);
        assertTrue(rotated.getHeight() > rotated.getWidth());
        assertColorAt(rotated, 0.5f, 0.2f, Color.BLUE);
        assertColorAt(rotated, 0.5f, 0.8f, Color.WHITE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedEditorsStartAtSlotZeroAndZoomAndCountDoNotGoStale() throws Exception {
        // Five photos, so slot 2 is still there after the later removal.
        addPhoto(3);
        addPhoto(4);
        // Kept to prove that slot 2's file is untouched both by the first editor, closed with Back
        // after moving to slot 2, and by the reopened one.
        String slot2 = selection.get(2).path;
        bdayClipEditActivity first = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        stripItem(first, 2).findViewById(R.id.ivImage).performClick();
        first.findViewById(R.id.icBack).performClick();

        // Reopened on slot 0: a drag under Zoom, then a tap on slot 1 saves slot 0 and resets the view.
        bdayClipEditActivity activity = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        // In Zoom mode the drag becomes a translation of the preview view.
        activity.findViewById(R.id.llZoom).performClick();
        stroke(bdayClipEditActivity.previewImageView, 10, 10, 30, 20);
        assertTrue(bdayClipEditActivity.previewImageView.getTranslationX() != 0);
        stripItem(activity, 1).findViewById(R.id.ivImage).performClick();
        // Slot 0, not slot 2, was saved, which shows the editor reopened at slot 0.
        savedInSlot(0);
        assertEquals(slot2, selection.get(2).path);
        assertEquals(0f, bdayClipEditActivity.previewImageView.getTranslationX(), 0f);
        assertEquals(1f, bdayClipEditActivity.previewImageView.getScaleX(), 0f);

        // Removing slot 2 of five leaves four, and the count text follows.
        stripItem(activity, 2).findViewById(R.id.ivRemove1).performClick();
        assertEquals("4", ((TextView) activity.findViewById(R.id.textCount)).getText().toString());

        // The draw editor, left at slot 2 by a tap, shows slot 0 again after a pause.
        bdayDrawImageActivity.currentIndex = 2;
        ActivityController<bdayDrawImageActivity> draw =
                Robolectric.buildActivity(bdayDrawImageActivity.class).setup();
        draw.pause().resume();
        Bitmap shown = ((BitmapDrawable) bdayDrawImageActivity.previewImageView.getDrawable()).getBitmap();
        assertColorAt(shown, 0.1f, 0.5f, COLORS[0]);
    }

    @Test
    public void stripRemoveWarnsAtThreeAndHidesPaddingRows() throws Exception {
        addPhoto(3);
        addPhoto(4);
        bdayClipEditActivity activity = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rvImagesList)).getAdapter();
        // With five images, positions 0 to 4 have type 0 and position 5, past the last image, has
        // type 1.
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(0, adapter.getItemViewType(4));

        // Going from five images to four shows no toast.
        stripItem(activity, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals(4, selection.size());
        assertNull(ShadowToast.getLatestToast());

        // The removal that reaches three shows the At least 3 images toast, and at three the row's
        // remove button is hidden.
        stripItem(activity, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals(3, selection.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images"));
        assertEquals(View.GONE, stripItem(activity, 0).findViewById(R.id.ivRemove1).getVisibility());

        // The draw and the colour-filter editors show the new count too.
        Activity draw = Robolectric.buildActivity(bdayDrawImageActivity.class).setup().get();
        stripItem(draw, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals("2", ((TextView) draw.findViewById(R.id.textCount)).getText().toString());
        Activity filter = Robolectric.buildActivity(bdayFilterImageActivity.class).setup().get();
        stripItem(filter, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals("1", ((TextView) filter.findViewById(R.id.textCount)).getText().toString());
    }

    @Test
    public void failedSavesKeepTheSlotAndAnEmptyListDoesNotCrash() {
        // Clip editor: slot 0's file is gone, so the snapshot is empty and Done keeps the slot.
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath();
        // With slot 0 pointing at a missing file, the clip editor has nothing to rotate; Done
        // writes no image_0 and keeps the slot's path.
        selection.get(0).path = gone;
        bdayClipEditActivity clip = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        clip.findViewById(R.id.llRotateLeft).performClick();
        clip.findViewById(R.id.icDone).performClick();
        assertEquals(gone, selection.get(0).path);
        assertFalse(saved(0).exists());

        // Sub-draw editor: the file cannot be written (a folder stands in its place).
        String photo = selection.get(1).path;
        // Making image_1.jpg a folder, with a child so it is not empty, makes the write fail; the
        // sub-draw editor then finishes with RESULT_CANCELED and keeps the slot.
        new File(saved(1), "x").mkdirs();
        // The sub-draw editor reads the image path and the slot position from these extras.
        Intent intent = new Intent().putExtra("image", photo).putExtra("position", 1);
        bdaySubDrawImageActivity sub = Robolectric.buildActivity(bdaySubDrawImageActivity.class, intent).setup().get();
        sub.findViewById(R.id.icDone).performClick();
        assertEquals(photo, selection.get(1).path);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());
        assertTrue(sub.isFinishing());
        // The folder is removed because AppStorage.appDirectory is static and later tests can
        // write to the same place.
        AppStorage.deleteFile(saved(1));

        // Draw editor with no images: a pause and a resume leave it as it is.
        selection.clear();
        // With an empty list, the draw editor must get through setup, pause and resume without
        // throwing; there is nothing else to assert.
        Robolectric.buildActivity(bdayDrawImageActivity.class).setup().pause().resume();
    }

    @Test
    public void drawEditorOpensSubEditorWhichDrawsAndSaves() {
        bdayDrawImageActivity draw = Robolectric.buildActivity(bdayDrawImageActivity.class).setup().get();
        stripItem(draw, 2).findViewById(R.id.ivImage).performClick();
        ShadowActivity.IntentForResult next = shadowOf(draw).getNextStartedActivityForResult();
        // Tapping slot 2 starts the sub-draw editor for a result, with request code 112 and that
        // slot's path as the image extra.
        assertEquals(112, next.requestCode);
        assertEquals(bdaySubDrawImageActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(selection.get(2).path, next.intent.getStringExtra("image"));

        // Built from that intent so it reads the same extras.
        bdaySubDrawImageActivity sub = Robolectric.buildActivity(bdaySubDrawImageActivity.class, next.intent).setup().get();
        idle();
        DrawingView drawView = sub.drawView;
        sub.findViewById(R.id.llColor).performClick();
        idle();
        // An ACTION_UP at (1,1) on the picker sets the brush colour to #DBFF0000.
        sub.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.parseColor("#DBFF0000"), drawView.color);

        // A red stroke on the white half; an eraser stroke over it is undone; one on the photo erases nothing.
        stroke(drawView, 36, 20, 54, 20);
        sub.findViewById(R.id.llEraser).performClick();
        stroke(drawView, 36, 20, 54, 20);
        // The eraser line counts as a stroke of its own, so there are two strokes.
        assertEquals(2, drawView.strokes.size());
        sub.findViewById(R.id.llUndo).performClick();
        assertEquals(1, drawView.strokes.size());
        sub.findViewById(R.id.llRedo).performClick();
        assertEquals(2, drawView.strokes.size());
        sub.findViewById(R.id.llUndo).performClick();
        // A new stroke after an undo clears the redo history, so the next redo changes nothing and
        // two strokes remain: the red line and the new eraser stroke.
        stroke(drawView, 1, 1, 9, 9);
        sub.findViewById(R.id.llRedo).performClick();
        assertEquals(2, drawView.strokes.size());

        sub.findViewById(R.id.icDone).performClick();
        Bitmap drawn = savedInSlot(2);
        // Width times height equals 60 x 40 in either orientation, so the save keeps the photo's
        // pixel count.
        assertEquals(60 * 40, drawn.getWidth() * drawn.getHeight());
        // Red at alpha 0xDB (219 of 255) over white gives green and blue of 255 x (1 - 219/255) =
        // 36, hence 255, 36, 36.
        assertColorAt(drawn, 0.75f, 0.5f, Color.rgb(255, 36, 36));
        assertColorAt(drawn, 0.75f, 0.1f, Color.WHITE);
        // The eraser stroke near the top left falls on the blue half, which stays blue.
        assertColorAt(drawn, 0.08f, 0.12f, Color.BLUE);
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());

        // The draw editor's own Done also ends with RESULT_OK.
        draw.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
    }

    @Test
    public void filterEditorTintsAndSavesOnSwitchAndDone() {
        bdayFilterImageActivity activity = Robolectric.buildActivity(bdayFilterImageActivity.class).setup().get();
        idle();
        // A tap on the fourth thumbnail (red x1.2, green x0.67, blue x0.4).
        View thumb = activity.filterList.getChildAt(3);
        // The tap goes through touch events at the thumbnail's centre; idleFor gives the click and
        // any delayed work a second of looper time.
        float x = thumb.getLeft() + thumb.getWidth() / 2f;
        float y = thumb.getTop() + thumb.getHeight() / 2f;
        activity.filterList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.filterList.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        stripItem(activity, 1).findViewById(R.id.ivImage).performClick();
        Bitmap tinted = savedInSlot(0);
        // 60 / 40 = 1.5, so the tint keeps the aspect ratio.
        assertEquals(1.5f, tinted.getWidth() / (float) tinted.getHeight(), 0.05f);
        assertColorAt(tinted, 0.25f, 0.5f, Color.RED);
        // White times the factors: 255 x 1.2 is capped at 255, 255 x 0.67 ≈ 171 and 255 x 0.4 =
        // 102; on the red half 255 stays capped and the zeros stay 0.
        assertColorAt(tinted, 0.75f, 0.5f, Color.rgb(255, 171, 102));
        // Switching slots resets the selected filter to position 0.
        assertEquals(0, activity.effectAdapter.selectedPosition);

        // Grey: green becomes its luminance.
        activity.filterList.performItemClick(activity.filterList.getChildAt(1), 1, 1);
        // Done saves slot 1 with the grey filter and returns OK.
        activity.findViewById(R.id.icDone).performClick();
        Bitmap grey = savedInSlot(1);
        assertColorAt(grey, 0.25f, 0.5f, Color.rgb(182, 182, 182));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
