// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central)
// OnColorChangedListener, as the app's colour-picker builder names it.
package colorpicker;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
