/*
 * Writes a range of the activity's loaded sound file to a new file on a background thread, then
 * reads that file back with SoundFile.create. On success it dismisses the progress dialog and
 * posts onClipSaved to the activity's handler. On any exception it dismisses the dialog and posts
 * an error dialog instead, so the follow-up UI calls run through the handler.
 */
package app.editor;

import java.io.File;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdaySongEditActivity1;
import soundfile.SoundFile;

public class CopyClipThread extends Thread {
    public final bdaySongEditActivity1 activity;
    public final String path;
    public final int startIndex;
    public final int endIndex;
    public final int offset;
    public final CharSequence title;

    public CopyClipThread(bdaySongEditActivity1 activity, String path, int startIndex, int endIndex, int offset, CharSequence title) {
        this.activity = activity;
        this.path = path;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.offset = offset;
        this.title = title;
    }

    @Override
    public void run() {
        File file = new File(path);
        try {
            // The third argument is a length taken from the two indices: start 100 and end 350
            // write 250 from index 100.
            activity.soundFile.writeFile(file, startIndex, (endIndex - startIndex));
            // The listener accepts every progress report without acting on it.
            SoundFile.create(path, new SoundFile.ProgressListener() {
                @Override
                public boolean reportProgress(double progress) {
                    return true;
                }
            });
            activity.progressDialog.dismiss();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    bdaySongEditActivity1.onClipSaved(activity, title, path, file, offset);
                }
            });
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            final CharSequence message;
            final Exception error;
            // A full-storage failure is matched by its exact message and shown without the
            // exception; any other failure passes the exception to the dialog.
            if ("No space left on device".equals(e.getMessage())) {
                message = activity.getResources().getText(R.string.no_space_error);
                error = null;
            } else {
                message = activity.getResources().getText(R.string.write_error);
                error = e;
            }

            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    bdaySongEditActivity1.showErrorDialog(activity, "WriteError", message, error);
                }
            });
        }
    }
}
