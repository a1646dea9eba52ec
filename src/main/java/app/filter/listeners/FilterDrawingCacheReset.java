/*
 * Runnable that, when run, turns off the drawing cache of the filter activity's main frame; it
 * holds no state besides the activity.
 */
package app.filter.listeners;

import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public final class FilterDrawingCacheReset implements Runnable {
    public final FilterActivity activity;

    public FilterDrawingCacheReset(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mainFrame.setDrawingCacheEnabled(false);
    }
}
