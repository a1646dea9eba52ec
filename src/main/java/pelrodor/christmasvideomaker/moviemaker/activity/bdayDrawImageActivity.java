/*
 * Shows the shared selection list as a four-column grid inside a bottom sliding panel, with the
 * current slot previewed above it. Selection, Done and Back are handled by listener objects that
 * onCreate builds with this activity. currentIndex, the preview view and the app reference are
 * static, so refreshPreview can be reached without an instance. saveEditedImage draws the preview
 * view into a bitmap, trims its transparent border and writes it as image_<slot>.jpg in the shared
 * cache folder; on failure cachePath falls back to the slot's existing path.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.ImageStripAdapter;

import app.editor.DrawImageDoneListener;
import app.editor.DrawImageCloseListener;
import app.editor.DrawImageSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.ExpandIconView;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.VerticalSlidingPanel;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class bdayDrawImageActivity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {
    /**
     * Static so the static refreshPreview can reach it; each onCreate replaces it with the newest
     * activity's view.
     */
    public static ImageView previewImageView;
    public static MyApplication app;
    public TextView countLabel;
    public VerticalSlidingPanel slidingPanel;
    public View homePanel;
    public ExpandIconView expandIcon;
    public ImageStripAdapter imageAdapter;
    public RecyclerView imagesList;
    /**
     * Slot shown in the preview; it picks both the list entry that refreshPreview and onResume
     * decode and the file name that saveEditedImage writes.
     */
    public static int currentIndex;
    public boolean dirty = false;
    /**
     * Set on every pause and consumed by the next resume.
     */
    public boolean needsRefresh = false;
    public String cachePath;
    public File cacheDir;

    /*
     * Caching
     */
    public Bitmap bitmap;
    public ImageView backButton;
    public ImageView doneButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; for request code 112 the grid is then redrawn.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 112) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back collapses an expanded panel first, and only a press made while it is not expanded
        // leaves the screen.
        if (slidingPanel.isExpanded())
            slidingPanel.collapsePane();
        else
            super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ensureCacheDir();
        app = MyApplication.instance;

        // get reference to all views
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);

        // get reference to sliding panel
        slidingPanel = findViewById(R.id.draw_panel);
        // The collapsed panel is a third of the display height, e.g. 640 px on a 1920 px display.
        slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header_draw));
        // Registers this activity so that the panel callbacks below receive slide and state
        // changes.
        slidingPanel.setPanelSlideListener(this);


        homePanel = findViewById(R.id.default_home_screen_panel_draw);
        expandIcon = findViewById(R.id.settings_drag_arrow_draw);

        countLabel = findViewById(R.id.textCount);
        countLabel.setText(String.valueOf(app.getSelectedImages().size()));


        imageAdapter = new ImageStripAdapter(this, "draw");
        imagesList = findViewById(R.id.rvImagesList);
        // grid layout will have 4 columns
        imagesList.setLayoutManager(
                new GridLayoutManager(getApplicationContext(), 4));
        imagesList.setItemAnimator(new DefaultItemAnimator());
        // set adapter
        imagesList.setAdapter(imageAdapter);

        // get reference to image views
        previewImageView = findViewById(R.id.ivAllImagesdraw);

        // The preview opens on slot 0, so a resume or removal shows that slot, not the last visit's.
        currentIndex = 0;
        try {
            // On an empty list, get(0) throws IndexOutOfBoundsException, which is caught so the
            // preview stays blank.
            previewImageView.setImageBitmap(BitmapFactory.decodeFile(app.getSelectedImages().get(0).path));
        } catch (IndexOutOfBoundsException ignored) {
        }
        // set click listeners
        imageAdapter.listener = new DrawImageSelectListener(this);
        doneButton.setOnClickListener(new DrawImageDoneListener(this));
        backButton.setOnClickListener(new DrawImageCloseListener(this));
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Same 0.005 threshold as the clip editor: near-zero offsets hide the home panel and
        // larger ones show it.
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

    public void onPanelShown(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {
        if (homePanel != null) {
            homePanel.setVisibility(View.GONE);
        }
        // The flag change is followed by a full notify, so every cell is bound again with the new
        // value.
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
            countLabel.setText(String.valueOf(app.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
            // As in onCreate, a list that is empty or shrank below currentIndex leaves the preview
            // as it is.
            if (currentIndex < app.getSelectedImages().size()) {
                ImageItem image = app.getSelectedImages().get(currentIndex);
                // The old image is cleared before the current slot's file is decoded again.
                previewImageView.setImageResource(0);
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(image.path));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    /**
     * Clears the old image and rotation, then decodes the slot at currentIndex; it reads that
     * index directly, so it expects one within the list.
     */
    public static void refreshPreview() {
        previewImageView.setImageResource(0);
        previewImageView.setRotation(0f);
        previewImageView.setImageBitmap(BitmapFactory.decodeFile(app.getSelectedImages().get(currentIndex).path));
    }

    /**
     * Uses the same ".ImageCreator" folder as the clip editor, creating it and the app directory
     * when they are missing.
     */
    public final void ensureCacheDir() {
        if (!AppStorage.appDirectory.exists())
            AppStorage.appDirectory.mkdirs();
        cacheDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }


    public final void saveEditedImage() {
        // Snapshot of the preview view alone at its laid-out size, including its rotation; a zero
        // width or height makes createBitmap throw.
        Bitmap snapshot = Bitmap.createBitmap(previewImageView.getWidth(), previewImageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        previewImageView.draw(canvas);

        bitmap = cropTransparent(snapshot);
        Log.v("TAG", "saveImageInCache is called");
        OutputStream outStream = null;
        ensureCacheDir();

        // Named by slot, e.g. slot 0 becomes image_0.jpg, the same name the clip editor uses for
        // that slot, so a save from either editor replaces the other's file.
        String fileName = "image_" + currentIndex + ".jpg";

        if (new File(cacheDir, fileName).exists()) {
            new File(cacheDir, fileName).delete();
        }

        File file = new File(cacheDir, fileName);

        String fileUri = "file://" + cacheDir + "/" + fileName;
        String filePath = cacheDir + "/" + fileName;
        // Set before the write; the catch below resets it to the slot's existing path.
        cachePath = filePath;
        Log.d("cache uri=", fileUri + " uri2" + filePath);
        try {

            // If compress fails, the stream is closed, the file dropped and the slot keeps its image.
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            MediaScannerConnection.scanFile(this, new String[]{cachePath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outStream != null) outStream.close();
            } catch (IOException ignored) {
            }
            file.delete();
            cachePath = app.getSelectedImages().get(currentIndex).path;
        }
    }

    /**
     * Same bounding-box crop as the clip editor: returns null when every pixel has alpha zero,
     * which makes compress in saveEditedImage fail.
     */
    public static Bitmap cropTransparent(Bitmap bitmap) {
        // Minima start past the last index and maxima at -1, so a bitmap with no visible pixel
        // leaves the maxima below the minima.
        int minX = bitmap.getWidth();
        int maxX = -1;
        int minY = bitmap.getHeight();
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int returned by getPixel.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
}
