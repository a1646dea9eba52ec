/*
 * Lets the user rework the images in the shared selection list one slot at a time. A horizontal
 * strip of thumbnails picks a slot, and the preview inside a frame can be zoomed and dragged,
 * turned in quarter turns, or have its source file duplicated into a new slot. The static preview
 * view, app reference and currentIndex are the state that refreshPreview and the strip's selection
 * listener share with this instance. Edits change only the view until Done. Done then has
 * saveEditedImage draw the frame into a bitmap, trim its transparent border and write a JPEG to
 * the cache folder, and that path replaces the slot. Sliding-panel callbacks toggle the home panel
 * and the adapter's add mode.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.ImageStripAdapter;
import app.editor.ClipSelectListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import com.bumptech.glide.Glide;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.ExpandIconView;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.VerticalSlidingPanel;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;
import touch.MultiTouchListener;
import touch.TouchCallback;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Handles clicks for the back button, the done button and the four tool layouts registered at the
 * end of onCreate, and implements the sliding panel's callbacks.
 */
public class bdayClipEditActivity extends AppCompatActivity implements View.OnClickListener, VerticalSlidingPanel.PanelSlideListener {
    /**
     * Static so that refreshPreview and resetTouchTransform can reach it without an instance; each
     * onCreate overwrites it with the newest activity's view.
     */
    public static ImageView previewImageView;
    public static MyApplication app;
    public TextView countLabel;
    public String cachePath;
    public FrameLayout imageFrame;
    public ImageView rotateLeftIcon;
    public ImageView rotateRightIcon;
    public LinearLayout zoomLayout;
    public LinearLayout copyLayout;
    public LinearLayout rotateLeftLayout;
    public LinearLayout rotateRightLayout;
    public ImageView zoomIcon;
    public ImageView copyIcon;
    public TextView zoomLabel;
    public TextView copyLabel;
    public TextView rotateLeftLabel;
    public TextView rotateRightLabel;
    /**
     * An empty callback whose only use here is to be handed to each new MultiTouchListener when
     * zoom is switched on.
     */
    public TouchCallback touchListener = new TouchCallback() {};
    /**
     * Set by every tool tap, including the Zoom tap that turns zoom off again; Done saves a
     * snapshot only while it is true and clears it afterwards.
     */
    public boolean edited = false;
    /**
     * True while no multi-touch listener is installed; only the Zoom handler flips it.
     */
    public boolean zoomOff = true;
    public ImageStripAdapter imageAdapter;
    public RecyclerView imagesList;
    /**
     * Slot being edited: it picks both the list entry that refreshPreview decodes and the cache
     * file name that saveEditedImage writes.
     */
    public static int currentIndex;
    /**
     * Set on every pause and consumed by the next resume, so the count and strip are redrawn once
     * after the screen returns to the foreground.
     */
    public boolean needsRefresh = false;
    public boolean imageLoaded = false;
    public File cacheDir;
    /**
     * Caching
     */
    public Bitmap bitmap;
    public ImageView backButton;
    public ImageView doneButton;
    public View homePanel;
    public ExpandIconView expandIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.icDone:
                if (edited) {
                    // The slot is replaced only after saveEditedImage has written the snapshot, so
                    // cachePath holds the new file's path (or, when the write failed, the slot's own
                    // path) before it is stored.
                    saveEditedImage();

                    ImageItem image = new ImageItem();
                    image.path = cachePath;
                    app.setSelectedImage(currentIndex, image);
                    imageAdapter.notifyDataSetChanged();
                    edited = false;
                }
                // Done sets RESULT_OK whether or not anything was edited, while the back button
                // finishes without setting a result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.llZoom:
                edited = true;
                // zoomOff is true while touch editing is off; the first tap installs the
                // multi-touch listener and highlights Zoom, and the next tap removes the listener
                // and reverts the colours.
                if (zoomOff) {
                    previewImageView.setOnTouchListener(new MultiTouchListener(touchListener));
                    zoomOff = false;
                    // tintControls first returns all four tools to the neutral colour, so that
                    // only Zoom ends up highlighted.
                    tintControls();
                    zoomIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                    zoomLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    previewImageView.setOnTouchListener(null);
                    zoomOff = true;
                    tintControls();
                    // Turning zoom off paints Zoom's icon and label white rather than the neutral
                    // colour that tintControls just applied.
                    zoomIcon.setColorFilter(getResources().getColor(R.color.white));
                    zoomLabel.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.llCopy:
                edited = true;
                // Copy detaches the multi-touch listener so dragging stops while the new slot is
                // made.
                previewImageView.setOnTouchListener(null);
                ensureCacheDir();
                FileChannel source = null;
                FileChannel destination = null;
                // The copy is named from the list size before it is added; with 3 images, for
                // example, it becomes image_3.jpg in the cache folder, and an existing file of
                // that name is reused and truncated.
                File destFile = new File(cacheDir, "image_" + app.getSelectedImages().size() + ".jpg");
                // The bytes come from the current slot's file, so a slot that was already edited
                // and saved is copied with its edits.
                File sourceFile = new File(app.getSelectedImages().get(currentIndex).path);
                try {
                    if (!destFile.getParentFile().exists())
                        destFile.getParentFile().mkdirs();

                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    try {
                        source = new FileInputStream(sourceFile).getChannel();
                        destination = new FileOutputStream(destFile).getChannel();
                        // transferFrom copies source.size() bytes into the destination, starting
                        // at position 0, in one call.
                        destination.transferFrom(source, 0, source.size());
                    } finally {
                        if (source != null) {
                            source.close();
                        }
                        if (destination != null) {
                            destination.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An image that cannot be copied is not added.
                    destFile.delete();
                    break;
                }

                ImageItem image = new ImageItem();
                image.path = destFile.getAbsolutePath();
                // The new item is added only after a successful copy; the count label and the
                // strip are then redrawn to show it.
                app.addSelectedImage(image);
                countLabel.setText(String.valueOf(app.getSelectedImages().size()));
                imageAdapter.notifyDataSetChanged();
                tintControls();
                copyIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                copyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.llRotateLeft:
                edited = true;
                previewImageView.setOnTouchListener(null);
                // Rotation only changes the view; it reaches the file when Done takes a snapshot
                // of the frame. View rotation is clockwise, so left is -90.
                previewImageView.setRotation(previewImageView.getRotation() - 90);
                tintControls();
                rotateLeftIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                rotateLeftLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.llRotateRight:
                edited = true;
                previewImageView.setOnTouchListener(null);
                // A right turn adds 90, so one left tap and one right tap return to 0; angles
                // accumulate without wrapping, so four right taps give 360.
                previewImageView.setRotation(previewImageView.getRotation() + 90);
                tintControls();
                rotateRightIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                rotateRightLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_edit);
        // Full-screen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cache folder is prepared before any tool can write into it.
        ensureCacheDir();
        // app must be assigned before the count label and the Glide load below read the selection
        // list.
        app = MyApplication.instance;
        // The editor opens on slot 0 (shown below), so edits start there, not at the last visit's slot.
        currentIndex = 0;

        // get reference to all views
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);


        homePanel = findViewById(R.id.default_home_screen_panel_edit);
        expandIcon = findViewById(R.id.settings_drag_arrow_edit);

        countLabel = findViewById(R.id.textCount);
        // The count shows the size of the whole selection list and is refreshed after copies and
        // on resume.
        countLabel.setText(String.valueOf(app.getSelectedImages().size()));


        imageAdapter = new ImageStripAdapter(this, "clipedit");
        imagesList = findViewById(R.id.rvImagesList);
        // horizontal list of images
        imagesList.setLayoutManager(
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // disable nested scrolling in recycler
        imagesList.setNestedScrollingEnabled(false);
        imagesList.setItemAnimator(new DefaultItemAnimator());
        // set adapter
        imagesList.setAdapter(imageAdapter);

        // get reference to image views
        imageFrame = findViewById(R.id.frmImage1);
        previewImageView = findViewById(R.id.ivAllImages);


        // get reference to layouts
        zoomLayout = findViewById(R.id.llZoom);
        copyLayout = findViewById(R.id.llCopy);
        rotateLeftLayout = findViewById(R.id.llRotateLeft);
        rotateRightLayout = findViewById(R.id.llRotateRight);


        zoomIcon = findViewById(R.id.ivZoom);
        copyIcon = findViewById(R.id.ivCopy);
        rotateLeftIcon = findViewById(R.id.ivRLeft);
        rotateRightIcon = findViewById(R.id.ivRRight);


        zoomLabel = findViewById(R.id.tZoom);
        copyLabel = findViewById(R.id.tCopy);
        rotateLeftLabel = findViewById(R.id.tRLeft);
        rotateRightLabel = findViewById(R.id.tRRight);
        tintControls();


        // Slot 0 is loaded through Glide here, while later selections go through refreshPreview,
        // which decodes the file directly; get(0) requires at least one selected image.
        Glide.with(this).load(app.getSelectedImages().get(0).path).into(previewImageView);
        // The selection listener is built with this activity and attached after the first preview
        // load.
        imageAdapter.listener = new ClipSelectListener(this);
        // set click listeners
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        rotateLeftLayout.setOnClickListener(this);
        rotateRightLayout.setOnClickListener(this);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets below 0.005 are handled like the expanded state, hiding the home panel as
        // onPanelExpanded does; any larger offset shows it again. The visibility checks skip
        // redundant calls on each slide frame.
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
        // The flag change is followed by a full notify, so every row is bound again with the new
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
            // The list may have changed while paused, so the count and strip are rebuilt; the
            // preview itself is left as it is.
            countLabel.setText(String.valueOf(app.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, even a brief one, marks the next resume as needing a refresh.
        needsRefresh = true;
    }

    /**
     * Static, so the adapter's selection listener can call it; it relies on previewImageView and app
     * having been set by onCreate. An out-of-range currentIndex leaves the view cleared instead of
     * throwing.
     */
    public static void refreshPreview() {
        // Clears the old image, rotation, zoom and drag first, so none of them carries over from
        // the previous image to the newly selected one.
        previewImageView.setImageResource(0);
        previewImageView.setRotation(0f);
        resetTouchTransform();
        try {
            // decodeFile runs on the calling thread at the file's full resolution; a null result
            // leaves the view empty.
            previewImageView.setImageBitmap(BitmapFactory.decodeFile(app.getSelectedImages().get(currentIndex).path));
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    /** Undoes the scale and translation that MultiTouchListener gives the image view. */
    public static void resetTouchTransform() {
        previewImageView.setScaleX(1f);
        previewImageView.setScaleY(1f);
        previewImageView.setTranslationX(0f);
        previewImageView.setTranslationY(0f);
    }

    /**
     * Creates the app directory and its hidden ".ImageCreator" subfolder when they are missing,
     * and reassigns cacheDir on every call; the mkdirs results are not checked.
     */
    public final void ensureCacheDir() {
        if (!AppStorage.appDirectory.exists())
            AppStorage.appDirectory.mkdirs();
        cacheDir = new File(AppStorage.appDirectory, ".ImageCreator");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * Resets all four icons and labels to the neutral sliding colour; each tool handler then
     * recolours its own control, so at most one tool shows as active.
     */
    public final void tintControls() {
        zoomIcon.setColorFilter(getResources().getColor(R.color.sliding_color));
        copyIcon.setColorFilter(getResources().getColor(R.color.sliding_color));
        rotateLeftIcon.setColorFilter(getResources().getColor(R.color.sliding_color));
        rotateRightIcon.setColorFilter(getResources().getColor(R.color.sliding_color));

        zoomLabel.setTextColor(getResources().getColor(R.color.sliding_color));
        copyLabel.setTextColor(getResources().getColor(R.color.sliding_color));
        rotateLeftLabel.setTextColor(getResources().getColor(R.color.sliding_color));
        rotateRightLabel.setTextColor(getResources().getColor(R.color.sliding_color));

    }



    /*********************************************************************
     * Functions for Caching Images
     *********************************************************************/

    public final void saveEditedImage() {
        // Drawing the frame captures the image view with its current rotation, scale and
        // translation, which is how zoom and rotation reach the saved file. The frame must be laid
        // out, since createBitmap rejects a zero width or height.
        Bitmap snapshot = Bitmap.createBitmap(imageFrame.getWidth(), imageFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        imageFrame.draw(canvas);

        // Trimming removes the transparent margin that the frame leaves around a rotated or
        // shrunken image.
        bitmap = cropTransparent(snapshot);
        Log.v("TAG", "saveImageInCache is called");
        OutputStream outStream = null;
        ensureCacheDir();

        // Named by slot, so saving slot 2 twice writes image_2.jpg both times; the old file is
        // deleted first.
        String fileName = "image_" + currentIndex + ".jpg";

        if (new File(cacheDir, fileName).exists()) {
            new File(cacheDir, fileName).delete();
        }

        File file = new File(cacheDir, fileName);

        // fileUri is only logged; cachePath keeps the plain path.
        String fileUri = "file://" + cacheDir + "/" + fileName;
        String filePath = cacheDir + "/" + fileName;
        // Set before the write so that Done can store it as the slot's new path.
        cachePath = filePath;
        Log.d("cache uri=", fileUri + " uri2" + filePath);
        try {

            // If compress throws, the stream is closed, the file dropped and cachePath set back to
            // the slot's own image, so the slot keeps it.
            outStream = new FileOutputStream(file);
            // JPEG at quality 100; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Asks the media scanner to index the new file as image/jpeg; the callback is null, so
            // nothing waits for the scan.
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
     * Visits every pixel with getPixel, which is width times height calls (about 2 million for a
     * 1080x1920 frame). If the opaque pixels lie only in columns 10..19 and rows 5..9, it returns
     * a 10 by 5 bitmap cut from (10, 5).
     */
    public Bitmap cropTransparent(Bitmap bitmap) {
        // Minima start past the last index and maxima at -1, so the first visible pixel sets all
        // four bounds, and if none is found the maxima stay below the minima.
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
        // For an all-transparent snapshot this returns null, so compressing the result throws.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


}
