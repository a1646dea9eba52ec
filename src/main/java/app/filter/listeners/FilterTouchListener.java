/*
 * On every touch of the view, clears the current selection through the activity's
 * deselectCallback, then returns false so the event is not consumed and normal touch handling
 * still runs.
 */
package app.filter.listeners;

import android.view.MotionEvent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class FilterTouchListener implements View.OnTouchListener {
    public final FilterActivity activity;

    public FilterTouchListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.deselectCallback.deselect();
        return false;
    }
}
