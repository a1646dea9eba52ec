/*
 * Lets the user tint each selected image with a colour filter and saves the tinted result.
 * previewImage, application and imageIndex are static, and the static reloadPreview reads them, so
 * onCreate has to set them first; each onCreate resets imageIndex to 0. The listener classes get
 * this activity to switch images, apply filters and finish. saveFilteredImage renders the
 * ImageView itself, so the file holds exactly what is on screen. The sliding panel shows or hides
 * the home panel and turns the strip's addEnabled flag on and off.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.editor.FilterImageCloseListener;
import app.editor.FilterImageDoneListener;
import app.editor.FilterImageSelectListener;
import app.editor.FilterItemClickListener;
import app.picker.FilterAdapter;
import app.picker.ImageStripAdapter;
import imagetools.BitmapUtils;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.ExpandIconView;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.HorizontalListView;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.VerticalSlidingPanel;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

/**
 * Colour-filter editor: a strip of 19 filter thumbnails tints the preview of the current image;
 * switching image or Done writes the tinted image to .ImageCreator/image_<imageIndex>.jpg and puts
 * it in that slot of the selection.
 */
public class bdayFilterImageActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {
    /**
     * These static fields refer to the most recently created instance of this screen.
     */
    public static ImageView previewImage;
    public static MyApplication application;
    public static int imageIndex;
    public TextView countLabel;
    public VerticalSlidingPanel slidingPanel;
    public View homePanel;
    public ExpandIconView expandIcon;
    public ImageStripAdapter imageAdapter;
    public RecyclerView imagesList;
    public FilterAdapter effectAdapter;
    public HorizontalListView filterList;
    public boolean edited = false;
    /**
     * Set on every pause and consumed once by the next resume; it starts false, so the first
     * resume after onCreate does nothing extra.
     */
    public boolean needsRefresh = false;
    /**
     * Set only by saveFilteredImage; it holds either the written file or the slot's original path.
     */
    public String cachePath;
    public File cacheDir;
    public Bitmap bitmap;
    public ImageView backButton;
    public ImageView doneButton;

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel and leaves the screen only when the panel is
        // already collapsed.
        if (slidingPanel.isExpanded())
            slidingPanel.collapsePane();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before anything else, so the cache folder exists before the first save.
        ensureCacheDir();
        application = MyApplication.instance;
        // Each new instance starts at the first selected image.
        imageIndex = 0;

        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);

        slidingPanel = findViewById(R.id.filter_panel);
        // One third of the display height; for example, 1920 px gives 640 px.
        slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header_filter));
        slidingPanel.setPanelSlideListener(this);

        homePanel = findViewById(R.id.default_home_screen_panel_filter);
        expandIcon = findViewById(R.id.settings_drag_arrow_filter);

        countLabel = findViewById(R.id.textCount);
        countLabel.setText(String.valueOf(application.getSelectedImages().size()));

        // The "filter" mode string is passed to the strip adapter as given.
        imageAdapter = new ImageStripAdapter(this, "filter");
        imagesList = findViewById(R.id.rvImagesList);
        imagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imagesList.setItemAnimator(new DefaultItemAnimator());
        imagesList.setAdapter(imageAdapter);

        previewImage = findViewById(R.id.ivAllImagesFilter);
        // Has to come after previewImage and application are set above, because reloadPreview
        // reads both.
        reloadPreview();

        ArrayList<Integer> filters = new ArrayList<>();
        // Filter ids 0 to 18, one per thumbnail.
        for (int i = 0; i < 19; i++) {
            filters.add(i);
        }
        effectAdapter = new FilterAdapter(this, filters);
        filterList = findViewById(R.id.hlvFilters);
        filterList.setAdapter(effectAdapter);
        filterList.setOnItemClickListener(new FilterItemClickListener(this));

        imageAdapter.listener = new FilterImageSelectListener(this);
        doneButton.setOnClickListener(new FilterImageDoneListener(this));
        backButton.setOnClickListener(new FilterImageCloseListener(this));
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets below 0.005 hide the home panel and any larger offset shows it; visibility is
        // changed only when it differs from the target.
        if (slideOffset < 0.005f) {
            if (homePanel != null && homePanel.getVisibility() == View.VISIBLE) {
                homePanel.setVisibility(View.GONE);
            }
        } else {
            if (homePanel != null && homePanel.getVisibility() != View.VISIBLE) {
                homePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {
        if (homePanel != null) {
            homePanel.setVisibility(View.GONE);
        }
        // While the panel is expanded, the strip's adapter is switched into its add mode and
        // redrawn.
        imageAdapter.addEnabled = true;
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelCollapsed(View panel) {
        if (homePanel != null) {
            homePanel.setVisibility(View.VISIBLE);
        }
        imageAdapter.addEnabled = false;
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // The selection may have changed while this screen was paused, so the count and the
            // strip are redrawn.
            countLabel.setText(String.valueOf(application.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    /**
     * Shows the image of slot imageIndex without a filter; after a removal the index may be past
     * the end, and the preview is then left empty.
     */
    public static void reloadPreview() {
        // Clearing the image and the colour filter first means the newly shown image starts
        // without the previous tint.
        previewImage.setImageResource(0);
        BitmapUtils.resetColorFilter(previewImage);
        if (imageIndex >= 0 && imageIndex < application.getSelectedImages().size()) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(application.getSelectedImages().get(imageIndex).path));
        }
    }

    /**
     * Also called from saveFilteredImage, so a folder removed in the meantime is created again.
     */
    public final void ensureCacheDir() {
        if (!AppStorage.appDirectory.exists())
            AppStorage.appDirectory.mkdirs();
        cacheDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * Draws the preview with its colour filter, trims the empty margins and writes it as
     * .ImageCreator/image_<imageIndex>.jpg; cachePath then holds that path, or the slot's own path
     * when nothing could be written.
     */
    public final void saveFilteredImage() {
        // The view has to be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap snapshot = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the ImageView applies its colour filter, which bakes the tint into the snapshot.
        previewImage.draw(new Canvas(snapshot));
        bitmap = bdayDrawImageActivity.cropTransparent(snapshot);
        ensureCacheDir();

        // One file per slot index, so saving the same slot again replaces its earlier result.
        File file = new File(cacheDir, "image_" + imageIndex + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        cachePath = file.getPath();
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Makes the written image known to the media store.
            MediaScannerConnection.scanFile(this, new String[]{cachePath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outStream != null) outStream.close();
            } catch (IOException ignored) {
            }
            file.delete();
            // On any failure the partial file is deleted and the slot keeps its unfiltered
            // original.
            cachePath = application.getSelectedImages().get(imageIndex).path;
        }
    }
}
