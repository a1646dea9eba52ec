package app.editor;

import h2.b_2;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;

/**
 * Ad callback for the image selection screen; only a() acts, and the other hooks are left empty.
 */
public class ImageSelectionCallback extends b_2 {

    private final bdayImageSelectionActivity activity;

    public ImageSelectionCallback(bdayImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        bdayImageSelectionActivity.loadInterstitialAd(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

}
