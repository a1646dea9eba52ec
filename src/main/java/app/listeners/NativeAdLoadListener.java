/*
 * Listener for a Facebook native ad owned by a Second_Main_Activity. When the ad loads, it
 * inflates the ad_unit layout into the activity's native ad container, adds an AdChoices view, and
 * fills the title, body, social context, call-to-action and sponsored label from the activity's
 * nativeAd. It then registers the inflated view with the SDK. Errors, clicks, impressions and
 * media downloads are only logged.
 */
package app.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import pelrodor.christmasvideomaker.moviemaker.Appdata.Activity.Second_Main_Activity;
import pelrodor.christmasvideomaker.moviemaker.R;

public class NativeAdLoadListener implements NativeAdListener {

    /**
     * Owner of nativeAd and the container; onAdLoaded reads the ad from here, not from its Ad
     * parameter.
     */
    public final Second_Main_Activity activity;

    public NativeAdLoadListener(Second_Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Add the Ad view into the ad container.
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");

        // The container is looked up on each load and stored back on the activity for later use.
        activity.nativeAdContainer = activity.findViewById(
                R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Passing the container with attachToRoot false gives adView the container's layout params
        // without attaching it; the addView call below does the attach.
        LinearLayout adView = (LinearLayout) inflater.inflate(
                R.layout.ad_unit, activity.nativeAdContainer, false);

        activity.nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = activity.findViewById
                (R.id.ad_choices_container);

        // Built from the activity's nativeAd, the same object whose texts fill the layout below.
        AdChoicesView adChoicesView = new AdChoicesView
                (activity, activity.nativeAd, true);

        // Index 0 places the AdChoices view before any children already in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

        TextView nativeAdSocialContext = adView.findViewById(
                R.id.native_ad_social_context);

        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // With no call to action the button becomes INVISIBLE, which keeps its space in the
        // layout, unlike GONE; its text is still set on the next line.
        nativeAdCallToAction.setVisibility(
                activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // The title and the call-to-action button are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // adView is registered as the ad's root view, and the media and icon views are handed to
        // the SDK to show the ad's content.
        activity.nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On failure no view is inflated or added; only the error message is logged.
        Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("TAG", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("TAG", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("TAG", "Native ad finished downloading all assets.");
    }
}
