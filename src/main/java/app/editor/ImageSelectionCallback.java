package app.editor;

import ads.AdListener;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;

/**
 * Ad callback for the image selection screen; only onAdClosed() acts, and the other hooks are left empty.
 */
public class ImageSelectionCallback extends AdListener {

    private final bdayImageSelectionActivity activity;

    public ImageSelectionCallback(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        bdayImageSelectionActivity.loadInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

}
