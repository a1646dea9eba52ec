package moviethemes;

import pelrodor.christmasvideomaker.moviemaker.R;

/**
 * The transitions the preview frames are made with (ImageCreatorService draws each one), in list
 * order. The name is the label and the key passed around as "selected_theme".
 */
public enum MovieTheme {
    /** Cross-fade through a bright white flash. */
    Shine(R.drawable.theme_shine, R.raw.music_shine),
    /** The next image slides in from the right and pushes the current one out. */
    Slide(R.drawable.theme_slide, R.raw.music_slide),
    /** The next image grows out of the centre over the current one. */
    Zoom(R.drawable.theme_zoom, R.raw.music_zoom);

    /**
     * The constant's name is the "selected_theme" key, so renaming one changes the keys.
     */
    private final int thumbResId;
    private final int audioResource;

    MovieTheme(int thumbResId, int audioResource) {
        this.thumbResId = thumbResId;
        this.audioResource = audioResource;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getAudioResource() {
        return audioResource;
    }

    /** Steps of the export progress; 100 makes the preview's progress line read 0..100. */
    public int getClipCount() {
        // Returns the same value for every theme, regardless of how many images there are.
        return 100;
    }
}
