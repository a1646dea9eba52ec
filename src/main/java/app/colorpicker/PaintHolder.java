package app.colorpicker;

import android.graphics.Paint;

/**
 * Holds an anti-aliased paint. The provider argument is not used.
 */
public class PaintHolder {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PaintHolder(PaintProvider provider) {

    }
}
