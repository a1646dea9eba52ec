package app.editor;

import uz.shift.colorpicker.OnColorChangedListener;
import pelrodor.christmasvideomaker.moviemaker.activity.bdaySubDrawImageActivity;

/**
 * Gives a colour picked in the strip to the brush and to the selected-colour icon.
 */
public class DrawCallback implements OnColorChangedListener {
    public final bdaySubDrawImageActivity activity;

    public DrawCallback(bdaySubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.drawView.setColor(color);
        activity.selectedColorIcon.setColorFilter(color);
    }
}
