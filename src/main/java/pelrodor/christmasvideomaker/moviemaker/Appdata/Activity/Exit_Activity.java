/*
 * Shows a grid of apps from a cached JSON list on the exit screen, plus a dialog for leaving or
 * going back home. loadExitData measures the hours since the time stored under
 * time_of_get_app_EXIT. Under 12 hours, or with no network, populateAppGrid draws the cached
 * exit_json list; otherwise an ExitRequestTask thread is started. populateAppGrid fills three
 * parallel lists in step, so one position gives the same app's icon, name and link to both the
 * adapter and the click handler. saveExitTime writes the time in the pattern loadExitData parses.
 */
package pelrodor.christmasvideomaker.moviemaker.Appdata.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import adapter.AppListAdapter;
import app.listeners.ExitRequestTask;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pelrodor.christmasvideomaker.moviemaker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefManager;

public class Exit_Activity extends AppCompatActivity
{
    /**
     * Set in onCreate before loadExitData runs; populateAppGrid attaches the adapter and the click
     * listener to it.
     */
    public GridView appGrid;
    /**
     * Parallel to appNames and appLinks: entry i of each belongs to the same app.
     */
    public ArrayList<String> iconUrls = new ArrayList<>();
    public ArrayList<String> appNames = new ArrayList<>();
    public ArrayList<String> appLinks = new ArrayList<>();

    public PrefManager storage;
    /**
     * Whole hours since the last stored fetch time, truncated toward zero; 0 when that time cannot
     * be parsed.
     */
    public int elapsedHours;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigned before loadExitData, which reads the stored time through it.
        storage= PrefManager.getInstance(this);

        iconUrls.clear();
        appNames.clear();
        appLinks.clear();
        appGrid = findViewById(R.id.gvAppList);

        loadExitData();
    }

    public final void loadExitData() {
        Calendar calendar = Calendar.getInstance();
        // Same pattern as saveExitTime, so a stored string parses. Formatting and then parsing the
        // current time drops its milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(calendar.getTime());

        String previousTime = storage.getString("time_of_get_app_EXIT");
        try {
            Date currentDate = sdf.parse(currentTime);
            // If the stored text is missing or does not fit the pattern, the catch below sets
            // elapsedHours to 0, which leads to the cached list being shown.
            Date previousDate = sdf.parse(previousTime);
            long differenceInMillis = currentDate.getTime() - previousDate.getTime();
            // Integer division truncates: 13 hours 30 minutes is 48,600,000 ms, and dividing by
            // 3,600,000 gives 13.
            elapsedHours = (int) (differenceInMillis / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            elapsedHours = 0;
        }

        // A negative value, from a stored time later than now, fails the first test. With a
        // network it triggers a fresh request, just as 12 hours or more does.
        if ((elapsedHours >= 0 && elapsedHours < 12) || !isNetworkAvailable()) {
            populateAppGrid();
        } else {
            // The request runs on its own thread and is handed this activity.
            new Thread(new ExitRequestTask(this)).start();
        }
    }

    /**
     * The adapter is set through runOnUiThread, so this works whether the caller is on the main
     * thread or a worker thread.
     */
    public final void populateAppGrid()
    {
        String appsJson = this.storage.getString("exit_json");
        // An empty cache starts an ExitRequestTask instead of drawing anything.
        if (!TextUtils.isEmpty(appsJson))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(appsJson);
                // Expects an object with a data array whose entries each hold name, link and icon
                // strings. A missing key throws JSONException and leaves the adapter unset.
                JSONArray contentArray = jsonObject.getJSONArray("data");// getting array

                // Cleared before filling so a repeated call replaces the lists rather than
                // appending duplicates.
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
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // displaying adapter in grid view
                        appGrid.setAdapter(adapter);
                    }
                });

                // Posts itself on appGrid every 4000 ms; each run does nothing but schedule the
                // next one.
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
                // This first direct call starts the repeating chain.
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
            new Thread(new ExitRequestTask(this)).start();
        }

        // Registered on every path, even when the cache was empty and the lists hold nothing. The
        // clicked position indexes appLinks, which lines up with the adapter's order.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id)
            {
                // Opens the stored link with ACTION_VIEW; if no installed app can handle it, the
                // toast below is shown.
                Uri uri = Uri.parse(appLinks.get(position));   // intent to market play
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // in case market_play is not installed ...
                    Toast.makeText(Exit_Activity.this, "You don't have Google Play installed",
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
        // No active network counts as unavailable; a connecting network counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores the current time under time_of_get_app_EXIT in the pattern loadExitData parses, which
     * restarts the 12-hour window.
     */
    public void saveExitTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(calendar.getTime());
        storage.putString("time_of_get_app_EXIT", currentTime);
    }

    /**
     * super is not called, so pressing back only opens this dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        // Cancelable, so back or a tap outside closes the dialog and leaves the activity open.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.btn_exit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        // On API 16 and above, finishAffinity also closes the activities below
                        // this one in the task.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            finishAffinity();
                        dialog.dismiss();
                    }
                });


        dialog.findViewById(R.id.btn_home)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Opens MainActivity and finishes this one, so going home does not leave
                        // the exit screen on the back stack.
                        startActivity(new Intent(Exit_Activity.this, MainActivity.class));

                        finish();
                    }
                });


        dialog.show();
    }
}
