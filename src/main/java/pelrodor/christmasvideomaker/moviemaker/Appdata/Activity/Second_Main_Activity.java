/*
 * Home screen reached after the splash. On creation it starts loading a full-screen interstitial
 * and, when a network is up, a native ad; it stores the screen size in BitmapHolder, resets the
 * shared project state in MyApplication and clears leftover temporary folders and files under
 * AppStorage.appDirectory. It then fills a one-row, sideways-scrolling list of other apps from a
 * JSON string cached in PrefManager, and starts SecondSplashRequestTask on a background thread
 * when that cache is missing or too old. The start and creation buttons go through a
 * storage-permission check before opening their screens, and the creation path also shows the
 * interstitial if it has loaded.
 */
package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import ads.AdRequest;
import ads.InterstitialHelper;

import util.BitmapHolder;
import moviethemes.MovieTheme;
import storage.AppStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.SecondMainActivityCallback;
import app.listeners.SecondSplashRequestTask;
import app.listeners.NativeAdLoadListener;

import adapters.AppListAdapter;

import prefs.PrefManager;

public class Second_Main_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView startButton, creationButton, moreButton, rateButton;
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    /**
     * Static, so the flag outlives this instance; it is set on the start button and is not reset
     * anywhere in this class.
     */
    public static boolean startClicked = false;
    public MyApplication application;
    public File tempFile;
    public InterstitialHelper interstitialAd;
    /**
     * Whole hours since the app list was last fetched, filled in by checkSplashTime; millisElapsed
     * holds the same span in milliseconds.
     */
    public int hoursElapsed = 0;
    public long millisElapsed = 0;

    public RecyclerView appList;

    public PrefManager prefs;
    /**
     * Parallel lists: index i in iconUrls, appNames and appLinks all come from the same JSON
     * entry. They are static and shared, so loadAppList clears all three before refilling them to
     * keep the indexes aligned.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_main);
        interstitialAd = new InterstitialHelper(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The interstitial is set up and loading starts here, at creation, so it has time to be
        // ready when openCreationScreen later tries to show it.
        interstitialAd.setCallback(new SecondMainActivityCallback(this));

        loadInterstitialAd(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = PrefManager.getInstance(this);
        if (isOnline()) {
            nativeAdContainer = findViewById(R.id.native_ad_container);

            if (isOnline()) {
                nativeAdContainer.setVisibility(View.VISIBLE);

                nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
                nativeAd.setAdListener(new NativeAdLoadListener(this));
                nativeAd.loadAd();
            } else {
                nativeAdContainer.setVisibility(View.GONE);
            }
        }

        // The screen size is stored in static fields so that code reading BitmapHolder elsewhere
        // can size bitmaps without its own display lookup.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BitmapHolder.screenHeight = displayMetrics.heightPixels;
        BitmapHolder.screenWidth = displayMetrics.widthPixels;
        application = MyApplication.instance;
        // Resets the shared state to a default theme with no imported paths and no selected
        // images, so each visit to this screen starts a fresh project.
        MyApplication.selectedTheme = MovieTheme.Shine;
        MyApplication.importPaths.clear();
        application.getSelectedImages().clear();
        // The app folder is created first so that the temp-folder lookups and later writes have a
        // parent directory.
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        // deleteAllFiles empties each temp folder but keeps the folder itself; tempFile is reused
        // in turn for each of the four names.
        tempFile = new File(AppStorage.appDirectory, ".StickerTemp");
        if (tempFile.exists()) {
            deleteAllFiles(tempFile);
        }
        tempFile = new File(AppStorage.appDirectory, ".ImageCreator");
        if (tempFile.exists()) {
            deleteAllFiles(tempFile);
        }
        tempFile = new File(AppStorage.appDirectory, ".FilterTemp");
        if (tempFile.exists()) {
            deleteAllFiles(tempFile);
        }
        tempFile = new File(AppStorage.appDirectory, ".TextTemp");
        if (tempFile.exists()) {
            deleteAllFiles(tempFile);
        }
        String path = AppStorage.appDirectory.getAbsolutePath();
        // Leftover output files from an earlier session are removed so that a new render does not
        // find an old test1.mp4 or giffile.gif.
        File mp4 = new File(path + "/test1.mp4");
        if (mp4.exists()) {
            mp4.delete();
        }
        if (new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").exists()) {
            new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").delete();
        }
        MyApplication.isProcessing = false;

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Asked once on entry; onRequestPermissionsResult asks again with code 101 until the first
        // result is granted or denied for good.
        if (!hasPermissions(this, permissions)) {
            // The result comes back through onRequestPermissionsResult with request code 101.
            ActivityCompat.requestPermissions(this, permissions, 101);
        }

        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        creationButton = findViewById(R.id.btn_creation);
        creationButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        rateButton = findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(this);

        appList = findViewById(R.id.app_list);

        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        appList.setLayoutManager(gridLayoutManager);
        checkSplashTime();
    }

    public static void loadInterstitialAd(Second_Main_Activity activity) {
        activity.interstitialAd.loader.load(new AdRequest.AdRequestBuilder().build().config);
    }


    /**
     * Measures how long it has been since saveSplashTime ran and picks between the cached list and
     * a new fetch. Both times go through the same pattern, so precision is whole seconds. Example:
     * 7.5 hours is 27,000,000 ms; 27,000,000 / 3,600,000 truncates to 7, which is at least 6, so a
     * fetch starts when online. If no time was ever saved, parsing throws, hoursElapsed becomes 0
     * and the cached path runs; loadAppList then fetches anyway when the cache is empty.
     */
    public final void checkSplashTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(calendar.getTime());
        String savedTime = prefs.getString("time_of_get_app_splash");
        try {
            Date currentTimeDate = sdf.parse(currentTime);
            Date savedTimeDate = sdf.parse(savedTime);
            millisElapsed = (currentTimeDate.getTime() - savedTimeDate.getTime());
            hoursElapsed = (int) (millisElapsed / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            hoursElapsed = 0;
        }
        // The cached app list is used while it is less than six hours old or when offline
        if (hoursElapsed >= 0 && hoursElapsed < 6 || !isOnline()) {
            loadAppList();
        } else {
            // This branch also runs when hoursElapsed is negative, such as when the device clock
            // is now earlier than the saved time and the device is online.
            new Thread(new SecondSplashRequestTask(this)).start();
        }
    }

    /**
     * Expects a cached string shaped like {"data":[{"name":...,"link":...,"icon":...}, ...]}. If
     * any entry lacks one of the three keys, getString throws, the exception is caught, the lists
     * stay partly filled and no adapter is set. An empty or absent cache starts a fetch instead.
     */
    public final void loadAppList() {
        String apiResponse = prefs.getString("splash1_json");
        if (!TextUtils.isEmpty(apiResponse)) {
            try {
                JSONObject response = new JSONObject(apiResponse);
                JSONArray apps = response.getJSONArray("data");
                iconUrls.clear();
                appNames.clear();
                appLinks.clear();
                for (int i = 0; i < apps.length(); i++) {
                    final JSONObject appEntry = apps.getJSONObject(i);
                    final String app_name = appEntry.getString("name");
                    final String appLink = appEntry.getString("link");
                    final String iconUrl = appEntry.getString("icon");
                    System.out.println("photo_url -" + app_name);
                    System.out.println("photo_url -" + appLink);
                    System.out.println("photo_url -" + iconUrl);
                    iconUrls.add(iconUrl);
                    appNames.add(app_name);
                    appLinks.add(appLink);
                }
                final AppListAdapter adapter = new AppListAdapter(this, appLinks, iconUrls, appNames);
                // The adapter is attached on the UI thread, so the method can also be called from
                // a background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        appList.setAdapter(adapter);
                    }
                });
                final Runnable runnable = new Runnable() {
                    public int delayMillis = 4000; /*delay in milliseconds before task is to be executed*/

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void run() {
                        appList.postDelayed(this, delayMillis);
                    }
                };
                runnable.run();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            new Thread(new SecondSplashRequestTask(this)).start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes this screen and opens MainActivity in its place.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                startClicked = true;
                // From API 23, storage access is granted at run time, so the request goes through
                // Dexter; "1" means image selection. Below API 23 it was granted at install and
                // the screen opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionsThenRun("1");
                    return;
                } else {
                    MyApplication.isEditing = false;
                    application.setCurrentSelection(null);
                    Intent intent = new Intent(this, bdayImageSelectionActivity.class);
                    startActivity(intent);
                    return;
                }
            case R.id.btn_creation:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // "2" routes to the creation screen once both permissions are granted.
                    checkPermissionsThenRun("2");
                    return;
                } else {
                    openCreationScreen();
                    return;
                }
            case R.id.btn_more:
                // Both store buttons need a network; when offline they show a toast instead of
                // opening the page.
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Happy+New+Year+Apps"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_rate:
                if (isOnline()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker"));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Static entry points used by the Dexter listener in checkPermissionsThenRun to reach the
     * instance methods.
     */
    public static void proceedToCreation(Second_Main_Activity activity) {
        activity.openCreationScreen();
    }

    public final void openCreationScreen() {
        // The creation screen is started first and the interstitial is shown over it only if it
        // has finished loading; otherwise no ad appears.
        startActivity(new Intent(this, bdayMyCreationActivity.class));
        if (interstitialAd != null) {
            if (interstitialAd.isReady()) {
                interstitialAd.loader.show();
            }
        }
    }

    public static void proceedToImageSelection(Second_Main_Activity activity) {
        activity.openImageSelection();
    }

    /**
     * Clears the editing flag and the current selection so the image-selection screen opens for a
     * new project, not to edit an existing one.
     */
    public final void openImageSelection() {
        MyApplication.isEditing = false;
        application.setCurrentSelection(null);
        Intent intent = new Intent(this, bdayImageSelectionActivity.class);
        startActivity(intent);
    }


    /**
     * A network that is still connecting counts as online, so later network calls can still fail.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Must use the same pattern as checkSplashTime; with any other format the parse there throws
     * and hoursElapsed falls back to 0.
     */
    public void saveSplashTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = sdf.format(calendar.getTime());
        prefs.putString("time_of_get_app_splash", formattedDate);
    }

    /**
     * Removes only the direct children of the folder. A subfolder that still has contents is not
     * deleted, and a null listing from an I/O error is skipped.
     */
    public final void deleteAllFiles(File directory) {
        if (directory.exists() && directory.isDirectory()){
            String[] names = directory.list();
            if (names != null) {
                Log.i("jj", "deleteAllFiles: "+names.length);
                for (String name : names) {
                    new File(directory, name).delete();
                }
            }
        }

    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Returns true below API 23, and also when context or permissions is null, because then no
        // check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * number selects what happens after the grant: "1" opens image selection, "2" opens creation,
     * and any other value does nothing. If the user denies either permission, nothing happens.
     */
    public void checkPermissionsThenRun(final String number) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (number.equals("1")) {
                                proceedToImageSelection(Second_Main_Activity.this);
                            } else if (number.equals("2")) {
                                proceedToCreation(Second_Main_Activity.this);
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes ahead without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because of the
            // order in which it was requested. A cancelled request (no results) or a permanent
            // denial (no rationale any more) is not asked again; the buttons ask through Dexter
            // when tapped.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            String[] storagePermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // Requested in the same order as in onCreate so that index 0 of the next result is
            // still WRITE_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(this, storagePermissions, 101);
        }
    }

}
