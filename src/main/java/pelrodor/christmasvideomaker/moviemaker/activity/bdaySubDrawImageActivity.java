/*
 * Lets the user draw over an image whose path comes from the launching intent, then saves the
 * drawn result as a JPEG and stores it in the application's selection at the position from the
 * intent. onCreate shows the image in canvasFrame at the bitmap's pixel size, adds a DrawingView
 * to canvasContainer and starts in pencil mode with black at size 20. The toolbar rows all go
 * through onClick, which first calls hideSubMenus and then highlights one tool; colour and size
 * changes are handed to app.editor listeners that receive this activity. On done, canvasFrame is
 * rendered to a bitmap, cropped to its non-transparent pixels by cropToContent, written to
 * .ImageCreator/image_<position>.jpg, media-scanned and registered through
 * MyApplication.setSelectedImage before finishing with RESULT_OK.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.BrushSizeSeekListener;
import app.editor.DrawCallback;
import app.editor.EraserSizeSeekListener;

import drawing.DrawingView;
import storage.AppStorage;
import model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import uz.shift.colorpicker.LineColorPicker;

public class bdaySubDrawImageActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton,doneButton,drawImage,colorIcon,
            pencilIcon,eraserIcon,undoIcon,redoIcon,selectedColorIcon;
    public LineColorPicker colorPicker;
    public FrameLayout canvasFrame,canvasContainer;
    public SeekBar brushSizeBar,eraserSizeBar;
    public LinearLayout colorLayout,pencilLayout,eraserLayout,undoLayout,redoLayout;
    public LinearLayout colorSubLayout,brushSubLayout,eraserSubLayout;
    public View colorIndicator,pencilIndicator,eraserIndicator,undoIndicator,redoIndicator;
    public DrawingView drawView;
    /**
     * Starting brush size handed to the DrawingView in onCreate.
     */
    public float brushSize=20;
    public Bitmap sourceBitmap,resultBitmap;

    public MyApplication app;
    /**
     * Set only when the done button writes a file.
     */
    public File cacheDir;

    public String imagePath;
    /**
     * Read from the intent with default 0; it names the output file and picks the selection slot,
     * so saving twice for one position overwrites the same file and slot.
     */
    public int position;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icDone:

                // Renders canvasFrame and all its child views at the frame's current width and
                // height; a zero width or height makes createBitmap throw.
                Bitmap viewBitmap = Bitmap.createBitmap(canvasFrame.getWidth(), canvasFrame.getHeight(), Bitmap.Config.ARGB_8888);
                canvasFrame.draw(new Canvas(viewBitmap));
                // Returns null when no pixel is opaque, and bitmap.compress below then throws
                // inside the try. On a failed write the slot keeps its image and no result is
                // returned.
                resultBitmap=cropToContent(viewBitmap);

                Log.v("TAG", "saveImageInCache is called");
                // The mkdirs results are not checked; a directory that could not be created
                // surfaces as an exception when the stream is opened below.
                if (!AppStorage.appDirectory.exists()) {
                    AppStorage.appDirectory.mkdirs();
                }
                cacheDir = new File(AppStorage.appDirectory, ".ImageCreator");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The name depends only on position; deleting an existing file first means the
                // write below always starts from an empty file.
                String fileName = "image_"+position+".jpg";

                if (new File(cacheDir, fileName).exists()) {
                    new File(cacheDir, fileName).delete();
                }

                File file = new File(cacheDir, fileName);

                // fileUri is only logged; filePath is what gets scanned and stored in the
                // ImageItem.
                String fileUri="file://"+cacheDir+"/"+fileName;
                String filePath=cacheDir+"/"+fileName;
                imagePath = filePath;
                Log.d("cache uri=", fileUri+" uri2"+ filePath);

                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                    // JPEG keeps no alpha channel, so any transparency inside the cropped area is
                    // not kept in the saved file.
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    // The scan runs after close so the media scanner sees the complete file.
                    MediaScannerConnection.scanFile(this, new String[] { imagePath }, new String[] { "image/jpeg" }, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The stream is closed if it was opened and the partial file is deleted,
                        // so no half-written image is left under that name; break skips the
                        // selection update.
                        if (outStream != null) outStream.close();
                    } catch (IOException ignored) {
                    }
                    file.delete();
                    finish();
                    break;
                }

                // Reached only after a successful write, so the slot at position always points to
                // a complete file.
                ImageItem item = new ImageItem();
                item.path = imagePath;
                app.setSelectedImage(position, item);

                // RESULT_OK is set only on this path; back and a failed save finish without
                // setting a result, which the caller receives as RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.icBack:
                finish();
                break;

            case R.id.llColor:
                // Each tool case starts with hideSubMenus so that only one panel, one
                // accent-tinted icon and one indicator are shown at a time.
                hideSubMenus();
                colorSubLayout.setVisibility(View.VISIBLE);
                colorIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                colorIndicator.setVisibility(View.VISIBLE);
                break;

            case R.id.llPencil:
                hideSubMenus();
                // Only pencil turns erasing off and only eraser turns it on; colour, undo and redo
                // leave the mode unchanged.
                drawView.setErasing(false);
                brushSubLayout.setVisibility(View.VISIBLE);
                pencilIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                pencilIndicator.setVisibility(View.VISIBLE);
                break;

            case R.id.llEraser:
                hideSubMenus();
                eraserSubLayout.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                eraserIndicator.setVisibility(View.VISIBLE);
                drawView.setErasing(true);
                break;

            case R.id.llUndo:
                // Undo and redo highlight their row but open no sub-panel, leaving all three
                // panels hidden.
                hideSubMenus();
                undoIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                undoIndicator.setVisibility(View.VISIBLE);
                drawView.undo();
                break;

            case R.id.llRedo:
                hideSubMenus();
                redoIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                redoIndicator.setVisibility(View.VISIBLE);
                drawView.redo();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_draw_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must already be set by MyApplication; it is only used on done to store the saved image.
        app = MyApplication.instance;

        backButton=findViewById(R.id.icBack);
        doneButton=findViewById(R.id.icDone);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        canvasFrame = findViewById(R.id.frmImage1);
        canvasContainer = findViewById(R.id.frmImage2);

        String sourcePath= getIntent().getStringExtra("image");
        position=getIntent().getIntExtra("position",0);

        drawImage = findViewById(R.id.ivDraw);
        // decodeFile returns null for a missing or undecodable file, so the intent's "image" extra
        // must name a readable image; the next line reads its width and height.
        sourceBitmap = BitmapFactory.decodeFile(sourcePath);

        // The frame takes the bitmap's pixel size, and FIT_XY stretches the image to fill exactly
        // that frame, so the image and the drawing layer share one coordinate area.
        canvasFrame.setLayoutParams(new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        drawImage.setImageBitmap(sourceBitmap);
        drawImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The drawing layer is created in code rather than in the layout and added on top inside
        // canvasContainer.
        drawView = new DrawingView(this);
        canvasContainer.addView(drawView);

        colorSubLayout=findViewById(R.id.llSubColor);
        brushSubLayout=findViewById(R.id.llSubBrush);
        eraserSubLayout=findViewById(R.id.llSubEraser);

        colorLayout=findViewById(R.id.llColor);
        colorLayout.setOnClickListener(this);
        pencilLayout=findViewById(R.id.llPencil);
        pencilLayout.setOnClickListener(this);
        eraserLayout=findViewById(R.id.llEraser);
        eraserLayout.setOnClickListener(this);
        undoLayout=findViewById(R.id.llUndo);
        undoLayout.setOnClickListener(this);
        redoLayout=findViewById(R.id.llRedo);
        redoLayout.setOnClickListener(this);

        colorIcon=findViewById(R.id.ivColor);
        pencilIcon=findViewById(R.id.ivPencil);
        eraserIcon=findViewById(R.id.ivEraser);
        undoIcon=findViewById(R.id.ivUndo);
        redoIcon=findViewById(R.id.ivRedo);

        colorIndicator=findViewById(R.id.vColor);
        pencilIndicator=findViewById(R.id.vPencil);
        eraserIndicator=findViewById(R.id.vEraser);
        undoIndicator=findViewById(R.id.vUndo);
        redoIndicator=findViewById(R.id.vRedo);

        selectedColorIcon=findViewById(R.id.ivSelectedColor);
        colorPicker=findViewById(R.id.colorPicker);
        // A palette of 23 colours; the last entry, Color.BLACK, is the one selected below.
        colorPicker.setColors(new int[]{Color.parseColor("#DBFF0000"),Color.parseColor("#DBD22929"),
                Color.parseColor("#DBC64747"),Color.parseColor("#E0CCBABA"),Color.parseColor("#DBFFFFFF"),
                Color.parseColor("#DB464444"),Color.parseColor("#DB050505"),Color.parseColor("#DB813C26"),
                Color.parseColor("#DBFF3300"),Color.parseColor("#DB9B732E"),Color.parseColor("#DBFAC800"),
                Color.parseColor("#DB618429"),Color.parseColor("#DB41FF07"),Color.parseColor("#DB297149"),
                Color.parseColor("#DB00FFC4"),Color.parseColor("#DB06A6EA"),Color.parseColor("#DB025BFF"),
                Color.parseColor("#DB0008F7"),Color.parseColor("#DB4D2499"),Color.parseColor("#DBE100FF"),
                Color.parseColor("#DBD71A6C"),Color.parseColor("#FFFF023D"),Color.BLACK
        });

        // Picker, swatch and DrawingView all start on black so they agree before DrawCallback
        // handles the first change.
        colorPicker.setSelectedColor(Color.BLACK);
        selectedColorIcon.setColorFilter(Color.BLACK);
        drawView.setColor(Color.BLACK);
        drawView.setBrushSize(brushSize);
        drawView.setEraserSize(20);

        colorPicker.setOnColorChangedListener(new DrawCallback(this));


        brushSizeBar=findViewById(R.id.sbBrushSize);
        brushSizeBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));

        eraserSizeBar=findViewById(R.id.sbEraserSize);
        eraserSizeBar.setOnSeekBarChangeListener(new EraserSizeSeekListener(this));

        // With the eraser row gone, its onClick case cannot be triggered from the toolbar, and
        // erasing stays off.
        eraserLayout.setVisibility(View.GONE);

        // Initial toolbar state matches a pencil click: everything reset, then the brush panel
        // shown and the pencil highlighted.
        hideSubMenus();
        brushSubLayout.setVisibility(View.VISIBLE);
        pencilIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        // Only the pencil indicator gets the accent background here; the other indicators keep the
        // background from the layout.
        pencilIndicator.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        pencilIndicator.setVisibility(View.VISIBLE);
        drawView.setBrushSize(20);
        drawView.setEraserSize(20);

    }

    /**
     * Resets all three sub-panels to GONE, all five icons to white and all five indicators to
     * hidden; every caller then turns on one tool's state.
     */
    public final void hideSubMenus(){
        colorSubLayout.setVisibility(View.GONE);
        brushSubLayout.setVisibility(View.GONE);
        eraserSubLayout.setVisibility(View.GONE);

        colorIcon.setColorFilter(getResources().getColor(R.color.white));
        pencilIcon.setColorFilter(getResources().getColor(R.color.white));
        eraserIcon.setColorFilter(getResources().getColor(R.color.white));
        undoIcon.setColorFilter(getResources().getColor(R.color.white));
        redoIcon.setColorFilter(getResources().getColor(R.color.white));

        colorIndicator.setVisibility(View.GONE);
        pencilIndicator.setVisibility(View.GONE);
        eraserIndicator.setVisibility(View.GONE);
        undoIndicator.setVisibility(View.GONE);
        redoIndicator.setVisibility(View.GONE);

    }

    // Crops to the bounding box of the non-transparent pixels; null if there are none.
    public Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Sentinels outside the bitmap: top and left start past the far edge, bottom and right at
        // -1, so any opaque pixel moves all four, and if none is found right stays below left.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        int y = 0;
        while (true) {
            if (y >= bmp.getHeight()) {
                break;
            }
            int x = 0;
            while (x < bmp.getWidth()) {
                // The alpha channel is the top byte of the ARGB int; e.g. 0x80FF0000 gives 128 and
                // counts, while fully transparent 0x00FF0000 gives 0 and is skipped.
                if (((bmp.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
                x++;
            }
            y++;
        }

        // E.g. a single opaque pixel at (3, 5) gives left = right = 3 and top = bottom = 5, so the
        // crop below is 1 by 1 at (3, 5).
        if (right < left || bottom < top) {
            return null;
        }
        // cropping
        return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top
                + 1);
    }
}
