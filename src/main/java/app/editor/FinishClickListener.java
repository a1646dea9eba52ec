/*
 * Dialog button listener that finishes the song edit activity, ignoring which button was pressed.
 */
package app.editor;

import android.content.DialogInterface;

import pelrodor.christmasvideomaker.moviemaker.activity.bdaySongEditActivity1;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public final bdaySongEditActivity1 activity;

    public FinishClickListener(bdaySongEditActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
