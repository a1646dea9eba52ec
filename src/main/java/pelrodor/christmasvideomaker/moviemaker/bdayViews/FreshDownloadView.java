/*
 * Draws a light grey ring and, over it, a white arc whose sweep shows a progress of 0..100 set
 * through setProgress.
 */
package pelrodor.christmasvideomaker.moviemaker.bdayViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring whose arc shows a progress of 0..100 (the export's progress). */
public class FreshDownloadView extends View {

    public int progress = 0;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public FreshDownloadView(Context context) {
        this(context, null);
    }

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8f);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8f);
    }

    public void setProgress(int progress) {
        // Clamped so the sweep never exceeds a full circle or goes negative.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An inset of 6 px exceeds half the 8 px stroke, so neither the ring nor the arc is cut at
        // the edges.
        float inset = 6f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // -90 degrees is the top; the sweep runs clockwise, so progress 25 draws 90 degrees,
        // ending at the right.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, arcPaint);
    }
}
