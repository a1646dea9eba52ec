/*
 * Draws a circle whose inside is filled from the bottom in the wave color up to a level set by
 * setProgress, with a white outline. Each draw clips a rectangle to the circle, so the fill's flat
 * top rises with the level.
 */
package pelrodor.christmasvideomaker.moviemaker.bdayViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A circle filled from the bottom up to a level of 0..100 (the export's progress). */
public class CircularFillableLoaders extends View {

    public int progress = 0;
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clip = new Path();

    public CircularFillableLoaders(Context context) {
        this(context, null);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.BLUE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws as full and -5 as empty.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressValue(int progress) {
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2 px margin keeps the 4 px border, which is stroked centred on the circle, inside
        // the view.
        float r = Math.min(cx, cy) - 2f;
        if (r <= 0) {
            return;
        }
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // Fill top for the level; with cy 100, r 98 and progress 25, top = 198 - 196 * 0.25 = 149.
        float top = cy + r - 2f * r * progress / 100f;
        canvas.drawRect(cx - r, top, cx + r, cy + r, wavePaint);
        canvas.restore();
        // Drawn after restore so the border is not clipped by the circle path.
        canvas.drawCircle(cx, cy, r, borderPaint);
    }
}
