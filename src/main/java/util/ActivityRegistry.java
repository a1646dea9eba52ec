package util;

import android.graphics.Bitmap;

import gl.GlUtil;
import imagetools.BitmapUtils;

/**
 * Static helpers the screens share. The GL ones hand over to gl.GlUtil and BitmapUtils.
 */
public class ActivityRegistry {

    /** Binds a 2D texture to a unit and points a sampler uniform at it (see GlUtil.bindTexture). */
    public static void bindTexture(int textureId, int textureUnit, int samplerLocation, int unitIndex) {
        GlUtil.bindTexture(textureId, textureUnit, samplerLocation, unitIndex);
    }

    /** Uploads the bitmap as a new GL texture (GL thread); outSize, if given, gets width and height. */
    public static int loadTexture(Bitmap bitmap, int[] outSize) {
        return GlUtil.loadTexture(bitmap, outSize);
    }

    /** Decodes the file upright (EXIF rotation applied). */
    public static Bitmap loadBitmap(String path) {
        return BitmapUtils.decodeOriented(path);
    }

    /** "#AARRGGBB" with alpha, else "#RRGGBB", upper case (the colour picker's hex field). */
    public static String colorToHex(int color, boolean withAlpha) {
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }

    /** The colour picker's wheel renderer for the chosen style. */
    public static colorpicker.ColorWheelRenderer createRenderer(colorpicker.ColorPickerView.Renderer renderer) {
        return new colorpicker.ColorWheelRenderer.Cells(renderer == colorpicker.ColorPickerView.Renderer.FLOWER);
    }
}
