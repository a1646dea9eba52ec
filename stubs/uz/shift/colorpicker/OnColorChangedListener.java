// Stand-in for uz.shift.colorpicker.OnColorChangedListener of the LineColorPicker library
// (uz.shift:colorpicker, not served by Maven Central): told the colour a user picks.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
