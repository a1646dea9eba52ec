package app.filter.listeners;

import adapter.FilterAdapter;
import pelrodor.christmasvideomaker.moviemaker.Filter.EffectActivity;

/**
 * Keeps the effect activity for filter selection callbacks.
 */
public class FilterSelectListener implements FilterAdapter.OnItemSelectListener {
    public final EffectActivity activity;
    public FilterSelectListener(EffectActivity activity) { this.activity = activity; }

}
