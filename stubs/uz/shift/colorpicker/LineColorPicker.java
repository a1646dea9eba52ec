// Stand-in for uz.shift.colorpicker.LineColorPicker (uz.shift:colorpicker, not served by Maven
// Central): a horizontal strip of colour cells; a tap (or setSelectedColor) selects a cell and
// tells the OnColorChangedListener its colour. The selected cell is drawn taller.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    public int[] colors = new int[]{Color.BLACK};
    public int selectedIndex = 0;
    public OnColorChangedListener listener;
    public final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        selectedIndex = Math.min(selectedIndex, this.colors.length - 1);
        invalidate();
    }

    /** Selects the first cell with this colour; a colour not in the strip leaves the selection. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                select(i);
                return;
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void select(int index) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        if (changed && listener != null) {
            listener.onColorChanged(colors[index]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0 || getWidth() == 0) {
            return;
        }
        float cell = getWidth() / (float) colors.length;
        int height = getHeight();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float inset = i == selectedIndex ? 0 : height / 5f;
            canvas.drawRect(i * cell, inset, (i + 1) * cell, height - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * colors.length / getWidth());
            select(Math.max(0, Math.min(colors.length - 1, index)));
        }
        return true;
    }
}
