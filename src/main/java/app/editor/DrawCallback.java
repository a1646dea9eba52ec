package app.editor;

import drawing.DrawListener;
import pelrodor.christmasvideomaker.moviemaker.activity.bdaySubDrawImageActivity;

/**
 * Holds the drawing activity; it defines no callback methods of its own.
 */
public class DrawCallback implements DrawListener {
    public final bdaySubDrawImageActivity activity;

    public DrawCallback(bdaySubDrawImageActivity activity) {
        this.activity = activity;
    }
}
