/*
 * Click listener that closes the filter activity without saving a pending filter edit or setting a
 * result.
 */
package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayFilterImageActivity;

public class FilterImageCloseListener implements View.OnClickListener {

    public final bdayFilterImageActivity activity;

    public FilterImageCloseListener(bdayFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
