/*
 * Applies the effect picked in the effects list to bdayFilterImageActivity's shared static preview
 * image, after marking the activity as edited and recording the pick on its effect adapter.
 * Positions 0 and 2 hand the image to BitmapUtils helpers. The others set a
 * ColorMatrixColorFilter: each output channel R, G, B, A is its row's four weights times the input
 * R, G, B, A, plus the fifth, constant, entry, clamped to 0..255.
 */
package app.editor;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.AdapterView;

import imagetools.BitmapUtils;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final bdayFilterImageActivity activity;

    public FilterItemClickListener(bdayFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the position checks, so even a reset or an index past 18 marks the image as
        // edited.
        activity.edited = true;

        // The adapter keeps the chosen index, and notifyDataSetChanged rebinds its rows so they
        // can show it. An index above 18 matches no branch below and leaves the current filter in
        // place.
        activity.effectAdapter.selectedPosition = position;
        activity.effectAdapter.notifyDataSetChanged();

        if (position == 0) {
            BitmapUtils.resetColorFilter(bdayFilterImageActivity.previewImage);
        }
        else if (position == 1) {
            // luminance weights for each output channel
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    0.213F, 0.715F, 0.072F, 0, 0,
                    0.213F, 0.715F, 0.072F, 0, 0,
                    0.213F, 0.715F, 0.072F, 0, 0,
                    0, 0, 0, 1, 0}));

        }
        else if (position == 2) {
            BitmapUtils.applyGrayscale(bdayFilterImageActivity.previewImage);
        }
        else if (position == 3) {
            // Each channel is scaled only by itself, so hues shift without mixing. Alpha is scaled
            // by 1.867, which takes any alpha above about 137 to 255; position 8 uses the same
            // colour scales with alpha 0.727.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.671875F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.8671875F, 0.0F
            }));
        }
        else if (position == 4) {
            // An input of 128 gives 3.2*128 - 280.5 = 129.1, while 100 gives 39.5 and 170 gives
            // 263.5, clamped to 255.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    3.2F, 0.0F, 0.0F, 0.0F, -280.5F,
                    0.0F, 3.2F, 0.0F, 0.0F, -280.5F,
                    0.0F, 0.0F, 3.2F, 0.0F, -280.5F,
                    0.0F, 0.0F, 0.0F, 1.0F, 0.0F
            }));
        }
        else if (position == 5) {
            // Same shape as position 4 with a gentler slope: 128 maps to 128.25, 200 to 236.25,
            // and 40 to -3.75, clamped to 0.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.5F, 0.0F, 0.0F, 0.0F, -63.75F,
                    0.0F, 1.5F, 0.0F, 0.0F, -63.75F,
                    0.0F, 0.0F, 1.5F, 0.0F, -63.75F,
                    0.0F, 0.0F, 0.0F, 1.0F, 0.0F
            }));
        }
        else if (position == 6) {
            // Colours double, so any channel of 128 or more reaches 255, while alpha halves,
            // taking an opaque pixel to about 128.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    2.0F, 0F, 0F, 0F, 0F,
                    0F, 2.0F, 0F, 0F, 0F,
                    0F, 0F, 2.0F, 0F, 0F,
                    0F, 0F, 0F, 0.5F, 0F
            }));
        }
        else if (position == 7) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    2.0F, 0F, 0F, 0F, 0F,
                    0F, 2.0F, 0F, 0F, 0F,
                    0F, 0F, 2.0F, 0F, 0F,
                    0F, 0F, 0F, 1.0F, 0F,
                    -0.1F, -0.1F, -0.1F, 0F, 1F
            }));
        }
        else if (position == 8) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.1953125F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.671875F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.3984375F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.7265625F, 0.0F
            }));
        }
        else if (position == 9) {
            // Offsets only: a pixel (200, 200, 200) becomes (140, 140, 110), and channels below
            // their offset drop to 0.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.0F, 0.0F, 0.0F, 0.0F, -60.0F,
                    0.0F, 1.0F, 0.0F, 0.0F, -60.0F,
                    0.0F, 0.0F, 1.0F, 0.0F, -90.0F,
                    0.0F, 0.0F, 0.0F, 1.0F, 0.0F
            }));
        }
        else if (position == 10) {
            // Colour rows match position 9, but the alpha row adds 255 to a non-negative weighted
            // sum, so alpha always clamps to 255 and every pixel comes out opaque.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.0F, 0.0F, 0.0F, 0.0F, -60.0F,
                    0.0F, 1.0F, 0.0F, 0.0F, -60.0F,
                    0.0F, 0.0F, 1.0F, 0.0F, -90.0F,
                    0.213F, 0.715F, 0.072F, 0.0F, 255.0F
            }));
        }
        else if (position == 11) {
            // Positions 11 and 13 to 18 are diagonal matrices that scale R, G, B and A each by its
            // own factor with no offsets. A factor above 1 saturates early; for example, 1.25 on
            // green takes 204 to 255.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.0703125F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.25F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.140625F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.4140625F, 0.0F
            }));
        }
        else if (position == 12) {
            // Blue gains a fixed 90, so 200 clamps to 255, and as at position 10 the alpha always
            // ends at 255.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F, 90.0F,
                    0.213F, 0.715F, 0.072F, 0.0F, 255
            }));
        }
        else if (position == 13) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    0.7109375F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.34375F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.35625F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.9921875F, 0.0F
            }));
        }
        else if (position == 14) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.375F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.390625F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.1640625F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.6796875F, 0.0F
            }));
        }
        else if (position == 15) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.5234375F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.203125F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.015625F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.28125F, 0.0F
            }));
        }
        else if (position == 16) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.0390625F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.3671875F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.5F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.4921875F, 0.0F
            }));
        }
        else if (position == 17) {
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    1.5625F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.565625F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.5234375F, 0.0F
            }));
        }
        else if (position == 18) {
            // The only alpha factor below 1 among positions 11 to 18: 0.805 takes 255 to about
            // 205.
            bdayFilterImageActivity.previewImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    0.9609375F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.6171875F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.40625F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.8046875F, 0.0F
            }));
        }
    }
}
