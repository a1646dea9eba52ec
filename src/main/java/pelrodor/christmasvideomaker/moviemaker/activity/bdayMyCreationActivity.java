/*
 * Shows the .mp4 files found in a fixed folder on external storage as a list, newest first, with
 * each row's name, duration, size and thumbnail. updateVideoList rescans the folder through
 * loadVideoFiles into the static videoPaths list, toggles between the list and the "no video"
 * text, and installs a fresh VideoListAdapter over that same list. Each row's share, delete, play
 * and overflow buttons get listeners from app.editor that receive the adapter and the row
 * position. Both the back key and the back icon lead to Second_Main_Activity.
 */
package pelrodor.christmasvideomaker.moviemaker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DeleteClickListener;
import app.editor.PlayVideoClickListener;
import app.editor.ScanFileClickListener;
import app.editor.VideoMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;
import pelrodor.christmasvideomaker.moviemaker.R;

import com.bumptech.glide.Glide;

public class bdayMyCreationActivity extends AppCompatActivity{

    /**
     * Static, so it outlives any one instance; each loadVideoFiles call replaces it with a new
     * list object, and the adapter built right after holds that same object as its items.
     */
    public static ArrayList<String> videoPaths;
    public ImageView backButton;

    public TextView noVideoText;
    public RecyclerView videoList;
    /**
     * All entries of the folder, sorted newest first, before the .mp4 filter; it stays null until
     * a listing has been attempted.
     */
    public File[] videoFiles = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super handles the back key, Second_Main_Activity is started explicitly, so back
        // leads there rather than simply to the previous screen.
        startActivity(new Intent(this, Second_Main_Activity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton=findViewById(R.id.icback_myalbum);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Unlike the back key, this starts Second_Main_Activity without finishing this
                // activity, so this screen stays on the back stack.
                Intent intent=new Intent(bdayMyCreationActivity.this,Second_Main_Activity.class);
                startActivity(intent);
            }
        });

        noVideoText = findViewById(R.id.txtNoVideo);
        videoList = findViewById(R.id.rv_videolist);
        // Must run after noVideoText and videoList are looked up, since updateVideoList changes
        // their visibility and sets the list's adapter.
        updateVideoList();

    }



    /**
     * Static entry point that takes the activity explicitly; it only reruns the scan and rebuilds
     * the adapter on that instance.
     */
    public static void reloadVideoList(bdayMyCreationActivity videoListActivity) {
        videoListActivity.updateVideoList();
    }

    public void loadVideoFiles() {
        // A fresh empty list each time, so a missing folder or a failed listing yields zero paths
        // rather than the previous ones.
        videoPaths = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory(), "New Year Video Maker");
        if (folder.isDirectory()) {
            // listFiles returns null on an I/O error even for a directory; the list then stays
            // empty.
            this.videoFiles = folder.listFiles();
            if (this.videoFiles == null) {
                return;
            }
            // newest first
            Arrays.sort(this.videoFiles, new Comparator<File>() {
                public int compare(File first, File second) {

                    // Explicit comparisons return -1 when first is newer, so larger timestamps
                    // sort earlier; e.g. times 300, 100, 200 end up as 300, 200, 100.
                    if (first.lastModified() > second.lastModified()) {
                        return -1;
                    } else if (first.lastModified() < second.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File videoFile : this.videoFiles) {
                // Matches ".mp4" anywhere in the name and is case-sensitive, so "clip.mp4.tmp" is
                // listed while "clip.MP4" is not.
                if (videoFile.getName().contains(".mp4")) {
                    videoPaths.add(videoFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Called from onCreate and reloadVideoList; it builds a new adapter and layout manager on
     * every call instead of notifying the old adapter.
     */
    public final void updateVideoList() {
        loadVideoFiles();
        Log.d("LOGTAG", "videoList size: " + videoPaths.size());
        if (videoPaths.size() <= 0) {
            this.noVideoText.setVisibility(View.VISIBLE);
            this.videoList.setVisibility(View.GONE);
        } else {
            this.noVideoText.setVisibility(View.GONE);
            this.videoList.setVisibility(View.VISIBLE);
        }
        // The activity is passed both as context and as activity; the constructor casts the second
        // back to this class.
        VideoListAdapter videoListAdapter = new VideoListAdapter(this, videoPaths, this);
        this.videoList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.videoList.setAdapter(videoListAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class VideoListAdapter extends RecyclerView.Adapter {
        public Context context;
        /**
         * Duration in milliseconds of the row bound most recently; each bind overwrites it.
         */
        public int duration;
        public List<String> items;
        public bdayMyCreationActivity activity;

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public TextView durationView;
            public ImageView overflowButton;
            public ImageView playPauseButton;
            public ImageView shareButton;
            public TextView sizeView;
            public ImageView thumbnailView;
            public TextView titleView;

            public VideoViewHolder(VideoListAdapter videoListAdapter, View root) {
                super(root);
                this.titleView = root.findViewById(R.id.title);
                this.sizeView = root.findViewById(R.id.size);
                this.durationView = root.findViewById(R.id.duration);
                this.thumbnailView = root.findViewById(R.id.thumbnail);
                this.overflowButton = root.findViewById(R.id.overflow);
                this.playPauseButton = root.findViewById(R.id.playpause);
                this.shareButton = root.findViewById(R.id.share);
                this.deleteButton = root.findViewById(R.id.delete);
            }
        }

        /**
         * The activity argument must be a bdayMyCreationActivity, otherwise the cast below throws
         * ClassCastException.
         */
        public VideoListAdapter(Context context, ArrayList<String> list, Activity activity) {
            this.context = context;
            this.items = list;
            this.activity = (bdayMyCreationActivity) activity;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // This position is used both to read the path and to build the four listeners, so they
            // all refer to the same entry of items.
            int itemPosition = holder.getAdapterPosition();
            String durationText;
            String sizeText;
            holder.titleView.setText(new File(this.items.get(itemPosition)).getName());
            // The buttons are wired for every row, so a recycled row acts on its own video even
            // when that file cannot be opened.
            holder.shareButton.setOnClickListener(new ScanFileClickListener(this, itemPosition));
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, itemPosition));
            holder.playPauseButton.setOnClickListener(new PlayVideoClickListener(this, itemPosition));
            holder.overflowButton.setOnClickListener(new VideoMenuListener(this, itemPosition));
            try {
                // MediaPlayer.create returns null when it cannot prepare the file; getDuration
                // then throws into the catch below, and the duration, size and thumbnail views are
                // not set for that row.
                MediaPlayer player = MediaPlayer.create(this.context, Uri.parse(this.items.get(itemPosition)));
                this.duration = player.getDuration();
                player.release();
                // Minutes are whole minutes, seconds are the total seconds minus those minutes;
                // e.g. 125000 ms gives 2 and 125 - 120 = 5, shown as "2:5 " with no zero padding.
                durationText = String.format("%d:%d ", TimeUnit.MILLISECONDS.toMinutes((long) this.duration), TimeUnit.MILLISECONDS.toSeconds((long) this.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) this.duration)));
                StringBuilder build = new StringBuilder();

                // Inserting at 0 into the empty builder and then appending gives e.g. "Duration :
                // 2:5 ".
                build.insert(0, "Duration : ").append(durationText);
                holder.durationView.setText(build.toString());
                sizeText = formatSize(new File(this.items.get(itemPosition)));
                build = new StringBuilder();

                build.insert(0, "Size : ").append(sizeText);
                holder.sizeView.setText(build.toString());
                Glide.with(this.context).load(this.items.get(itemPosition)).into(holder.thumbnailView);
            } catch (NullPointerException e) {
                // the video could not be opened by MediaPlayer
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_item_new, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Uses 1024-based units, rounding to two decimals via round(x * 100) / 100; e.g. 500 bytes
         * gives "500.0B", 1536 bytes gives 1.5 and "1.5KB", 2097152 bytes gives "2.0MB", and
         * anything that is not a regular file gives "Unknown".
         */
        public String formatSize(File file) {
            if (!file.isFile()) {
                return "Unknown";
            }
            double fileSizeInBytes = (double) file.length();
            String unit;
            String amount;
            if (fileSizeInBytes < 1024.0d) {
                amount = Double.toString(fileSizeInBytes);
                unit = "B";
            } else if (fileSizeInBytes >= 1048576.0d) {
                amount = Double.toString(Math.round(fileSizeInBytes / 1048576.0d * 100.0d) / 100.0d);
                unit = "MB";
            } else {
                amount = Double.toString(Math.round(fileSizeInBytes / 1024.0d * 100.0d) / 100.0d);
                unit = "KB";
            }
            return amount.concat(unit);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the read permission was denied and is still not granted, it is requested again with
        // the same code, unless the request was cancelled or the denial is for good.
        if (requestCode == 5) {
            // Only grantResults[0] is read, so the first permission of the request decides; an
            // empty result array skips the retry, and once shouldShowRequestPermissionRationale
            // returns false no new request is made.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        }
    }
}
