/*
 * Shows one bitmap at a position, size and turn kept in a single Matrix, which drawing, hit tests
 * and every gesture read and change. place() sets the first matrix lazily and only once per
 * bitmap: it runs from setBitmap, onSizeChanged and onDraw, and it does nothing until the view has
 * a size. A touch's ACTION_DOWN picks the mode: the delete handle, the resize handle or the
 * sticker body. Later moves update the matrix according to that mode. Resize and pinch both go
 * through scaleAndTurn, which compares each new distance and angle with lastDistance and lastAngle
 * and then stores the new ones as the next baseline.
 */
package imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.R;
import touch.MultiTouchListener;

/**
 * A movable sticker over the photo. The view fills its parent and draws its bitmap through a
 * matrix: one finger drags it, two fingers or the bottom-right handle scale and turn it, and the
 * top-left handle deletes it. Handles and border show only while it is in edit mode.
 */
public class StickerView extends View {

    /**
     * The view itself neither removes itself on onDelete nor sets inEdit on onEdit; both are left
     * to the listener. onBringToFront fires on every down that lands on the sticker body.
     */
    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * DRAG follows a down on the body, RESIZE a down on the bottom-right handle, and PINCH a
     * second finger joining a drag; in NONE, moves change nothing.
     */
    public static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2, MODE_PINCH = 3;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    /**
     * Stays true after the first placement, so later layouts and draws keep the user's moves;
     * setBitmap clears it so a new bitmap is centred again.
     */
    public boolean placed;
    public OperationListener operationListener;
    public Bitmap deleteIcon, resizeIcon;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Icons are drawn 2 × handleRadius wide, touches count within 1.5 × handleRadius, and
     * scaleAndTurn uses it as a lower bound on the sticker's width.
     */
    public float handleRadius;
    public int mode = MODE_NONE;
    /**
     * lastX/lastY hold the previous finger position for dragging; lastDistance/lastAngle are the
     * baseline scaleAndTurn compares against; pivotX/pivotY are the fixed resize centre taken at
     * the down.
     */
    public float lastX, lastY, lastDistance, lastAngle, pivotX, pivotY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        this.handleRadius = 14 * density;
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2 * density);
        // Decoded once per view; drawHandle skips an icon that failed to decode.
        this.deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        this.resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
    }

    /**
     * If the view has no size yet, place() returns early, and onSizeChanged or onDraw places the
     * bitmap later.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.placed = false;
        place();
        invalidate();
    }

    /** Decodes the drawable into the sticker bitmap. */
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    /** Centres the bitmap, at most half the view's smaller side, once the view has a size. */
    public void place() {
        if (this.placed || this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The bitmap is only ever shrunk, never enlarged. Example: view 1080×1920, bitmap 800×400:
        // 1080 × 0.5 / 800 = 0.675, so it is drawn 540×270 at offset (270, 825).
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) * 0.5f
                / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()));
        // The scale is set first and the translate applied after it, so the offset is in screen
        // pixels and does not get scaled.
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2f,
                (getHeight() - this.bitmap.getHeight() * scale) / 2f);
        this.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left (x, y). */
    public float[] getCorners() {
        // Precondition: bitmap is non-null. The mapped corners follow any rotation, so callers use
        // pts[0..1] as the top-left and pts[4..5] as the bottom-right rather than an axis-aligned
        // box.
        float w = this.bitmap.getWidth(), h = this.bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        this.matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        // Covers a bitmap set before the view had a size; once placed is set, this returns at
        // once.
        place();
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        if (this.inEdit) {
            float[] corners = getCorners();
            // Four lines rather than a rect, because the matrix may rotate the sticker; at i = 3,
            // the modulo wraps the last edge back to the first corner.
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * next], corners[2 * next + 1], this.borderPaint);
            }
            drawHandle(canvas, this.deleteIcon, corners[0], corners[1]);
            drawHandle(canvas, this.resizeIcon, corners[4], corners[5]);
        }
    }

    public void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            Matrix handleMatrix = new Matrix();
            // Only the icon's width sets the scale, and the height scales by the same factor. The
            // icon is then shifted by handleRadius so it is centred on (x, y). Example: radius 42
            // px and a 96 px icon give a scale of 0.875.
            float scale = 2 * this.handleRadius / icon.getWidth();
            handleMatrix.setScale(scale, scale);
            handleMatrix.postTranslate(x - this.handleRadius, y - this.handleRadius);
            canvas.drawBitmap(icon, handleMatrix, this.paint);
        }
    }

    public boolean isNear(float x, float y, float px, float py) {
        // At a radius of 14 dp, this reaches 21 dp from the handle's centre.
        return Math.hypot(x - px, y - py) <= this.handleRadius * 1.5f;
    }

    /** True when (x, y) falls on the sticker's bitmap. */
    public boolean isOnSticker(float x, float y) {
        // Mapping the touch back into bitmap coordinates makes the test exact for a rotated
        // sticker; a matrix that cannot be inverted, such as one with zero scale, counts as a
        // miss.
        Matrix inverse = new Matrix();
        if (!this.matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] corners = getCorners();
                // Handles react only in edit mode and may lie outside the bitmap, so they are
                // tested before isOnSticker; delete is tested first and wins when both handles are
                // in reach on a tiny sticker.
                if (this.inEdit && isNear(x, y, corners[0], corners[1])) {
                    this.mode = MODE_NONE;
                    if (this.operationListener != null) {
                        this.operationListener.onDelete();
                    }
                    return true;
                }
                if (this.inEdit && isNear(x, y, corners[4], corners[5])) {
                    this.mode = MODE_RESIZE;
                    // The midpoint of opposite corners is the sticker's centre for any scale or
                    // turn, so resizing scales and turns about that centre.
                    this.pivotX = (corners[0] + corners[4]) / 2f;
                    this.pivotY = (corners[1] + corners[5]) / 2f;
                    this.lastDistance = (float) Math.hypot(x - this.pivotX, y - this.pivotY);
                    this.lastAngle = MultiTouchListener.angle(this.pivotX, this.pivotY, x, y);
                    return true;
                }
                // Returning false on the down means this view gets no more events of the gesture,
                // which leaves it to other views.
                if (!isOnSticker(x, y)) {
                    return false;
                }
                this.mode = MODE_DRAG;
                this.lastX = x;
                this.lastY = y;
                if (this.operationListener != null) {
                    // onEdit fires only when the sticker is not already in edit; onBringToFront
                    // fires on every hit.
                    if (!this.inEdit) {
                        this.operationListener.onEdit(this);
                    }
                    this.operationListener.onBringToFront(this);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag becomes a pinch, and only at exactly two pointers; a third finger,
                // or a second finger during a resize, changes nothing.
                if (event.getPointerCount() == 2 && this.mode == MODE_DRAG) {
                    this.mode = MODE_PINCH;
                    // These values are the baseline that the first pinch move is compared with.
                    this.lastDistance = MultiTouchListener.span(event);
                    this.lastAngle = MultiTouchListener.angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_DRAG) {
                    // Deltas come from the last event and are post-applied, so the sticker moves
                    // in screen pixels whatever its scale or turn.
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                } else if (this.mode == MODE_RESIZE) {
                    float distance = (float) Math.hypot(x - this.pivotX, y - this.pivotY);
                    float angle = MultiTouchListener.angle(this.pivotX, this.pivotY, x, y);
                    scaleAndTurn(distance, angle, this.pivotX, this.pivotY);
                } else if (this.mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    // The pinch pivot is the midpoint of the first two pointers and is worked out
                    // again on every move.
                    float px = (event.getX(0) + event.getX(1)) / 2f;
                    float py = (event.getY(0) + event.getY(1)) / 2f;
                    scaleAndTurn(MultiTouchListener.span(event), MultiTouchListener.angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)), px, py);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch goes to NONE, not back to DRAG, so the remaining
                // finger does not move the sticker until a new down.
                if (this.mode == MODE_PINCH) {
                    this.mode = MODE_NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Scales by distance / lastDistance and turns by angle - lastAngle around (px, py). */
    public void scaleAndTurn(float distance, float angle, float px, float py) {
        // The guard avoids a divide by zero. A zero distance skips scaling but still applies the
        // turn. Example: lastDistance 100 and distance 120 give a scale of 1.2.
        if (this.lastDistance > 0 && distance > 0) {
            float scale = distance / this.lastDistance;
            float[] corners = getCorners();
            // The width is the on-screen length of the top edge, so it does not depend on
            // rotation. Example: with handleRadius 42 px and width 100, a scale of 0.8 (giving 80
            // < 84) is skipped and 0.9 (giving 90) is applied; growth is always applied.
            float width = (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
            // Keeps the sticker larger than its handles.
            if (scale >= 1f || width * scale > 2 * this.handleRadius) {
                this.matrix.postScale(scale, scale, px, py);
            }
        }
        // postRotate takes degrees, so the angle difference is applied as degrees about the same
        // pivot.
        this.matrix.postRotate(angle - this.lastAngle, px, py);
        // The baseline moves on even when a shrink is skipped, so the next step is measured from
        // this distance, not from the older one.
        this.lastDistance = distance;
        this.lastAngle = angle;
    }
}
