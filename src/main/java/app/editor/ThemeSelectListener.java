package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import imagetools.BitmapUtils;
import pelrodor.christmasvideomaker.moviemaker.Service.ImageCreatorService;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;
import storage.AppStorage;
import ui.listener.ThemeTouchListener;
import util.BitmapHolder;

/**
 * A tap on an overlay-frame thumbnail: shows that frame over the preview and, like the none
 * button, writes it as the 700x700 overlay the export draws on every frame.
 */
public class ThemeSelectListener implements ThemeTouchListener.OnItemClickListener {

    public final bdayVideoPreviewActivity activity;

    public ThemeSelectListener(bdayVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes BitmapHolder.sourceFiles, the same list the thumbnails show.
        String path = BitmapHolder.sourceFiles.get(position);
        // The preview is updated first, so it shows the new frame even if writing the file fails.
        activity.showFrameImage(path, position);
        try {
            Bitmap frame = BitmapUtils.cropToFit(BitmapFactory.decodeFile(path), ImageCreatorService.SIZE, ImageCreatorService.SIZE);
            // Each tap overwrites AppStorage.blankFrame.
            OutputStream os = new FileOutputStream(AppStorage.blankFrame);
            frame.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
