/*
 * Drives the song-trimming activity under Robolectric against a provider serving two generated WAV
 * files. Before each test, setUp writes the files into the external Music folder and registers the
 * provider. pickSecondSong then opens the activity, taps the second row and polls until the sound
 * file is loaded before checking its length and seek bar range. One test trims, confirms and reads
 * back the clip stored on the shared app track. The other blocks the temp directory so writing
 * fails, then checks the error dialog and that back leaves the earlier track in place.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import model.AudioTrack;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import soundfile.SoundFile;
import storage.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class SongEditTest {
    /** The device's music library: two WAV songs (MediaStore.Audio rows DATA, TITLE, DURATION). */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Handed out for every URI whose path contains "audio" and set by setUp before the
         * provider is registered; each row must have as many values as the caller's projection,
         * since MatrixCursor.addRow rejects a length mismatch.
         */
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Other media URIs get a cursor with the requested columns but no rows, so only audio
            // queries see the songs.
            for (Object[] row : uri.getPath().contains("audio") ? rows : new Object[0][]) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // Both songs last 2000 ms and differ only in amplitude (level 1 and 2), so a title
        // assertion is what proves which row was picked.
        FakeMediaStore.rows = new Object[][]{
                {wav(new File(music, "a.wav"), 1), "Carol", 2000L},
                {wav(new File(music, "b.wav"), 2), "Bells", 2000L}};
        // "media" is MediaStore.AUTHORITY, so the activity's MediaStore queries reach this
        // provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** 2 s mono 16-bit WAV at 8000 Hz. */
    private static String wav(File f, int level) throws Exception {
        // 16000 samples at 8000 Hz gives the 2 s.
        int n = 16000;
        // 44-byte header plus 2 bytes per sample is 32044 bytes; RIFF fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 32000 = 32036; fmt declares PCM (1), one channel, 8000 Hz, 16000
        // bytes/s (8000 × 2), block align 2 and 16 bits; data holds 32000 bytes.
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            // An alternating square wave of ±100 × level, so level 2 gives ±200.
            b.putShort((short) ((i % 2 == 0 ? 100 : -100) * level));
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f.getPath();
    }

    /**
     * Polls every 10 ms and fails with "timed out" once 20 s pass without the condition holding.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling runs whatever the activity posted to the main looper, which would otherwise
            // stay queued while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static bdaySongEditActivity1 pickSecondSong() throws InterruptedException {
        bdaySongEditActivity1 a = Robolectric.buildActivity(bdaySongEditActivity1.class).setup().get();
        assertEquals(2, a.songListView.getAdapter().getItemCount());
        // The view holder exists because setup() has made the activity visible and laid out the
        // list.
        a.songListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> a.soundFile != null);
        assertEquals("Bells", a.selectedTitle.getText().toString());
        assertEquals(16, a.endBar.getMax()); // 16000 samples / 1024 per frame, rounded up
        assertTrue(a.songLength.getText().toString().contains("0:02.0"));
        return a;
    }

    @Test
    public void pickTrimAndDoneSetsTheAppMusic() throws Exception {
        bdaySongEditActivity1 a = pickSecondSong();
        // Frames 2 to 10 keep 8 frames of 1024 samples, 8192 samples, which at 8000 Hz is 8192 ×
        // 1000 / 8000 = 1024 ms; the last two assertions check exactly these numbers.
        a.startBar.setProgress(2);
        a.endBar.setProgress(10);
        a.findViewById(R.id.tvSongDone).performClick();
        // Done finishes only after the clip is written off the test thread, so the test waits for
        // it.
        waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AudioTrack track = MyApplication.instance.getAudioTrack();
        assertEquals("Bells", track.title);
        assertNotEquals(new File(AppStorage.tempDir, "temp.mp3").getPath(), track.path);
        SoundFile clip = SoundFile.create(track.path, null);
        assertEquals(8 * 1024, clip.getNumSamples());
        assertEquals(8 * 1024 * 1000 / 8000, track.duration);
    }

    @Test
    public void writeFailureShowsTheErrorAndBackKeepsTheOldMusic() throws Exception {
        // A known track set first lets assertSame prove a failed write leaves it untouched.
        AudioTrack old = new AudioTrack();
        old.path = "old.mp3";
        MyApplication.instance.setAudioTrack(old);
        File temp = AppStorage.tempDir;
        // Any existing temp directory and its contents are removed so an ordinary file can take
        // its path.
        deleteTree(temp);
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile()); // a file where the folder should be: the clip cannot be written
        try {
            bdaySongEditActivity1 a = pickSecondSong();
            a.findViewById(R.id.tvSongDone).performClick();
            // A dialog other than the progress dialog means the write failed and an error was
            // shown.
            waitFor(() -> ShadowDialog.getLatestDialog() != a.progressDialog);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertEquals(a.getString(R.string.write_error),
                    ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            assertFalse(a.isFinishing());

            error.dismiss();
            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            assertSame(old, MyApplication.instance.getAudioTrack());
        } finally {
            // Runs even if an assertion fails, freeing the temp path again.
            temp.delete();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain or missing file, so those are just deleted.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
