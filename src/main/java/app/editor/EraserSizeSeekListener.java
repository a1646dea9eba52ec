/*
 * Passes each seek bar progress value straight to the draw view as the eraser size. Unlike the
 * brush listener, it stores nothing on the activity, and it ignores the start and stop of
 * tracking.
 */
package app.editor;

import android.widget.SeekBar;

import pelrodor.christmasvideomaker.moviemaker.activity.bdaySubDrawImageActivity;

public class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final bdaySubDrawImageActivity activity;

    public EraserSizeSeekListener(bdaySubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.drawView.setEraserSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
