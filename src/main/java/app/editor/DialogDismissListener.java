/*
 * Click listener that dismisses the dialog it was built with, whatever view was tapped.
 */
package app.editor;

import android.app.Dialog;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(bdayVideoPreviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
