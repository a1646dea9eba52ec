/*
 * Tests two background services through their static worker threads. ImageCreatorService turns the
 * selected images into transition frames for a MovieTheme and records their paths in
 * MyApplication.importPaths. create_VideoService exports a video and reports to a
 * PlaybackListener. Setup resets the static stop and cancel flags, empties the app directory and
 * adds three solid-colour PNGs as selected images. Each test joins the service's worker before it
 * checks anything.
 */
package pelrodor.christmasvideomaker.moviemaker.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.ImageItem;
import moviethemes.MovieTheme;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;
import ui.listener.PlaybackListener;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private MyApplication app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // These static flags outlive a test, so a flag set in one test would stop the next one's
        // job.
        MyApplication.stopFrameCreation = false;
        MyApplication.exportCancelled = false;
        AppStorage.deleteFile(AppStorage.appDirectory);
        AppStorage.appDirectory.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            File f = new File(AppStorage.appDirectory, "img" + i + ".png");
            OutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            app.addSelectedImage(item);
        }
    }

    /**
     * The theme is passed by its toString name; startCommand runs onStartCommand, which starts the
     * worker.
     */
    private static void makeFrames(MovieTheme theme) {
        Intent i = new Intent().putExtra("selected_theme", theme.toString());
        Robolectric.buildService(ImageCreatorService.class, i).create().startCommand(0, 1);
    }

    private static void awaitFrames() throws InterruptedException {
        // Waits at most 60 s; join returns at the timeout without failing, so the asserts are what
        // catch an unfinished job.
        ImageCreatorService.worker.join(60000);
    }

    @Test
    public void makes30FramesPerPairForTheTheme() throws Exception {
        makeFrames(MovieTheme.Slide);
        awaitFrames();
        // Three images make two pairs at 30 frames each, so 60 frames, all inside the theme's
        // folder and nothing else there.
        assertEquals(60, MyApplication.importPaths.size());
        assertFalse(ImageCreatorService.isRunning);
        File dir = AppStorage.getThemeLocation("Slide");
        assertEquals(60, dir.listFiles().length);
        for (String p : MyApplication.importPaths) {
            assertEquals(dir, new File(p).getParentFile());
        }
    }

    @Test
    public void aNewStartSupersedesTheRunningJob() throws Exception {
        makeFrames(MovieTheme.Shine);
        // The second start replaces the first: only Zoom frames remain, and there are still 60.
        makeFrames(MovieTheme.Zoom);
        awaitFrames();
        assertEquals(60, MyApplication.importPaths.size());
        for (String p : MyApplication.importPaths) {
            assertTrue(p, p.contains("/Zoom/"));
        }
    }

    @Test
    public void theStopFlagStopsFrameCreation() throws Exception {
        MyApplication.stopFrameCreation = true;
        makeFrames(MovieTheme.Shine);
        awaitFrames();
        assertEquals(0, MyApplication.importPaths.size());
        // With the stop flag set, no paths are recorded and isRunning stays true because the job
        // did not complete.
        assertTrue(ImageCreatorService.isRunning); // frames are incomplete
    }

    private void export() throws InterruptedException {
        app.setPlaybackListener(new PlaybackListener() {
            public void onStarted() { events.add("started"); }
            public void onProgress(int percent) { }
            public void onFinished() { events.add("finished"); }
            public void onError() { events.add("error"); }
        });
        Robolectric.buildService(create_VideoService.class).create().startCommand(0, 1);
    }

    @Test
    public void cancelLeavesNoFile() throws Exception {
        export(); // no frames yet: the export waits for them
        // Cancelled while the export waits for frames; the worker must exit within 10 s, with
        // videoPath left null and no .mp4 file written.
        MyApplication.exportCancelled = true;
        create_VideoService.worker.join(10000);
        assertFalse(create_VideoService.worker.isAlive());
        assertNull(create_VideoService.videoPath);
        for (String name : AppStorage.appDirectory.list()) {
            assertFalse(name, name.contains(".mp4"));
        }
    }
}
