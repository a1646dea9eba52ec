/*
 * Asks the system media scanner to scan the file at one list row's path; a ScanCompletedListener
 * built on the same adapter receives the result.
 */
package app.editor;

import android.media.MediaScannerConnection;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

public class ScanFileClickListener implements View.OnClickListener {

    private final bdayMyCreationActivity.VideoListAdapter adapter;
    private final int position;

    public ScanFileClickListener(bdayMyCreationActivity.VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String path = adapter.items.get(position);
        // A null MIME type array lets the scanner infer each file's type itself.
        MediaScannerConnection.scanFile(adapter.context, new String[]{path}, null, new ScanCompletedListener(adapter));
    }
}
