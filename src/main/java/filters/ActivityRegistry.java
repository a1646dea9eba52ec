/*
 * Each applyEffect method sets an ImageView's colour filter from a 4x5 colour matrix, read row by
 * row as red, green, blue and alpha. Each output channel is the row's first four entries times the
 * pixel's R, G, B, A, plus the fifth entry as an offset in 0–255 units, clamped to 0–255.
 * applyOriginal clears the filter, and diagonal builds pure per-channel gain matrices.
 */
package filters;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import imagetools.BitmapUtils;

/**
 * The colour matrices of the photo editor's effect buttons. applyEffectN gives the same filter as
 * a click on button efN, so each button's thumbnail shows its own effect.
 */
public class ActivityRegistry {

    /**
     * A new ColorMatrixColorFilter is made on every call, replacing any filter the view had.
     */
    public static void apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView imageView) {
        BitmapUtils.resetColorFilter(imageView);
    }

    public static void applyEffect1(ImageView imageView) {
        // All three colour rows are the same weighted sum, so R, G and B come out equal and the
        // picture turns grey. The weights add to 1.0, so white 255 stays 255.
        apply(imageView, new float[]{
                0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyEffect2(ImageView imageView) {
        BitmapUtils.applyGrayscale(imageView);
    }

    public static void applyEffect3(ImageView imageView) {
        apply(imageView, new float[]{
                0.5f, 0, 0, 0, 0,
                0, 0.2f, 0, 0, 0,
                0, 0, -1.8f, 0, 0,
                -1.0f, 0, 0, 1.0f, 0});
    }

    public static void applyEffect4(ImageView imageView) {
        // Stretches contrast about 127.5: 3.2 × 127.5 − 280.5 = 127.5. Input 170 gives 263.5 and
        // clamps to 255, while 85 gives −8.5 and clamps to 0.
        apply(imageView, new float[]{
                3.2f, 0, 0, 0, -280.5f,
                0, 3.2f, 0, 0, -280.5f,
                0, 0, 3.2f, 0, -280.5f,
                0, 0, 0, 1, 0});
    }

    public static void applyEffect5(ImageView imageView) {
        // Milder contrast about the same midpoint: 1.5 × 127.5 − 63.75 = 127.5, 200 becomes 236.25
        // and 50 becomes 11.25.
        apply(imageView, new float[]{
                1.5f, 0, 0, 0, -63.75f,
                0, 1.5f, 0, 0, -63.75f,
                0, 0, 1.5f, 0, -63.75f,
                0, 0, 0, 1, 0});
    }

    public static void applyEffect6(ImageView imageView) {
        // Doubles each colour, so any channel above 127 clamps to 255, and halves alpha, leaving
        // an opaque pixel at about 127.5.
        apply(imageView, new float[]{
                2, 0, 0, 0, 0,
                0, 2, 0, 0, 0,
                0, 0, 2, 0, 0,
                0, 0, 0, 0.5f, 0});
    }

    public static void applyEffect7(ImageView imageView) {
        apply(imageView, new float[]{
                2, 0, 0, 0, 0,
                0, 2, 0, 0, 0,
                0, 0, 2, 0, 0,
                0, 0, 0, 1, 0,
                -0.1f, -0.1f, -0.1f, 0, 1});
    }

    public static void applyEffect8(ImageView imageView) {
        // Colour is a fixed 60, 60, 90 for every pixel. Alpha is 255 minus the weighted sum of the
        // pixel's colour, so black stays opaque and white becomes fully clear.
        apply(imageView, new float[]{
                0, 0, 0, 0, 60,
                0, 0, 0, 0, 60,
                0, 0, 0, 0, 90,
                -0.213f, -0.715f, -0.072f, 0, 255});
    }

    public static void applyEffect9(ImageView imageView) {
        // Subtracts 60 from red and green and 90 from blue, e.g. (100, 100, 100) becomes (40, 40,
        // 10).
        apply(imageView, new float[]{
                1, 0, 0, 0, -60,
                0, 1, 0, 0, -60,
                0, 0, 1, 0, -90,
                0, 0, 0, 1, 0});
    }

    public static void applyEffect10(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, -60,
                0, 1, 0, 0, -60,
                0, 0, 1, 0, -90,
                0.213f, 0.715f, 0.072f, 0, 255});
    }

    public static void applyEffect11(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, -60,
                0, 1, 0, 0, -60,
                0, 0, 1, 0, -90,
                -0.213f, -0.715f, -0.072f, 0, 255});
    }

    public static void applyEffect12(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 90,
                0.213f, 0.715f, 0.072f, 0, 255});
    }

    public static void applyEffect13(ImageView imageView) {
        // Every colour output is 0, so only a black tint is left, with alpha copied from the
        // source red channel.
        apply(imageView, new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                1, 0, 0, 0, 0});
    }

    public static void applyEffect14(ImageView imageView) {
        apply(imageView, diagonal(1.375f, 1.390625f, 1.1640625f, 1.6796875f));
    }

    public static void applyEffect15(ImageView imageView) {
        apply(imageView, diagonal(1.5234375f, 1.203125f, 1.015625f, 1.28125f));
    }

    public static void applyEffect16(ImageView imageView) {
        apply(imageView, diagonal(1.0390625f, 1.3671875f, 1.5f, 1.4921875f));
    }

    public static void applyEffect17(ImageView imageView) {
        apply(imageView, diagonal(0.7109375f, 1.34375f, 1.35625f, 1.9921875f));
    }

    public static void applyEffect18(ImageView imageView) {
        apply(imageView, diagonal(1.5625f, 1.565625f, 1.0f, 1.5234375f));
    }

    public static void applyEffect19(ImageView imageView) {
        apply(imageView, diagonal(0.9609375f, 1.6171875f, 1.40625f, 0.8046875f));
    }

    public static void applyEffect20(ImageView imageView) {
        apply(imageView, diagonal(1.0703125f, 1.25f, 1.140625f, 1.4140625f));
    }

    public static void applyEffect21(ImageView imageView) {
        apply(imageView, diagonal(1.1953125f, 0.671875f, 0.3984375f, 0.7265625f));
    }

    public static void applyEffect22(ImageView imageView) {
        apply(imageView, diagonal(1.1953125f, 0.671875f, 0.3984375f, 1.8671875f));
    }

    /** Per-channel gains with no offsets. */
    public static float[] diagonal(float r, float g, float b, float a) {
        // Example: diagonal(1.375f, …) maps red 100 to 137.5 and red 200 to 275, which clamps to
        // 255.
        return new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, a, 0};
    }
}
