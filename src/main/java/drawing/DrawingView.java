package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer for free-hand drawing. Each finger stroke becomes a Stroke (path + paint)
 * in the brush colour and size, or, while erasing, a stroke that clears what earlier strokes drew.
 * Strokes are drawn in an offscreen layer, so the eraser clears strokes only and never what lies
 * under the view. undo() moves the last stroke to the redo list, redo() brings it back; a new
 * stroke empties the redo list.
 */
public class DrawingView extends View {

    public static class Stroke {
        public final Path path;
        public final Paint paint;

        public Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * Drawn in list order, so later strokes cover earlier ones and an eraser stroke clears only
     * those before it.
     */
    public final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * Used as a stack: redo takes the most recently undone stroke.
     */
    public final ArrayList<Stroke> undoneStrokes = new ArrayList<Stroke>();
    public Path currentPath;
    public Paint currentPaint;
    /**
     * The previous touch point, used as the curve's control point.
     */
    public float lastX, lastY;

    public int color = Color.BLACK;
    public float brushSize = 20f;
    public float eraserSize = 20f;
    public boolean erasing = false;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The setters below affect only strokes started afterwards, because each stroke keeps the
     * paint made at ACTION_DOWN.
     */
    public void setColor(int argb) {
        color = argb;
    }

    public void setBrushSize(float px) {
        brushSize = px;
    }

    public void setEraserSize(float px) {
        eraserSize = px;
    }

    public void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    /**
     * With no strokes, nothing happens and no redraw is asked for.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /** A paint for a new stroke from the current tool settings. */
    public Paint newPaint() {
        // A fresh paint for each stroke, so changing colour or size never restyles finished
        // strokes.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (erasing) {
            // CLEAR ignores the colour and wipes the layer's pixels under the stroke.
            paint.setColor(Color.TRANSPARENT);
            paint.setStrokeWidth(eraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setStrokeWidth(brushSize);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes go to an offscreen layer first, so an eraser stroke clears only strokes.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (currentPath != null) {
            // The stroke in progress is drawn last inside the layer, so a live eraser stroke
            // already clears.
            canvas.drawPath(currentPath, currentPaint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPaint = newPaint();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The curve ends at the midpoint of the last and new points, which keeps the
                    // line smooth. For example, (10,10) then (20,30) ends the segment at (15,20).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    // A tap without movement still leaves a dot.
                    currentPath.lineTo(x + 0.1f, y);
                    strokes.add(new Stroke(currentPath, currentPaint));
                    // Any new stroke makes the undone strokes unreachable.
                    undoneStrokes.clear();
                    currentPath = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps nothing; the stroke is not added.
                currentPath = null;
                break;
            default:
                // Other actions, such as extra fingers, are consumed without a redraw.
                return true;
        }
        invalidate();
        // Returning true to ACTION_DOWN is what keeps the later events of the gesture coming here.
        return true;
    }
}
