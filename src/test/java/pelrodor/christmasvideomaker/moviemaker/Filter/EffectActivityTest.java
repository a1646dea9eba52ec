/*
 * Tests the GL effect screen. EffectActivity decodes the picture at BitmapCache.filePath into
 * BitmapCache.bitmap and lists one entry per FilterType. A chosen filter waits in its
 * FilterRenderer's FilterChain as pending until the next drawn frame makes it current. The tests
 * call the renderer's surface callbacks in GLSurfaceView's order themselves and check the
 * RenderFilter class built for every FilterType. They also check that back returns RESULT_CANCELED
 * with the bitmap untouched, while done reads the frame back into a new bitmap of the same size
 * and returns RESULT_OK.
 */
package pelrodor.christmasvideomaker.moviemaker.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

import app.render.FilterRenderer;
import beautify.*;
import cache.BitmapCache;
import filter.ContextFilter;
import filter.FilterChain;
import filter.RenderFilter;
import filter.core.MultiTextureFilter;
import filter.insta.*;
import gpu.filter.gray.GrayScaleFilter;
import pelrodor.christmasvideomaker.moviemaker.R;
import types.FilterType;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    private ActivityController<EffectActivity> controller;
    private EffectActivity activity;

    /** What the photo editor does before it starts the effect screen. */
    @Before
    public void setUp() throws Exception {
        // A 40×30 solid red picture, saved at saved_images/temp.jpg, so its width and height can
        // be checked after decoding and after read-back.
        File dir = new File(Environment.getExternalStorageDirectory(), "saved_images");
        dir.mkdirs();
        File temp = new File(dir, "temp.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(temp);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        BitmapCache.getInstance().filePath = temp.getAbsolutePath();
        // BitmapCache is a singleton, so its bitmap is cleared to make the screen's own decode,
        // not an earlier test's bitmap, fill it.
        BitmapCache.getInstance().bitmap = null;
        controller = Robolectric.buildActivity(EffectActivity.class).setup();
        activity = controller.get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensOnThePictureAndAChosenFilterReachesTheRenderer() {
        assertEquals(40, BitmapCache.getInstance().bitmap.getWidth());
        RecyclerView list = activity.findViewById(R.id.gl_filter_list);
        assertEquals(FilterType.values().length, list.getAdapter().getItemCount());
        // At least three children must be laid out, so the view at position 2 exists to be
        // clicked.
        assertTrue(list.getChildCount() > 2);

        list.getChildAt(2).performClick();

        FilterChain chain = activity.renderer.filterChain;
        // The click only queues the filter as pending; it becomes current on the next drawn frame,
        // as the surface test shows.
        assertTrue(chain.pending instanceof BeautifyFilterB);
        assertEquals(2, activity.adapter.selectedPosition);

        // A picture file that is gone opens the screen with nothing to show.
        BitmapCache.getInstance().filePath = new File(Environment.getExternalStorageDirectory(), "gone.jpg").getPath();
        Robolectric.buildActivity(EffectActivity.class).setup();
        // The second screen is not kept, so the result is read from the shared cache: the failed
        // decode leaves its bitmap null.
        assertNull(BitmapCache.getInstance().bitmap);
    }

    @Test
    public void everyFilterTypeBuildsItsClass() {
        Map<FilterType, Class<?>> expected = new EnumMap<>(FilterType.class);
        expected.put(FilterType.NONE, ContextFilter.class);
        expected.put(FilterType.BEAUTIFY_BLUR, BeautifyBlurFilter.class);
        expected.put(FilterType.BEAUTIFY_B, BeautifyFilterB.class);
        expected.put(FilterType.BEAUTIFY_C, BeautifyFilterC.class);
        expected.put(FilterType.BEAUTIFY_D, BeautifyFilterD.class);
        expected.put(FilterType.BEAUTIFY_E, BeautifyFilterE.class);
        expected.put(FilterType.BEAUTIFY_F, BeautifyFilterF.class);
        expected.put(FilterType.AMARO, AmaroFilter.class);
        expected.put(FilterType.BROOKLYN, BrooklynFilter.class);
        expected.put(FilterType.CRAYON, CrayonFilter.class);
        expected.put(FilterType.EARLY_BIRD, EarlyBirdFilter.class);
        expected.put(FilterType.FAIRY_TALE, FairyTaleFilter.class);
        expected.put(FilterType.FREUD, FreudFilter.class);
        expected.put(FilterType.HEFE, HefeFilter.class);
        expected.put(FilterType.HUDSON, HudsonFilter.class);
        expected.put(FilterType.KEVIN, KevinFilter.class);
        expected.put(FilterType.LOMO, LomoFilter.class);
        expected.put(FilterType.N1977, N1977Filter.class);
        expected.put(FilterType.NASHVILLE, NashvilleFilter.class);
        expected.put(FilterType.GRAYSCALE, GrayScaleFilter.class);
        // Guards the table: a FilterType added without an entry here makes the sizes differ and
        // fails before the loop runs.
        assertEquals(FilterType.values().length, expected.size());

        FilterRenderer renderer = new FilterRenderer();
        renderer.context = RuntimeEnvironment.getApplication();
        // A renderer built outside the activity needs its context and chain set by hand;
        // filterHolder and filterChain are the same object, so pending can be read through either.
        renderer.filterHolder = renderer.filterChain = new FilterChain(renderer.context);
        for (FilterType type : FilterType.values()) {
            renderer.setFilter(type);
            // The enum name is the failure message, so a mismatch names the type.
            assertSame(type.name(), expected.get(type), renderer.filterHolder.pending.getClass());
        }
    }

    /** The GL thread's calls, in the order GLSurfaceView makes them. */
    @Test
    public void surfaceCallbacksLoadThePictureAndInitTheChosenFilter() {
        FilterRenderer renderer = activity.renderer;
        // Set before the surface exists, so the filter waits as pending until the first frame.
        renderer.setFilter(FilterType.AMARO);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 40, 30);
        // After both surface callbacks the picture's texture exists; GL texture ids are non-zero
        // once generated.
        assertNotEquals(0, renderer.textureId);

        // The first frame swaps pending into current and sets it up with the surface size, so
        // pending is null and height is 30.
        renderer.onDrawFrame(null);

        RenderFilter current = renderer.filterChain.current;
        assertTrue(current instanceof AmaroFilter);
        assertNull(renderer.filterChain.pending);
        assertEquals(30, current.height);
        AmaroFilter amaro = (AmaroFilter) current;
        assertNotEquals(0, amaro.program.id);
        // The Amaro shader declares inputImageTexture4, and each of the first three extra textures
        // held by MultiTextureFilter must have a GL id.
        assertTrue(amaro.program.fragmentSource.contains("inputImageTexture4"));
        for (int i = 0; i < 3; i++) {
            assertNotEquals("lookup texture " + i, 0, ((MultiTextureFilter) current).textures[i].id);
        }
    }

    @Test
    public void backReturnsThePictureUnchanged() {
        Bitmap original = BitmapCache.getInstance().bitmap;
        activity.findViewById(R.id.gl_effect_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The very same object: cancelling does not replace or copy the cached bitmap.
        assertSame(original, BitmapCache.getInstance().bitmap);
    }

    @Test
    public void doneReadsTheFrameBackAndReturnsOk() throws Exception {
        // Done reads pixels from the GL frame, so the surface must exist at the picture's 40×30
        // size first.
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 40, 30);
        Bitmap original = BitmapCache.getInstance().bitmap;

        activity.findViewById(R.id.gl_effect_done).performClick();
        // The read-back runs on the GL thread, then finishes on the main thread.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapCache.getInstance().bitmap;
        assertNotNull(result);
        // The read-back is a new bitmap that replaces the original, with the surface's 40×30 size.
        assertNotSame(original, result);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
    }
}
