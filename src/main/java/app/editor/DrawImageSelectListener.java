/*
 * Handles a tap in the drawing screen's image strip. It marks the tapped position, shows that file
 * in the static preview and stores the position as the current index. Then it opens the
 * sub-drawing screen for the image with request code 112, so the outcome returns to the activity's
 * onActivityResult.
 */
package app.editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import app.picker.ImageStripAdapter;
import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayDrawImageActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdaySubDrawImageActivity;

public class DrawImageSelectListener implements ImageStripAdapter.OnItemClickListener {

    public final bdayDrawImageActivity activity;

    public DrawImageSelectListener(bdayDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, ImageItem imageItem, int position) {
        activity.imageAdapter.selectedPosition = position;

        // Clearing the resource first removes the previous image before the decoded file is set.
        bdayDrawImageActivity.previewImageView.setImageResource(0);
        // decodeFile returns null for a file it cannot read, which leaves the preview empty.
        bdayDrawImageActivity.previewImageView.setImageBitmap(
                BitmapFactory.decodeFile(imageItem.path)
        );
        Log.i("jj", "last pos: " + bdayDrawImageActivity.currentIndex);
        // The log above runs first, so it shows the previous index. The static index is what the
        // done listener later uses when storing the edit.
        bdayDrawImageActivity.currentIndex = position;
        activity.imageAdapter.notifyDataSetChanged();
        Intent intent = new Intent(activity, bdaySubDrawImageActivity.class);
        intent.putExtra("image", imageItem.path);
        intent.putExtra("position", bdayDrawImageActivity.currentIndex);
        activity.startActivityForResult(intent, 112);
    }

}
