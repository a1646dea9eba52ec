package app.colorpicker;

import android.graphics.Paint;

/**
 * Paint flag 1 is ANTI_ALIAS_FLAG. The provider argument is not used.
 */
public class PaintHolder {
    public Paint paint = new Paint(1);
    public PaintHolder(PaintProvider provider) {

    }
}
