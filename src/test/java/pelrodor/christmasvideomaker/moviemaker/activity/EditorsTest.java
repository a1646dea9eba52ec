package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffXfermode;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

/**
 * The clip, draw (and sub-draw) and colour-filter editors, through their screens. Legacy graphics
 * (the only mode on every machine) copy bitmaps but draw no view transforms, colour filters or
 * paths, so a saved file holds the photo as it was; rotation, tint and strokes are checked on the
 * views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EditorsTest {

    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    ArrayList<ImageItem> selection;

    @Before
    public void setUp() throws Exception {
        selection = MyApplication.instance.getSelectedImages();
        for (int i = 0; i < 3; i++) {
            addPhoto(i);
        }
        bdayClipEditActivity.currentIndex = 0;
        bdayDrawImageActivity.currentIndex = 0;
    }

    void addPhoto(int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[i]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        MyApplication.instance.addSelectedImage(item);
    }

    static File saved(int index) {
        return new File(new File(AppStorage.appDirectory, ".ImageCreator"), "image_" + index + ".jpg");
    }

    /** The file is a real JPEG of the photo and is now the slot's image. */
    void assertSavedInSlot(int index, int color) {
        File file = saved(index);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(file + " is not an image", bitmap);
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 20 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 20);
        assertEquals(file.getPath(), selection.get(index).path);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Glide's load of the first image land before the test changes the preview. */
    static void waitForGlide(android.widget.ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static View stripItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvImagesList);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void clipEditorRotatesCopiesAndSavesOnStripTapAndDone() throws Exception {
        bdayClipEditActivity activity = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        waitForGlide(bdayClipEditActivity.allImagesView);
        stripItem(activity, 1).findViewById(R.id.ivImage).performClick();
        assertEquals(1, bdayClipEditActivity.currentIndex);

        activity.findViewById(R.id.llRotateLeft).performClick();
        assertEquals(90f, bdayClipEditActivity.allImagesView.getRotation(), 0f);
        // A strip tap saves the pending edit of image 1, then shows image 2 unrotated.
        stripItem(activity, 2).findViewById(R.id.ivImage).performClick();
        assertSavedInSlot(1, Color.GREEN);
        assertEquals(0f, bdayClipEditActivity.allImagesView.getRotation(), 0f);

        activity.findViewById(R.id.llCopy).performClick();
        assertEquals(4, selection.size());
        assertEquals(saved(3).getPath(), selection.get(3).path);
        assertEquals(new File(selection.get(2).path).length(), saved(3).length());
        assertEquals("4", ((android.widget.TextView) activity.findViewById(R.id.textCount)).getText().toString());

        activity.findViewById(R.id.llRotateRight).performClick();
        activity.findViewById(R.id.icDone).performClick();
        assertSavedInSlot(2, Color.BLUE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stripRemoveWarnsAtThreeAndHidesPaddingRows() throws Exception {
        addPhoto(3);
        addPhoto(4);
        bdayClipEditActivity activity = Robolectric.buildActivity(bdayClipEditActivity.class).setup().get();
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rvImagesList)).getAdapter();
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(0, adapter.getItemViewType(4));

        stripItem(activity, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals(4, selection.size());
        assertNull(ShadowToast.getLatestToast());

        stripItem(activity, 0).findViewById(R.id.ivRemove1).performClick();
        assertEquals(3, selection.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images"));
        assertEquals(View.GONE, stripItem(activity, 0).findViewById(R.id.ivRemove1).getVisibility());
    }

    @Test
    public void drawEditorOpensSubEditorWhichDrawsAndSaves() {
        bdayDrawImageActivity draw = Robolectric.buildActivity(bdayDrawImageActivity.class).setup().get();
        stripItem(draw, 2).findViewById(R.id.ivImage).performClick();
        ShadowActivity.IntentForResult next = shadowOf(draw).getNextStartedActivityForResult();
        assertEquals(112, next.requestCode);
        assertEquals(bdaySubDrawImageActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(selection.get(2).path, next.intent.getStringExtra("image"));

        bdaySubDrawImageActivity sub = Robolectric.buildActivity(bdaySubDrawImageActivity.class, next.intent).setup().get();
        idle();
        DrawingView drawView = sub.drawView;
        sub.findViewById(R.id.llColor).performClick();
        idle();
        sub.colorPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.parseColor("#DBFF0000"), drawView.color);

        stroke(drawView, 5, 5, 30, 20);
        sub.findViewById(R.id.llEraser).performClick();
        stroke(drawView, 5, 5, 30, 20);
        assertEquals(2, drawView.strokes.size());
        assertTrue(drawView.strokes.get(1).paint.getXfermode() instanceof PorterDuffXfermode);
        sub.findViewById(R.id.llUndo).performClick();
        assertEquals(1, drawView.strokes.size());
        sub.findViewById(R.id.llRedo).performClick();
        assertEquals(2, drawView.strokes.size());
        sub.findViewById(R.id.llUndo).performClick();
        stroke(drawView, 1, 1, 9, 9);
        sub.findViewById(R.id.llRedo).performClick();
        assertEquals(2, drawView.strokes.size());

        sub.findViewById(R.id.icDone).performClick();
        assertSavedInSlot(2, Color.BLUE);
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());

        draw.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
    }

    @Test
    public void filterEditorTintsAndSavesOnSwitchAndDone() {
        bdayFilterImageActivity activity = Robolectric.buildActivity(bdayFilterImageActivity.class).setup().get();
        idle();
        // A tap on the fourth thumbnail of the horizontal list.
        View thumb = activity.filterList.getChildAt(3);
        float x = thumb.getLeft() + thumb.getWidth() / 2f;
        float y = thumb.getTop() + thumb.getHeight() / 2f;
        activity.filterList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.filterList.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotNull(bdayFilterImageActivity.previewImage.getColorFilter());
        assertEquals(3, activity.effectAdapter.selectedPosition);

        stripItem(activity, 1).findViewById(R.id.ivImage).performClick();
        assertSavedInSlot(0, Color.RED);
        assertEquals(0, activity.effectAdapter.selectedPosition);
        assertEquals(1, bdayFilterImageActivity.imageIndex);

        activity.filterList.performItemClick(activity.filterList.getChildAt(1), 1, 1);
        activity.findViewById(R.id.icDone).performClick();
        assertSavedInSlot(1, Color.GREEN);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
