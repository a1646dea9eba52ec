/*
 * Click listener that reopens image selection with the "isFromImageEditActivity" flag set to true.
 * It then finishes the current activity, so going back does not return to it.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.TemporaryActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;

public class ImageSelectionLauncher implements View.OnClickListener {
    public final TemporaryActivity activity;

    public ImageSelectionLauncher(TemporaryActivity temporaryActivity) {
        this.activity = temporaryActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, bdayImageSelectionActivity.class);
        intent.putExtra("isFromImageEditActivity", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
