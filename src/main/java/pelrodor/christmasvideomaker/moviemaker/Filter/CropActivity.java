/*
 * Shows BitmapHolder.bitmap in CropView, which fits the picture into the view and starts the frame
 * over the whole of it. Touches choose a corner or the frame's inside on the down and move only
 * that part on later moves, always kept inside the picture. On Done, the frame is mapped from view
 * pixels back to bitmap pixels and cut out as a new bitmap.
 */
package pelrodor.christmasvideomaker.moviemaker.Filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import pelrodor.christmasvideomaker.moviemaker.R;
import util.BitmapHolder;

/**
 * Crops BitmapHolder.bitmap. The picture is shown whole with a crop frame over it; dragging a
 * corner resizes the frame and dragging inside moves it. Done puts the framed part (in the
 * picture's own pixels) into BitmapHolder.bitmap and returns RESULT_OK; back leaves it as it was.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    public CropView cropView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        cropView.setBitmap(BitmapHolder.bitmap);
        findViewById(R.id.crop_done).setOnClickListener(this);
        findViewById(R.id.crop_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other click, and Done without a cropped bitmap, finish without setting a result, so
        // the caller sees RESULT_CANCELED and BitmapHolder.bitmap unchanged.
        if (view.getId() == R.id.crop_done) {
            Bitmap cropped = cropView.getCroppedBitmap();
            if (cropped != null) {
                BitmapHolder.bitmap = cropped;
                setResult(RESULT_OK);
            }
        }
        finish();
    }

    /** The picture, fitted and centred, with a movable and resizable crop frame. */
    public static class CropView extends View {
        /**
         * MOVE is 4 so that it cannot clash with the corner indices 0..3 that dragging also holds.
         */
        public static final int NONE = -1, MOVE = 4;

        public Bitmap bitmap;
        /** Where the picture is drawn, in view pixels. */
        public RectF imageRect = new RectF();
        /** The crop frame, in view pixels, always inside imageRect. */
        public RectF cropRect = new RectF();
        /**
         * handleRadius is 16 dp. minSize is the smallest frame side allowed, twice the radius, so
         * that opposite handles stay apart.
         */
        public float handleRadius, minSize;
        /** 0..3 = the corner being dragged (top-left, top-right, bottom-right, bottom-left), MOVE or NONE. */
        public int dragging = NONE;
        public float lastX, lastY;
        public Paint shadePaint = new Paint();
        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CropView(Context context) {
            this(context, null);
        }

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float density = getResources().getDisplayMetrics().density;
            handleRadius = 16 * density;
            minSize = 2 * handleRadius;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            handlePaint.setColor(Color.WHITE);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Refitting also resets the frame to the whole picture.
            fit();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Any size change refits and resets the frame, so a frame the user has set is
            // discarded.
            fit();
        }

        /** Fits the picture into the view and resets the frame to the whole picture. */
        public void fit() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // A handle's width is kept free around the picture so the corner handles stay visible.
            float scale = Math.min((getWidth() - 2 * handleRadius) / bitmap.getWidth(), (getHeight() - 2 * handleRadius) / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
            cropRect.set(imageRect);
        }

        /** The framed part of the picture in its own pixels, or null without a picture. */
        public Bitmap getCroppedBitmap() {
            if (bitmap == null) {
                return null;
            }
            // imageRect is still empty when fit never ran because the view had no size; the whole
            // bitmap is then returned.
            if (imageRect.width() <= 0 || imageRect.height() <= 0) {
                return bitmap;
            }
            // These factors take view pixels to bitmap pixels; in the example above, sx = 2000 /
            // 984 ≈ 2.03.
            float sx = bitmap.getWidth() / imageRect.width(), sy = bitmap.getHeight() / imageRect.height();
            // Each right or bottom edge is clamped to at least one past its left or top edge, so
            // createBitmap always gets a width and height of at least 1 inside the bitmap.
            int left = clamp(Math.round((cropRect.left - imageRect.left) * sx), 0, bitmap.getWidth() - 1);
            int top = clamp(Math.round((cropRect.top - imageRect.top) * sy), 0, bitmap.getHeight() - 1);
            int right = clamp(Math.round((cropRect.right - imageRect.left) * sx), left + 1, bitmap.getWidth());
            int bottom = clamp(Math.round((cropRect.bottom - imageRect.top) * sy), top + 1, bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }

        public static int clamp(int v, int min, int max) {
            return Math.max(min, Math.min(max, v));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // The top and bottom bands span the full width, while the left and right bands cover
            // only the frame's height, so no area is shaded twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect, framePaint);
            float[] corners = corners();
            for (int i = 0; i < 4; i++) {
                // Dots are drawn at half the radius, while the touch test reaches 1.5 × the
                // radius.
                canvas.drawCircle(corners[2 * i], corners[2 * i + 1], handleRadius / 2f, handlePaint);
            }
        }

        public float[] corners() {
            return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                    cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners are tested before the inside, in order 0..3, so a touch near a
                    // corner resizes even inside the frame, and the first corner in reach wins.
                    dragging = NONE;
                    float[] corners = corners();
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= handleRadius * 1.5f) {
                            dragging = i;
                            break;
                        }
                    }
                    if (dragging == NONE && cropRect.contains(x, y)) {
                        dragging = MOVE;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false when nothing is hit means this view gets no more events of
                    // the gesture.
                    return dragging != NONE;
                case MotionEvent.ACTION_MOVE:
                    if (dragging == MOVE) {
                        // The shift is clamped to the room left on each side, so the frame stays
                        // inside the picture. Example: frame right at 900, picture right at 1000
                        // and a finger move of +150 give dx = 100.
                        float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                        float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                        cropRect.offset(dx, dy);
                    } else if (dragging != NONE) {
                        // The finger is first clamped into the picture, then held at least minSize
                        // from the opposite edge, so the frame can neither shrink below minSize
                        // nor turn inside out. Corners 0 and 3 move the left edge, 1 and 2 the
                        // right, 0 and 1 the top, and 2 and 3 the bottom.
                        float cx = Math.max(imageRect.left, Math.min(imageRect.right, x));
                        float cy = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
                        if (dragging == 0 || dragging == 3) {
                            cropRect.left = Math.min(cx, cropRect.right - minSize);
                        } else {
                            cropRect.right = Math.max(cx, cropRect.left + minSize);
                        }
                        if (dragging == 0 || dragging == 1) {
                            cropRect.top = Math.min(cy, cropRect.bottom - minSize);
                        } else {
                            cropRect.bottom = Math.max(cy, cropRect.top + minSize);
                        }
                    }
                    // Only MOVE reads lastX/lastY, but they are updated on every move so the next
                    // delta stays one event long.
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = NONE;
                    return true;
                default:
                    return true;
            }
        }
    }
}
