// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central)
// LightnessSlider: from black to the full colour; sets the picker's HSV value.
package slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class LightnessSlider extends ColorSlider {

    public LightnessSlider(Context context) {
        super(context);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    public int[] gradient() {
        float[] hsv = new float[3];
        Color.colorToHSV(this.color, hsv);
        hsv[2] = 1f;
        return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
    }

    @Override
    public void onValueChanged(float value) {
        if (this.colorPicker != null) {
            this.colorPicker.setLightness(value);
        }
    }
}
