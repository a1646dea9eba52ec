/*
 * Runs the slideshow preview screen. At start it launches ImageCreatorService, which fills
 * MyApplication.importPaths with rendered transition frames. A self-reposting Handler tick in
 * PlaybackController calls showNextFrame, which shows only frames that already exist;
 * playSeekBar's secondary progress tracks how many exist. Music is either a user-picked track or
 * the theme's raw audio copied to temp.mp3, and preparePlayer rebuilds a looping MediaPlayer from
 * the app's current AudioTrack. Editing screens return through onActivityResult, which compares
 * the image list with previousClips and restarts frame creation when needed; exporting starts
 * create_VideoService, feeds a progress dialog through CreateVideoTask and a PlaybackListener,
 * then opens the share screen.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.ThemeAdapter;
import app.picker.ThumbnailAdapter;

import app.editor.VideoPreviewCloseListener;
import app.editor.DialogDismissListener;
import app.editor.VideoPreviewPlayListener;
import app.editor.DurationSeekListener;
import app.editor.DurationSeekCopyListener;
import app.editor.ThemeSelectListener;
import app.editor.PreparingProgressRunnable;
import app.editor.CreatingProgressRunnable;

import util.BitmapHolder;
import storage.AppStorage;
import moviethemes.MovieTheme;
import ui.listener.ThemeTouchListener;
import imagetools.BitmapUtils;
import model.ImageItem;
import model.AudioTrack;
import ui.listener.PlaybackListener;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.Service.ImageCreatorService;
import pelrodor.christmasvideomaker.moviemaker.Service.create_VideoService;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.CircularFillableLoaders;
import pelrodor.christmasvideomaker.moviemaker.bdayViews.FreshDownloadView;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The preview activity. It is itself the click listener for most views and the change listener for
 * playSeekBar, so taps arrive in onClick and drags arrive in onProgressChanged.
 */
public class bdayVideoPreviewActivity extends AppCompatActivity implements OnClickListener, OnSeekBarChangeListener {
    /**
     * Static, so it stays set after dismissal. onDestroy and loadThemeList therefore test
     * isShowing rather than null to tell whether an export dialog is on screen.
     */
    public static Dialog exportDialog;
    public static boolean isExporting;
    public LinearLayout animationLayout;
    public LinearLayout drawLayout;
    public LinearLayout durationLayout;
    public LinearLayout editLayout;
    public TextView cancelButton;
    public RecyclerView animationList;
    public ThemeAdapter animationAdapter;
    public MediaPlayer mediaPlayer;
    public LinearLayout filterLayout;
    public LinearLayout musicLayout;
    public DiscreteSeekBar durationSeekBar;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public LinearLayout themeLayout;
    /**
     * Seconds each source image lasts; onCreate replaces it with app.getDuration(). It sets the
     * tick delay (secondsPerImage × 50 ms, so 3.0 gives 150 ms) and the clock shown beside the
     * seek bar.
     */
    public float secondsPerImage = 3.0f;
    /**
     * Created on the UI thread, so playback ticks and every runnable posted by CreateVideoTask run
     * there.
     */
    public Handler handler = new Handler();
    /**
     * Index of the next frame in MyApplication.importPaths. showNextFrame advances, wraps or
     * resets it, and onProgressChanged overwrites it with the bar's progress.
     */
    public int currentFrame = 0;
    public RequestManager imageLoader;
    /**
     * True only while the user's finger is on playSeekBar. It makes onProgressChanged clamp and
     * seek, and stops showNextFrame from pushing its own progress into the bar.
     */
    public boolean isSeeking = false;
    public MyApplication app;
    /**
     * Built by a field initializer before onCreate; it reads views only when play, pause or run is
     * called, and that happens after onCreate has looked them up.
     */
    public PlaybackController playbackController = new PlaybackController(this);
    public ArrayList<ImageItem> clips;
    public View loaderView;
    public ImageView previewImage;
    public View playPauseView;
    public FreshDownloadView downloadView;
    public CircularFillableLoaders progressLoader;
    public TextView progressLabel;
    public LinearLayout clipEditLayout;
    public ImageView frameImage;
    public SeekBar playSeekBar;
    public TextView endTimeView;
    public TextView currentTimeView;
    public RecyclerView themeList;
    public ThumbnailAdapter themeAdapter;
    public LinearLayout subAnimationLayout;
    public LinearLayout subThemeLayout;
    public LinearLayout subDurationLayout;
    public LinearLayout subMusicLayout;
    public LinearLayout subEditLayout;
    public LinearLayout addMusicLayout;
    public TextView animationLabel;
    public TextView themeLabel;
    public TextView musicLabel;
    public TextView durationLabel;
    public TextView editLabel;
    public View themeDivider;
    public ImageView animationIcon;
    public ImageView themeIcon;
    public ImageView musicIcon;
    public ImageView durationIcon;
    public ImageView editIcon;
    public ImageView noneThemeButton;
    public ImageView addAnotherIcon;
    public ImageView deleteIcon;
    public TextView songNameView;
    /**
     * Snapshot of clips taken just before a request-44 screen opens; onActivityResult compares
     * against it to decide whether frames must be rebuilt.
     */
    public ArrayList<ImageItem> previousClips = new ArrayList<>();
    public ImageView backButton;
    public ImageView doneButton;
    /**
     * Written on the UI thread by CreateVideoTask.onFinished just before shareVideo reads it.
     */
    public String exportedVideoPath;
    public float durationProgress;
    public float editedDuration;
    public View removeButton;
    public View plusButton;
    public View okButton;
    public EditText secondsInput;
    public PlaybackOverlay overlay = new PlaybackOverlay();
    /**
     * A new task is made for each export in startVideoExport; the cancel button and
     * loadThemeList's listener both reach it through this field.
     */
    public CreateVideoTask createVideoTask;

    /** Hidden while the custom-duration dialog is open: pauses the playback; show() resumes it. */
    public class PlaybackOverlay {
        public void hide() {
            playbackController.pause();
        }

        public void show() {
            playbackController.play();
        }
    }

    /**
     * The preview's side of the export: shows "Preparing" while the frames are still being made,
     * "Creating" while create_VideoService encodes, then opens the share screen on the file.
     */
    public class CreateVideoTask implements Runnable {
        public final bdayVideoPreviewActivity activity;
        /**
         * Set by the cancel button on the UI thread and read by the polling thread, hence
         * volatile. Once it is set, no further progress or finish runnables are posted.
         */
        public volatile boolean cancelled;

        public CreateVideoTask(bdayVideoPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Frames expected: one batch of FRAMES_PER_TRANSITION between each pair of
            // neighbouring images, so 5 images need 4 batches. Math.max keeps the divisor at least
            // 1 when fewer than two images are selected.
            int total = Math.max(1, (clips.size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);
            while (!cancelled && !activity.isFinishing()) {
                // Frames written so far, capped at total so the posted figure never passes 100. If
                // half the frames exist, 50.0 is posted.
                int ready = Math.min(MyApplication.importPaths.size(), total);
                handler.post(new PreparingProgressRunnable(this, ready * 100f / total));
                // Polling ends once every frame exists. From then on, progress arrives through
                // onProgress from the service listener.
                if (ready >= total) {
                    return;
                }
                try {
                    // Checks every 200 ms. An interrupt ends the loop silently, and so does the
                    // activity finishing.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * Called from the PlaybackListener registered in loadThemeList, which need not run on the
         * UI thread, so the update is posted to handler.
         */
        public void onProgress(int percent) {
            if (!cancelled) {
                handler.post(new CreatingProgressRunnable(this, percent));
            }
        }

        /**
         * Moves to the UI thread before storing the path, because shareVideo starts an activity
         * and finishes this one.
         */
        public void onFinished(final String path) {
            if (cancelled) {
                return;
            }
            handler.post(new Runnable() {
                public void run() {
                    activity.exportedVideoPath = path;
                    activity.shareVideo();
                }
            });
        }
    }

    /**
     * Glide hands each decoded frame here and it replaces the preview image. showNextFrame creates
     * a new target for every load.
     */
    public class PreviewBitmapTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
            previewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Drives playback as a self-reposting Runnable on handler. play posts the first tick, and run
     * shows one frame and posts the next. pause only sets isPaused, and the next run then stops
     * the chain; the video tap reads the same flag to toggle.
     */
    public class PlaybackController implements Runnable {
        public final bdayVideoPreviewActivity activity;
        public boolean isPaused = false;

        public PlaybackController(bdayVideoPreviewActivity activity) {
            this.activity = activity;
        }

        public void play() {
            this.isPaused = false;
            // Removes any pending tick first, so calling play twice never leaves two chains
            // running, which would double the frame rate.
            activity.handler.removeCallbacks(activity.playbackController);
            // While the loader is visible no frame has been shown yet, so music is held back.
            // showNextFrame starts it once the loader is hidden.
            if (activity.loaderView.getVisibility() != View.VISIBLE) {
                if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.start();
                }
            }
            // Delay per frame is secondsPerImage × 50 ms, rounded: 2.5 s per image gives 125 ms.
            activity.handler.postDelayed(activity.playbackController, (long) Math.round(activity.secondsPerImage * 50.0f));
            // The play/pause icon fades out over 500 ms and is set invisible at the end, so it
            // only flashes briefly on resume.
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    activity.playPauseView.setVisibility(View.INVISIBLE);
                }

                public void onAnimationStart(Animation animation) {
                    activity.playPauseView.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            activity.playPauseView.startAnimation(alphaAnimation);
        }

        /**
         * Rewinds to frame 0. After MediaPlayer.stop the player cannot start again without being
         * prepared, so preparePlayer builds a fresh one from the current track before the bar is
         * reset.
         */
        public void stop() {
            pause();
            activity.currentFrame = 0;
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
            }
            activity.preparePlayer();
            activity.playSeekBar.setProgress(activity.currentFrame);
        }

        /**
         * The pending tick is not removed. It still runs once and shows a frame, then sees
         * isPaused and does not repost.
         */
        public void pause() {
            this.isPaused = true;
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            }
            // The icon fades in and stays visible because of setFillAfter, marking the paused
            // state.
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            activity.playPauseView.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    activity.playPauseView.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        @Override
        public void run() {
            // A frame is shown first; the chain is reposted only while not paused, and this check
            // is what ends it after pause.
            tickPreview(activity);
            if (!this.isPaused) {
                activity.handler.postDelayed(activity.playbackController, (long) Math.round(activity.secondsPerImage * 50.0f));
            }
        }
    }

    public bdayVideoPreviewActivity() {
        Float[] durationOptions = new Float[]{Float.valueOf(1.0f), Float.valueOf(1.5f), Float.valueOf(2.0f), Float.valueOf(2.5f), Float.valueOf(3.0f), Float.valueOf(3.5f), Float.valueOf(4.0f)};
    }

    /**
     * Starts frame rendering right away, then looks up the views and opens on the Animation tab.
     * It sizes the seek bar and clock from the image list and begins playback while the loader
     * still covers the preview.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.backIcon = findViewById(R.id.icBack);
        // backButton further down is this same icBack view, and its setOnClickListener(this)
        // replaces this listener, so taps end up in onClick's icBack case.
        backIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(bdayVideoPreviewActivity.this, TemporaryActivity.class));
            }
        });
        // Lists the stored images and thumbnails. cachedFiles is what the theme strip adapter
        // below displays.
        BitmapHolder.addSourceFiles(new File(AppStorage.imageDir.getAbsolutePath()));
        BitmapHolder.addCachedFiles(new File(AppStorage.thumbDir.getAbsolutePath()));
        app = MyApplication.instance;
        // Old frames are dropped and the stop flag cleared before ImageCreatorService starts. The
        // service fills importPaths, and showNextFrame treats that list as the set of ready
        // frames.
        MyApplication.importPaths.clear();
        MyApplication.stopFrameCreation = false;
        Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
        serviceIntent.putExtra(ImageCreatorService.EXTRA_THEME, app.getCurrentTheme(getApplicationContext()));
        startService(serviceIntent);
        // Keeps the screen awake while the preview plays and frames are rendered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);

        loaderView = findViewById(R.id.flLoader);
        previewImage = findViewById(R.id.previewImageView1);
        frameImage = findViewById(R.id.ivFrame);
        playSeekBar = findViewById(R.id.sbPlayTime);
        endTimeView = findViewById(R.id.tvEndTime);
        currentTimeView = findViewById(R.id.tvTime);
        playPauseView = findViewById(R.id.ivPlayPause);
        animationList = findViewById(R.id.rvAnimation);
        themeList = findViewById(R.id.rvTheme);
        durationSeekBar = findViewById(R.id.durSeekBar);
        //------ Effects starts here ------//
        animationLayout = findViewById(R.id.llAnimation);
        themeLayout = findViewById(R.id.llTheme);
        durationLayout = findViewById(R.id.llDuration);
        musicLayout = findViewById(R.id.llMusic);
        editLayout = findViewById(R.id.llEdit);
        subAnimationLayout = findViewById(R.id.llSubAnimation);
        subThemeLayout = findViewById(R.id.llSubTheme);
        subDurationLayout = findViewById(R.id.llSubDuration);
        subMusicLayout = findViewById(R.id.llSubMusic);
        subEditLayout = findViewById(R.id.llSubEdit);
        animationLabel = findViewById(R.id.textAnim);
        themeLabel = findViewById(R.id.textTheme);
        musicLabel = findViewById(R.id.textMusic);
        durationLabel = findViewById(R.id.textDur);
        editLabel = findViewById(R.id.textEdit);
        themeDivider = findViewById(R.id.viewTheme2);

        addMusicLayout = findViewById(R.id.llAddMusic);
        songNameView = findViewById(R.id.txtSongName);
        addAnotherIcon = findViewById(R.id.ivAddAnother);
        deleteIcon = findViewById(R.id.ivDelete);

        //----- Edit Effects Starts Here ------//
        clipEditLayout = findViewById(R.id.llClipEdit);
        clipEditLayout.setOnClickListener(this);

        filterLayout = findViewById(R.id.llFilter);
        filterLayout.setOnClickListener(this);

        stickerLayout = findViewById(R.id.llSticker);
        stickerLayout.setOnClickListener(this);

        drawLayout = findViewById(R.id.llDraw);
        drawLayout.setOnClickListener(this);

        textLayout = findViewById(R.id.llText);
        textLayout.setOnClickListener(this);

        addImageLayout = findViewById(R.id.llAddImage);
        addImageLayout.setOnClickListener(this);
        //----- Edit Effects Ends Here ------//

        animationIcon = findViewById(R.id.anim);
        themeIcon = findViewById(R.id.theme);
        musicIcon = findViewById(R.id.music);
        durationIcon = findViewById(R.id.duration);
        editIcon = findViewById(R.id.edit);

//Setting Active Animation Effect
        animationIcon.setImageResource(R.drawable.b_ani_new);
        animationLabel.setTextColor(getResources().getColor(R.color.yellow));
        themeDivider.setVisibility(View.GONE);
        hideSubMenus();
        subAnimationLayout.setVisibility(View.VISIBLE);

        doneButton.setOnClickListener(new VideoPreviewPlayListener(this));
        secondsPerImage = app.getDuration();
        imageLoader = Glide.with(this);
        // clips is the app's selected image list; its size sets both the seek bar range and the
        // total time.
        clips = app.getSelectedImages();
        // The bar counts frames, with one batch per transition: 6 images give 5 ×
        // FRAMES_PER_TRANSITION as the maximum.
        this.playSeekBar.setMax((clips.size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);

        // Total time leaves out the last image: 6 images at 3 s give 15 s, shown as 00:15.
        int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));

        endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));

        animationAdapter = new ThemeAdapter(this);
        animationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        animationList.setItemAnimator(new DefaultItemAnimator());
        animationList.setAdapter(animationAdapter);

        themeAdapter = new ThumbnailAdapter(this, BitmapHolder.cachedFiles);
        ViewGroup.LayoutParams lp = themeList.getLayoutParams();
        // Each thumbnail gets (int)(screenWidth / 5.5) pixels. On a 1080 px screen that is 196 px,
        // so 10 thumbnails make the strip 1960 px wide.
        lp.width = BitmapHolder.cachedFiles.size() * ((int) (((double) BitmapHolder.screenWidth) / 5.5));
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(themeAdapter);
        themeList.addOnItemTouchListener(new ThemeTouchListener(getApplicationContext(), new ThemeSelectListener(this)));
        // get(0) throws IndexOutOfBoundsException when no image is selected. The catch then
        // repeats the same start-up without a preview image, using DurationSeekCopyListener
        // instead of DurationSeekListener.
        try {
            imageLoader.load(app.getSelectedImages().get(0).path).into(previewImage);
            loadBackgroundMusic();
            // play runs here and again when loadBackgroundMusic finishes. The removeCallbacks
            // inside play keeps a single tick chain.
            playbackController.play();
            // The duration bar takes whole seconds, so 2.5 s per image shows as 2.
            int seconds = (int) secondsPerImage;
            durationSeekBar.setProgress(seconds);
            durationSeekBar.setOnProgressChangeListener(new DurationSeekListener(this));
        } catch (IndexOutOfBoundsException e) {
            loadBackgroundMusic();
            playbackController.play();
            int seconds = (int) secondsPerImage;
            durationSeekBar.setProgress(seconds);
            durationSeekBar.setOnProgressChangeListener(new DurationSeekCopyListener(this));
        }

        backButton.setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(this);
        addMusicLayout.setOnClickListener(this);
        addAnotherIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        animationLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        for (int i = 0; i < clips.size(); i++) {
            Log.i("jj", "onCreate: " + clips.get(i).path);
        }
        BitmapHolder.mode = 1;
        noneThemeButton = findViewById(R.id.nonetheme);
        // The none-frame button is a square one sixth of the screen width: 1080 px gives 180 px.
        noneThemeButton.getLayoutParams().height = BitmapHolder.screenWidth / 6;
        noneThemeButton.getLayoutParams().width = BitmapHolder.screenWidth / 6;
        noneThemeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the empty frame at once. It then replaces the stored blank frame file with
                // the same drawable cropped to SIZE × SIZE as PNG; any exception is ignored,
                // leaving whatever file state was reached.
                frameImage.setImageResource(R.drawable.none_frame);
                AppStorage.deleteFile(AppStorage.blankFrame);
                try {
                    Bitmap noneFrame = BitmapFactory.decodeResource(getResources(), R.drawable.none_frame);
                    Bitmap frameBitmap = BitmapUtils.cropToFit(noneFrame, ImageCreatorService.SIZE, ImageCreatorService.SIZE);
                    OutputStream out = new FileOutputStream(AppStorage.blankFrame);
                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The bitmap is recycled once written, because the ImageView shows the
                    // resource, not this bitmap.
                    frameBitmap.recycle();
                    System.gc();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Static bridge that PlaybackController.run uses to reach showNextFrame.
     */
    public static void tickPreview(bdayVideoPreviewActivity activity) {
        activity.showNextFrame();
    }

    public static void preparePlayerFor(bdayVideoPreviewActivity activity) {
        activity.preparePlayer();
    }

    /**
     * Rebuilds the preview from scratch. It clears the frame list and stop flag, halts playback,
     * empties Glide's caches and AppStorage, then shows the loader and reloads the music, whose
     * completion calls play.
     */
    public void restartPreview() {
        MyApplication.stopFrameCreation = false;
        MyApplication.importPaths.clear();
        handler.removeCallbacks(playbackController);
        playbackController.stop();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the split
        // between this thread and a new one.
        Glide.get(this).clearMemory();
        new Thread() {
            public void run() {
                Glide.get(bdayVideoPreviewActivity.this).clearDiskCache();
            }
        }.start();
        AppStorage.clearAll();
        // A fresh RequestManager is taken after the caches are cleared.
        imageLoader = Glide.with(this);
        loaderView.setVisibility(View.VISIBLE);
        loadBackgroundMusic();
    }

    /**
     * A user-picked track is already the app's AudioTrack, so playback just resumes. Otherwise a
     * worker thread copies the theme's raw audio to temp.mp3, measures it and stores it as the
     * current track; the UI thread then rebuilds the player and plays.
     */
    public void loadBackgroundMusic() {
        if (MyApplication.isMusicSelected) {
            playbackController.play();
            return;
        }
        new Thread() {
            public void run() {
                MovieTheme themeInfo = MyApplication.selectedTheme;
                InputStream in = null;
                OutputStream out = null;
                try {
                    AppStorage.tempDir.mkdirs();
                    File tempFile = new File(AppStorage.tempDir, "temp.mp3");
                    // The old copy is removed first, so the new theme's audio fully replaces it.
                    if (tempFile.exists()) {
                        AppStorage.deleteFile(tempFile);
                    }
                    in = getResources().openRawResource(themeInfo.getAudioResource());
                    out = new FileOutputStream(tempFile);
                    byte[] buf = new byte[1024];
                    while (true) {
                        int read = in.read(buf);
                        // read returns -1 at end of stream; a result of 0 is also treated as the
                        // end.
                        if (read <= 0) {
                            break;
                        }
                        out.write(buf, 0, read);
                    }
                    // A separate MediaPlayer is prepared only to read the duration, then released.
                    // The player that actually plays is built later by preparePlayer.
                    final MediaPlayer probe = new MediaPlayer();
                    probe.setDataSource(tempFile.getAbsolutePath());
                    probe.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    probe.prepare();
                    final AudioTrack track = new AudioTrack();
                    track.path = tempFile.getAbsolutePath();
                    track.duration = probe.getDuration();
                    probe.release();

                    // If any step throws, the track is not replaced, but the UI step below still
                    // runs with whatever track the app already had.
                    app.setAudioTrack(track);
                } catch (Exception e) {
                } finally {
                    closeQuietly(in, out);
                }
                // The player work runs on the UI thread after the streams are closed in finally,
                // so the copied file is complete when it is opened.
                runOnUiThread(new Runnable() {
                    public void run() {
                        preparePlayer();
                        playbackController.play();
                    }
                });
            }
        }.start();
    }

    /**
     * Hides all five sub-panels; callers then show the one belonging to the tapped tab.
     */
    public final void hideSubMenus() {
        this.subAnimationLayout.setVisibility(View.GONE);
        this.subThemeLayout.setVisibility(View.GONE);
        this.subDurationLayout.setVisibility(View.GONE);
        this.subMusicLayout.setVisibility(View.GONE);
        this.subEditLayout.setVisibility(View.GONE);
    }

    /**
     * Stops preview playback, starts create_VideoService and shows a full-screen progress dialog
     * that cannot be cancelled by back or outside touch. createVideoTask must be assigned before
     * loadThemeList, whose listener copies it into a final local. The task's own thread reports
     * frame preparation until the service's progress takes over.
     */
    public final void startVideoExport() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        handler.removeCallbacks(playbackController);
        startService(new Intent(this, create_VideoService.class));
        // Theme_Translucent with a transparent background lets the preview show around the
        // custom_dialog layout.
        exportDialog = new Dialog(this, android.R.style.Theme_Translucent);
        exportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exportDialog.setCancelable(false);
        exportDialog.setCanceledOnTouchOutside(false);
        exportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exportDialog.setContentView(R.layout.custom_dialog);
        downloadView = exportDialog.findViewById(R.id.freshDownloadView1);
        progressLoader = exportDialog.findViewById(R.id.circularProgress);
        progressLoader.setWaveColor(getResources().getColor(R.color.blue));
        progressLabel = exportDialog.findViewById(R.id.tvProgress);
        cancelButton = exportDialog.findViewById(R.id.tvCancel);
        // The cancel button sets the app-wide flag and the task's flag before stopping the
        // service, so later progress and finish callbacks post nothing.
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MyApplication.exportCancelled = true;
                createVideoTask.cancelled = true;
                stopService(new Intent(getApplicationContext(), create_VideoService.class));
                exportDialog.dismiss();
            }
        });
        exportDialog.show();
        createVideoTask = new CreateVideoTask(this);
        new Thread(createVideoTask).start();
        // Registers the service listener now that the dialog is showing, and reloads the thumbnail
        // strip.
        loadThemeList();
    }

    /** Closes the streams of the theme-music copy; one that is null or fails to close is skipped. */
    public static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds a looping MediaPlayer for the app's current AudioTrack, releasing the old player
     * first. With no track nothing changes and mediaPlayer keeps its old value. Looping keeps
     * music going when the slideshow outlasts the track.
     */
    public final void preparePlayer() {
        AudioTrack track = app.getAudioTrack();
        if (track != null) {
            // The player of the previous track is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(track.path));
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the frame file into the overlay ImageView and records its id in the app as the
     * chosen frame.
     */
    public void showFrameImage(String filePath, int frameId) {
        frameImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
        app.setFrameIndex(frameId);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Releases what this screen holds: the static export dialog, the pending tick, and the
     * MediaPlayer. The player is nulled afterwards so later checks see no player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
        handler.removeCallbacks(playbackController);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Leaving the foreground pauses the tick chain and the music.
     */
    @Override
    public void onPause() {
        super.onPause();
        playbackController.pause();
    }

    /**
     * currentFrame follows every progress change, including the ones showNextFrame sets itself.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentFrame = progress;
        if (isSeeking) {
            // While dragging, progress is clamped to the secondary progress, the count of frames
            // already rendered, so the user cannot seek past them. Setting progress here re-enters
            // this method with the clamped value.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            showNextFrame();
            if (mediaPlayer != null) {
                try {
                    // Music seeks to the matching time, wrapped by the track length. Frame 45 at 2
                    // s per image gives 45 / 30 × 2 × 1000 = 3000 ms; on a 2000 ms track that
                    // wraps to 1000 ms.
                    mediaPlayer.seekTo(((int) (((float) currentFrame) / 30.0f * secondsPerImage * 1000.0f)) % mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    /**
     * Detaches the service listener, so progress and finish events stop reaching this screen while
     * it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i("jj", "onStop: vp");
        app.setPlaybackListener(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
    }

    /**
     * The selection menu is reused without its clear item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts as back and Done starts the export; both then fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_done) {
            startVideoExport();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows the frame at currentFrame if it has been rendered, then advances. It is synchronized
     * because ticks and seek bar drags both call it.
     */
    public final synchronized void showNextFrame() {
        try {

            // At the end of the slideshow, stop rewinds to frame 0 and pauses, so playback does
            // not loop on its own.
            if (currentFrame >= playSeekBar.getMax()) {
                currentFrame = 0;
                playbackController.stop();
                return;
            }
            // The first advance past frame 0 hides the loader and starts the music that play held
            // back while the loader showed.
            if (currentFrame > 0 && loaderView.getVisibility() == View.VISIBLE) {
                loaderView.setVisibility(View.GONE);
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }


            // Secondary progress marks how many frames the service has written so far.
            playSeekBar.setSecondaryProgress(MyApplication.importPaths.size());
            // When the bar has caught up with the rendered frames, this tick does nothing, so
            // playback waits for rendering instead of skipping ahead.
            if (playSeekBar.getProgress() < playSeekBar.getSecondaryProgress()) {
                // The modulo keeps the index inside importPaths: with 40 frames ready, index 40
                // becomes 0.
                currentFrame %= MyApplication.importPaths.size();
                // A signature built from the current time gives each load a new cache key. Glide
                // therefore decodes the file again instead of serving an older bitmap cached for
                // the same path.
                imageLoader.load(MyApplication.importPaths.get(currentFrame)).asBitmap().signature(new MediaStoreSignature("image/*",
                        System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new PreviewBitmapTarget());
                currentFrame++;
                if (!isSeeking) {
                    playSeekBar.setProgress(currentFrame);
                }
                // The clock divides by 30 frames per image: frame 60 at 3 s per image gives 3 × 60
                // / 30 = 6 s, shown as 00:06.
                int currentSeconds = (int) (secondsPerImage * (((float) currentFrame) / 30.0f));
                currentTimeView.setText(String.format("%02d:%02d", currentSeconds / 60, currentSeconds % 60));
                int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));
                endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            }
        } catch (Exception e) {
            // Any failure is logged and a fresh RequestManager is taken, so the next tick tries
            // again.
            e.printStackTrace();
            imageLoader = Glide.with(this);
        }
    }

    @Override
    public void onBackPressed() {

        // A back press while the edit tab bar is hidden just shows the bar again and clears
        // isEditing. Otherwise a dialog offers a choice between exit and stay.
        if (editLayout.getVisibility() != View.VISIBLE) {
            editLayout.setVisibility(View.VISIBLE);
            MyApplication.isEditing = false;
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_exit_preview);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.findViewById(R.id.exit).setOnClickListener(new VideoPreviewCloseListener(this));

            dialog.findViewById(R.id.stayhere).setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * Puts every tab's icon and label back to the inactive look; onClick then highlights the
     * tapped tab in yellow.
     */
    public final void resetEffectTabs() {
        animationIcon.setImageResource(R.drawable.b_ani);
        animationLabel.setTextColor(getResources().getColor(R.color.white));
        themeIcon.setImageResource(R.drawable.b_theme);
        themeLabel.setTextColor(getResources().getColor(R.color.white));
        musicIcon.setImageResource(R.drawable.b_music);
        musicLabel.setTextColor(getResources().getColor(R.color.white));
        durationIcon.setImageResource(R.drawable.b_duration);
        durationLabel.setTextColor(getResources().getColor(R.color.white));
        editIcon.setImageResource(R.drawable.b_edit);
        editLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Registers the export listener when no dialog exists yet or the dialog is on screen. It then
     * rescans the image and thumbnail folders, sorts both lists and rebinds the theme strip. The
     * listener reads createVideoTask once, so it keeps reporting to the export that was current at
     * that moment.
     */
    public void loadThemeList() {
        if (exportDialog == null || exportDialog.isShowing()) {
            final CreateVideoTask task = createVideoTask;
            this.app.setPlaybackListener(new PlaybackListener() {
                public void onFinished() {
                    task.onFinished(create_VideoService.videoPath);
                }

                public void onStarted() {
                }

                // The task's runnable is posted after this one, so each step ends on its
                // "Creating Video" figure and the dialog shows one progress.
                public void onProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressLoader != null) {
                                // Each clip owns an equal share of 100; with 4 clips the share is
                                // 25, and only progress on a multiple of 25 moves the loader. For
                                // progress 50 the loader value is (100 − (4 − 2)) × 25 = 2450.
                                int percentPerClip = 100 / MyApplication.selectedTheme.getClipCount();
                                if (progress % percentPerClip == 0) {
                                    progressLoader.setProgressValue((100 - (MyApplication.selectedTheme.getClipCount() - (progress / percentPerClip))) * percentPerClip);
                                    progressLabel.setText(progress + "%");
                                    // At 100 or above, the label reads Done instead of a
                                    // percentage.
                                    if (progress >= 100) {
                                        progressLabel.setText("Done");
                                    }
                                }
                            }
                        }
                    });
                    task.onProgress(progress);
                }

                public void onError() {
                }
            });
        }
        // Both lists are cleared before rescanning so files are not listed twice, then sorted into
        // their natural order for the strip.
        BitmapHolder.sourceFiles.clear();
        BitmapHolder.addSourceFiles(new File(AppStorage.imageDir.getAbsolutePath()));
        BitmapHolder.cachedFiles.clear();
        BitmapHolder.addCachedFiles(new File(AppStorage.thumbDir.getAbsolutePath()));
        Collections.sort(BitmapHolder.sourceFiles);
        Collections.sort(BitmapHolder.cachedFiles);
        themeAdapter = new ThumbnailAdapter(this, BitmapHolder.cachedFiles);
        ViewGroup.LayoutParams lp = themeList.getLayoutParams();
        lp.width = BitmapHolder.cachedFiles.size() * ((int) (((double) BitmapHolder.screenWidth) / 5.5));
        themeList.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the share screen with the exported path in EXTRA_TEXT. finish then removes this
     * preview from the back stack.
     */
    public final void shareVideo() {
        Intent intent = new Intent(this, bdayVideoShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, this.exportedVideoPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return clears isEditing, but only RESULT_OK results change anything else.
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication.isEditing = false;
        if (resultCode == RESULT_OK) {
            // 37 comes from the song screen, which has already set the app's AudioTrack, so only
            // the label, icons and player are refreshed. Marking music as user-picked stops
            // loadBackgroundMusic from overwriting it.
            if (requestCode == 37) {
                MyApplication.isMusicSelected = true;
                currentFrame = 0;
                songNameView.setText(app.getAudioTrack().title);
                addAnotherIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                preparePlayer();
            } else if (requestCode == 105) {
                playbackController.stop();
                // Frame creation restarts from scratch when the service reports isRunning or is
                // not registered as running. Before the start, importPaths is emptied and
                // minChangedPosition reset to Integer.MAX_VALUE.
                if (ImageCreatorService.isRunning || !MyApplication.isServiceRunning(getApplicationContext(), ImageCreatorService.class)) {
                    MyApplication.stopFrameCreation = false;
                    MyApplication.importPaths.clear();
                    MyApplication.minChangedPosition = Integer.MAX_VALUE;
                    Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
                    serviceIntent.putExtra(ImageCreatorService.EXTRA_THEME, app.getCurrentTheme(getApplicationContext()));
                    startService(serviceIntent);
                }
                currentFrame = 0;
                playSeekBar.setProgress(currentFrame);
                // The image list is read again because the edit may have changed it, and the bar
                // range and total time follow it.
                clips = app.getSelectedImages();
                int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));
                this.playSeekBar.setMax((app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);
                this.endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            } else if (requestCode == 44) {
                // The image list counts as changed when it shrank or an earlier entry was replaced
                boolean modified = false;
                // Example: before [a, b], an after-list of [a, b, c] is unchanged because it was
                // only appended to, while [a, c] or [a] counts as modified.
                if (previousClips.size() <= app.getSelectedImages().size()) {
                    for (int j = 0; j < previousClips.size(); j++) {
                        if (!previousClips.get(j).path.equals(app.getSelectedImages().get(j).path)) {
                            modified = true;
                            break;
                        }
                    }
                } else {
                    modified = true;
                }
                if (modified) {
                    // Frame creation is flagged to stop and the service is stopped. After 1000 ms
                    // the list is cleared and the service started again with the current theme.
                    MyApplication.stopFrameCreation = true;
                    stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                    playbackController.stop();
                    playSeekBar.postDelayed(new Runnable() {
                        public void run() {
                            MyApplication.stopFrameCreation = false;
                            MyApplication.importPaths.clear();
                            MyApplication.minChangedPosition = Integer.MAX_VALUE;
                            Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
                            serviceIntent.putExtra(ImageCreatorService.EXTRA_THEME, app.getCurrentTheme(getApplicationContext()));
                            startService(serviceIntent);
                        }
                    }, 1000);
                    clips = app.getSelectedImages();
                    int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));
                    this.playSeekBar.setMax((app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);
                    this.endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
                } else {
                    // With an unchanged list, the service restarts only if it reports running or
                    // fewer frames exist than needed; 5 images need 4 × FRAMES_PER_TRANSITION.
                    if (ImageCreatorService.isRunning || MyApplication.importPaths.size() < (app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION) {
                        MyApplication.stopFrameCreation = false;
                        MyApplication.importPaths.clear();
                        MyApplication.minChangedPosition = Integer.MAX_VALUE;
                        Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
                        serviceIntent.putExtra(ImageCreatorService.EXTRA_THEME, app.getCurrentTheme(getApplicationContext()));
                        startService(serviceIntent);
                        currentFrame = 0;
                        playSeekBar.setProgress(0);
                    }
                    clips = app.getSelectedImages();
                    int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));
                    this.playSeekBar.setMax((app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);
                    this.endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
                }
            } else if (requestCode == 45) {
                playbackController.stop();
                if (ImageCreatorService.isRunning || !MyApplication.isServiceRunning(app, ImageCreatorService.class)) {
                    MyApplication.stopFrameCreation = false;
                    MyApplication.importPaths.clear();
                    MyApplication.minChangedPosition = Integer.MAX_VALUE;
                    Intent serviceIntent = new Intent(getApplicationContext(), ImageCreatorService.class);
                    serviceIntent.putExtra(ImageCreatorService.EXTRA_THEME, app.getCurrentTheme(getApplicationContext()));
                    startService(serviceIntent);
                }
                currentFrame = 0;
                playSeekBar.setProgress(currentFrame);
                clips = app.getSelectedImages();
                int totalSeconds = (int) (secondsPerImage * ((float) (clips.size() - 1)));
                this.playSeekBar.setMax((app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION);
                this.endTimeView.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            }
        }
    }

    public LinearLayout addImageLayout;
    public ImageView backIcon;

    /**
     * Handles the bottom tabs, the edit actions and taps on the video. Each tab case swaps the
     * highlight and shows its sub-panel only when hidden, so a second tap on the same tab leaves
     * it open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack :
                finish();
                break;
            case R.id.llAddImage :

                // Before the image picker opens with request 44, frame creation is flagged to stop
                // and the current list is saved in previousClips. The list's size is passed as
                // Size.
                loaderView.setVisibility(View.GONE);
                MyApplication.stopFrameCreation = true;
                MyApplication.isEditing = true;
                previousClips.clear();
                previousClips.addAll(clips);
                final Intent intent = new Intent(this, bdayImageSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                intent.putExtra("Size", previousClips.size());
                startActivityForResult(intent, 44);
                break;
            case R.id.llMusic :
                resetEffectTabs();
                musicIcon.setImageResource(R.drawable.b_music_new);
                musicLabel.setTextColor(getResources().getColor(R.color.yellow));
                if (this.subMusicLayout.getVisibility() != View.VISIBLE) {
                    hideSubMenus();
                    this.subMusicLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            // The add-music area and the add-another icon both open the song screen with request
            // 37.
            case R.id.llAddMusic :
                loaderView.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, bdaySongEditActivity1.class), 37);

                break;
            case R.id.ivAddAnother :
                loaderView.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, bdaySongEditActivity1.class), 37);
                break;
            case R.id.video_clicker :
                // A tap on the video toggles between play and pause by isPaused.
                if (playbackController.isPaused) {
                    playbackController.play();
                    return;
                } else {
                    playbackController.pause();
                    return;
                }
            // Removes the user's song. The label and icons return to the empty state, and the
            // theme audio is copied back as in loadBackgroundMusic; afterwards the player is only
            // prepared, not played, since playback was paused.
            case R.id.ivDelete :
                playbackController.pause();
                songNameView.setText(getResources().getString(R.string.tap_to_music));
                addAnotherIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                MyApplication.isMusicSelected = false;
                new Thread() {
                    public void run() {
                        MovieTheme themeInfo = MyApplication.selectedTheme;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            AppStorage.tempDir.mkdirs();
                            File tempFile = new File(AppStorage.tempDir, "temp.mp3");
                            if (tempFile.exists()) {
                                AppStorage.deleteFile(tempFile);
                            }
                            in = getResources().openRawResource(themeInfo.getAudioResource());
                            out = new FileOutputStream(tempFile);
                            byte[] buf = new byte[1024];
                            while (true) {
                                int read = in.read(buf);
                                if (read <= 0) {
                                    break;
                                }
                                out.write(buf, 0, read);
                            }
                            final MediaPlayer probe = new MediaPlayer();
                            probe.setDataSource(tempFile.getAbsolutePath());
                            probe.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            probe.prepare();
                            final AudioTrack track = new AudioTrack();
                            track.path = tempFile.getAbsolutePath();
                            track.duration = probe.getDuration();
                            probe.release();

                            app.setAudioTrack(track);
                        } catch (Exception e) {
                        } finally {
                            closeQuietly(in, out);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                preparePlayer();
                            }
                        });

                    }
                }.start();
                break;
            case R.id.llAnimation :
                resetEffectTabs();
                animationIcon.setImageResource(R.drawable.b_ani_new);
                animationLabel.setTextColor(getResources().getColor(R.color.yellow));
                if (this.subAnimationLayout.getVisibility() != View.VISIBLE) {
                    hideSubMenus();
                    this.subAnimationLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case R.id.llDuration :
                resetEffectTabs();
                durationIcon.setImageResource(R.drawable.b_duration_new);
                durationLabel.setTextColor(getResources().getColor(R.color.yellow));
                if (this.subDurationLayout.getVisibility() != View.VISIBLE) {
                    hideSubMenus();
                    this.subDurationLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case R.id.llTheme :
                resetEffectTabs();
                themeIcon.setImageResource(R.drawable.b_theme_new);
                themeLabel.setTextColor(getResources().getColor(R.color.yellow));
                if (this.subThemeLayout.getVisibility() != View.VISIBLE) {
                    hideSubMenus();
                    this.subThemeLayout.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            // Edit saves previousClips and opens TemporaryActivity with request 44. Unlike add
            // image, it does not flag frame creation to stop.
            case R.id.llEdit :
                resetEffectTabs();
                this.editIcon.setImageResource(R.drawable.b_edit_new);
                this.editLabel.setTextColor(getResources().getColor(R.color.yellow));
                MyApplication.isEditing = true;
                previousClips.clear();
                previousClips.addAll(clips);
                Intent editIntent = new Intent(this, TemporaryActivity.class);
                editIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                editIntent.putExtra("extra_from_preview", true);
                startActivityForResult(editIntent, 44);
                break;
            // Clip edit, draw and filter all return with request 105.
            case R.id.llClipEdit :
                startActivityForResult(new Intent(this, bdayClipEditActivity.class), 105);
                break;


            case R.id.llDraw :

                startActivityForResult(new Intent(this, bdayDrawImageActivity.class), 105);
                break;

            case R.id.llFilter :
                startActivityForResult(new Intent(this, bdayFilterImageActivity.class), 105);
                break;
        }
    }
}
