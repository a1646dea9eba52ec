/*
 * Lets the user pick a song from the device's music, decode it, choose a frame range with two
 * SeekBars, and save that range as the app's audio track. onCreate wires the bars and fills
 * songList from MediaStore for the adapter, whose row clicks go to SelectOptionListener.
 * loadSelectedSong needs selectedSong and songPath set first; it decodes on a worker thread and
 * posts onSongLoaded back on the main-thread handler. selectedSong is the token that lets
 * onSongLoaded drop results of an older choice, and the trim bars are enabled only while soundFile
 * holds a decoded song. saveClip converts the bar positions to a duration and hands the frame
 * range to CopyClipThread behind a non-cancelable dialog.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.editor.CopyClipThread;
import app.editor.FinishClickListener;
import app.editor.SelectOptionListener;
import model.AudioTrack;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import soundfile.SoundFile;
import storage.AppStorage;

/**
 * Song editor (preview request 37): lists the device's music, loads the tapped song with SoundFile,
 * lets two SeekBars choose the start and end frame, and on Done writes that clip (CopyClipThread)
 * and makes it the app's audio track (RESULT_OK). Back leaves the old music (RESULT_CANCELED).
 */
public class bdaySongEditActivity1 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until onSongLoaded succeeds, and cleared again by loadSelectedSong, so showRange and
     * saveClip test it before using frame math.
     */
    public SoundFile soundFile;
    public ProgressDialog progressDialog;
    /**
     * Bound to the main looper so the decoder thread can post its result to code that touches
     * views.
     */
    public Handler handler;
    public ArrayList<AudioTrack> songList = new ArrayList<>();
    public String songPath;
    /**
     * saveClip writes a clip only while this is true; onSongLoaded sets it false when a load fails
     * or is cancelled.
     */
    public boolean songChanged;
    public SongListAdapter songAdapter;
    public RecyclerView songListView;
    public TextView selectedTitle;
    public TextView songLength;
    public TextView startLabel;
    public TextView endLabel;
    public SeekBar startBar;
    public SeekBar endBar;
    /** Set through setCurrentIndex; each row tap sets -1. */
    private int currentIndex = -1;
    /**
     * The row whose load is in progress or done; onSongLoaded compares results against it by
     * identity.
     */
    private AudioTrack selectedSong;
    /**
     * Set on the UI thread by the dialog's cancel listener and read on the decoder thread in
     * reportProgress, so volatile makes the change visible across threads.
     */
    private volatile boolean loadCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        handler = new Handler(Looper.getMainLooper());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.tvSongBack).setOnClickListener(this);
        findViewById(R.id.tvSongDone).setOnClickListener(this);
        selectedTitle = findViewById(R.id.tvSelectedSong);
        songLength = findViewById(R.id.tvSongLength);
        startLabel = findViewById(R.id.tvClipStart);
        endLabel = findViewById(R.id.tvClipEnd);
        startBar = findViewById(R.id.sbClipStart);
        endBar = findViewById(R.id.sbClipEnd);
        SeekBar.OnSeekBarChangeListener trimListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The clip keeps at least one frame: start stays below end.
                if (bar == startBar && progress >= endBar.getProgress()) {
                    // Calling setProgress here re-enters onProgressChanged with the corrected
                    // value, which then passes the check; with end at 120, dragging start to 120
                    // puts it back to 119.
                    bar.setProgress(endBar.getProgress() - 1);
                } else if (bar == endBar && progress <= startBar.getProgress()) {
                    bar.setProgress(startBar.getProgress() + 1);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(trimListener);
        endBar.setOnSeekBarChangeListener(trimListener);
        // Bar positions are frame numbers of soundFile, so they stay disabled until a song is
        // decoded.
        setTrimEnabled(false);

        loadSongList();
        songAdapter = new SongListAdapter(this);
        songListView = findViewById(R.id.rvSongs);
        songListView.setLayoutManager(new LinearLayoutManager(this));
        songListView.setAdapter(songAdapter);
        // The dialog is not cancelable, so its OK button is the only way out of it.
        if (songList.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.song_no_music)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new FinishClickListener(this))
                    .show();
        }
    }

    /** The device's music (MediaStore.Audio, IS_MUSIC) in files SoundFile can decode. */
    public void loadSongList() {
        songList.clear();
        // Column order matters: the loop reads index 0 as the path, 1 as the title and 2 as the
        // duration.
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        // Keeps rows whose IS_MUSIC is not "0", sorted by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves songList empty, which makes onCreate show the no-music dialog.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path or with an extension SoundFile does not list are
                // skipped.
                if (path == null || !isSupported(path)) {
                    continue;
                }
                AudioTrack track = new AudioTrack();
                track.path = path;
                track.title = cursor.getString(1);
                // Stored in milliseconds, which is how formatTime in the adapter reads it.
                track.duration = cursor.getLong(2);
                songList.add(track);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Case-insensitive suffix match: "Song.MP3" becomes "song.mp3" and matches "mp3" if that
     * extension is listed; Locale.US keeps lowercasing independent of the device language.
     */
    private static boolean isSupported(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String ext : SoundFile.getSupportedExtensions()) {
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSongBack) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSongDone) {
            saveClip();
        }
    }

    /** Done: writes the chosen range of the loaded song; nothing chosen leaves the old music. */
    public void saveClip() {
        // Without a decoded song the activity finishes without setResult, so the caller gets the
        // default cancelled result.
        if (!songChanged || soundFile == null) {
            finish();
            return;
        }
        int startFrame = startBar.getProgress();
        int endFrame = endBar.getProgress();
        int samplesPerFrame = soundFile.getSamplesPerFrame();
        // The end is capped at the real sample count because the last frame can be partial, and
        // long math avoids int overflow; with 1024 samples per frame, 100000 samples at 44100 Hz,
        // start 10 and end 98, this gives 100000 - 10240 = 89760 samples, so durationMs is 2035.
        long samples = Math.min((long) endFrame * samplesPerFrame, soundFile.getNumSamples())
                - (long) startFrame * samplesPerFrame;
        int durationMs = (int) (samples * 1000 / soundFile.getSampleRate());
        AppStorage.tempDir.mkdirs();
        // Not tempDir/temp.mp3: the preview rewrites that one with the theme music.
        String outPath = new File(AppStorage.tempDir, "song_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        progressDialog.setMessage(getString(R.string.song_saving));
        // The saving dialog cannot be cancelled, and the loading listener is removed so it cannot
        // set loadCancelled during the write.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.show();
        // Frames, not milliseconds, go to the thread; the write runs off the UI thread while the
        // dialog covers the screen.
        new CopyClipThread(this, outPath, startFrame, endFrame, durationMs, selectedSong.title).start();
    }

    private void setTrimEnabled(boolean enabled) {
        startBar.setEnabled(enabled);
        endBar.setEnabled(enabled);
    }

    /**
     * With no decoded song both labels are blanked instead of being computed from stale frames.
     */
    private void showRange() {
        if (soundFile == null) {
            startLabel.setText("");
            endLabel.setText("");
            return;
        }
        startLabel.setText(getString(R.string.song_start, formatTime(frameToMs(startBar.getProgress()))));
        endLabel.setText(getString(R.string.song_end, formatTime(frameToMs(endBar.getProgress()))));
    }

    /**
     * Applies the same cap as saveClip; frame 98 with 1024 samples per frame, 100000 samples and
     * 44100 Hz gives 100000 * 1000 / 44100 = 2267 ms.
     */
    private long frameToMs(int frame) {
        long samples = Math.min((long) frame * soundFile.getSamplesPerFrame(), soundFile.getNumSamples());
        return samples * 1000 / soundFile.getSampleRate();
    }

    private static String formatTime(long ms) {
        // Formats as minutes:seconds.tenths, with minutes not wrapped at 60; 2267 ms gives
        // "0:02.2" and 125400 ms gives "2:05.4".
        return String.format(Locale.US, "%d:%02d.%d", ms / 60000, (ms / 1000) % 60, (ms / 100) % 10);
    }

    /** Called on the handler when the worker has decoded the chosen song (null: cancelled or failed). */
    private void onSongLoaded(AudioTrack song, SoundFile loaded, Exception error) {
        // The progress dialog is left alone here because it now belongs to the newer load.
        if (song != selectedSong) {
            return; // another row was chosen meanwhile
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On failure the row's radio check and the title are reset so nothing looks selected; an
        // error dialog appears only when an exception was caught.
        if (loaded == null) {
            songAdapter.selectedPosition = -1;
            songAdapter.checkedItems.clear();
            songAdapter.notifyDataSetChanged();
            songChanged = false;
            selectedSong = null;
            selectedTitle.setText(R.string.song_pick);
            songLength.setText("");
            if (error != null) {
                showErrorDialog(this, "ReadError", getString(R.string.song_load_error), error);
            }
            return;
        }
        soundFile = loaded;
        int frames = loaded.getNumFrames();
        // The maximum is set before the progress so that setProgress(frames) is not clamped to the
        // previous song's length.
        startBar.setMax(frames);
        endBar.setMax(frames);
        endBar.setProgress(frames);
        startBar.setProgress(0);
        setTrimEnabled(true);
        selectedTitle.setText(song.title);
        // Uses frameToMs, so the shown length is capped at the true sample count.
        songLength.setText(getString(R.string.song_length, formatTime(frameToMs(frames))));
        showRange();
    }

    public static void setCurrentIndex(bdaySongEditActivity1 activity, int index) {
        activity.currentIndex = index;
    }

    public static void setSelectedSong(bdaySongEditActivity1 activity, AudioTrack song) {
        activity.selectedSong = song;
    }

    public static AudioTrack getSelectedSong(bdaySongEditActivity1 activity) {
        return activity.selectedSong;
    }

    /** Decodes songPath on a worker behind the progress dialog; the result comes back on the handler. */
    public static void loadSelectedSong(final bdaySongEditActivity1 activity) {
        // selectedSong must be non-null because its title is read. Clearing soundFile and
        // disabling the bars first keeps saveClip and the labels from using the previous song
        // while this one decodes.
        final AudioTrack song = activity.selectedSong;
        final String path = activity.songPath;
        activity.soundFile = null;
        activity.setTrimEnabled(false);
        activity.selectedTitle.setText(song.title);
        activity.songLength.setText("");
        activity.showRange();
        // Reset before the dialog shows, so a cancel from an earlier load does not abort this one.
        activity.loadCancelled = false;
        activity.progressDialog.setMessage(activity.getString(R.string.song_loading));
        // A cancellable dialog lets Back cancel it; the listener only raises the flag, and the
        // decoder sees it at its next progress report.
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.loadCancelled = true;
            }
        });
        activity.progressDialog.show();
        // Each load gets its own thread; an earlier thread may still finish, and its result is
        // dropped by the selectedSong check in onSongLoaded.
        new Thread() {
            @Override
            public void run() {
                SoundFile loaded = null;
                Exception error = null;
                try {
                    loaded = SoundFile.create(path, new SoundFile.ProgressListener() {
                        @Override
                        public boolean reportProgress(double fractionComplete) {
                            // Returns false once the dialog has been cancelled, which is how the
                            // decode is asked to stop.
                            return !activity.loadCancelled;
                        }
                    });
                } catch (Exception e) {
                    // Any exception is carried to the UI thread instead of ending the worker, and
                    // a null result goes to onSongLoaded either way.
                    error = e;
                }
                final SoundFile result = loaded;
                final Exception failure = error;
                // onSongLoaded touches views, so it must run on the main thread.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onSongLoaded(song, result, failure);
                    }
                });
            }
        }.start();
    }

    /** The clip is written: it becomes the app's audio track ({@code durationMs} = its length in ms). */
    public static void onClipSaved(bdaySongEditActivity1 activity, CharSequence title, String path, File file, int durationMs) {
        // Builds the new track from the written path and the passed length in ms, stores it in
        // MyApplication, then returns RESULT_OK.
        AudioTrack track = new AudioTrack();
        track.path = path;
        track.title = title.toString();
        track.duration = durationMs;
        MyApplication.instance.setAudioTrack(track);
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    public static void showErrorDialog(bdaySongEditActivity1 activity, String tag, CharSequence message, Exception e) {
        // The exception is logged with its stack trace under the given tag before the dialog
        // appears; OK only dismisses it.
        Log.e(tag, String.valueOf(message), e);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.song_error_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView duration;
        public final RadioButton check;

        public SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvSongName);
            duration = itemView.findViewById(R.id.tvSongDuration);
            check = itemView.findViewById(R.id.rbSong);
        }
    }

    public class SongListAdapter extends RecyclerView.Adapter<SongHolder> {
        /**
         * Radio state by adapter position, defaulting to unchecked; selectedPosition -1 means no
         * row is selected.
         */
        public SparseBooleanArray checkedItems = new SparseBooleanArray();
        public int selectedPosition = -1;
        public bdaySongEditActivity1 activity;

        public SongListAdapter(bdaySongEditActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(SongHolder holder, int position) {
            AudioTrack song = activity.songList.get(position);
            holder.title.setText(song.title);
            holder.duration.setText(formatTime(song.duration));
            // Holders are reused, so the check state must be set on every bind, not only when it
            // is true.
            holder.check.setChecked(checkedItems.get(position, false));
            // A fresh listener per bind captures the position this holder now shows.
            holder.itemView.setOnClickListener(new SelectOptionListener(this, position));
        }

        @Override
        public int getItemCount() {
            return activity.songList.size();
        }
    }
}
