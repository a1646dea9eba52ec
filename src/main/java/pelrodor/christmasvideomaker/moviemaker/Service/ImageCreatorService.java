package pelrodor.christmasvideomaker.moviemaker.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import imagetools.BitmapUtils;
import model.ImageItem;
import moviethemes.MovieTheme;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import storage.AppStorage;

/**
 * Makes the preview frames: FRAMES_PER_TRANSITION frames (SIZE x SIZE JPEG) for each pair of
 * neighbouring selected images, drawn with the theme's transition, into
 * AppStorage.getThemeLocation(theme). Each frame's path is appended to MyApplication.importPaths as
 * soon as it is written (a start first empties that list). Extra "selected_theme" = MovieTheme name. A new start supersedes a job
 * still running; MyApplication.stopFrameCreation stops the job.
 */
public class ImageCreatorService extends Service {
    public static final String EXTRA_THEME = "selected_theme";
    public static final int FRAMES_PER_TRANSITION = 30;
    public static final int SIZE = 700;

    /** True from a start until the frames for its image list are complete. */
    public static boolean isRunning = false;

    private static final Object LOCK = new Object();
    /** Id of the current job; only that job may append frames. */
    private static int currentJob = 0;
    /** The worker of the latest start. */
    public static Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads the theme; an unknown name keeps MyApplication.selectedTheme. It also takes its own
     * copy of the selected paths, so later selection changes do not reach this job.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        MovieTheme theme = MyApplication.selectedTheme;
        String name = intent != null ? intent.getStringExtra(EXTRA_THEME) : null;
        if (name != null) {
            try {
                theme = MovieTheme.valueOf(name);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        final ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : MyApplication.instance.getSelectedImages()) {
            paths.add(item.path);
        }
        final int job;
        final Thread previous;
        synchronized (LOCK) {
            // Job ids only grow. From here on an older job sees isCurrent false and ends at its
            // next check.
            job = ++currentJob;
            previous = worker;
            isRunning = true;
            // Every start makes the whole list again; no frame of a superseded job stays.
            MyApplication.importPaths.clear();
        }
        final MovieTheme jobTheme = theme;
        Thread thread = new Thread("ImageCreator-" + job) {
            @Override
            public void run() {
                // The superseded job stops at its next frame; wait for it so the two never write
                // the same file.
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        // An interrupted wait ends this job without frames and without stopSelf.
                        return;
                    }
                }
                if (createFrames(job, jobTheme, paths)) {
                    synchronized (LOCK) {
                        // A start that arrived after the last frame keeps isRunning true for its
                        // own job.
                        if (job == currentJob) {
                            isRunning = false;
                        }
                    }
                    // stopSelf(startId) stops the service only when startId is the latest start's
                    // id, so a newer start keeps the service running.
                    stopSelf(startId);
                }
            }
        };
        worker = thread;
        thread.start();
        return START_NOT_STICKY;
    }

    private static boolean isCurrent(int job) {
        synchronized (LOCK) {
            return job == currentJob;
        }
    }

    /** @return true when every frame was made, false when stopped or superseded. */
    private boolean createFrames(int job, MovieTheme theme, ArrayList<String> paths) {
        File dir = AppStorage.getThemeLocation(theme.toString());
        dir.mkdirs();
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap from = null;
        int index = 0;
        // n images give n - 1 transitions: 4 images make 90 frames, frame_00000 to frame_00089.
        // Fewer than two images make none and count as complete.
        for (int i = 0; i < paths.size() - 1; i++) {
            // Each transition's target becomes the next one's source, so every image is decoded
            // once.
            if (from == null) {
                from = load(paths.get(i));
            }
            Bitmap to = load(paths.get(i + 1));
            for (int k = 0; k < FRAMES_PER_TRANSITION; k++) {
                // Checked before drawing, so a stop costs at most one more frame.
                if (MyApplication.stopFrameCreation || !isCurrent(job)) {
                    return false;
                }
                // t runs 0, 1/30 ... 29/30 and never reaches 1. The next transition starts at t =
                // 0, which shows that image in full.
                drawTransition(theme, canvas, paint, from, to, k / (float) FRAMES_PER_TRANSITION);
                // Every job reuses the same names from frame_00000, which is why a new job waits
                // for the old one.
                File out = new File(dir, String.format(Locale.US, "frame_%05d.jpg", index++));
                try {
                    OutputStream os = new FileOutputStream(out);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                // Checked again under the lock: a frame finished after a newer start cleared the
                // list must not be added to it.
                synchronized (LOCK) {
                    if (job != currentJob || MyApplication.stopFrameCreation) {
                        return false;
                    }
                    MyApplication.importPaths.add(out.getAbsolutePath());
                }
            }
            from = to;
        }
        return true;
    }

    /** The image cropped to SIZE x SIZE; black when it cannot be read. */
    private static Bitmap load(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Picks the largest power-of-two sample size that keeps both sides at least SIZE. For 4000
        // x 3000 that is 4, which decodes to 1000 x 750 before the crop.
        while (bounds.outWidth / (options.inSampleSize * 2) >= SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = path != null ? BitmapFactory.decodeFile(path, options) : null;
        Bitmap result = decoded != null ? BitmapUtils.cropToFit(decoded, SIZE, SIZE) : null;
        if (result == null) {
            result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.BLACK);
        }
        return result;
    }

    /** Draws the transition from one image to the next at t (0 = from, 1 = to). */
    static void drawTransition(MovieTheme theme, Canvas canvas, Paint paint, Bitmap from, Bitmap to, float t) {
        // Black shows wherever Slide and Zoom leave the square uncovered.
        canvas.drawColor(Color.BLACK);
        // The same Paint serves every frame, so its alpha is reset first.
        paint.setAlpha(255);
        switch (theme) {
            case Slide: {
                // The next image pushes the current one out to the left.
                float shift = SIZE * t;
                canvas.drawBitmap(from, -shift, 0, paint);
                canvas.drawBitmap(to, SIZE - shift, 0, paint);
                break;
            }
            case Zoom: {
                // The next image grows out of the centre.
                canvas.drawBitmap(from, 0, 0, paint);
                // At t = 0.5 the next image fills the centre 350 x 350 square, from 175 to 525.
                float half = SIZE / 2f * t;
                canvas.drawBitmap(to, null, new RectF(SIZE / 2f - half, SIZE / 2f - half,
                        SIZE / 2f + half, SIZE / 2f + half), paint);
                break;
            }
            case Shine:
            default: {
                // Cross-fade through a white flash that peaks half way.
                canvas.drawBitmap(from, 0, 0, paint);
                paint.setAlpha((int) (255 * t));
                canvas.drawBitmap(to, 0, 0, paint);
                paint.setAlpha(255);
                // glow is 0 at t = 0, 180 at t = 0.5, and falls back toward 0 as t nears 1.
                int glow = (int) (180 * (1 - Math.abs(2 * t - 1)));
                canvas.drawColor(Color.argb(glow, 255, 255, 255));
                break;
            }
        }
    }
}
