/*
 * Draws an upward chevron, stroked in white with round caps, centred in the padded area and scaled
 * to its smaller side.
 */
package pelrodor.christmasvideomaker.moviemaker.bdayViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The arrow on a sliding panel's header: a chevron pointing up, telling that the panel can be
 * pulled open.
 */
public class ExpandIconView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the smaller padded side so the chevron keeps its shape in any aspect ratio; zero or
        // negative means nothing to draw.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The stroke scales with size; size 48 gives a 6 px line.
        paint.setStrokeWidth(size / 8f);
        path.reset();
        // With size 48 centred at (24, 24), the points are (8, 32), (24, 16) and (40, 32).
        path.moveTo(cx - size / 3f, cy + size / 6f);
        path.lineTo(cx, cy - size / 6f);
        path.lineTo(cx + size / 3f, cy + size / 6f);
        canvas.drawPath(path, paint);
    }
}
