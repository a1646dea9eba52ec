/*
 * Start screen that resets shared editing state, empties leftover temporary files, requests
 * storage, network and camera permissions, loads an interstitial ad and shows a grid of apps.
 * onCreate prepares storage and state, then calls loadSplashData. loadSplashData shows the cached
 * splash1_json list when the time stored under time_of_get_app_splash is under 12 hours old or
 * there is no network; otherwise it starts a SplashRequestTask thread. The three app lists are
 * static and parallel, so every instance shares them and one position gives one app. Back leaves
 * for Exit_Activity.
 */
package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import adapter.AppListAdapter;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.MainActivityCallback;
import app.listeners.SplashRequestTask;
import app.listeners.MainActivityClickListener;

import util.BitmapHolder;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdRequest;
import ads.InterstitialHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefManager;

import storage.AppStorage;

import moviethemes.MovieTheme;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so every MainActivity instance shares them for as long as the process lives.
     * populateAppGrid clears and refills all three together.
     */
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public GridView appGrid;
    /**
     * Created in onCreate with MainActivityCallback; loadInterstitialAd issues another load on it.
     */
    public InterstitialHelper interstitialAd;
    public MyApplication app;
    /**
     * Reused in turn for each hidden temporary folder during onCreate.
     */
    public File tempFile;
    /**
     * Whole hours and raw milliseconds since the last stored fetch time; the hours value is 0 when
     * the stored time cannot be parsed.
     */
    public int elapsedHours = 0;
    public long elapsedMillis =0;
    public ImageView startButton;
    public PrefManager storage;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        storage = PrefManager.getInstance(this);

        // The unit id and the callback are assigned before the first load request is issued.
        this.interstitialAd = new InterstitialHelper(this);
        this.interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        this.interstitialAd.setCallback(new MainActivityCallback(this));
        this.interstitialAd.loader.load(new AdRequest.AdRequestBuilder().build().config);
        // Runtime permission checks apply only from API 23; older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is shown only if any one of the six is missing.
            if (!(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                // Requests all six at once, including any already granted, under request code 10.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 10);
            }
        }
        // Stores the screen size in BitmapHolder's static fields for other code to read.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BitmapHolder.screenHeight = displayMetrics.heightPixels;
        BitmapHolder.screenWidth = displayMetrics.widthPixels;
        // Resets application-wide state each time this activity is created: the theme goes back to
        // Shine, and the import paths and selected images are emptied.
        this.app = MyApplication.instance;
        MyApplication.selectedTheme = MovieTheme.Shine;
        MyApplication.importPaths.clear();
        this.app.getSelectedImages().clear();
        // Creates the app folder, with any missing parents, before the cleanup below looks inside
        // it.
        if (!AppStorage.appDirectory.exists()) {
            AppStorage.appDirectory.mkdirs();
        }
        // Each hidden temporary folder that exists is emptied; clearFiles removes only its direct
        // entries.
        this.tempFile = new File(AppStorage.appDirectory, ".StickerTemp");
        if (this.tempFile.exists()) {
            clearFiles(this.tempFile);
        }
        this.tempFile = new File(AppStorage.appDirectory, ".ImageCreator");
        if (this.tempFile.exists()) {
            clearFiles(this.tempFile);
        }
        this.tempFile = new File(AppStorage.appDirectory, ".FilterTemp");
        if (this.tempFile.exists()) {
            clearFiles(this.tempFile);
        }
        this.tempFile = new File(AppStorage.appDirectory, ".TextTemp");
        if (this.tempFile.exists()) {
            clearFiles(this.tempFile);
        }
        String path = AppStorage.appDirectory.getAbsolutePath();
        // test1.mp4 and giffile.gif in the app folder are deleted when present.
        File file = new File(path + "/test1.mp4");
        if (file.exists()) {
            file.delete();
        }
        if (new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").exists()) {
            new File(AppStorage.appDirectory.getAbsolutePath(), "giffile.gif").delete();
        }
        // Reset along with the other shared state above.
        MyApplication.isProcessing = false;
        this.startButton = findViewById(R.id.splash_main_start_btn);
        // The start button's behaviour lives in MainActivityClickListener, which is handed this
        // activity.
        this.startButton.setOnClickListener(new MainActivityClickListener(this));


        appGrid = findViewById(R.id.gvAppList);

        // Runs last, after storage and appGrid are set, because both are read there.
        loadSplashData();
    }

    /**
     * super.onBackPressed finishes this activity, then Exit_Activity is opened and finish is
     * called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Exit_Activity.class));
        finish();
    }


    /**
     * Same 12-hour cache check as the exit screen, keyed by time_of_get_app_splash. A stored time
     * 5 hours ago gives elapsedHours 5 and shows the cache. With a network, 12 hours or more
     * starts a SplashRequestTask, and so does a negative value from a stored time in the future.
     */
    public final void loadSplashData() {
        Calendar calendar = Calendar.getInstance();
        // Same pattern as saveSplashTime, so the stored string parses. Formatting and then parsing
        // also drops the milliseconds of the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(calendar.getTime());

        String previousTime = storage.getString("time_of_get_app_splash");
        try {
            Date currentDate = sdf.parse(currentTime);
            Date previousDate = sdf.parse(previousTime);
            // elapsedMillis keeps the exact difference while the hours truncate it, so 11 hours 59
            // minutes still counts as 11.
            this.elapsedMillis = currentDate.getTime() - previousDate.getTime();
            this.elapsedHours = (int) (elapsedMillis / (60 * 60 * 1000));
        } catch (Exception e) {
            // On a parse failure, elapsedMillis keeps its earlier value while elapsedHours falls
            // back to 0, which shows the cache.
            e.printStackTrace();
            elapsedHours = 0;
        }

        if ((elapsedHours >= 0 && elapsedHours < 12) || !isNetworkAvailable()) {
            populateAppGrid();
        } else {
            new Thread(new SplashRequestTask(this)).start();
        }
    }

    /**
     * Shows the cached splash1_json list, or starts SplashRequestTask when the cache is empty.
     */
    public final void populateAppGrid()
    {
        // The text is expected to be an object with a data array of entries holding name, link and
        // icon strings.
        String appsJson = this.storage.getString("splash1_json");
        if (!TextUtils.isEmpty(appsJson))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(appsJson);
                JSONArray contentArray = jsonObject.getJSONArray("data");// getting array

                // Clearing before filling keeps the shared static lists from collecting duplicates
                // across calls or instances. A JSONException partway through leaves them partly
                // filled without setting a new adapter.
                iconUrls.clear();
                appNames.clear();
                appLinks.clear();

                for (int j = 0; j < contentArray.length(); j++)
                {
                    JSONObject appEntry = contentArray.getJSONObject(j); // getting single objects for (name , link , icon)
                    String app_name = appEntry.getString("name"); // getting string of name
                    String app_url = appEntry.getString("link");   // getting string of URL
                    String app_icon = appEntry.getString("icon");  // getting string of icon
                    System.out.println("photo_url -" + app_name);   // printing all strings
                    System.out.println("photo_url -" + app_url);
                    System.out.println("photo_url -" + app_icon);

                    iconUrls.add(app_icon);   // adding all data to arrays
                    appNames.add(app_name);
                    appLinks.add(app_url);
                }
                final AppListAdapter adapter = new AppListAdapter(this, appLinks, iconUrls, appNames);
                // The adapter is set through runOnUiThread, so this method can also be called off
                // the main thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // displaying adapter in grid view
                        appGrid.setAdapter(adapter);
                    }
                });

                // Posts itself on appGrid every 4000 ms; the direct call below runs it the first
                // time.
                Runnable runnable = new Runnable()
                {
                    public int delayMillis = 4000;

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void run()
                    {
                        appGrid.postDelayed(this, delayMillis);
                    }
                };
                runnable.run();
            }

            catch (JSONException ex)
            {
                // if any exception occurs just inform by printing stacktrace
                ex.printStackTrace();
            }
        }
        else
        {
            // With no cached list, a request thread is started and nothing is drawn yet.
            new Thread(new SplashRequestTask(this)).start();
        }

        // Set on every path. The clicked position indexes the static appLinks, which lines up with
        // the adapter's order.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id)
            {
                // A link that no installed app can open shows the toast below instead of crashing.
                Uri uri = Uri.parse(appLinks.get(position));   // intent to market play
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // in case market_play is not installed ...
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network; true while connected or connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores the current time under time_of_get_app_splash in the pattern loadSplashData parses,
     * which restarts the 12-hour window.
     */
    public void saveSplashTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(Calendar.getInstance().getTime());
        storage.putString("time_of_get_app_splash", currentTime);
    }

    /**
     * Deletes only the direct children of a directory. A child folder that still holds files
     * stays, since File.delete fails on a non-empty folder. Missing paths and plain files passed
     * in are left alone.
     */
    public final void clearFiles(File directory) {
        if (directory.exists() && directory.isDirectory()) {
            String[] children = directory.list();
            if (children != null) {
                Log.i("jj", "deleteAllFiles: " + children.length);
                for (String child : children) {
                    new File(directory, child).delete();
                }
            }
        }
    }

    /**
     * Issues a fresh ad load on the given activity's helper, the same request that onCreate makes.
     */
    public static void loadInterstitialAd(MainActivity mainActivity) {
        mainActivity.interstitialAd.loader.load(new AdRequest.AdRequestBuilder().build().config);
    }
}
