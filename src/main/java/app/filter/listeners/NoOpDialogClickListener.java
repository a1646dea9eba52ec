/*
 * Dialog click listener that performs no action on click; its constructor discards the TextDialog
 * it receives.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(FilterActivity.TextDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
