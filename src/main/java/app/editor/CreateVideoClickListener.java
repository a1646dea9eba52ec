package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import pelrodor.christmasvideomaker.moviemaker.activity.TemporaryActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;

/**
 * Starts video creation only when enough images are selected; otherwise it shows a toast.
 */
public class CreateVideoClickListener implements View.OnClickListener {

    private final bdayImageSelectionActivity activity;

    public CreateVideoClickListener(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Three or more images are required; with two or fewer, no new screen is opened.
        if(activity.app.getSelectedImages().size() <= 2){
            Toast.makeText(activity.getApplicationContext(),"Select more than 2 Images for create video",Toast.LENGTH_LONG).show();
        }
        else if (activity.fromPreview) {
            // Opened from the preview: hand the new selection back instead of stacking a second
            // arrange screen and preview.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else {
            activity.startActivity(new Intent(activity,TemporaryActivity.class));
            // The interstitial is shown only when a loader exists and isReady() reports true.
            if(activity.interstitialHelper != null && activity.interstitialHelper.isReady()) {
                activity.interstitialHelper.loader.show();
            }
        }
    }
}
