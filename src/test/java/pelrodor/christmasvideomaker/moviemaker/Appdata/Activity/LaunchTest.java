/*
 * Checks the launch flow under Robolectric: the splash hand-over to MainActivity, and
 * MainActivity's promo grid filled from a local PromoServer or from JSON cached in PrefManager,
 * depending on the stored fetch time. It also covers the home screen's buttons, app list and
 * offline toast, the storage-permission re-request, and the back path through Exit_Activity. One
 * server runs for the whole class, with RequestHelper.baseUrl pointed at it. Tests seed the cache
 * through the splash1_json and time_of_get_app_splash keys, and poll the main looper for results
 * posted from worker threads.
 */
package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import network.RequestHelper;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;
import prefs.PrefManager;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * A one-entry promo list, so a grid built from the cache counts 1 while one built from the
     * server counts 3.
     */
    private static String cached;

    @BeforeClass
    public static void startServer() throws Exception {
        PromoServer.start(0);
        RequestHelper.baseUrl = PromoServer.baseUrl();
        // Built after start because the icon URL embeds the server's base URL.
        cached = "{\"data\":[{\"name\":\"Cached\",\"link\":\"https://example.org/cached\",\"icon\":\"" + PromoServer.baseUrl() + "icons/app1.png\"}]}";
    }

    @AfterClass
    public static void stopServer() {
        PromoServer.stop();
    }

    private static void cache(Context app, String time) {
        PrefManager.getInstance(app).putString("splash1_json", cached);
        PrefManager.getInstance(app).putString("time_of_get_app_splash", time);
    }

    private static String hoursAgo(int hours) {
        // Formats a past time the way these tests store the fetch time; the L suffix makes hours ×
        // 3600000 a long product, e.g. 13 h is 46800000 ms.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    /** The fetch runs on a worker thread and posts the adapter to the main looper. */
    private static void awaitGrid(Activity activity, int count) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gvAppList);
        // Polls up to 500 times at 10 ms (about 5 s) until the adapter exists with the expected
        // count; the assert after the loop reports a wrong count.
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
    }

    private static String next(Activity activity) {
        // Pops the next started intent off the shadow's queue, so successive calls return
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensMainActivityAfterSixSeconds() {
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        // Idling exactly 6 s on the paused main looper runs the splash's delayed start.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainFetchesPromoListFromServerAndCachesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's list has 3 entries; once fetched it is stored under splash1_json, which is
        // why that value then contains a server entry's name.
        awaitGrid(main, 3);
        assertTrue(PrefManager.getInstance(main).getString("splash1_json").contains("Slideshow Maker"));

        main.findViewById(R.id.splash_main_start_btn).performClick();
        assertEquals(Second_Main_Activity.class.getName(), next(main));
    }

    @Test
    public void freshCacheIsShownWithoutRequestStaleCacheIsRefetched() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An 11-hour-old fetch time counts as fresh: the grid shows the single cached entry and
        // the stored JSON stays identical, so no fetch replaced it.
        cache(app, hoursAgo(11));
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed wait rather than awaitGrid, because the expected count of 1 is already the
        // cached value; the wait gives any wrongly started fetch time to change it.
        Thread.sleep(300);
        idle();
        assertEquals(1, ((GridView) fresh.findViewById(R.id.gvAppList)).getAdapter().getCount());
        assertEquals(cached, PrefManager.getInstance(app).getString("splash1_json"));

        // At 13 hours the cache is stale, so a new MainActivity fetches again and shows the
        // server's 3 entries; the cut-off lies between 11 and 13 hours.
        PrefManager.getInstance(app).putString("time_of_get_app_splash", hoursAgo(13));
        awaitGrid(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
    }

    @Test
    public void homeButtonsOpenScreensAndListLinks() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-hour-old cache fills the home screen's app list with the cached entry, whose link
        // the click below must open.
        cache(app, hoursAgo(1));
        Second_Main_Activity home = Robolectric.buildActivity(Second_Main_Activity.class).setup().get();

        home.findViewById(R.id.btn_start).performClick();
        idle();
        assertEquals(bdayImageSelectionActivity.class.getName(), next(home));

        home.findViewById(R.id.btn_creation).performClick();
        idle();
        assertEquals(bdayMyCreationActivity.class.getName(), next(home));

        RecyclerView list = home.findViewById(R.id.app_list);
        // RecyclerView creates child views only during layout, so it is measured and laid out
        // before child 0 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 200);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/cached", open.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the more button shows the offline toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_more).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAgainOnlyWhileItMayBe() {
        Second_Main_Activity home = Robolectric.buildActivity(Second_Main_Activity.class).setup().get();
        // The home screen asks for storage as it opens; this request object is kept so later
        // requests can be told apart by identity.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Denied for good: not asked again.
        home.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        // Without rationale allowed, the result handler makes no new request, so the last request
        // is still the same object.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());

        // Denied once: asked again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With rationale now allowed for write storage, the same denial leads to a fresh request,
        // a different object.
        home.onRequestPermissionsResult(101, asked.requestedPermissions, denied);
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void backFromMainShowsExitScreenAndItsDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back from MainActivity goes to Exit_Activity and finishes MainActivity.
        main.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), next(main));
        assertTrue(main.isFinishing());

        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // Back on the exit screen opens a dialog instead of leaving. Its home button restarts
        // MainActivity, and its exit button finishes the screen.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_home).performClick();
        assertEquals(MainActivity.class.getName(), next(exit));
        assertTrue(exit.isFinishing());

        Exit_Activity exit2 = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        exit2.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(exit2.isFinishing());
    }
}
