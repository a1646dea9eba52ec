/*
 * Keeps the drawing brush width in step with a seek bar: each progress change is stored on the
 * activity and also passed to its draw view.
 */
package app.editor;

import android.widget.SeekBar;

import pelrodor.christmasvideomaker.moviemaker.activity.bdaySubDrawImageActivity;

public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final bdaySubDrawImageActivity activity;

    public BrushSizeSeekListener(bdaySubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the size, so progress 12 gives a 12.0f brush.
        float size = progress;
        activity.brushSize = size;
        activity.drawView.setBrushSize(size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
