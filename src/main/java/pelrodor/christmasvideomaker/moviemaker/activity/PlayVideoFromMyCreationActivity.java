/*
 * Plays one video full screen, taking its location as the string extra "video_path". A
 * MediaController gives the VideoView its playback controls, and the back icon routes through
 * onBackPressed like the system back key.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import pelrodor.christmasvideomaker.moviemaker.R;

public class PlayVideoFromMyCreationActivity extends AppCompatActivity implements View.OnClickListener {

    public VideoView videoView;
    public ImageView backButton;
    public String videoPath;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_from_my_creation);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extra is parsed as a URI, so it can be a plain file path or a content or file URI
        // string.
        videoPath = getIntent().getStringExtra("video_path");

        videoView = findViewById(R.id.vvMyCreationVideo);
        videoView.setVideoURI(Uri.parse(videoPath));
        MediaController mediaController = new MediaController(this);
        // The anchor places the control bar over the video, and setMediaPlayer lets its buttons
        // drive this VideoView.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, but the id check keeps other views
        // from closing the screen if they are added later.
        if (v.getId() == R.id.ivBack){
            onBackPressed();
        }
    }
}
