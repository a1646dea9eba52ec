package app.colorpicker;

/**
 * Hands out anti-aliased paints for the picker.
 */
public class PaintProvider {
    /**
     * Each call makes a new holder around a new provider.
     */
    public static PaintHolder newPaint() {
        return new PaintHolder(new PaintProvider());
    }
}
