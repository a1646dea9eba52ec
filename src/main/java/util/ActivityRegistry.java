package util;

import colorpicker.ColorPickerView;
import colorpicker.ColorWheelRenderer;

/**
 * Static helpers the colour picker uses.
 */
public class ActivityRegistry {

    /** "#AARRGGBB" with alpha, else "#RRGGBB", upper case (the colour picker's hex field). */
    public static String colorToHex(int color, boolean withAlpha) {
        // Masking drops alpha so the short form is six digits. Example: 0x80FF0000 gives
        // "#80FF0000" or "#FF0000".
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }

    /** The colour picker's wheel renderer for the chosen style. */
    public static ColorWheelRenderer createRenderer(ColorPickerView.Renderer renderer) {
        // Every style uses the cell renderer; the flag is true only for FLOWER.
        return new ColorWheelRenderer.Cells(renderer == ColorPickerView.Renderer.FLOWER);
    }
}
