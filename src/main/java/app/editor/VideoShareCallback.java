package app.editor;

import ads.AdListener;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoShareActivity;

/**
 * Ad callback for the share screen; only onAdClosed() acts, and d() and e() are left empty.
 */
public class VideoShareCallback extends AdListener {

    private final bdayVideoShareActivity activity;

    public VideoShareCallback(bdayVideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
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
