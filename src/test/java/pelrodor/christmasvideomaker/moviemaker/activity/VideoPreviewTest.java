package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.ImageItem;
import moviethemes.MovieTheme;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.Service.ImageCreatorService;
import pelrodor.christmasvideomaker.moviemaker.Service.create_VideoService;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    private ActivityController<bdayVideoPreviewActivity> controller;
    private bdayVideoPreviewActivity activity;

    @Before
    public void setUp() {
        MyApplication.selectedTheme = MovieTheme.Shine;
        MyApplication.importPaths.clear();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.path = "/sdcard/img" + i + ".jpg";
            MyApplication.instance.addSelectedImage(item);
        }
        controller = Robolectric.buildActivity(bdayVideoPreviewActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (bdayVideoPreviewActivity.exportDialog != null) {
            bdayVideoPreviewActivity.exportDialog.dismiss();
        }
    }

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
        assertEquals(60, activity.playSeekBar.getMax());
    }

    @Test
    public void themeTapRestartsFramesWithTheNewTheme() {
        nextService(ImageCreatorService.class);
        MyApplication.importPaths.add("/old/frame.png");
        shadowOf(Looper.getMainLooper()).idle();
        View item = activity.animationList.findViewHolderForAdapterPosition(1).itemView;
        item.findViewById(R.id.clickableView).performClick();
        assertEquals(MovieTheme.values()[1], MyApplication.selectedTheme);
        assertTrue(MyApplication.importPaths.isEmpty());
        assertEquals(MovieTheme.values()[1].toString(),
                nextService(ImageCreatorService.class).getStringExtra("selected_theme"));
    }

    @Test
    public void customDurationAcceptsOneToTenSeconds() {
        activity.findViewById(R.id.llDuration).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        DiscreteSeekBar bar = activity.durationSeekBar;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth(), 5, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.edSecond);
        assertEquals("6", seconds.getText().toString());
        seconds.setText("10");
        dialog.findViewById(R.id.icPlus).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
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
        for (int i = 0; i < 60; i++) {
            MyApplication.importPaths.add("/frames/" + i + ".png");
        }
        activity.findViewById(R.id.icDone).performClick();
        assertTrue(bdayVideoPreviewActivity.isExporting);
        nextService(create_VideoService.class);
        TextView label = bdayVideoPreviewActivity.exportDialog.findViewById(R.id.tvProgress);
        for (int i = 0; i < 100 && !label.getText().toString().equals("Preparing Video 25%"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Preparing Video 25%", label.getText().toString());

        MyApplication.instance.getPlaybackListener().onProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Creating Video 55%", label.getText().toString());

        create_VideoService.videoPath = "/sdcard/New Year Video Maker/Video_1.mp4";
        MyApplication.instance.getPlaybackListener().onFinished();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(bdayVideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(create_VideoService.videoPath, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
