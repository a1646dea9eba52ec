package app.editor;

import android.annotation.SuppressLint;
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

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Three or more images are required; with two or fewer, no new screen is opened.
        if(activity.app.getSelectedImages().size() <= 2){
            Toast.makeText(activity.getApplicationContext(),"Select more than 2 Images for create video",1).show();
        }
        else {
            activity.startActivity(new Intent(activity,TemporaryActivity.class));
            // The interstitial is shown only when a loader exists and a() reports true.
            if(activity.interstitialLoader != null && activity.interstitialLoader.a()) {
                activity.interstitialLoader.a.c();
            }
        }
    }
}
