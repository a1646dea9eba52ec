package app.filter.listeners;

import adapter.FilterAdapter;
import pelrodor.christmasvideomaker.moviemaker.Filter.EffectActivity;
import types.FilterType;

/**
 * Hands the filter chosen in the effect screen's list to its renderer and redraws.
 */
public class FilterSelectListener implements FilterAdapter.OnItemSelectListener {
    public final EffectActivity activity;
    public FilterSelectListener(EffectActivity activity) { this.activity = activity; }

    @Override
    public void onItemSelected(FilterType type) {
        activity.renderer.setFilter(type);
        activity.glView.requestRender();
    }
}
