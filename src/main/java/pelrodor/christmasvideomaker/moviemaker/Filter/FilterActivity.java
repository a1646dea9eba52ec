/*
 * Edits one picture from the application's selected-image list, chosen by the "position" intent
 * extra. onCreate decodes that file into the shared BitmapHolder.bitmap and shows it in
 * displayImage inside mainFrame. Colour effects, rotation and flips change only how displayImage
 * is drawn, while picture and text stickers are StickerView children added to mainFrame. Crop and
 * extra effects go to CropActivity and EffectActivity and return through BitmapHolder and the
 * BitmapCache singleton. Saving draws all of mainFrame, trims its transparent border, writes
 * image_<position>.jpg into a hidden temp folder and rebuilds the application's entries from the
 * file names found there. The inner TextDialog renders styled text into a bitmap and adds it as
 * another sticker, working directly on this activity's fields.
 */
package pelrodor.christmasvideomaker.moviemaker.Filter;

import app.colorpicker.ColorPickerBuilder;
import app.filter.listeners.AddStickerItemClickListener;
import app.filter.listeners.BackgroundColorPickListener;
import app.filter.listeners.CancelDialogClickListener;
import app.filter.listeners.FilterDrawingCacheReset;
import app.filter.listeners.FilterTouchListener;
import app.filter.listeners.NoOpColorChangeListener;
import app.filter.listeners.NoOpColorSliderListener;
import app.filter.listeners.NoOpDialogClickListener;
import app.filter.listeners.StickerOperationListener;
import app.filter.listeners.TextColorPickListener;
import colorpicker.ColorPickerView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import imagetools.DeselectCallback;
import imagetools.FontAdapter;
import imagetools.GradientFactory;
import imagetools.StickerAdapter;
import imagetools.StickerView;
import imagetools.TextureAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import util.BitmapHolder;

import storage.AppStorage;

import cache.BitmapCache;

import model.ImageItem;

import filters.ActivityRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.TemporaryActivity;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.HorizontalListView;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

/**
 * Every toolbar and effect button is handled by the single onClick below and dispatched by view
 * id. Most state sits in public fields, where the inner TextDialog and the listener objects built
 * with this activity can reach it.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each effect button is both a click target and a small preview: onCreate passes each one to
     * the matching ActivityRegistry method.
     */
    public ImageView backButton, effect1Button, effect2Button, effect3Button, effect4Button, effect5Button, effect6Button, effect7Button,
            effect8Button, effect9Button, effect10Button, effect11Button, effect12Button, effect13Button, effect14Button, effect15Button,
            effect16Button, effect17Button, effect18Button, effect19Button, effect20Button, effect21Button, effect22Button, effectOriginalButton,
            saveButton;

    public LinearLayout imageFlipButton, imageFlip2Button;
    /**
     * True means unflipped on that axis. The image_flip and image_flip2 clicks toggle these flags,
     * and an EffectActivity result sets both back to true because it replaces the picture and
     * clears the view rotations.
     */
    public boolean notFlippedY = true, notFlippedX = true;
    /**
     * The application singleton. Its selected-image list is read in onCreate and written back,
     * entry by entry, when the user saves.
     */
    public MyApplication app;
    /**
     * The trimmed frame produced by the most recent saveCroppedImage call. It is null if that
     * frame had no visible pixel.
     */
    public Bitmap exportBitmap;
    /**
     * Index into mediaItems taken from the intent, with 0 as the default. It also names the saved
     * file, so for position 3 the file is image_3.jpg, and the save handler parses 3 back out as
     * the key for setSelectedImage.
     */
    public int position;
    /**
     * Path of the JPEG last written by saveCroppedImage, also handed to the media scanner.
     */
    public String savedImagePath;
    public LinearLayout rotateLeftButton, rotateRightButton;
    /**
     * Toolbar entries. Most of their handlers hide both sliding panels before doing their own
     * work.
     */
    public LinearLayout effectButton, textButton, cropButton, stickerButton;
    /**
     * The sticker grid panel and the effect panel. The handlers in onClick show at most one of
     * them at a time.
     */
    public LinearLayout stickerListLayout, effectList;
    public ImageView displayImage;
    public GridView stickerGrid;
    public StickerAdapter stickerAdapter;
    /**
     * Drawable ids backing the sticker grid. A new list is built on every sticker click.
     */
    public ArrayList<Integer> stickerIds;
    /**
     * Replaced in onCreate by the list held by the application, so index position must exist in
     * that list.
     */
    public ArrayList<ImageItem> mediaItems = new ArrayList<>();
    /**
     * Sticker views currently in mainFrame, in the order they were added. onBringToFront moves an
     * entry to the end, onDelete removes it, and an EffectActivity result empties the list.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    public Integer selectedStickerId;
    public Uri imageUri;

    /**
     * Holds displayImage and every sticker. It is drawn as a whole for both saving and the
     * EffectActivity snapshot, so child rotations, flips and colour filters all end up in the
     * output.
     */
    public FrameLayout mainFrame;
    /**
     * Bitmap for the next sticker. The text dialog's close button sets it, and addStickerView
     * reads it.
     */
    public Bitmap cropBitmap;
    /**
     * The sticker in edit mode. Each add path turns the previous one off before making the new
     * sticker active.
     */
    public StickerView activeSticker;
    /**
     * Assigned in TextDialog.onCreate. It is the frame rendered and trimmed into a text sticker.
     */
    public FrameLayout textFrame;

    /**
     * A new dialog is created on every text click.
     */
    public TextDialog textDialog;
    /**
     * These views are assigned by TextDialog.onCreate and stay null until the first dialog is
     * created. Each new dialog overwrites them, so they always refer to the most recent dialog's
     * views.
     */
    public TextView textViewOverlay, textViewClose;
    public EditText inputText;
    public LinearLayout layoutText, layoutSettings;
    public ImageView textColorButton, editTextButton, textBackgroundColorButton;
    public TextView doneTextView;
    /**
     * Overlay text captured when the dialog is built, before anything is typed.
     */
    public String initialText;
    public SeekBar opacitySeekBar, sizeSeekBar;
    /**
     * Mirrors the size seek bar, which also starts at 30, in the units TextView.setTextSize(float)
     * takes, which are sp.
     */
    public int textSize = 30;
    /**
     * Its order must match the if-chain in the font spinner listener, where position 0 is f3 and
     * position 23 is f41.
     */
    public ArrayList<Typeface> fontList;
    public Spinner fontSpinner;
    public FontAdapter fontAdapter;
    public RadioGroup styleRadioGroup;
    /**
     * Picks one of three gradient kinds each time the shader button is pressed.
     */
    public Random random = new Random();
    public Shader textShader;
    public GradientFactory shaderFactory;
    /**
     * Overlay size read when the shader button is pressed. The gradient is built to span this
     * area.
     */
    public int textWidth, textHeight;
    public ImageView shaderButton;
    /**
     * Opaque white, the starting colour both colour pickers are opened with.
     */
    public int selectedColor = Color.WHITE;
    /**
     * Last text confirmed with Done. The shader button writes it back into the overlay.
     */
    public String enteredText;
    /**
     * Asset paths for the texture strip, index-aligned with its item positions.
     */
    public ArrayList<String> textureFiles;
    public HorizontalListView textureList;
    public TextureAdapter textureAdapter;
    public ImageView dialogDismissButton;

    /**
     * Folder under AppStorage.appDirectory where edited images are written. The save handler rebuilds
     * the application's image list from it, so only the edited JPEGs should end up here.
     */
    public File tempDir;

    /**
     * Turns off edit mode on the active sticker but keeps the reference. Save and effect call it
     * before mainFrame is drawn, so the sticker is out of edit mode when the frame is captured.
     */
    public DeselectCallback deselectCallback = new DeselectCallback() {
        @Override
        public void deselect() {
            // Before any sticker has been added there is nothing to deselect.
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };

    /**
     * 200 and 86 need RESULT_OK. For 21 the display is refreshed whatever the result, so a
     * cancelled crop still repaints from the shared bitmap.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 builds a sticker from cropBitmap, so that field must be set before such a
        // result arrives.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 200) {
            addStickerView();
        }
        // 86 is the EffectActivity request. The result comes back through BitmapCache's singleton,
        // and is copied into BitmapHolder so the two stay in step. The picture sent there was the
        // whole frame, with rotation, flips, colour filter and stickers drawn in, so those are
        // cleared here rather than applied twice.
        if (requestCode == 86 && resultCode == RESULT_OK && BitmapCache.getInstance().bitmap != null) {
            BitmapHolder.bitmap = BitmapCache.getInstance().bitmap;
            this.displayImage.setImageBitmap(BitmapHolder.bitmap);
            this.displayImage.setRotation(0);
            this.displayImage.setRotationX(0);
            this.displayImage.setRotationY(0);
            notFlippedX = notFlippedY = true;
            this.displayImage.setColorFilter(null);
            // stickerViews is the only list of these children, so they are removed from mainFrame
            // before the list is emptied.
            for (View sticker : stickerViews) {
                mainFrame.removeView(sticker);
            }
            stickerViews.clear();
            activeSticker = null;
        }

        if (requestCode == 21) {
            this.displayImage.setImageBitmap(BitmapHolder.bitmap);
        }
        // Request 51 repaints from BitmapHolder.bitmap whatever the result code, as request 21
        // does.
        if (requestCode == 51) {
            this.displayImage.setImageBitmap(BitmapHolder.bitmap);
        }
    }

    /**
     * Starts TemporaryActivity first, then lets the default handling finish this activity.
     */
    public void onBackPressed() {
        startActivity(new Intent(FilterActivity.this, TemporaryActivity.class));
        super.onBackPressed();
    }

    public void onClick(View view) {
        // Three nested switches split the ids into toolbar actions, colour effects together with
        // the effect screen, and the two flips. An id matched by none of them returns without
        // doing anything.
        switch (view.getId()) {
            case R.id.crop:
                startActivityForResult(new Intent(FilterActivity.this, CropActivity.class), 21);
                return;
            case R.id.iv_back_filter:
                // The back icon opens TemporaryActivity without calling finish, so unlike the back
                // key this activity stays on the back stack.
                deselectCallback.deselect();
                stickerListLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                startActivity(new Intent(FilterActivity.this, TemporaryActivity.class));
                return;
            case R.id.rotate_left:
                stickerListLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                displayImage.setOnTouchListener(null);
                // Rotation only changes how the view is drawn; the bitmap is untouched. It
                // persists only because saving draws mainFrame, which picks up the child's
                // rotation. Clearing the touch listener stops drag gestures on the rotated view.
                // View rotation is clockwise, so left is -90.
                displayImage.setRotation(displayImage.getRotation() - 90.0f);
                return;
            case R.id.rotate_right:
                stickerListLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                deselectCallback.deselect();
                displayImage.setOnTouchListener(null);
                // Rotation accumulates without wrapping. Three right presses give 270, which draws
                // the same as one left press at -90.
                displayImage.setRotation(displayImage.getRotation() + 90.0f);
                return;
            case R.id.save:
                deselectCallback.deselect();
                effectList.setVisibility(View.GONE);
                stickerListLayout.setVisibility(View.GONE);
                // Writes image_<position>.jpg before the folder is listed, so the listing already
                // includes the current edit.
                saveCroppedImage();

                // File.listFiles returns null when the folder cannot be read or is not a
                // directory. That case only prints a message.
                File[] files = tempDir.listFiles();
                String imagePath;
                if (files != null) {
                    // Walks the listing from the last entry to the first. Each valid file
                    // overwrites the application's entry at the index parsed from its name.
                    for (int i = files.length - 1; i >= 0; i--) {
                        imagePath = files[i].toString();
                        File file = new File(imagePath);
                        // Files of 1024 bytes or less are only logged. This also covers an empty
                        // file left by a write that failed.
                        if (file.length() <= 1024) {
                            Log.i("Invalid Image", "Delete Image");
                        } else {
                            // The check looks for the extension text anywhere in the full path,
                            // not only at its end.
                            if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                                // Strips every non-digit character, so "image_12.jpg" becomes
                                // "12", and that number is the slot the edit replaces.
                                String name = file.getName().replaceAll("\\D+", "");
                                ImageItem imageItem = new ImageItem();
                                imageItem.path = imagePath;
                                app.setSelectedImage(Integer.parseInt(name), imageItem);
                            }
                        }
                        System.out.println(imagePath);
                    }

                } else {
                    System.out.println("Empty Folder");
                }
                // Draws and writes the same file a second time. The old copy is deleted first, so
                // the file on disk is the latest frame.
                saveCroppedImage();
                // Tells the caller that entries may have changed, then closes this screen.
                setResult(RESULT_OK);
                finish();

                return;
            case R.id.stricker:
                deselectCallback.deselect();
                stickerListLayout.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                // The list is rebuilt on every click. Its order sets the grid order that
                // AddStickerItemClickListener looks up by position.
                stickerIds = new ArrayList<>();
                stickerIds.add(R.drawable.love_10);
                stickerIds.add(R.drawable.e_35);
                stickerIds.add(R.drawable.e_34);
                stickerIds.add(R.drawable.e_33);
                stickerIds.add(R.drawable.e_32);
                stickerIds.add(R.drawable.e_31);
                stickerIds.add(R.drawable.e_30);
                stickerIds.add(R.drawable.e_29);
                stickerIds.add(R.drawable.e_28);
                stickerIds.add(R.drawable.e_27);
                stickerIds.add(R.drawable.e_26);
                stickerIds.add(R.drawable.e_25);
                stickerIds.add(R.drawable.e_24);
                stickerIds.add(R.drawable.e_23);
                stickerIds.add(R.drawable.e_22);
                stickerIds.add(R.drawable.e_21);
                stickerIds.add(R.drawable.e_20);
                stickerIds.add(R.drawable.e_19);
                stickerIds.add(R.drawable.e_18);
                stickerIds.add(R.drawable.e_17);
                stickerIds.add(R.drawable.e_16);
                stickerIds.add(R.drawable.e_15);
                stickerIds.add(R.drawable.e_14);
                stickerIds.add(R.drawable.e_13);
                stickerIds.add(R.drawable.e_12);
                stickerIds.add(R.drawable.e_11);
                stickerIds.add(R.drawable.e_10);
                stickerIds.add(R.drawable.e_9);
                stickerIds.add(R.drawable.e_8);
                stickerIds.add(R.drawable.e_7);
                stickerIds.add(R.drawable.e_6);
                stickerIds.add(R.drawable.e_5);
                stickerIds.add(R.drawable.e_4);
                stickerIds.add(R.drawable.e_3);
                stickerIds.add(R.drawable.e_2);
                stickerIds.add(R.drawable.e_1);

                // The adapter and its click listener are rebuilt over the new list on every click,
                // so grid position 0 is love_10 and positions 1 to 35 run from e_35 down to e_1.
                stickerAdapter = new StickerAdapter(this, stickerIds);
                stickerGrid.setAdapter(stickerAdapter);
                stickerGrid.setOnItemClickListener(new AddStickerItemClickListener(this));
                return;
            case R.id.text:
                deselectCallback.deselect();
                stickerListLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                // The new dialog's onCreate reassigns the shared text fields, such as
                // textViewOverlay and textFrame, to its own views.
                textDialog = new TextDialog(FilterActivity.this);
                // A transparent background lets the dialog's own layout show without the default
                // window background.
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A tap outside the dialog cancels it without producing a sticker.
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
                return;
            default:
                switch (view.getId()) {
                    case R.id.ef1:
                        // Every colour row uses the same weights, so red, green and blue come out
                        // equal and the result is grey. The weights sum to 1, so white
                        // (255,255,255) stays 255. Each effect replaces the previous filter;
                        // effects do not stack.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                0.213f, 0.715f, 0.072f, 0, 0,
                                0.213f, 0.715f, 0.072f, 0, 0,
                                0.213f, 0.715f, 0.072f, 0, 0,
                                0, 0, 0, 1, 0}));
                        return;
                    case R.id.ef10:
                        // Lowers red and green by 60 and blue by 90. Alpha becomes the weighted
                        // brightness plus 255, which is at least 255, so the output stays opaque.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1, 0, 0, 0, -60,
                                0, 1, 0, 0, -60,
                                0, 0, 1, 0, -90,
                                0.213f, 0.715f, 0.072f, 0, 255}));
                        return;
                    case R.id.ef11:
                        // The same colour shift as ef10, but alpha is 255 minus the weighted
                        // brightness. A white pixel gets 255 - 255 = 0 and vanishes, while a black
                        // one stays opaque.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1, 0, 0, 0, -60,
                                0, 1, 0, 0, -60,
                                0, 0, 1, 0, -90,
                                -0.213f, -0.715f, -0.072f, 0, 255}));
                        return;
                    case R.id.ef12:
                        // Adds 90 to blue and clamps at 255, so a pixel with blue 200 ends at 255.
                        // Alpha is brightness plus 255, which keeps the pixel opaque.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1, 0, 0, 0, 0,
                                0, 1, 0, 0, 0,
                                0, 0, 1, 0, 90,
                                0.213f, 0.715f, 0.072f, 0, 255}));
                        return;
                    case R.id.ef13:
                        // All colour rows are zero, so every pixel turns black. Alpha takes the
                        // source red, so a pixel with red 200 becomes black at alpha 200.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0,
                                0, 0, 0, 0, 0,
                                1, 0, 0, 0, 0}));
                        return;
                    case R.id.ef14:
                        // Scales each channel on its own, with results clamped to 0–255. Red 100
                        // becomes 137.5, and alpha 255 times 1.68 clamps to 255.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.375f, 0, 0, 0, 0,
                                0, 1.390625f, 0, 0, 0,
                                0, 0, 1.1640625f, 0, 0,
                                0, 0, 0, 1.6796875f, 0}));
                        return;
                    case R.id.ef15:
                        // Red gets the strongest boost, so red 100 becomes about 152, while blue
                        // 100 becomes about 102.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.5234375f, 0, 0, 0, 0,
                                0, 1.203125f, 0, 0, 0,
                                0, 0, 1.015625f, 0, 0,
                                0, 0, 0, 1.28125f, 0}));
                        return;
                    case R.id.ef16:
                        // Boosts blue and green more than red, so blue 100 becomes 150 and red 100
                        // about 104.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.0390625f, 0, 0, 0, 0,
                                0, 1.3671875f, 0, 0, 0,
                                0, 0, 1.5f, 0, 0,
                                0, 0, 0, 1.4921875f, 0}));
                        return;
                    case R.id.ef17:
                        // Effects 17, 18, 19 and 2 come from ActivityRegistry, the same helpers
                        // that gave the matching buttons their previews in onCreate.
                        ActivityRegistry.applyEffect17(displayImage);
                        return;
                    case R.id.ef18:
                        ActivityRegistry.applyEffect18(displayImage);
                        return;
                    case R.id.ef19:
                        ActivityRegistry.applyEffect19(displayImage);
                        return;
                    case R.id.ef2:
                        ActivityRegistry.applyEffect2(displayImage);
                        return;
                    case R.id.ef20:
                        // Mild per-channel gains. Green 100 becomes 125, and red 100 becomes about
                        // 107.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.0703125f, 0, 0, 0, 0,
                                0, 1.25f, 0, 0, 0,
                                0, 0, 1.140625f, 0, 0,
                                0, 0, 0, 1.4140625f, 0}));
                        return;
                    case R.id.ef21:
                        // Keeps red near its level and cuts green and blue. Blue 100 becomes about
                        // 40, and alpha is scaled to about 0.73.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.1953125f, 0, 0, 0, 0,
                                0, 0.671875f, 0, 0, 0,
                                0, 0, 0.3984375f, 0, 0,
                                0, 0, 0, 0.7265625f, 0}));
                        return;
                    case R.id.ef22:
                        // Same colour gains as ef21. The alpha gain of about 1.87 keeps opaque
                        // pixels at 255 after clamping.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.1953125f, 0, 0, 0, 0,
                                0, 0.671875f, 0, 0, 0,
                                0, 0, 0.3984375f, 0, 0,
                                0, 0, 0, 1.8671875f, 0}));
                        return;
                    case R.id.ef3:
                        // Blue is scaled by a negative factor and clamps to 0. Alpha becomes
                        // source alpha minus red, so an opaque pixel with red 255 turns fully
                        // transparent.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                0.5f, 0, 0, 0, 0,
                                0, 0.2f, 0, 0, 0,
                                0, 0, -1.8f, 0, 0,
                                -1.0f, 0, 0, 1.0f, 0}));
                        return;
                    case R.id.ef4:
                        // Steep contrast around 127.5, where 3.2 × 127.5 − 280.5 = 127.5. A value
                        // of 100 drops to 39.5 and a value of 150 rises to 199.5.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                3.2f, 0, 0, 0, -280.5f,
                                0, 3.2f, 0, 0, -280.5f,
                                0, 0, 3.2f, 0, -280.5f,
                                0, 0, 0, 1, 0}));
                        return;
                    case R.id.ef5:
                        // Milder contrast around the same point, where 1.5 × 127.5 − 63.75 =
                        // 127.5. A value of 100 becomes 86.25.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1.5f, 0, 0, 0, -63.75f,
                                0, 1.5f, 0, 0, -63.75f,
                                0, 0, 1.5f, 0, -63.75f,
                                0, 0, 0, 1, 0}));
                        return;
                    case R.id.ef6:
                        // Doubles every colour channel with clamping and halves alpha, so an
                        // opaque pixel ends at alpha 127.5.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                2, 0, 0, 0, 0,
                                0, 2, 0, 0, 0,
                                0, 0, 2, 0, 0,
                                0, 0, 0, 0.5f, 0}));
                        return;
                    case R.id.ef7:
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                2, 0, 0, 0, 0,
                                0, 2, 0, 0, 0,
                                0, 0, 2, 0, 0,
                                0, 0, 0, 1, 0,
                                -0.1f, -0.1f, -0.1f, 0, 1}));
                        return;
                    case R.id.ef8:
                        // Colours are fixed at 60, 60 and 90 whatever the source. Alpha is 255
                        // minus brightness, so dark areas keep that tint and light areas fade out.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                0, 0, 0, 0, 60,
                                0, 0, 0, 0, 60,
                                0, 0, 0, 0, 90,
                                -0.213f, -0.715f, -0.072f, 0, 255}));
                        return;
                    case R.id.ef9:
                        // Subtracts 60 from red and green and 90 from blue, clamping at 0, with
                        // alpha unchanged.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1, 0, 0, 0, -60,
                                0, 1, 0, 0, -60,
                                0, 0, 1, 0, -90,
                                0, 0, 0, 1, 0}));
                        return;
                    case R.id.ef_original:
                        // The identity matrix, which replaces any earlier colour filter with one
                        // that leaves pixels as they are.
                        displayImage.setColorFilter(new ColorMatrixColorFilter(new float[]{
                                1, 0, 0, 0, 0,
                                0, 1, 0, 0, 0,
                                0, 0, 1, 0, 0,
                                0, 0, 0, 1, 0}));
                        return;
                    case R.id.effect:
                        deselectCallback.deselect();
                        // The drawing cache holds a snapshot of the frame, including stickers and
                        // text. frameBitmap copies it before it is written out.
                        mainFrame.setDrawingCacheEnabled(true);
                        BitmapCache bitmapCache = BitmapCache.getInstance();
                        Bitmap frameBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());


                        // Writes into a fixed saved_images/temp.jpg on external storage, so each
                        // effect request overwrites the previous snapshot.
                        String root = Environment.getExternalStorageDirectory().toString();
                        File myDir = new File(root + "/saved_images");
                        myDir.mkdirs();
                        String fname = "temp.jpg";
                        File file = new File(myDir, fname);
                        if (file.exists())
                            file.delete();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // JPEG keeps no alpha channel, so the snapshot is flattened. Any write
                            // failure is only printed, and the activity is started anyway.
                            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The path is left on the BitmapCache singleton, and request code 86
                        // matches the branch in onActivityResult that reads the result back.
                        bitmapCache.filePath = file.getAbsolutePath();
                        startActivityForResult(new Intent(this, EffectActivity.class), 86);
                        // FilterDrawingCacheReset runs one second later on the main thread, while
                        // EffectActivity is being started.
                        new Handler().postDelayed(new FilterDrawingCacheReset(this), 1000);
                        stickerListLayout.setVisibility(View.GONE);

                        return;
                    default:
                        switch (view.getId()) {
                            case R.id.image_flip:
                                // A Y rotation of 180 mirrors the image left to right. Going back
                                // uses 360, which draws the same as 0.
                                if (notFlippedY) {
                                    displayImage.setRotationY(180.0f);
                                    notFlippedY = false;
                                    return;
                                }
                                displayImage.setRotationY(360.0f);
                                notFlippedY = true;
                                return;
                            case R.id.image_flip2:
                                // An X rotation of 180 turns the image upside down. 360 restores
                                // it.
                                if (notFlippedX) {
                                    displayImage.setRotationX(180.0f);
                                    notFlippedX = false;
                                    return;
                                }
                                displayImage.setRotationX(360.0f);
                                notFlippedX = true;
                                return;
                            default:
                                return;
                        }
                }
        }


    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        app = MyApplication.instance;
        mediaItems = app.getSelectedImages();
        // Defaults to 0 when the caller supplies no extra.
        position = getIntent().getIntExtra("position", 0);
        // The temp folder must exist before a save writes into it.
        ensureTempDir();
        effectOriginalButton = findViewById(R.id.ef_original);
        effectOriginalButton.setOnClickListener(this);
        effect1Button = findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);
        effect2Button = findViewById(R.id.ef2);
        effect2Button.setOnClickListener(this);
        effect3Button = findViewById(R.id.ef3);
        effect3Button.setOnClickListener(this);
        effect4Button = findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);
        effect5Button = findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);
        effect6Button = findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);
        effect7Button = findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);
        effect8Button = findViewById(R.id.ef8);
        effect8Button.setOnClickListener(this);
        effect9Button = findViewById(R.id.ef9);
        effect9Button.setOnClickListener(this);
        effect10Button = findViewById(R.id.ef10);
        effect10Button.setOnClickListener(this);
        effect11Button = findViewById(R.id.ef11);
        effect11Button.setOnClickListener(this);
        effect12Button = findViewById(R.id.ef12);
        effect12Button.setOnClickListener(this);
        effect13Button = findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);
        effect14Button = findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);
        effect15Button = findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);
        effect16Button = findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);
        effect17Button = findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);
        effect18Button = findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);
        effect19Button = findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);
        effect20Button = findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);
        effect21Button = findViewById(R.id.ef21);
        effect21Button.setOnClickListener(this);
        effect22Button = findViewById(R.id.ef22);
        effect22Button.setOnClickListener(this);
        // Each effect button is given a preview of its own effect.
        ActivityRegistry.applyOriginal(effectOriginalButton);
        ActivityRegistry.applyEffect1(effect1Button);
        ActivityRegistry.applyEffect2(effect2Button);
        ActivityRegistry.applyEffect3(effect3Button);
        ActivityRegistry.applyEffect4(effect4Button);
        ActivityRegistry.applyEffect5(effect5Button);
        ActivityRegistry.applyEffect6(effect6Button);
        ActivityRegistry.applyEffect7(effect7Button);
        ActivityRegistry.applyEffect8(effect8Button);
        ActivityRegistry.applyEffect9(effect9Button);
        ActivityRegistry.applyEffect10(effect10Button);
        ActivityRegistry.applyEffect11(effect11Button);
        ActivityRegistry.applyEffect12(effect12Button);
        ActivityRegistry.applyEffect13(effect13Button);
        ActivityRegistry.applyEffect14(effect14Button);
        ActivityRegistry.applyEffect15(effect15Button);
        ActivityRegistry.applyEffect16(effect16Button);
        ActivityRegistry.applyEffect17(effect17Button);
        ActivityRegistry.applyEffect18(effect18Button);
        ActivityRegistry.applyEffect19(effect19Button);
        ActivityRegistry.applyEffect20(effect20Button);
        ActivityRegistry.applyEffect21(effect21Button);
        ActivityRegistry.applyEffect22(effect22Button);

        mainFrame = findViewById(R.id.main_frm);
        // Gestures on the frame are handled by FilterTouchListener, which is built with this
        // activity.
        mainFrame.setOnTouchListener(new FilterTouchListener(this));
        displayImage = findViewById(R.id.display_image);

        // FileProvider only resolves files under paths configured for this authority. Other paths
        // throw IllegalArgumentException.
        imageUri = FileProvider.getUriForFile(
                this,
                "pelrodor.christmasvideomaker.moviemaker.provider",
                new File(mediaItems.get(position).path));


        try {
            // BitmapHolder.bitmap is shared state that the crop flow also reads. If decoding fails
            // it is null; if the file is missing or cannot be read it is cleared, so no picture
            // from an earlier edit is shown or saved.
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            BitmapHolder.bitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            BitmapHolder.bitmap = null;
        }
        // A null bitmap leaves the view with no picture.
        displayImage.setImageBitmap(BitmapHolder.bitmap);


        stickerListLayout = findViewById(R.id.ll_stickerlist);
        stickerGrid = findViewById(R.id.hl_stickerlist);
        effectList = findViewById(R.id.effect_list);
        backButton = findViewById(R.id.iv_back_filter);
        backButton.setOnClickListener(this);
        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);
        cropButton = findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.stricker);
        stickerButton.setOnClickListener(this);
        rotateLeftButton = findViewById(R.id.rotate_left);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = findViewById(R.id.rotate_right);
        rotateRightButton.setOnClickListener(this);
        imageFlipButton = findViewById(R.id.image_flip);
        imageFlipButton.setOnClickListener(this);
        imageFlip2Button = findViewById(R.id.image_flip2);
        imageFlip2Button.setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
    }

    /**
     * Wraps cropBitmap in a new full-frame StickerView, adds it on top of mainFrame and makes it
     * the only sticker in edit mode. The three callbacks keep stickerViews in step with the
     * frame's children.
     */
    public void addStickerView() {

        StickerView stickerView = new StickerView(FilterActivity.this);
        stickerView.setBitmap(cropBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDelete() {
                // Removes the view from both the list and the frame, so save and effect snapshots
                // no longer draw it.
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the current sticker to the tapped one, so one sticker is in
                // edit mode at a time.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Only the order of stickerViews changes here. A sticker already last is left
                // where it is.
                int index = stickerViews.indexOf(stickerView);

                if (index != stickerViews.size() - 1) {
                    StickerView moved = (StickerView) stickerViews.remove(index);
                    stickerViews.add(moved);
                    return;

                }

            }
        });
        // The sticker view covers the whole frame and places its bitmap internally.
        mainFrame.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);

        // Turns off the previous sticker's edit mode before the new one takes over.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Builds a text sticker. The user types text, then styles it with colour, font, size, opacity,
     * texture, gradient and emboss, and the close button renders the styled frame into a trimmed
     * bitmap added to mainFrame. As an inner class it stores its views in the outer activity's
     * fields.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        /**
         * Used for toasts, system services and the font adapter.
         */
        public FilterActivity ownerActivity;

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.colorpic:
                    // Both colour buttons refuse to open until the overlay has text.
                    if (textViewOverlay.getText().toString().isEmpty()) {
                        // Colouring needs text to be present first.
                        Toast.makeText(ownerActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        // Opens the picker at selectedColor. The choice is applied by
                        // TextColorPickListener when OK is pressed.
                        ColorPickerBuilder foregroundColorPickDialog = ColorPickerBuilder.builder(FilterActivity.this);
                        foregroundColorPickDialog.setColor(selectedColor);
                        foregroundColorPickDialog.setRenderer(ColorPickerView.Renderer.CIRCLE);
                        foregroundColorPickDialog.setDensity(12);
                        foregroundColorPickDialog.setOnColorChangedListener(new NoOpColorChangeListener(this));
                        foregroundColorPickDialog.setPositiveButton("ok", new TextColorPickListener(this));
                        foregroundColorPickDialog.setNegativeButton("cancel", new CancelDialogClickListener(this));
                        foregroundColorPickDialog.setHexEditEnabled(true);
                        foregroundColorPickDialog.setEditTextColor(FilterActivity.this.getResources().getColor(R.color.colorPrimary));
                        foregroundColorPickDialog.create().show();
                    }
                    return;
                case R.id.dailog_close:
                    // Render the text frame and crop it to its non-transparent area to use as a sticker
                    FilterActivity activity = outerActivity();
                    FrameLayout frame = activity.textFrame;
                    // A fresh ARGB_8888 bitmap starts fully transparent, so only what the frame
                    // draws counts as content.
                    Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                    frame.draw(new Canvas(bitmap));
                    int left = bitmap.getWidth();
                    int top = bitmap.getHeight();
                    int right = -1;
                    int bottom = -1;
                    for (int y = 0; y < bitmap.getHeight(); y++) {
                        for (int x = 0; x < bitmap.getWidth(); x++) {
                            // Shifting right fills with the sign bit, so the mask keeps only the
                            // alpha byte. For 0x80FF0000 this gives 128, so the pixel counts,
                            // while 0x00FFFFFF gives 0 and is skipped.
                            if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                                if (x < left) left = x;
                                if (x > right) right = x;
                                if (y < top) top = y;
                                if (y > bottom) bottom = y;
                            }
                        }
                    }
                    // No pixel had any alpha, so the bounds never moved and no sticker bitmap is
                    // made.
                    if (right < left || bottom < top) {
                        activity.cropBitmap = null;
                    } else {
                        // The bounds are inclusive, hence +1. Content in columns 10 to 19 gives a
                        // width of 10.
                        activity.cropBitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
                    }
                    StickerView stickerView = new StickerView(FilterActivity.this);
                    // activity is FilterActivity.this, so this reads the cropBitmap just assigned
                    // above.
                    stickerView.setBitmap(cropBitmap);
                    // Unlike addStickerView, the callbacks here come from a
                    // StickerOperationListener built with this dialog and the new view.
                    stickerView.setOperationListener(new StickerOperationListener(this, stickerView));
                    mainFrame.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    stickerViews.add(stickerView);
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                    // Closes the dialog once the sticker is in place.
                    dismiss();
                    return;
                case R.id.ed_done:
                    // An empty entry shows an error on the field and keeps the dialog in edit
                    // mode.
                    if (inputText.getText().toString().isEmpty()) {
                        inputText.setError("Please Enter Text");
                    } else {
                        ((InputMethodManager) ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(doneTextView.getWindowToken(), 0);
                        layoutText.setVisibility(View.GONE);
                        textViewClose.setVisibility(View.VISIBLE);
                        dialogDismissButton.setVisibility(View.GONE);
                        layoutSettings.setVisibility(View.VISIBLE);
                        // Keeps the text before the field is cleared, so the shader button can
                        // restore it later.
                        enteredText = inputText.getText().toString();
                        textViewOverlay.setText(inputText.getText().toString());
                        inputText.getText().clear();
                        return;
                    }
                    return;
                case R.id.edittxt:
                    // Returns to the typing layout and hides the close and settings controls until
                    // Done is pressed again.
                    layoutText.setVisibility(View.VISIBLE);
                    textViewClose.setVisibility(View.GONE);
                    layoutSettings.setVisibility(View.GONE);
                    return;
                case R.id.text_back_color:
                    if (textViewOverlay.getText().toString().isEmpty()) {
                        Toast.makeText(ownerActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        // Same picker setup as the text colour, but OK goes to
                        // BackgroundColorPickListener.
                        ColorPickerBuilder textbgColorPickDialog = ColorPickerBuilder.builder(FilterActivity.this);
                        textbgColorPickDialog.setColor(selectedColor);
                        textbgColorPickDialog.setRenderer(ColorPickerView.Renderer.CIRCLE);
                        textbgColorPickDialog.setDensity(12);
                        textbgColorPickDialog.setOnColorChangedListener(new NoOpColorSliderListener(this));
                        textbgColorPickDialog.setPositiveButton("ok", new BackgroundColorPickListener(this));
                        textbgColorPickDialog.setNegativeButton("cancel", new NoOpDialogClickListener(this));
                        textbgColorPickDialog.setHexEditEnabled(true);
                        textbgColorPickDialog.setEditTextColor(FilterActivity.this.getResources().getColor(R.color.colorPrimary));
                        textbgColorPickDialog.create().show();
                    }
                    return;
                default:
                    return;
            }
        }

        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The no-title feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A process-wide flag that lets vector drawables load from resources on older
            // platforms.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setContentView(R.layout.textcustom_dailog);
            // These assignments overwrite the outer activity's fields with this dialog's views.
            inputText = findViewById(R.id.ET_text);
            layoutText = findViewById(R.id.ll_Editlayer);
            doneTextView = findViewById(R.id.ed_done);
            doneTextView.setOnClickListener(this);
            textViewOverlay = findViewById(R.id.TV_Text);
            textViewClose = findViewById(R.id.dailog_close);
            textColorButton = findViewById(R.id.colorpic);
            textBackgroundColorButton = findViewById(R.id.text_back_color);
            textViewClose.setOnClickListener(this);
            textColorButton.setOnClickListener(this);
            textBackgroundColorButton.setOnClickListener(this);
            editTextButton = findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            shaderButton = findViewById(R.id.btn);
            styleRadioGroup = findViewById(R.id.rg);
            textFrame = findViewById(R.id.FLText);
            layoutSettings = findViewById(R.id.setdata);
            dialogDismissButton = findViewById(R.id.imageView1);
            opacitySeekBar = findViewById(R.id.opacity1);
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Opacity is the fraction of the bar's range. With a maximum of 100, progress
                    // 40 gives alpha 0.4.
                    textViewOverlay.setAlpha(progress / (float) seekBar.getMax());
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            textureList = findViewById(R.id.hlvTexture);
            textViewClose.setVisibility(View.VISIBLE);
            textureFiles = new ArrayList<String>();
            AssetManager assetManager = getResources().getAssets();
            String[] files = null;
            try {
                // Lists the "textture" asset folder. An IOException leaves the texture list empty,
                // although the adapter is still attached.
                files = assetManager.list("textture");
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        textureFiles.add("textture/" + files[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            textureAdapter = new TextureAdapter(textureFiles, FilterActivity.this);
            textureList.setAdapter(textureAdapter);
            textureList.setVisibility(View.VISIBLE);
            textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 acts as the no-texture entry, so whatever asset is listed first
                    // is never applied. Setting the same text again makes the view redraw without
                    // the shader.
                    if (position == 0) {
                        outerActivity().textViewOverlay.getPaint().setShader(null);
                        textViewOverlay.setText(textViewOverlay.getText().toString());
                    } else {
                        AssetManager assets = getAssets();
                        InputStream inputStream = null;
                        // Positions map straight onto textureFiles, which holds the paths the
                        // adapter was built from.
                        String fileName = textureFiles.get(position);
                        try {
                            inputStream = assets.open(fileName);
                            Bitmap texture = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            applyTextureShader(texture);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Loaded once for the spinner's previews. The listener below loads its own copies for
            // the overlay.
            fontList = new ArrayList<Typeface>();
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f3.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f4.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f5.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f6.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f16.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f18.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f19.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f20.otf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f24.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f26.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f28.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f29.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f30.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f31.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f32.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f33.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f34.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f35.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f36.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f37.ttf"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f38.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f39.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f40.TTF"));
            fontList.add(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f41.ttf"));
            fontSpinner = findViewById(R.id.spinnerFont);
            fontAdapter = new FontAdapter(ownerActivity, fontList, "Font");
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    TextView targetView = outerActivity().textViewOverlay;
                    Typeface typeface = null;
                    // Positions 0 to 23 follow fontList's order exactly. Any other position
                    // returns and leaves the current typeface.
                    if (position == 0) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f3.TTF");
                    } else if (position == 1) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f4.TTF");
                    } else if (position == 2) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f5.ttf");
                    } else if (position == 3) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f6.ttf");
                    } else if (position == 4) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f16.ttf");
                    } else if (position == 5) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f18.TTF");
                    } else if (position == 6) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f19.TTF");
                    } else if (position == 7) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f20.otf");
                    } else if (position == 8) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f24.TTF");
                    } else if (position == 9) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f26.TTF");
                    } else if (position == 10) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f28.TTF");
                    } else if (position == 11) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f29.TTF");
                    } else if (position == 12) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f30.ttf");
                    } else if (position == 13) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f31.TTF");
                    } else if (position == 14) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f32.ttf");
                    } else if (position == 15) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f33.ttf");
                    } else if (position == 16) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f34.TTF");
                    } else if (position == 17) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f35.ttf");
                    } else if (position == 18) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f36.TTF");
                    } else if (position == 19) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f37.ttf");
                    } else if (position == 20) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f38.TTF");
                    } else if (position == 21) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f39.TTF");
                    } else if (position == 22) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f40.TTF");
                    } else if (position == 23) {
                        typeface = Typeface.createFromAsset(ownerActivity.getAssets(), "font/f41.ttf");
                    } else {
                        return;
                    }
                    targetView.setTypeface(typeface);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Captured after all views are bound, so it reflects the overlay's text from the
            // layout.
            initialText = textViewOverlay.getText().toString();
            sizeSeekBar = findViewById(R.id.size);
            // Sizes run from 0 to 70, starting at 30 to match the textSize default. Progress 0
            // makes the text invisible.
            sizeSeekBar.setMax(70);
            sizeSeekBar.setProgress(30);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textSize = progress;
                    textViewOverlay.setTextSize(textSize);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            shaderButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The size is read at click time, so it is 0 if the overlay has not been laid
                    // out yet.
                    textWidth = textViewOverlay.getWidth();
                    textHeight = textViewOverlay.getHeight();
                    shaderFactory = new GradientFactory(ownerActivity, new Point(textWidth, textHeight));
                    // nextInt(3) returns 0, 1 or 2, picking linear, radial or sweep with equal
                    // chance.
                    int randomNumber = random.nextInt(3);
                    if (randomNumber == 0) {
                        textShader = shaderFactory.createLinearGradient();
                    } else if (randomNumber == 1) {
                        textShader = shaderFactory.createRadialGradient();
                    } else {
                        textShader = shaderFactory.createSweepGradient();
                    }
                    textViewOverlay.setText(enteredText);
                    // Software layer, the same mode applyTextureShader uses before attaching a
                    // shader.
                    textViewOverlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textViewOverlay.getPaint().setShader(textShader);
                }
            });
            styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    EmbossMaskFilter embossFilter;
                    // Normal removes any mask filter. Emboss and deboss each install an
                    // EmbossMaskFilter with their own light direction, ambient 0.8, specular value
                    // and blur radius 7.
                    if (checkedId == R.id.rb_normal) {
                        textViewOverlay.getPaint().setMaskFilter(null);
                    } else if (checkedId == R.id.rb_emboss) {
                        embossFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7);
                        textViewOverlay.getPaint().setMaskFilter(embossFilter);
                    } else if (checkedId == R.id.rb_deboss) {
                        embossFilter = new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7);
                        textViewOverlay.getPaint().setMaskFilter(embossFilter);
                    }
                }
            });
            // Closes the dialog without creating a sticker.
            dialogDismissButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        /**
         * Dialog is themed from the activity's context. The same activity is kept for toasts and
         * services.
         */
        public TextDialog(FilterActivity activity) {
            super(activity);
            ownerActivity = activity;
        }

        /**
         * REPEAT on both axes tiles a small texture across the whole text. The software layer is
         * set before the shader is attached, in the same order the gradient button uses.
         */
        public final void applyTextureShader(Bitmap texture) {
            Shader textureShader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textViewOverlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textViewOverlay.getPaint().setShader(textureShader);
        }

        /**
         * Gives anonymous listeners, where "this" is the listener itself, a way to reach the
         * enclosing activity.
         */
        final FilterActivity outerActivity() {
            return FilterActivity.this;
        }
    }

    /**
     * Static accessor for the colour both pickers start from.
     */
    public static int getSelectedColor(FilterActivity activity) {
        return activity.selectedColor;
    }

    /**
     * Creates the app directory if needed, then the ".FilterTemp" folder inside it. It runs in
     * onCreate and again before each write, so a folder removed meanwhile is recreated.
     */
    public final void ensureTempDir() {
        if (!AppStorage.appDirectory.exists()) AppStorage.appDirectory.mkdirs();
        tempDir = new File(AppStorage.appDirectory, ".FilterTemp");
        if (!tempDir.exists()) tempDir.mkdirs();
    }
    /**
     * Renders mainFrame with every child into a new ARGB bitmap, trims the transparent border and
     * writes it as JPEG at quality 100 to image_<position>.jpg. The file is then passed to the
     * media scanner.
     */
    public final void saveCroppedImage() {
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mainFrame.draw(new Canvas(bitmap));
        // If nothing visible was drawn this is null. The compress call below then fails inside the
        // try, the catch prints it, and the file stays empty.
        exportBitmap = trimTransparentBounds(bitmap);

        Log.v("TAG", "saveImageInCache is called");
        ensureTempDir();
        // One file per list position, so saving the same item again replaces its earlier output.
        String fileName = "image_" + position + ".jpg";


        File file = new File(tempDir, fileName);


        if (file.exists()) {
            file.delete();
        }


        String uri = "file://" + tempDir + "/" + fileName;
        String filePath = tempDir + "/" + fileName;
        savedImagePath = filePath;
        Log.d("cache uri=", uri + " uri2" + filePath);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            exportBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Registers the new JPEG with the media store so other apps can find it.
            MediaScannerConnection.scanFile(this,
                    new String[]{savedImagePath}, new String[]{"image/jpeg"}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the smallest rectangle holding every pixel whose alpha is above zero, or null when
     * there is none. For a 100×100 input with visible pixels only in columns 10–19 and rows 5–7,
     * the result is a 10×3 bitmap cut from (10,5). Every pixel is read through getPixel, so the
     * cost grows with width times height.
     */
    public Bitmap trimTransparentBounds(Bitmap input) {
        int left = input.getWidth(), right = -1;
        int top = input.getHeight(), bottom = -1;
        for (int y = 0; y < input.getHeight(); y++) {
            for (int x = 0; x < input.getWidth(); x++) {
                if (((input.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < left || bottom < top) return null;
        return Bitmap.createBitmap(input, left, top, right - left + 1, bottom - top + 1);
    }
}
