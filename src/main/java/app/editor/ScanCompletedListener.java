package app.editor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

/**
 * Shares a saved video once the media scanner has indexed it. The scanner calls back on its own
 * thread, so the chooser is started on the main thread; without a media URI the file is shared
 * through the app's FileProvider.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    private final bdayMyCreationActivity.VideoListAdapter adapter;

    public ScanCompletedListener(bdayMyCreationActivity.VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // The scanner calls back on its own thread, so the chooser is started from a post to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The scanner gives a null uri when it could not index the file. The authority
                // must match the FileProvider declared in the manifest, and the file must lie
                // under its configured paths.
                Uri stream = uri != null ? uri : FileProvider.getUriForFile(adapter.context, "pelrodor.christmasvideomaker.moviemaker.provider", new File(path));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
                // Lets the receiving app read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                adapter.context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }
}
