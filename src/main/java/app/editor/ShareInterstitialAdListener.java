/*
 * Listens to the share screen's interstitial ad and acts only on dismissal; every other callback
 * is empty. When the ad closes, it clears the preview's static exporting flag, starts loading the
 * next ad and removes any pending delayed show.
 */
package app.editor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoShareActivity;

public class ShareInterstitialAdListener implements InterstitialAdListener {

    public final bdayVideoShareActivity activity;

    public ShareInterstitialAdListener(bdayVideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The play listener sets this true before export starts; closing the ad resets it.
        bdayVideoPreviewActivity.isExporting = false;
        activity.interstitialAd.loadAd();
        // Drops showAdRunnable if it is still queued on delayHandler, so no further show is
        // triggered after the user closed the ad.
        activity.delayHandler.removeCallbacks(activity.showAdRunnable);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

}
