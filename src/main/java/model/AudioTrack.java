package model;

/** The music of the video: the theme's tune or a clip the user picked. */
public class AudioTrack {
    public String path;
    public String title;
    /** Length in milliseconds. */
    public long duration;

    /**
     * All fields start null or 0 until set.
     */
    public AudioTrack() {
    }

    public String getPath() {
        return path;
    }
}
