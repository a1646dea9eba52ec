package app.filter.listeners;

import android.view.View;

/**
 * Saves the GL view's current content when the done button is clicked.
 */
public class DoneClickListener implements View.OnClickListener {
    public final pelrodor.christmasvideomaker.moviemaker.Filter.EffectActivity activity;
    public DoneClickListener(pelrodor.christmasvideomaker.moviemaker.Filter.EffectActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        // Passes the activity's own glView, so it must be set before the user can click.
        this.activity.saveFilteredImage(this.activity.glView);
    }
}
