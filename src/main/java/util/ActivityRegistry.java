package util;

/**
 * Static helpers the colour picker uses.
 */
public class ActivityRegistry {

    /** "#AARRGGBB" with alpha, else "#RRGGBB", upper case (the colour picker's hex field). */
    public static String colorToHex(int color, boolean withAlpha) {
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }

    /** The colour picker's wheel renderer for the chosen style. */
    public static colorpicker.ColorWheelRenderer createRenderer(colorpicker.ColorPickerView.Renderer renderer) {
        return new colorpicker.ColorWheelRenderer.Cells(renderer == colorpicker.ColorPickerView.Renderer.FLOWER);
    }
}
