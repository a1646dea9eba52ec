package pelrodor.christmasvideomaker.moviemaker.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.AudioTrack;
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
        MyApplication.isAllImageZoomPathInit = false;
        MyApplication.onBackPressed = false;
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

    private static void makeFrames(MovieTheme theme) {
        Intent i = new Intent().putExtra("selected_theme", theme.toString());
        Robolectric.buildService(ImageCreatorService.class, i).create().startCommand(0, 1);
    }

    private static void awaitFrames() throws InterruptedException {
        ImageCreatorService.worker.join(60000);
    }

    @Test
    public void makes30FramesPerPairForTheTheme() throws Exception {
        makeFrames(MovieTheme.Slide);
        awaitFrames();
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
        makeFrames(MovieTheme.Zoom);
        awaitFrames();
        assertEquals(60, MyApplication.importPaths.size());
        for (String p : MyApplication.importPaths) {
            assertTrue(p, p.contains("/Zoom/"));
        }
    }

    @Test
    public void theStopFlagStopsFrameCreation() throws Exception {
        MyApplication.isAllImageZoomPathInit = true;
        makeFrames(MovieTheme.Shine);
        awaitFrames();
        assertEquals(0, MyApplication.importPaths.size());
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
    public void exportWritesAnMp4WithEveryFrameAndTheMusic() throws Exception {
        File music = new File(AppStorage.tempDir, "temp.mp3");
        AppStorage.tempDir.mkdirs();
        try (InputStream in = app.getResources().openRawResource(MovieTheme.Shine.getAudioResource());
             OutputStream out = new FileOutputStream(music)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        AudioTrack track = new AudioTrack();
        track.path = music.getPath();
        app.addAudioTrack(track);
        app.setDuration(1.5f);
        app.removeSelectedImage(2); // two images: one transition keeps the encoding short
        MyApplication.onBackPressed = true; // left over from an earlier cancel
        makeFrames(MovieTheme.Shine);
        export(); // starts while frames are still being made
        create_VideoService.worker.join(120000);

        assertEquals("[started, finished]", events.toString());
        File video = new File(create_VideoService.videoPath);
        assertEquals(AppStorage.appDirectory, video.getParentFile());
        assertTrue(video.getName().contains(".mp4"));
        assertFalse(new File(AppStorage.appDirectory, "test1.mp4").exists());
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        assertEquals(30, demuxer.getVideoTrack().getMeta().getTotalFrames());
        assertEquals(1.5, demuxer.getVideoTrack().getMeta().getTotalDuration(), 0.01); // (2 - 1) x 1.5 s
        assertEquals(1, demuxer.getAudioTracks().size());
    }

    @Test
    public void cancelLeavesNoFile() throws Exception {
        export(); // no frames yet: the export waits for them
        MyApplication.onBackPressed = true;
        create_VideoService.worker.join(10000);
        assertFalse(create_VideoService.worker.isAlive());
        assertNull(create_VideoService.videoPath);
        for (String name : AppStorage.appDirectory.list()) {
            assertFalse(name, name.contains(".mp4"));
        }
    }
}
