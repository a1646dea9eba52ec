/*
 * Decodes the picture at BitmapCache.filePath and places it in BitmapCache.bitmap as the default
 * result. The same path is rendered through FilterRenderer on a GLSurfaceView that draws only when
 * asked. After layout, the GL view is resized to the picture's aspect ratio. saveFilteredImage
 * hops to the GL thread to redraw and read the pixels back, then returns to the UI thread to store
 * the result and finish. onDestroy queues the chain's release on the GL thread.
 */
package pelrodor.christmasvideomaker.moviemaker.Filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import adapter.FilterAdapter;
import app.filter.listeners.DoneClickListener;
import app.filter.listeners.FilterSelectListener;
import app.render.FilterRenderer;
import cache.BitmapCache;
import filter.FilterChain;
import imagetools.BitmapUtils;
import pelrodor.christmasvideomaker.moviemaker.R;
import types.FilterType;

/**
 * The GL effect screen: shows BitmapCache.filePath through FilterRenderer with a strip of filters.
 * Done hands the filtered picture back in BitmapCache.bitmap (RESULT_OK); back leaves the original
 * there.
 */
public class EffectActivity extends AppCompatActivity {
    public GLSurfaceView glView;
    public FilterRenderer renderer;
    public FilterAdapter adapter;
    public Bitmap original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);

        String path = BitmapCache.getInstance().filePath;
        // With no path, original stays null and fitToPicture leaves the view as laid out.
        original = path != null ? BitmapUtils.decodeOriented(path) : null;
        // Until Done reads the filtered frame back, the caller gets the picture it sent.
        BitmapCache.getInstance().bitmap = original;

        glView = findViewById(R.id.gl_effect_view);
        // The GLES 2 context has to be requested before setRenderer.
        glView.setEGLContextClientVersion(2);
        renderer = new FilterRenderer();
        renderer.context = this;
        renderer.surfaceView = glView;
        // Both fields point at one FilterChain, and readFrame and onDestroy reach it through
        // filterChain.
        renderer.filterHolder = renderer.filterChain = new FilterChain(this);
        renderer.texturePath = path;
        glView.setRenderer(renderer);
        // setRenderMode may only be called after setRenderer; in this mode, frames are drawn only
        // on request or on surface changes.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        final FrameLayout frame = findViewById(R.id.gl_effect_frame);
        // post runs after layout, when the frame has its size; getWidth would be 0 in onCreate.
        frame.post(new Runnable() {
            @Override
            public void run() {
                fitToPicture(frame);
            }
        });

        RecyclerView list = findViewById(R.id.gl_filter_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(this, FilterType.values(), new FilterSelectListener(this));
        list.setAdapter(adapter);

        findViewById(R.id.gl_effect_done).setOnClickListener(new DoneClickListener(this));
        findViewById(R.id.gl_effect_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Sizes the GL view to the picture's aspect ratio, so the surface does not stretch it. */
    private void fitToPicture(FrameLayout frame) {
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        if (original == null || frameWidth == 0 || frameHeight == 0) {
            return;
        }
        // Example: frame 1080×1400 and picture 3000×2000 give min(0.36, 0.7) = 0.36, so the view
        // is 1080×720.
        float scale = Math.min((float) frameWidth / original.getWidth(), (float) frameHeight / original.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) glView.getLayoutParams();
        params.width = Math.round(original.getWidth() * scale);
        params.height = Math.round(original.getHeight() * scale);
        glView.setLayoutParams(params);
    }

    /**
     * Draws the current filter once more on the GL thread, reads the frame back into
     * BitmapCache.bitmap and finishes with RESULT_OK. Without a sized surface the original stays.
     */
    public void saveFilteredImage(final GLSurfaceView view) {
        // glReadPixels needs the GL context, which is current only on the GL thread. The result is
        // then handed to the UI thread before setResult and finish run.
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = readFrame();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            BitmapCache.getInstance().bitmap = result;
                        }
                        // RESULT_OK is set even when no frame could be read; the caller then gets
                        // the original stored in onCreate.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /** GL thread: the rendered picture, upright, or null when nothing has been drawn. */
    private Bitmap readFrame() {
        FilterChain chain = renderer.filterChain;
        int w = chain.width;
        int h = chain.height;
        // A size of zero means the chain has not been sized yet; texture name 0 is GL's "no
        // texture".
        if (w == 0 || h == 0 || renderer.textureId == 0) {
            return null;
        }
        // Drawing again right before the read makes the framebuffer hold the currently chosen
        // filter.
        renderer.onDrawFrame(null);
        // Four bytes per RGBA pixel; for example, 1080×720 needs 3,110,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.position(0);
        Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The bytes are copied as they are; ARGB_8888 keeps its pixels in RGBA byte order, which
        // matches GL_RGBA.
        raw.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom of the picture.
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        // A non-identity matrix makes createBitmap return a new bitmap, so raw can be recycled
        // right after.
        Bitmap upright = Bitmap.createBitmap(raw, 0, 0, w, h, flip, false);
        raw.recycle();
        return upright;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GLSurfaceView has to follow the activity's pause and resume to stop and restart its
        // render thread and surface.
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The chain is captured first, and its release is queued onto the GL thread, where its GL
        // objects can be deleted.
        final FilterChain chain = renderer.filterChain;
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                chain.release();
            }
        });
        super.onDestroy();
    }
}
