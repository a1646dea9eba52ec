/*
 * Lets the user review and drag-reorder the selected images, then saves bundled frame assets to
 * external storage in the background. The list comes from MyApplication's selected images; each
 * drag swaps entries through the adapter and records, in MyApplication statics, the lowest moved
 * position and that a reorder happened. The done button runs SaveImagesTask: onPreExecute shows a
 * blocking dialog, doInBackground copies the Frame and Framethumb assets and decodes images from
 * the resume index on, and onPostExecute clears the editing flag and then either returns to the
 * caller or opens the preview.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DismissClickListener;
import app.editor.ImageListAdapter;
import app.editor.ImageSelectionLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;

import model.ImageItem;
import storage.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

public class TemporaryActivity extends AppCompatActivity {

    ArrayList<ImageItem> f = new ArrayList<>();
    public ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Both copy methods overwrite this field and currentFilePath for every file they write, so
     * after a run they hold the last file written.
     */
    public Uri fileUri;
    public InputStream assetStream;
    public String currentFilePath;

    public RecyclerView recyclerView;
    public ImageView doneButton;
    public MyApplication app;
    public ImageListAdapter adapter;

    public Dialog progressDialog;

    public TextView savingText;
    public TextView savingDetailText;
    public ImageView backHintButton;
    public RelativeLayout hintLayout;
    /**
     * At the default 0 the background decode starts at the first image; a value n above 0 makes it
     * start at index n - 1.
     */
    public int resumeIndex;
    public ImageView arrangeBackButton;
    /**
     * Set from whether the starting intent carries "extra_from_preview"; when it does, finishing
     * the save returns RESULT_OK instead of opening the preview.
     */
    public boolean fromPreview=false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1111 is the result of editing one image; the edited file's path arrives in the
        // "ImgPath" extra.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                // Removing and then inserting at the same editImagePosition swaps in the edited
                // image while keeping the list's size and order. For example, with 5 images and
                // position 2, the list still has 5 images and only slot 2 changes.
                app.getSelectedImages().remove(MyApplication.editImagePosition);
                ImageItem photo = new ImageItem();
                photo.path = data.getExtras().getString("ImgPath");
                app.getSelectedImages().add(MyApplication.editImagePosition, photo);
            }
        }
    }

    /**
     * Does not call super, so back never closes the screen directly; it shows the exit dialog,
     * whose exit button is handled by ImageSelectionLauncher and whose stay button by
     * DismissClickListener with that dialog.
     */
    @Override
    public void onBackPressed() {
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_exit_dialog);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button buttonExit = dialog.findViewById(R.id.exit);
            buttonExit.setOnClickListener(new ImageSelectionLauncher(this));
            Button buttonStayHere = dialog.findViewById(R.id.stayhere);
            buttonStayHere.setOnClickListener(new DismissClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fromPreview=getIntent().hasExtra("extra_from_preview");

        app = MyApplication.instance;
        // The flag stays true while this screen is in use and is cleared only in
        // SaveImagesTask.onPostExecute.
        MyApplication.isEditing = true;

        items = app.getSelectedImages();

        // The app directory is created first because .TempImage is made inside it.
        if(!AppStorage.appDirectory.exists()){
            AppStorage.appDirectory.mkdirs();
        }

        File mediaStorageDir = new File(AppStorage.appDirectory, ".TempImage");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        recyclerView = findViewById(R.id.list_view);
        doneButton = findViewById(R.id.final_done);

        hintLayout = findViewById(R.id.r1_hint);
        backHintButton = findViewById(R.id.back_hint);
        backHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(View.GONE);
            }
        });

        arrangeBackButton = findViewById(R.id.iv_back_arrange);
        arrangeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to bdayImageSelectionActivity and finishes this screen, so it leaves
                // the back stack.
                Intent intent = new Intent(TemporaryActivity.this,
                        bdayImageSelectionActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A span count of 1 lays the grid out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageListAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // Attaching the helper enables drag-to-reorder through touchCallback.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task object is used once; the progress dialog it shows blocks taps until the
                // save is done.
                new SaveImagesTask(TemporaryActivity.this).execute();
            }
        });
    }

    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Every hover over another row is accepted as a move; the data swap happens in
            // onMoved.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // The adapter swaps the two entries of items. The lowest changed index is kept across
            // drags: moving row 5 to row 2 while the minimum is 4 gives min(4, min(5, 2)) = 2.
            adapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            MyApplication.minChangedPosition = Math.min(MyApplication.minChangedPosition, Math.min(fromPos, toPos));
            MyApplication.isImagesReordered = true;
        }

        // Only drag flags are given, so rows cannot be swiped and onSwiped is left empty.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // drag flags for all four directions
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The idle state is reached when a drag ends, and the adapter is refreshed once
            // after the whole gesture rather than on every swap.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows on return, for example after onActivityResult has replaced an edited
        // image, which runs before onResume.
        adapter.notifyDataSetChanged();
    }

    /**
     * The constructor argument is not stored; the task reads this activity's fields through the
     * enclosing instance.
     */
    public class SaveImagesTask extends AsyncTask<Void, Void, Void> {

        public SaveImagesTask(TemporaryActivity activity) {
        }

        public Void doInBackground(Void... voids) {

            // Frames are copied before thumbnails, both on this worker thread.
            copyFrames();
            copyFrameThumbs();

            items = app.getSelectedImages();

            // Start index example: a resume index of 3 starts decoding at image 2, and 0 starts at
            // image 0.
            int index = 0;
            if (getResumeIndex(TemporaryActivity.this) != 0) {
                index = getResumeIndex(TemporaryActivity.this) - 1;
            }
            while (index < app.getSelectedImages().size()) {
                BitmapFactory.decodeFile(app.getSelectedImages().get(index).path);
                index++;
            }
            return null;
        }

        public void onPostExecute(Void result) {
            // Cleared before the dialog is dismissed and the next screen opens, ending the editing
            // state set in onCreate.
            MyApplication.isEditing = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // When opened from the preview, the result goes back to it; otherwise the preview
            // starts with request code 112.
            if(fromPreview){
                setResult(RESULT_OK);
                finish();
            }else{
                Intent intent=new Intent(TemporaryActivity.this,bdayVideoPreviewActivity.class);
                startActivityForResult(intent,112);
            }
        }

        public void onPreExecute() {
            // The translucent no-title theme keeps the dialog from drawing its own frame over the
            // screen.
            progressDialog = new Dialog(TemporaryActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable and not closable by an outside touch, so the dialog stays up until
            // onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Android requires window features to be requested before setContentView.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.imagesave_dialog);
            savingText = progressDialog.findViewById(R.id.txt1);
            savingDetailText = progressDialog.findViewById(R.id.txt2);
            progressDialog.show();
        }
    }


    /**
     * Writes every image in the "Frame" asset folder as a PNG under "New Year Video Maker/.Frame"
     * on external storage, replacing any file of the same name. An IOException from listing or
     * opening an asset ends the method; files already written stay.
     */
    public void copyFrames() {

        Bitmap frameBitmap = null;
        File assetFile = null;

        try {

            String externalRoot = Environment.getExternalStorageDirectory().toString();
            File frameDir = new File(externalRoot + "/New Year Video Maker/.Frame");
            if (!frameDir.exists()) {
                frameDir.mkdirs();
            }

            // An empty asset folder gives a zero-length array, so the loop writes nothing.
            String[] fileNames = getAssets().list("Frame");
            Drawable[] frameDrawables = new Drawable[fileNames.length];

            int i = 0;
            while (i < fileNames.length) {
                assetStream = getAssets().open("Frame/"+fileNames[i]);
                frameDrawables[i] = Drawable.createFromStream(assetStream, null);
                assetStream.close();

                frameBitmap = toBitmap(frameDrawables[i]);

                String storageRoot = Environment.getExternalStorageDirectory().toString();
                File targetDir = new File(storageRoot + "/New Year Video Maker/.Frame");
                targetDir.mkdirs();

                assetFile = new File(targetDir, fileNames[i]);
                currentFilePath = assetFile.getPath();
                fileUri = Uri.parse(currentFilePath);

                // Deleting and then creating the file makes each run overwrite rather than append.
                if (assetFile.exists())
                    assetFile.delete();

                try {
                    if (!assetFile.exists())
                        assetFile.createNewFile();

                    FileOutputStream out = new FileOutputStream(assetFile);

                    // PNG is lossless, so the quality value 80 has no effect.
                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);

                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The media scanner broadcast asks the system to index the new file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                fileUri = Uri.fromFile(new File(currentFilePath));
                scanIntent.setData(fileUri);
                sendBroadcast(scanIntent);

                i++;
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Same steps as copyFrames, but reads the "Framethumb" asset folder and writes into
     * ".Framethumb".
     */
    public void copyFrameThumbs() {

        Bitmap frameBitmap = null;
        File assetFile = null;

        try {

            String externalRoot = Environment.getExternalStorageDirectory().toString();
            File frameDir = new File(externalRoot + "/New Year Video Maker/.Framethumb");
            if (!frameDir.exists()) {
                frameDir.mkdirs();
            }

            String[] fileNames = getAssets().list("Framethumb");
            Drawable[] frameDrawables = new Drawable[fileNames.length];

            int i = 0;
            while (i < fileNames.length) {
                assetStream = getAssets().open("Framethumb/"+fileNames[i]);
                frameDrawables[i] = Drawable.createFromStream(assetStream, null);
                assetStream.close();

                frameBitmap = toBitmap(frameDrawables[i]);

                String storageRoot = Environment.getExternalStorageDirectory().toString();
                File targetDir = new File(storageRoot + "/New Year Video Maker/.Framethumb");
                targetDir.mkdirs();

                assetFile = new File(targetDir, fileNames[i]);
                currentFilePath = assetFile.getPath();
                fileUri = Uri.parse(currentFilePath);

                if (assetFile.exists())
                    assetFile.delete();

                try {
                    if (!assetFile.exists())
                        assetFile.createNewFile();

                    FileOutputStream out = new FileOutputStream(assetFile);

                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);

                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                fileUri = Uri.fromFile(new File(currentFilePath));
                scanIntent.setData(fileUri);
                sendBroadcast(scanIntent);

                i++;
            }
        } catch (IOException e) {
            return;
        }
    }


    /**
     * A BitmapDrawable with a bitmap is returned as is, without copying. Any other drawable is
     * drawn onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, get a 1 x 1
        // bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole canvas so the drawable fills the bitmap when drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the resumeIndex field of the given activity, which SaveImagesTask reads to choose
     * its start index.
     */
    public static int getResumeIndex(TemporaryActivity activity) {
        return activity.resumeIndex;
    }

}
