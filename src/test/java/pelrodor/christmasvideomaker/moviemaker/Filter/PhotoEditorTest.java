/*
 * Tests the photo editor FilterActivity opened on a single selected image. Each effect button's
 * colour matrix must be copied onto the displayed image. Save writes the edited, rotated,
 * stickered picture under .FilterTemp and puts that path into the selected slot. Stickers are
 * added from a grid and removed by their corner handle, the text dialog turns text into a sticker,
 * and crop goes through CropActivity and returns its bitmap via BitmapHolder. Helpers advance the
 * looper, read a view's colour matrix and send single touch events.
 */
package pelrodor.christmasvideomaker.moviemaker.Filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import imagetools.StickerView;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;
import util.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    FilterActivity activity;

    @Before
    public void openEditorOnARedPhoto() throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has a new external dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // 200×100, wider than tall, so a 90° rotation shows as height greater than width; red well
        // above green lets the grey effect be detected.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 40, 40));
        File file = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        // The selection lives in the application singleton, which outlasts a test; clearing it
        // makes this photo the only slot, at index 0, matching the position extra.
        MyApplication.instance.getSelectedImages().clear();
        MyApplication.instance.addSelectedImage(item);
        activity = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        // Runs the editor's posted loading work so the photo is displayed before a test starts.
        idle();
    }

    static void idle() {
        // Advances the paused main looper's clock 100 ms, running every post due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The cast requires the view's colour filter to be a ColorMatrixColorFilter; the matrix is
     * returned as its 20-float array.
     */
    static float[] matrixOf(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(m);
        return m.getArray();
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, with no meta keys.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void eachEffectButtonAppliesTheFilterItsThumbnailShows() {
        int[] ids = {R.id.ef_original, R.id.ef1, R.id.ef2, R.id.ef3, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7,
                R.id.ef8, R.id.ef9, R.id.ef10, R.id.ef11, R.id.ef12, R.id.ef13, R.id.ef14, R.id.ef15, R.id.ef16,
                R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20, R.id.ef21, R.id.ef22};
        // The original button is in the list too, so its reset must also reach the displayed image
        // as a matching matrix.
        assertNotNull(activity.displayImage.getDrawable());
        for (int id : ids) {
            ImageView button = (ImageView) activity.findViewById(id);
            button.performClick();
            // The resource entry name labels a failing button, and a delta of 0f demands exactly
            // equal matrices.
            assertArrayEquals(activity.getResources().getResourceEntryName(id),
                    matrixOf(button), matrixOf(activity.displayImage), 0f);
        }
    }

    @Test
    public void saveWritesTheEditedPictureAndReplacesTheSlot() throws Exception {
        activity.findViewById(R.id.ef1).performClick(); // grey
        activity.findViewById(R.id.rotate_right).performClick();
        activity.findViewById(R.id.stricker).performClick();
        activity.stickerGrid.performItemClick(null, 1, 1); // e_35, a filled square
        idle();
        activity.findViewById(R.id.save).performClick();
        // The edited picture goes to .FilterTemp as image_ plus the slot index; more than 1 KB
        // rules out an empty or failed write.
        File saved = new File(AppStorage.appDirectory, ".FilterTemp/image_0.jpg");
        assertTrue(saved.length() > 1024);
        assertEquals(saved.getPath(), MyApplication.instance.getSelectedImages().get(0).path);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap read;
        try (FileInputStream in = new FileInputStream(saved)) {
            read = BitmapFactory.decodeStream(in);
        }
        // Rotated right, the 200×100 photo becomes 100 wide and 200 tall.
        assertTrue("rotated: taller than wide", read.getHeight() > read.getWidth());
        // Sampled near the top, away from the sticker at the centre; red and green within 12 of
        // each other show the grey effect was kept.
        int photo = read.getPixel(read.getWidth() / 2, 10);
        assertTrue("grey, not red: " + Integer.toHexString(photo), Math.abs(Color.red(photo) - Color.green(photo)) < 12);
        // The centre is where the sticker lands; red above blue by more than 60 shows the sticker
        // was drawn into the saved picture.
        int sticker = read.getPixel(read.getWidth() / 2, read.getHeight() / 2);
        assertTrue("sticker drawn in: " + Integer.toHexString(sticker), Color.red(sticker) - Color.blue(sticker) > 60);
    }

    @Test
    public void aTappedStickerIsAddedAndItsDeleteHandleRemovesIt() {
        activity.findViewById(R.id.stricker).performClick();
        assertEquals(View.VISIBLE, activity.stickerListLayout.getVisibility());
        // The grid offers 36 stickers.
        assertEquals(36, activity.stickerGrid.getAdapter().getCount());
        activity.stickerGrid.performItemClick(null, 5, 5);
        idle();
        StickerView sticker = activity.activeSticker;
        // A new sticker becomes the frame's top child and starts in edit mode.
        assertEquals(sticker, activity.mainFrame.getChildAt(activity.mainFrame.getChildCount() - 1));
        assertTrue(sticker.inEdit);
        float[] c = sticker.getCorners();
        // The first corner holds the delete handle; a down there removes the sticker from the list
        // and from the frame, leaving only the original child.
        touch(activity.mainFrame, MotionEvent.ACTION_DOWN, c[0], c[1]);
        assertEquals(0, activity.stickerViews.size());
        assertEquals(1, activity.mainFrame.getChildCount());
    }

    @Test
    public void textDialogChecksForTextAndCloseAddsTheTextAsASticker() {
        activity.findViewById(R.id.text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ed_done).performClick();
        // Done with an empty field sets an error on it instead of taking the text.
        assertEquals("Please Enter Text", activity.inputText.getError().toString());
        activity.inputText.setText("Hello");
        dialog.findViewById(R.id.ed_done).performClick();
        assertEquals("Hello", activity.textViewOverlay.getText().toString());
        dialog.findViewById(R.id.colorpic).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker without a change keeps its starting colour, which the overlay must
        // then show as white.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.WHITE, activity.textViewOverlay.getCurrentTextColor());
        idle();
        // Closing turns the overlay into a sticker bitmap added as child 1, above the photo.
        dialog.findViewById(R.id.dailog_close).performClick();
        assertEquals(1, activity.stickerViews.size());
        assertNotNull(((StickerView) activity.stickerViews.get(0)).bitmap);
        assertEquals(activity.activeSticker, activity.mainFrame.getChildAt(1));
    }

    @Test
    public void cropKeepsTheChosenRectangleAndTheEditorShowsIt() {
        activity.findViewById(R.id.crop).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started).setup().get();
        idle();
        CropActivity.CropView view = crop.cropView;
        // Dragging the bottom-right corner to the image centre halves each side, so the 200×100
        // picture crops to 100×50, within 1 pixel.
        float right = view.cropRect.right, bottom = view.cropRect.bottom;
        touch(view, MotionEvent.ACTION_DOWN, right, bottom);
        touch(view, MotionEvent.ACTION_MOVE, view.imageRect.centerX(), view.imageRect.centerY());
        touch(view, MotionEvent.ACTION_UP, view.imageRect.centerX(), view.imageRect.centerY());
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(100, BitmapHolder.bitmap.getWidth(), 1);
        assertEquals(50, BitmapHolder.bitmap.getHeight(), 1);
        // Only the result delivered back makes the editor show BitmapHolder.bitmap, compared here
        // as the same object.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(BitmapHolder.bitmap, ((BitmapDrawable) activity.displayImage.getDrawable()).getBitmap());
    }
}
