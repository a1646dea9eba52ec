/*
 * Exercises the video preview activity under Robolectric: theme choice, overlay frames, music,
 * custom duration, the back dialog and export. Every MediaPlayer source is given a 5 s length.
 * setUp also writes one frame PNG into the image and thumb folders and resets the shared
 * MyApplication state to theme Shine with three coloured images before building and resuming the
 * activity. Service starts are mostly read back from the shadow application with nextService,
 * without running. The last test runs ImageCreatorService and create_VideoService for real and
 * inspects the MP4 they write.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import model.AudioTrack;
import model.ImageItem;
import moviethemes.MovieTheme;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.Service.ImageCreatorService;
import pelrodor.christmasvideomaker.moviemaker.Service.create_VideoService;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    /**
     * Kept so a test can drive pause, stop and destroy itself; activity is its get().
     */
    private ActivityController<bdayVideoPreviewActivity> controller;
    private bdayVideoPreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // MediaInfo(5000, 0) is a 5000 ms duration with no preparation delay, which the music test
        // reads back as the theme track's duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppStorage.imageDir.mkdirs();
        AppStorage.thumbDir.mkdirs();
        for (File dir : new File[]{AppStorage.imageDir, AppStorage.thumbDir}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "frame1.png"))) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyApplication.selectedTheme = MovieTheme.Shine;
        // Cleared so frame paths from an earlier test do not carry over.
        MyApplication.importPaths.clear();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.path = new File(AppStorage.appDirectory, "img" + i + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(item.path)) {
                Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // i = 0, 1, 2 gives 0xff550000, 0xffaa0000 and 0xffff0000, three distinct reds.
                b.eraseColor(0xff000000 | 0x550000 * (i + 1));
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MyApplication.instance.addSelectedImage(item);
        }
        controller = Robolectric.buildActivity(bdayVideoPreviewActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The export dialog is static and stays null unless a test started an export.
        if (bdayVideoPreviewActivity.exportDialog != null) {
            bdayVideoPreviewActivity.exportDialog.dismiss();
        }
    }

    /**
     * Drains the shadow's queue of started services, discarding non-matching intents, and throws
     * once the queue is empty; each call consumes what it reads, so finding a class twice needs
     * two starts.
     */
    private Intent nextService(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no start of " + cls.getSimpleName());
    }

    @Test
    public void openingStartsFramesForTheSelectedTheme() {
        assertEquals("Shine", nextService(ImageCreatorService.class).getStringExtra("selected_theme"));
        // 60 matches the 60 frames the export test expects from three images.
        assertEquals(60, activity.playSeekBar.getMax());
    }

    @Test
    public void themeTapRestartsFramesWithTheNewTheme() {
        // Consumes the opening's start so the next lookup can only find the restart.
        nextService(ImageCreatorService.class);
        // A stale path the theme tap must clear.
        MyApplication.importPaths.add("/old/frame.png");
        shadowOf(Looper.getMainLooper()).idle();
        View item = activity.animationList.findViewHolderForAdapterPosition(1).itemView;
        // The row's clickable child takes the click, not itemView itself.
        item.findViewById(R.id.clickableView).performClick();
        assertEquals(MovieTheme.values()[1], MyApplication.selectedTheme);
        assertTrue(MyApplication.importPaths.isEmpty());
        assertEquals(MovieTheme.values()[1].toString(),
                nextService(ImageCreatorService.class).getStringExtra("selected_theme"));
    }

    /**
     * Dispatches a down and an up 50 ms later at one point straight to the view, so its own touch
     * handling decides what the tap does.
     */
    private void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void showTab(int id) {
        activity.findViewById(id).performClick();
        // Advances the main looper clock 100 ms so delayed posts from the tab switch run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void overlayFrameTapShowsAndSavesIt() {
        // Removed first, so exists() afterwards proves the tap wrote it.
        AppStorage.deleteFile(AppStorage.blankFrame);
        showTab(R.id.llTheme);
        View cell = activity.themeList.getChildAt(0);
        // A touch 5 px inside the first cell's top-left corner, in list coordinates, rather than a
        // click on the cell.
        tap(activity.themeList, cell.getLeft() + 5, cell.getTop() + 5);
        assertEquals(0, MyApplication.instance.getFrameIndex());
        assertTrue(activity.frameImage.getDrawable() != null);
        assertTrue(AppStorage.blankFrame.exists());
    }

    @Test
    public void musicRoundTripThenDeleteReturnsToThemeMusic() throws Exception {
        // Waits up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && MyApplication.instance.getAudioTrack() == null; i++) {
            Thread.sleep(50); // the theme music of the opening
        }
        showTab(R.id.llMusic);
        activity.findViewById(R.id.llAddMusic).performClick();
        // The test plays the song editor: it sets the track and delivers RESULT_OK, as the editor
        // does on Done.
        Intent songEditor = shadowOf(activity).getNextStartedActivity();
        assertEquals(bdaySongEditActivity1.class.getName(), songEditor.getComponent().getClassName());
        AudioTrack song = new AudioTrack();
        song.path = "/sdcard/song.mp3";
        song.title = "My song";
        MyApplication.instance.setAudioTrack(song);
        shadowOf(activity).receiveResult(songEditor, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("My song", activity.songNameView.getText().toString());
        assertTrue(MyApplication.isMusicSelected);

        activity.deleteIcon.performClick();
        assertEquals(activity.getString(R.string.tap_to_music), activity.songNameView.getText().toString());
        assertFalse(MyApplication.isMusicSelected);
        // Waits up to 5 s for the deleted song to be replaced.
        for (int i = 0; i < 100 && MyApplication.instance.getAudioTrack() == song; i++) {
            Thread.sleep(50);
        }
        assertTrue(MyApplication.instance.getAudioTrack().path.endsWith("temp.mp3"));
        // 5000 comes from the MediaInfo provider in setUp.
        assertEquals(5000, MyApplication.instance.getAudioTrack().duration);
    }

    @Test
    public void replacedAndClosedPlayersAreReleased() throws Exception {
        // Idles the looper too, because the player is set only once posted work runs.
        for (int i = 0; i < 100 && activity.mediaPlayer == null; i++) {
            Thread.sleep(50); // the theme music of the opening
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaPlayer first = activity.mediaPlayer;
        // Preparing again replaces the player and must release the old one, which puts it in
        // State.END.
        activity.preparePlayer();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = activity.mediaPlayer;
        // Closing the activity releases the current player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void customDurationAcceptsOneToTenSeconds() {
        showTab(R.id.llDuration);
        DiscreteSeekBar bar = activity.durationSeekBar;
        // A touch at the bar's right edge opens the custom-duration dialog, whose field starts at
        // 6.
        tap(bar, bar.getWidth(), 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.edSecond);
        assertEquals("6", seconds.getText().toString());
        // An empty field: plus and minus leave it, OK asks for a duration.
        seconds.setText("");
        dialog.findViewById(R.id.icPlus).performClick();
        dialog.findViewById(R.id.icRemove).performClick();
        assertEquals("", seconds.getText().toString());
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
        // 10 plus one is 11, which OK rejects with a second toast; two minuses then give 9, which
        // OK accepts and stores.
        seconds.setText("10");
        dialog.findViewById(R.id.icPlus).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Duration must be"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.icRemove).performClick();
        dialog.findViewById(R.id.icRemove).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(9f, MyApplication.instance.getDuration(), 0f);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backDialogExitFinishes() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedExportOpensTheShareScreenOnTheFile() throws Exception {
        // 60 import paths, the frame count the seek bar expects, let Done start export at once.
        for (int i = 0; i < 60; i++) {
            MyApplication.importPaths.add("/frames/" + i + ".png");
        }
        activity.findViewById(R.id.icDone).performClick();
        assertTrue(bdayVideoPreviewActivity.isExporting);
        nextService(create_VideoService.class);
        TextView label = bdayVideoPreviewActivity.exportDialog.findViewById(R.id.tvProgress);
        // Polls up to 5 s for the preparing stage to reach 25%.
        for (int i = 0; i < 100 && !label.getText().toString().equals("Preparing Video 25%"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Preparing Video 25%", label.getText().toString());

        // A service progress of 40 shows as 55%, past the 25% of preparation.
        MyApplication.instance.getPlaybackListener().onProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Creating Video 55%", label.getText().toString());
        assertEquals(55, activity.progressLoader.progress);

        create_VideoService.videoPath = "/sdcard/New Year Video Maker/Video_1.mp4";
        // On finish, the path in create_VideoService.videoPath is passed to the share screen as
        // EXTRA_TEXT and the preview finishes.
        MyApplication.instance.getPlaybackListener().onFinished();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(bdayVideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(create_VideoService.videoPath, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportOfThreeImagesWritesTheMp4AndOpensTheShareScreen() throws Exception {
        // One second per image.
        MyApplication.instance.setDuration(1f);
        // Runs the frame service with the intent the opening started, then joins its worker for up
        // to 60 s so all frames exist before export.
        Robolectric.buildService(ImageCreatorService.class, nextService(ImageCreatorService.class)).create().startCommand(0, 1);
        ImageCreatorService.worker.join(60000);
        // A stale true flag must not stop the new export.
        MyApplication.exportCancelled = true; // left over from an earlier cancel
        activity.findViewById(R.id.icDone).performClick();
        Robolectric.buildService(create_VideoService.class, nextService(create_VideoService.class)).create().startCommand(0, 1);
        // Waits up to 120 s for encoding, then idles so the finish callback posted to the main
        // thread opens the share screen.
        create_VideoService.worker.join(120000);
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(bdayVideoShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(video.exists() && video.getName().endsWith(".mp4"));
        assertEquals(AppStorage.appDirectory, video.getParentFile());
        // jcodec reads the written file back to count frames, time and audio tracks.
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video));
        assertEquals(60, demuxer.getVideoTrack().getMeta().getTotalFrames()); // 2 pairs x 30
        assertEquals(2.0, demuxer.getVideoTrack().getMeta().getTotalDuration(), 0.01); // 2 x 1 s
        assertEquals(1, demuxer.getAudioTracks().size()); // the theme music
    }
}
