// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central) slider
// base: a horizontal bar with a gradient and a handle; dragging it reports 0..1 to the picker.
package slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorPickerView;

public abstract class ColorSlider extends View {
    public int color = Color.WHITE;
    public float position = 1f;
    public ColorPickerView colorPicker;
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        this(context, null);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handlePaint.setStyle(Paint.Style.STROKE);
        this.handlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.handlePaint.setColor(Color.DKGRAY);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(Color.LTGRAY);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    /** Takes the picker's colour: the bar shows it, the handle goes to this slider's value of it. */
    public void setColor(int color) {
        this.color = color;
        this.position = valueOf(color);
        invalidate();
    }

    /** The slider's value (0..1) for a colour. */
    public abstract float valueOf(int color);

    /** Bar colours from the left end to the right end. */
    public abstract int[] gradient();

    /** Reports a new value to the picker. */
    public abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight(), w = getWidth(), pad = h / 2f;
        this.barPaint.setShader(new LinearGradient(pad, 0, Math.max(pad + 1, w - pad), 0, gradient(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, h * 0.3f, w - pad, h * 0.7f, this.barPaint);
        canvas.drawRect(pad, h * 0.3f, w - pad, h * 0.7f, this.outlinePaint);
        canvas.drawCircle(pad + this.position * (w - 2 * pad), h / 2f, h * 0.35f, this.handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f, span = getWidth() - 2 * pad;
        if (span <= 0) {
            return true;
        }
        this.position = Math.max(0f, Math.min(1f, (event.getX() - pad) / span));
        onValueChanged(this.position);
        invalidate();
        return true;
    }
}
