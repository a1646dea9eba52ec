/*
 * Builds the selection screen on top of state held in MyApplication: the folder map, the list of
 * selected images and each ImageItem's selectedCount. Three lists share that state: the folders,
 * an album grid shown only while inAlbumView is set, and a horizontal strip of the chosen images.
 * Their callbacks, and the menu actions Done and Clear, are classes that receive this activity and
 * read its public fields. An interstitial ad is requested when the screen is created.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdRequest;
import ads.InterstitialHelper;
import app.editor.CreateVideoClickListener;
import app.editor.ImageSelectionCallback;
import app.editor.ImageSelectionClickListener;
import app.editor.SelectedCountCallback;
import app.editor.SelectionChangeCallback;
import app.editor.SelectionReadyCallback;
import app.picker.AlbumImageAdapter;
import app.picker.FolderAdapter;
import app.picker.SelectedImageAdapter;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

/**
 * Picks the video's images: the device's image folders A to Z, the images of the folder tapped
 * (each tap adds one), and the strip of chosen images. The selection lives in MyApplication and is
 * kept across visits; Done goes on to TemporaryActivity, or back to the preview that opened it.
 */
public class bdayImageSelectionActivity extends AppCompatActivity {

    public MyApplication app;
    public TextView selectedCountText;
    public TextView titleText;
    public RecyclerView folderList;
    public RecyclerView albumImageList;
    public RecyclerView selectedImageList;
    public FolderAdapter folderAdapter;
    public AlbumImageAdapter albumImageAdapter;
    public SelectedImageAdapter selectedAdapter;
    public boolean inAlbumView = false;
    public boolean fromPreview = false;
    public InterstitialHelper interstitialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        app = MyApplication.instance;
        // Defaults to false when the screen is not opened from the preview.
        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);

        // FolderAdapter reads the folder map in its constructor: wait for the splash loader, or
        // load here when it never ran.
        if (app.getFolderMap().isEmpty()) {
            // Joining blocks the UI thread until the loader ends. If the wait is interrupted, the
            // interrupt flag is restored.
            Thread loader = MyApplication.folderLoader;
            if (loader != null && loader.isAlive()) {
                try {
                    loader.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Still empty after the wait means no folders were loaded, so they are loaded here on
            // this thread.
            if (app.getFolderMap().isEmpty()) {
                app.loadFolders();
            }
        }

        titleText = findViewById(R.id.selection_title);
        selectedCountText = findViewById(R.id.selection_count);
        folderList = findViewById(R.id.folder_list);
        albumImageList = findViewById(R.id.album_image_list);
        selectedImageList = findViewById(R.id.selected_image_list);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.listener = new SelectionReadyCallback(this);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(folderAdapter);

        albumImageAdapter = new AlbumImageAdapter(this);
        albumImageAdapter.listener = new SelectedCountCallback(this);
        // Three columns.
        albumImageList.setLayoutManager(new GridLayoutManager(this, 3));
        albumImageList.setAdapter(albumImageAdapter);
        // Hidden until a folder is opened; back hides it again.
        albumImageList.setVisibility(View.GONE);

        selectedAdapter = new SelectedImageAdapter(this);
        selectedAdapter.listener = new SelectionChangeCallback(this);
        selectedImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedImageList.setAdapter(selectedAdapter);

        titleText.setText(R.string.selection_folders_title);
        // Shows the size of the selection kept from earlier visits, which is not necessarily zero.
        selectedCountText.setText(String.valueOf(app.getSelectedImages().size()));

        interstitialHelper = new InterstitialHelper(this);
        interstitialHelper.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialHelper.setCallback(new ImageSelectionCallback(this));
        // The first ad is requested at startup.
        loadInterstitialAd(this);
    }

    /** Requests the next interstitial (also after one was closed). */
    public static void loadInterstitialAd(bdayImageSelectionActivity activity) {
        // A new request is built on every call.
        activity.interstitialHelper.loader.load(new AdRequest.AdRequestBuilder().build().config);
    }

    /** Empties the selection and redraws the strip, the album badges and the count. */
    public static void resetSelectionFor(bdayImageSelectionActivity activity) {
        for (ImageItem item : activity.app.getSelectedImages()) {
            // Counts are reset before the list is cleared, so the album grid redrawn below shows
            // no counts for images that are no longer selected.
            item.selectedCount = 0;
        }
        activity.app.getSelectedImages().clear();
        activity.selectedAdapter.notifyDataSetChanged();
        activity.albumImageAdapter.notifyDataSetChanged();
        activity.selectedCountText.setText(String.valueOf(activity.app.getSelectedImages().size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_done) {
            // Both menu actions reuse the click listeners and pass a null view.
            new CreateVideoClickListener(this).onClick(null);
            return true;
        } else if (id == R.id.menu_clear) {
            new ImageSelectionClickListener(this).onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In the album view, back returns to the folder list instead of leaving the screen.
        if (inAlbumView) {
            inAlbumView = false;
            albumImageList.setVisibility(View.GONE);
            titleText.setText(R.string.selection_folders_title);
            return;
        }
        super.onBackPressed();
    }
}
