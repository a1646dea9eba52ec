/*
 * Color listener for a slider that does nothing when the color changes and does not keep its
 * TextDialog argument.
 */
package app.filter.listeners;

import colorpicker.ColorChangeListener;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class NoOpColorSliderListener implements ColorChangeListener {
    public NoOpColorSliderListener(FilterActivity.TextDialog dialog) {
    }

    @Override
    public void onColorChanged(int color) {
    }
}
