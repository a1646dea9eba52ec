/*
 * Drives the saved-videos screen and the share screen under Robolectric, using real files in this
 * test's external storage. Before each test, makeVideos writes three videos whose names and
 * timestamps sort in different orders, and registers a duration for each on ShadowMediaPlayer so
 * the list can read it. open builds the list screen and forces a layout so that row can fetch
 * bound view holders. Each test then clicks buttons, popup items and dialog buttons, and checks
 * the files on disk, the static videoPaths list, the started intents and the toasts. The main
 * looper is idled after steps that post work, such as a confirmed delete or a finished scan.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import app.editor.ScanCompletedListener;
import pelrodor.christmasvideomaker.moviemaker.R;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private File dir;
    private File oldest, middle, newest;

    /**
     * Writes a zero-filled file of the given size, sets its modification time and registers 125000
     * ms of media info for its path so the player shadow can prepare it; a file made without this
     * call, as in the unplayable test, cannot be opened.
     */
    private File video(String name, int bytes, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[bytes]);
        f.setLastModified(modified);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        return f;
    }

    @Before
    public void makeVideos() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The videos go in this folder under the test's external storage, which is where the list
        // screen finds them.
        dir = new File(Environment.getExternalStorageDirectory(), "New Year Video Maker");
        dir.mkdirs();
        // The names run a, b, c but the timestamps run a < c < b, so a name sort would give a, b,
        // c while the expected newest-first order is b, c, a; the sizes 1024, 1536 and 512 cover a
        // whole KB, a fractional KB and a size under 1 KB.
        oldest = video("a.mp4", 1024, 1000000000000L);
        newest = video("b.mp4", 1536, 1300000000000L);
        middle = video("c.mp4", 512, 1200000000000L);
    }

    private bdayMyCreationActivity open() {
        bdayMyCreationActivity activity = Robolectric.buildActivity(bdayMyCreationActivity.class).setup().get();
        // Measuring and laying out the list at 480 by 2000 pixels makes the RecyclerView bind all
        // three rows; without it findViewHolderForAdapterPosition returns null and every row call
        // fails.
        activity.videoList.measure(0, 0);
        activity.videoList.layout(0, 0, 480, 2000);
        return activity;
    }

    /**
     * Returns null for a position that has not been laid out, so open must run first.
     */
    private static bdayMyCreationActivity.VideoListAdapter.VideoViewHolder row(bdayMyCreationActivity activity, int pos) {
        return (bdayMyCreationActivity.VideoListAdapter.VideoViewHolder) activity.videoList.findViewHolderForAdapterPosition(pos);
    }

    @Test
    public void listsVideosNewestFirstWithDetails() {
        bdayMyCreationActivity activity = open();
        // videoPaths is static, so it is read from the class and is refilled on each screen load.
        assertEquals(Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath(), oldest.getAbsolutePath()), bdayMyCreationActivity.videoPaths);
        assertEquals(View.GONE, activity.noVideoText.getVisibility());
        assertEquals("b.mp4", row(activity, 0).titleView.getText().toString());
        // 125000 ms is 2 minutes and 5 seconds; the expected text shows the seconds unpadded and
        // ends with a space.
        assertEquals("Duration : 2:5 ", row(activity, 0).durationView.getText().toString());
        // 1536 / 1024 gives 1.5KB, 512 bytes is under 1024 and shows as 512.0B, and 1024 bytes
        // gives 1.0KB.
        assertEquals("Size : 1.5KB", row(activity, 0).sizeView.getText().toString());
        assertEquals("Size : 512.0B", row(activity, 1).sizeView.getText().toString());
        assertEquals("Size : 1.0KB", row(activity, 2).sizeView.getText().toString());
    }

    @Test
    public void emptyFolderShowsNoVideoText() {
        // All three files are removed before the screen is built, so it loads an empty folder.
        oldest.delete();
        middle.delete();
        newest.delete();
        bdayMyCreationActivity activity = open();
        assertEquals(View.VISIBLE, activity.noVideoText.getVisibility());
    }

    @Test
    public void playOpensPlayerThatBackCloses() {
        bdayMyCreationActivity activity = open();
        // Row 1 holds the middle file in newest-first order, so the started intent must carry that
        // path.
        row(activity, 1).playPauseButton.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(middle.getAbsolutePath(), play.getStringExtra("video_path"));

        // The player is built from the very intent the list started, so it reads the same
        // video_path extra.
        PlayVideoFromMyCreationActivity player = Robolectric.buildActivity(PlayVideoFromMyCreationActivity.class, play).setup().get();
        player.findViewById(R.id.ivBack).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareScansThenSendsTheFile() {
        bdayMyCreationActivity activity = open();
        row(activity, 0).shareButton.performClick();
        // The share click first hands the path to the media scanner shadow; no send intent exists
        // until the scan completes.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newest.getAbsolutePath()));

        // Robolectric's scanner never calls back, so the listener is called as the scanner would.
        new ScanCompletedListener((bdayMyCreationActivity.VideoListAdapter) activity.videoList.getAdapter()).onScanCompleted(newest.getAbsolutePath(), null);
        // Idling runs what onScanCompleted posted to the main thread; the started intent wraps the
        // send intent in EXTRA_INTENT, as a chooser does.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider content URI under the app's authority, not a file path.
        assertEquals("pelrodor.christmasvideomaker.moviemaker.provider", stream.getAuthority());
    }

    /**
     * Opens row 0's popup (the newest file) and calls its listener with the rename item directly,
     * because the shadow popup is never shown; the rename dialog is then the latest dialog.
     */
    private static Dialog openRename(bdayMyCreationActivity activity) {
        row(activity, 0).overflowButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.cre_rename));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameNeedsANameThenRenamesTheFile() {
        Dialog dialog = openRename(open());
        EditText name = dialog.findViewById(R.id.ren_edittext);
        // OK on an empty field sets an error on the field and leaves the dialog open.
        dialog.findViewById(R.id.ren_ok).performClick();
        assertEquals("Please Enter File Name", name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("party");
        dialog.findViewById(R.id.ren_ok).performClick();
        // The typed name party gets the .mp4 extension, and the reloaded list holds the new path.
        assertFalse(newest.exists());
        assertTrue(bdayMyCreationActivity.videoPaths.contains(new File(dir, "party.mp4").getAbsolutePath()));
    }

    @Test
    public void renameOfAVanishedFileDoesNothing() {
        Dialog dialog = openRename(open());
        // The file vanishes after the dialog opens, so OK finds nothing to rename and must not
        // create party.mp4.
        newest.delete();
        ((EditText) dialog.findViewById(R.id.ren_edittext)).setText("party");
        dialog.findViewById(R.id.ren_ok).performClick();
        assertFalse(new File(dir, "party.mp4").exists());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() {
        bdayMyCreationActivity activity = open();
        // Row 1 is the middle file; delete asks first, and only the positive button removes it.
        row(activity, 1).deleteButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the confirm click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(middle.exists());
        // The adapter count and the static path list both drop the deleted entry and keep
        // newest-first order.
        assertEquals(2, activity.videoList.getAdapter().getItemCount());
        assertEquals(Arrays.asList(newest.getAbsolutePath(), oldest.getAbsolutePath()), bdayMyCreationActivity.videoPaths);
    }

    @Test
    public void anUnplayableVideoCanStillBeDeletedAndACancelledAskIsNotRepeated() throws Exception {
        // d.mp4 has the latest timestamp, so it takes row 0 ahead of the three playable files.
        File broken = new File(dir, "d.mp4"); // no media info: the player cannot open it
        Files.write(broken.toPath(), new byte[10]);
        broken.setLastModified(1400000000000L);
        bdayMyCreationActivity activity = open();
        row(activity, 0).deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(broken.exists());
        assertEquals(Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath(), oldest.getAbsolutePath()), bdayMyCreationActivity.videoPaths);

        // A permission result with empty grant arrays is what Android delivers for an interrupted
        // request; the check is that the screen does not ask again.
        activity.onRequestPermissionsResult(5, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[0]);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shareButtonsSendTheVideoToEachAppOrSayWhatIsMissing() {
        // With activity checking on, starting an intent that nothing resolves throws, so the first
        // tap, with no target app present, shows the missing-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bdayVideoShareActivity.class)
                .putExtra(Intent.EXTRA_TEXT, newest.getAbsolutePath());
        ActivityController<bdayVideoShareActivity> controller = Robolectric.buildActivity(bdayVideoShareActivity.class, intent).setup();
        bdayVideoShareActivity share = controller.get();
        // The share screen posts progressUpdater as soon as it is set up.
        assertTrue(share.progressHandler.hasCallbacks(share.progressUpdater));
        assertEquals(View.VISIBLE, share.imgCreate.getVisibility());

        share.findViewById(R.id.tvwhatsup).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        int[] buttons = {R.id.tvwhatsup, R.id.tvfb, R.id.tvinsta, R.id.tvhike};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
        ShadowPackageManager pm = shadowOf(share.getPackageManager());
        for (int i = 0; i < 4; i++) {
            ComponentName target = new ComponentName(packages[i], packages[i] + ".Share");
            pm.addActivityIfNotPresent(target);
            IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "video/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(target, filter);
            share.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("video/*", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://pelrodor.christmasvideomaker.moviemaker.provider", stream.getScheme() + "://" + stream.getAuthority());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        share.findViewById(R.id.tvshare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // With the file deleted, a targeted share shows the error toast even though its app is now
        // registered.
        newest.delete();
        share.findViewById(R.id.tvfb).performClick();
        assertEquals("Something wen't wrong", ShadowToast.getTextOfLatestToast());

        // Leaving the screen stops its progress ticks.
        controller.pause().stop().destroy();
        assertFalse(share.progressHandler.hasCallbacks(share.progressUpdater));
    }
}
