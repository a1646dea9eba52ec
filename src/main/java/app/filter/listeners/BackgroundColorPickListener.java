/*
 * Applies the color picked in the text dialog as the text overlay's background, after removing any
 * mask filter and shader from the overlay's paint. It then gathers the non-null picked colors into
 * a text list.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import app.colorpicker.ColorPickListener;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;
import textutil.PathBuilder;

public class BackgroundColorPickListener implements ColorPickListener {
    public final FilterActivity.TextDialog owner;

    public BackgroundColorPickListener(FilterActivity.TextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        this.owner.ownerActivity.textViewOverlay.getPaint().setMaskFilter(null);
        this.owner.ownerActivity.textViewOverlay.getPaint().setShader(null);
        this.owner.ownerActivity.textViewOverlay.setBackgroundColor(selectedColor);
        if (allColors != null) {
            StringBuilder colorList = null;
            // The builder is created on the first non-null color, so it stays null when every slot
            // is empty.
            for (Integer color : allColors) {
                if (color != null) {
                    if (colorList == null) {
                        colorList = new StringBuilder("Color List:");
                    }
                    // Integer.toHexString drops leading zeros, e.g. 0x0000FF00 gives "FF00" rather
                    // than an eight-digit value.
                    colorList.append(PathBuilder.withPrefix("\r\n#").append(Integer.toHexString(color).toUpperCase()).toString());
                }
            }
        }
    }
}
