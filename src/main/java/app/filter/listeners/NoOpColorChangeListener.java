/*
 * Color change listener that ignores every change; the TextDialog given to its constructor is not
 * stored.
 */
package app.filter.listeners;

import colorpicker.ColorChangeListener;
import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class NoOpColorChangeListener implements ColorChangeListener {
    public NoOpColorChangeListener(FilterActivity.TextDialog dialog) {
    }

    @Override
    public void onColorChanged(int color) {
    }
}
