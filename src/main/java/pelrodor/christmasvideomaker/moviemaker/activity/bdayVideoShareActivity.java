/*
 * Plays back a finished video whose path arrives in the launching intent, and offers buttons that
 * send that file to other apps. onCreate reads the path, registers it with the media scanner,
 * probes its size with a throwaway MediaPlayer to shape the player area, then starts the VideoView
 * and a self-rescheduling progress loop. onResume restarts playback and loads a fresh
 * interstitial, whose display is checked three seconds later. onPause cancels that check, and
 * onDestroy stops the progress loop. Share clicks go to onClick, which wraps the file in an
 * ACTION_SEND intent.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.facebook.ads.InterstitialAd;

import app.editor.ShareInterstitialAdListener;
import app.editor.VideoShareCallback;

import ads.AdRequest;
import ads.InterstitialHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.MainActivity;
import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;
import pelrodor.christmasvideomaker.moviemaker.R;

public class bdayVideoShareActivity extends Activity implements View.OnClickListener {
    /**
     * Recreated on every onResume; showAdRunnable skips it while it is null or has not finished
     * loading.
     */
    public InterstitialAd interstitialAd;
    /**
     * Video path taken from Intent.EXTRA_TEXT and used for scanning, probing, playback and every
     * share branch; onClick passes it to new File, which throws a NullPointerException if it is
     * null.
     */
    public String filePath;
    /**
     * Content URI built by the most recent targeted share click; each such click overwrites it.
     */
    public Uri shareUri;
    public ImageView imgCreate;
    public ImageView imgHome;
    public ImageView imgPlayPause;
    /**
     * A second ad path, separate from interstitialAd: created and loaded in onCreate, and shown
     * only from the create button.
     */
    public InterstitialHelper interstitialHelper;
    public LinearLayout lnrFb;
    public LinearLayout lnrHike;
    public LinearLayout lnrInstagram;
    public LinearLayout lnrShare;
    public LinearLayout lnrWhatsapp;
    public RelativeLayout playerArea;
    public VideoView videoView;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    /**
     * Created when the activity is instantiated on the main thread, so the callbacks it posts run
     * on the UI thread and may touch views.
     */
    public Handler progressHandler = new Handler();
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Kept apart from progressHandler so onPause can cancel the pending ad check without stopping
     * the progress loop.
     */
    public Handler delayHandler = new Handler();
    // Shows the Facebook interstitial once it has loaded, if the preview screen asked for it
    public Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // isExporting is a static flag owned by the preview activity and is only read here.
            if (bdayVideoPreviewActivity.isExporting && interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    };

    /**
     * Builds a default request and passes its config to the helper's loader; it needs
     * interstitialHelper to be set already, so onCreate calls it only after creating and
     * configuring the helper.
     */
    public static void loadAd(bdayVideoShareActivity activity) {
        activity.interstitialHelper.loader.load(new AdRequest.AdRequestBuilder().build().config);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before setContentView so the layout is drawn without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lovevideo_playvideo_new);
        this.interstitialHelper = new InterstitialHelper(this);
        // The ad unit id and callback are set before loadAd runs two lines later.
        this.interstitialHelper.setAdUnitId(getString(R.string.interstitial_full_screen));
        this.interstitialHelper.setCallback(new VideoShareCallback(this));
        loadAd(this);
        this.videoView = findViewById(R.id.bg_video);
        this.imgCreate = findViewById(R.id.album);
        this.imgHome = findViewById(R.id.home);
        this.playerArea = findViewById(R.id.main);
        this.positionText = findViewById(R.id.start_time);
        this.durationText = findViewById(R.id.end_time);
        this.imgPlayPause = findViewById(R.id.play_pause);
        this.seekBar = findViewById(R.id.player_seek);
        this.lnrWhatsapp = findViewById(R.id.tvwhatsup);
        this.lnrFb = findViewById(R.id.tvfb);
        this.lnrInstagram = findViewById(R.id.tvinsta);
        this.lnrHike = findViewById(R.id.tvhike);
        this.lnrShare = findViewById(R.id.tvshare);
        this.filePath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Lets the media store index the new video; the null callback means no completion notice
        // is received.
        MediaScannerConnection.scanFile(this, new String[]{this.filePath}, new String[]{"video/*"}, null);
        // Used only to read the video dimensions; it is released just after the try block, so it
        // is freed whether or not prepare succeeds.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this.filePath);
            mediaPlayer.prepare();
            // Portrait videos get a taller player area
            if (mediaPlayer.getVideoWidth() < mediaPlayer.getVideoHeight()) {
                // Height 0 lets the weight decide the size inside the LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                layoutParams.weight = 9.1f;
                this.playerArea.setLayoutParams(layoutParams);
            }
            // Reached only when setDataSource and prepare succeed; if either throws, the create
            // button keeps the visibility set in the layout.
            this.imgCreate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("MYTAGLOG", "Exception : " + e.getMessage());
            e.printStackTrace();
        }
        mediaPlayer.release();
        try {
            this.videoView.setVideoPath(this.filePath);
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgPlayPause.setImageResource(R.drawable.ic_play);
                    seekBar.setProgress(0);
                }
            });
            this.videoView.start();
            // The first call is made directly; each call then posts the next one through
            // progressUpdater.
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(bdayVideoShareActivity.this, Second_Main_Activity.class);
                // An existing instance of the target is brought forward and the activities above
                // it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        this.imgCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(bdayVideoShareActivity.this, bdayMyCreationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // The ad check runs after the next activity has been started and this one told to
                // finish, and shows the ad only when the helper reports it ready.
                if (interstitialHelper != null && interstitialHelper.isReady()) {
                    interstitialHelper.loader.show();
                }
            }
        });
        this.imgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes any background drawable from the video view before toggling playback.
                videoView.setBackgroundDrawable(null);
                // The early return after pausing keeps the start branch from running on the same
                // tap.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imgPlayPause.setImageResource(R.drawable.ic_play);
                    return;
                }
                videoView.start();
                imgPlayPause.setImageResource(R.drawable.ic_pause);
            }
        });
        // The bar only shows progress; disabling it stops the user from dragging it.
        this.seekBar.setEnabled(false);
        this.lnrWhatsapp.setOnClickListener(this);
        this.lnrFb.setOnClickListener(this);
        this.lnrInstagram.setOnClickListener(this);
        this.lnrHike.setOnClickListener(this);
        this.lnrShare.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView != null) {
            this.videoView.start();
            // Playback restarts on every resume, including the first one after onCreate, so the
            // icon is switched to pause to match.
            this.imgPlayPause.setImageResource(R.drawable.ic_pause);
        }
        // A new ad object is built and loaded on each resume instead of reusing the previous one.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitia1));
        this.interstitialAd.setAdListener(new ShareInterstitialAdListener(this));
        this.interstitialAd.loadAd();
        // Gives the interstitial three seconds to load before showAdRunnable checks whether it can be
        // shown.
        this.delayHandler.postDelayed(this.showAdRunnable, 3000);
    }

    public void updateProgress() {
        // The maximum is the duration in milliseconds, so the current position in milliseconds can
        // be set as progress directly.
        this.seekBar.setMax(this.videoView.getDuration());
        // Example: a position of 83500 ms gives 1 minute, 83 seconds minus 60 gives 23, and the
        // label reads "01:23".
        this.positionText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) this.videoView.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds((long) this.videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) this.videoView.getCurrentPosition()))));
        this.durationText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) this.videoView.getDuration()), TimeUnit.MILLISECONDS.toSeconds((long) this.videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) this.videoView.getDuration()))));
        this.seekBar.setProgress(this.videoView.getCurrentPosition());
        // Reschedules itself every 10 ms through progressUpdater, so once started the label and
        // seek bar refresh continuously until onDestroy removes the callback.
        this.progressHandler.postDelayed(this.progressUpdater, 10);
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity, while the home button targets Second_Main_Activity; both
        // clear the activities above the target and finish this one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Built once for the existence check that guards every share branch; the default branch
        // returns without using it.
        File file = new File(this.filePath);
        switch (view.getId()) {
            case R.id.tvfb:
                if (file.exists()) {
                    // The authority string has to match a FileProvider declared for the app, and
                    // getUriForFile throws IllegalArgumentException if the path lies outside that
                    // provider's configured paths.
                    this.shareUri = FileProvider.getUriForFile(this, "pelrodor.christmasvideomaker.moviemaker.provider", new File(this.filePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("New Year Photo Video Maker").append("\nCreated By : ").append("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker").toString());
                    // On API 24 and later the content URI is attached; older versions get a plain
                    // file URI, although the content URI was already built above.
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.shareUri : Uri.fromFile(new File(this.filePath)));
                    try {
                        // Restricting the intent to one package makes startActivity throw
                        // ActivityNotFoundException when that app is absent, which the catch turns
                        // into a toast.
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Reached only when the video file no longer exists at filePath.
                Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG).show();
                return;
            case R.id.tvhike:
                if (file.exists()) {
                    this.shareUri = FileProvider.getUriForFile(this, "pelrodor.christmasvideomaker.moviemaker.provider", new File(this.filePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("New Year Photo Video Maker").append("\nCreated By : ").append("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker").toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.shareUri : Uri.fromFile(new File(this.filePath)));
                    try {
                        intent.setPackage("com.bsb.hike");
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Hike doesn't installed", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG).show();
                return;
            case R.id.tvinsta:
                if (file.exists()) {
                    this.shareUri = FileProvider.getUriForFile(this, "pelrodor.christmasvideomaker.moviemaker.provider", new File(this.filePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("New Year Photo Video Maker").append("\nCreated By : ").append("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker").toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.shareUri : Uri.fromFile(new File(this.filePath)));
                    try {
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG).show();
                return;
            case R.id.tvshare:
                if (file.exists()) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("New Year Photo Video Maker").append("\nCreated By : ").append("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker").toString());
                    // Unlike the other branches, this one always attaches a content URI, whatever
                    // the API level, and goes through a chooser with no package restriction, so
                    // there is no catch.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "pelrodor.christmasvideomaker.moviemaker.provider", new File(this.filePath)));
                    startActivity(Intent.createChooser(intent, "Share Video using"));
                    return;
                }
                Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG).show();
                return;
            case R.id.tvwhatsup:
                if (file.exists()) {
                    this.shareUri = FileProvider.getUriForFile(this, "pelrodor.christmasvideomaker.moviemaker.provider", new File(this.filePath));
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("New Year Photo Video Maker").append("\nCreated By : ").append("https://play.google.com/store/apps/details?id=pelrodor.christmasvideomaker.moviemaker").toString());
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.shareUri : Uri.fromFile(new File(this.filePath)));
                    try {
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG).show();
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        // Any exception from pausing or from updating the icon is swallowed so that super.onPause
        // still runs.
        try {
            this.videoView.pause();
            this.imgPlayPause.setImageResource(R.drawable.ic_play);
        } catch (Exception ignored) {
        }
        // A pending ad check is dropped; onResume posts a new one.
        this.delayHandler.removeCallbacks(this.showAdRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the pending progressUpdater breaks the 10 ms loop; without it the loop would
        // keep posting itself and updating views after the activity is destroyed.
        this.progressHandler.removeCallbacks(this.progressUpdater);
        super.onDestroy();
    }
}
