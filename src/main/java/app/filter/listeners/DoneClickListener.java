/*
 * On click, saves the effect screen's filtered image by handing the activity's GL view to
 * saveFilteredImage.
 */
package app.filter.listeners;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.Filter.EffectActivity;

public class DoneClickListener implements View.OnClickListener {
    public final EffectActivity activity;
    public DoneClickListener(EffectActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        this.activity.saveFilteredImage(this.activity.glView);
    }
}
