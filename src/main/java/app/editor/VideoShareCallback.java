package app.editor;

import h2.b_2;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoShareActivity;

/**
 * Ad callback for the share screen; only a() acts, and d() and e() are left empty.
 */
public class VideoShareCallback extends b_2 {

    private final bdayVideoShareActivity activity;

    public VideoShareCallback(bdayVideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Hands ad loading to the activity's static helper, passing the screen that owns this
        // callback.
        bdayVideoShareActivity.loadAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
