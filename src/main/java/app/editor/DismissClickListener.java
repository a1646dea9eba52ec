/*
 * Click listener that closes the dialog it was built with; the activity passed to the constructor
 * is not kept.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.TemporaryActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(TemporaryActivity temporaryActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
