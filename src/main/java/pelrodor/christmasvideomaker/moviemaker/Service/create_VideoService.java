/*
 * Exports the selected images as an MP4 on a worker thread, fed by the frames another service
 * writes into the shared MyApplication.importPaths list. export polls that list until it holds
 * (images − 1) × FRAMES_PER_TRANSITION paths, then copies them. For each frame it decodes the
 * image, draws the overlay over it, converts it to 4:2:0 YUV and passes it through the H.264
 * encoder into the muxer, timed in TIMESCALE ticks. The music is added after the last frame,
 * before the muxer is finished and the file renamed. exportCancelled is checked while waiting,
 * before each frame and after the audio.
 */
package pelrodor.christmasvideomaker.moviemaker.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.IBinder;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import imagetools.BitmapUtils;
import model.AudioTrack;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import soundfile.SoundFile;
import storage.AppStorage;
import ui.listener.PlaybackListener;
import util.BitmapHolder;

/**
 * Exports the video: waits until ImageCreatorService has made every preview frame of the selected
 * images, draws the chosen overlay frame on each and encodes them as H.264 (JCodec, pure Java) into
 * an MP4 in AppStorage.appDirectory, each frame lasting getDuration()/30 s. The current music is
 * decoded (SoundFile: WAV or MP3), looped or cut to the video's length and stored as a 16-bit PCM
 * audio track (JCodec has no AAC encoder). The video is first written to test1.mp4 and renamed when
 * complete; cancel (MyApplication.exportCancelled) or an error deletes it. Progress goes to
 * MyApplication.getPlaybackListener(); the finished file's path is in videoPath.
 */
public class create_VideoService extends Service {
    /**
     * Same size as the preview frames. Each frame is still scaled into a SIZE × SIZE rect when
     * drawn, so a frame of another size is stretched to fit.
     */
    public static final int SIZE = ImageCreatorService.SIZE;
    /** Ticks per second of the video track. */
    private static final int TIMESCALE = 30000;

    /** Path of the last finished video, null while none. */
    public static String videoPath;
    /** The worker of the latest start. */
    public static Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Both are reset before the thread starts. An earlier cancel then does not abort this run,
        // and the finally block in export treats the run as unfinished until the rename sets
        // videoPath.
        MyApplication.exportCancelled = false;
        videoPath = null;
        // Each start gets its own thread; the field only refers to the latest one.
        worker = new Thread("create_Video") {
            @Override
            public void run() {
                export();
                // stopSelf(startId) stops the service only if no later start has arrived since, so
                // an export still running for a newer start keeps the service alive.
                stopSelf(startId);
            }
        };
        worker.start();
        // Not restarted by the system if the process is killed mid-export.
        return START_NOT_STICKY;
    }

    /**
     * Looked up again at each report, so a listener set while the export runs receives the later
     * callbacks.
     */
    private static PlaybackListener listener() {
        return MyApplication.instance.getPlaybackListener();
    }

    private void export() {
        MyApplication app = MyApplication.instance;
        PlaybackListener progressListener = listener();
        if (progressListener != null) {
            progressListener.onStarted();
        }
        // Example: 5 selected images give 4 × 30 = 120 frames. One image gives 0 and none gives
        // −30, and both are rejected just below.
        int total = (app.getSelectedImages().size() - 1) * ImageCreatorService.FRAMES_PER_TRANSITION;
        File tmp = new File(AppStorage.appDirectory, "test1.mp4");
        SeekableByteChannel channel = null;
        try {
            if (total <= 0) {
                // Thrown inside the try, so it ends in onError and the finally cleanup rather than
                // reaching the caller.
                throw new IllegalStateException("at least two images are needed");
            }
            // The preview frames are still being made while the export starts.
            while (MyApplication.importPaths.size() < total) {
                // Returning here calls no listener; the finally block still removes the temporary
                // file because videoPath is null.
                if (MyApplication.exportCancelled) {
                    return;
                }
                Thread.sleep(100);
            }
            ArrayList<String> frames;
            synchronized (MyApplication.importPaths) {
                // A copy of exactly the first total paths, so later changes to the shared list do
                // not affect the encoding loop.
                frames = new ArrayList<>(MyApplication.importPaths.subList(0, total));
            }
            Bitmap overlay = loadOverlay(app);
            // Ticks per frame: getDuration() seconds per 30 frames.
            int frameTicks = Math.max(1, Math.round(app.getDuration() * TIMESCALE / ImageCreatorService.FRAMES_PER_TRANSITION));

            // Done before the stale temporary file is deleted and the channel opened, so the file
            // can be created.
            AppStorage.appDirectory.mkdirs();
            AppStorage.deleteFile(tmp);
            channel = NIOUtils.writableChannel(tmp);
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            H264Encoder encoder = H264Encoder.createH264Encoder();
            // The same colour space is used for the track metadata and for the Picture below, so
            // the planes match what the encoder reads.
            ColorSpace yuv = encoder.getSupportedColorSpaces()[0];
            MuxerTrack videoTrack = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(SIZE, SIZE), yuv));

            Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            // These buffers are reused for every frame: argb holds one int per pixel, and out
            // allows 3 bytes per pixel and is cleared before each encode.
            int[] argb = new int[SIZE * SIZE];
            Picture picture = Picture.create(SIZE, SIZE, yuv);
            ByteBuffer out = ByteBuffer.allocate(SIZE * SIZE * 3);
            int lastPercent = -1;
            for (int i = 0; i < total; i++) {
                if (MyApplication.exportCancelled) {
                    return;
                }
                canvas.drawColor(Color.BLACK);
                // An unreadable frame leaves the black fill, so the frame count and timing stay
                // unchanged.
                Bitmap source = BitmapFactory.decodeFile(frames.get(i));
                if (source != null) {
                    canvas.drawBitmap(source, null, new Rect(0, 0, SIZE, SIZE), null);
                    source.recycle();
                }
                if (overlay != null) {
                    canvas.drawBitmap(overlay, 0, 0, null);
                }
                frame.getPixels(argb, 0, SIZE, 0, 0, SIZE, SIZE);
                toYuv420(argb, picture);
                out.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture, out);
                // out is cleared and rewritten for the next frame, so the packet gets its own copy
                // of the data. Example timing: getDuration() of 2 gives 2 × 30000 / 30 = 2000
                // ticks per frame, so frame 45 starts at tick 90000, which is 3 s.
                videoTrack.addFrame(Packet.createPacket(NIOUtils.clone(encoded.getData()), (long) i * frameTicks,
                        TIMESCALE, frameTicks, i, encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                // Capped at 99 while encoding; 100 is sent only after the rename. Example: total
                // 120 and i = 59 give 60 × 99 / 120 = 49. A report is sent only when the value
                // changes.
                int percent = (i + 1) * 99 / total;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progressListener = listener();
                    if (progressListener != null) {
                        progressListener.onProgress(percent);
                    }
                }
            }
            // The audio length follows the video length. Example: 120 frames × 2000 ticks / 30000
            // = 8.0 s.
            addMusic(muxer, app.getAudioTrack(), (double) total * frameTicks / TIMESCALE);
            if (MyApplication.exportCancelled) {
                return;
            }
            // finish must run before the channel is closed, or the MP4 is not complete. Nulling
            // the channel keeps the finally block from closing it a second time.
            muxer.finish();
            channel.close();
            channel = null;

            String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            File result = new File(AppStorage.appDirectory, name);
            // Avoids overwriting an earlier export made in the same second by trying
            // Video_…_1.mp4, then _2, and so on.
            for (int n = 1; result.exists(); n++) {
                result = new File(AppStorage.appDirectory, name.replace(".mp4", "_" + n + ".mp4"));
            }
            if (!tmp.renameTo(result)) {
                throw new IllegalStateException("cannot rename " + tmp);
            }
            videoPath = result.getAbsolutePath();
            // Makes the new file known to the media store.
            MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, null);
            progressListener = listener();
            if (progressListener != null) {
                progressListener.onProgress(100);
                progressListener.onFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressListener = listener();
            if (progressListener != null) {
                progressListener.onError();
            }
        } finally {
            if (channel != null) {
                NIOUtils.closeQuietly(channel);
            }
            // videoPath is set only after a successful rename, so every early return or exception
            // removes the partial file.
            if (videoPath == null) {
                AppStorage.deleteFile(tmp);
            }
        }
    }

    /** The chosen overlay at SIZE x SIZE: the saved overlay file, else the frame at getFrameIndex(). */
    private static Bitmap loadOverlay(MyApplication app) {
        String path = null;
        // A saved overlay file takes precedence over the indexed frame. An index outside the list,
        // or neither source, gives null and the video is encoded without an overlay.
        if (AppStorage.blankFrame.exists()) {
            path = AppStorage.blankFrame.getAbsolutePath();
        } else if (app.getFrameIndex() >= 0 && app.getFrameIndex() < BitmapHolder.sourceFiles.size()) {
            path = BitmapHolder.sourceFiles.get(app.getFrameIndex());
        }
        Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
        return bitmap != null ? BitmapUtils.cropToFit(bitmap, SIZE, SIZE) : null;
    }

    /** ARGB pixels to the encoder's 4:2:0 planes (full-range BT.601; JCodec stores value - 128). */
    private static void toYuv420(int[] argb, Picture picture) {
        byte[] y = picture.getPlaneData(0);
        byte[] u = picture.getPlaneData(1);
        byte[] v = picture.getPlaneData(2);
        // SIZE is even (700), so the half-size chroma planes cover every pixel. Each chroma sample
        // comes from the average of one 2 × 2 block.
        int half = SIZE / 2;
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                int c = argb[row * SIZE + col];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // The weights sum to 1000. Example: pure red (255, 0, 0) gives 299 × 255 / 1000 =
                // 76, which is stored as −52.
                y[row * SIZE + col] = (byte) (clamp((299 * r + 587 * g + 114 * b) / 1000) - 128);
            }
        }
        for (int row = 0; row < half; row++) {
            for (int col = 0; col < half; col++) {
                int r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int c = argb[(row * 2 + dy) * SIZE + col * 2 + dx];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                r /= 4;
                g /= 4;
                b /= 4;
                // Example: pure white gives (−169 − 331 + 500) × 255 / 1000 = 0, so U = 128 and is
                // stored as 0. Pure blue gives 128 + 127 = 255, which is stored as 127.
                u[row * half + col] = (byte) (clamp(128 + (-169 * r - 331 * g + 500 * b) / 1000) - 128);
                v[row * half + col] = (byte) (clamp(128 + (500 * r - 419 * g - 81 * b) / 1000) - 128);
            }
        }
    }

    /**
     * Keeps each value in 0..255 before the −128 shift, so the result fits in a signed byte.
     */
    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }

    /** Adds the track's music, looped or cut to seconds, as 16-bit PCM; nothing without a track. */
    private static void addMusic(MP4Muxer muxer, AudioTrack track, double seconds) throws Exception {
        if (track == null || track.path == null) {
            return;
        }
        SoundFile sound = SoundFile.create(track.path, null);
        if (sound == null || sound.getNumSamples() == 0) {
            return;
        }
        int channels = sound.getChannels();
        ShortBuffer samples = sound.getSamples();
        // The sample counts are interleaved shorts, one per channel. Example: 8.0 s of 44100 Hz
        // stereo needs 705600 shorts, which is 1411200 bytes.
        int available = samples.remaining();
        int needed = (int) Math.round(seconds * sound.getSampleRate()) * channels;
        ByteBuffer pcm = ByteBuffer.allocate(needed * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < needed; i++) {
            // Taking the index modulo available loops a short song from its start; a longer song
            // is simply cut off.
            pcm.putShort(samples.get(i % available));
        }
        // The buffer is flipped so the track reads from the first sample up to the last one
        // written.
        pcm.flip();
        // 16-bit, signed and little-endian, matching the byte order of the buffer filled above.
        PCMMP4MuxerTrack audio = muxer.addPCMAudioTrack(new AudioFormat(sound.getSampleRate(), 16, channels, true, false));
        audio.addSamples(pcm);
    }
}
