// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central)
// AlphaSlider: from transparent to opaque; sets the picker's alpha.
package slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class AlphaSlider extends ColorSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    public int[] gradient() {
        return new int[]{this.color & 0x00FFFFFF, this.color | 0xFF000000};
    }

    @Override
    public void onValueChanged(float value) {
        if (this.colorPicker != null) {
            this.colorPicker.setAlphaValue(value);
        }
    }
}
