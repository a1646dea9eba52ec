/*
 * Dialog click listener that ignores its TextDialog argument and does nothing on click, leaving
 * only the dialog's default button handling.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public CancelDialogClickListener(FilterActivity.TextDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
