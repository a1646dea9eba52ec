/*
 * Applies the color picked in the text dialog as the overlay's text color, after clearing the mask
 * filter and shader from the overlay's paint so the plain color shows. It then collects the
 * non-null picked colors into a hex list.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import app.colorpicker.ColorPickListener;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;
import textutil.PathBuilder;

public class TextColorPickListener implements ColorPickListener {
    public final FilterActivity.TextDialog owner;

    public TextColorPickListener(FilterActivity.TextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        this.owner.ownerActivity.textViewOverlay.getPaint().setMaskFilter(null);
        this.owner.ownerActivity.textViewOverlay.getPaint().setShader(null);
        this.owner.ownerActivity.textViewOverlay.setTextColor(selectedColor);
        if (allColors != null) {
            StringBuilder colorList = null;
            // Null slots are skipped, and the list builder is only created once a non-null color
            // appears.
            for (Integer color : allColors) {
                if (color != null) {
                    if (colorList == null) {
                        colorList = new StringBuilder("Color List:");
                    }
                    // Each entry gets the "\r\n#" prefix followed by the upper-case hex of the
                    // color, with leading zeros dropped by toHexString.
                    colorList.append(PathBuilder.withPrefix("\r\n#").append(Integer.toHexString(color).toUpperCase()).toString());
                }
            }
        }
    }
}
