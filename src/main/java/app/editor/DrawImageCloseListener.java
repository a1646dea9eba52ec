/*
 * Click listener that closes the drawing activity without the save step and result code that the
 * done listener applies.
 */
package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayDrawImageActivity;

public class DrawImageCloseListener implements View.OnClickListener {

    public final bdayDrawImageActivity activity;

    public DrawImageCloseListener(bdayDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
