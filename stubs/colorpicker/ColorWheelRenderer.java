// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central) wheel
// renderer type: it draws the wheel of colour cells that ColorPickerView lets the user tap.
package colorpicker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public interface ColorWheelRenderer {

    /** Draws the cells of ColorPickerView's wheel (see ColorPickerView.cellCount) at the given value and alpha. */
    void draw(Canvas canvas, float cx, float cy, float radius, int density, float value, float alpha);

    /** Round cells on rings: all the same size (CIRCLE) or growing towards the rim (FLOWER). */
    class Cells implements ColorWheelRenderer {
        public final boolean growing;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Cells(boolean growing) {
            this.growing = growing;
        }

        @Override
        public void draw(Canvas canvas, float cx, float cy, float radius, int density, float value, float alpha) {
            int rings = Math.max(1, density - 1);
            float step = radius / rings;
            for (int ring = 0; ring <= rings; ring++) {
                int count = ColorPickerView.cellCount(ring);
                float sat = (float) ring / rings;
                float cellRadius = step * 0.45f * (this.growing ? 0.5f + sat : 1f);
                for (int cell = 0; cell < count; cell++) {
                    float hue = 360f * cell / count;
                    double radians = Math.toRadians(hue);
                    this.paint.setColor(Color.HSVToColor((int) (alpha * 255), new float[]{hue, sat, value}));
                    canvas.drawCircle(cx + (float) (Math.cos(radians) * ring * step), cy + (float) (Math.sin(radians) * ring * step), cellRadius, this.paint);
                }
            }
        }
    }
}
