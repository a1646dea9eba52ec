// Stand-in for the Facebook Audience Network SDK interstitial (SDK not served, no network): it never
// loads; loadAd() reports a no-fill error to the listener, isAdLoaded() stays false, show() returns false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Errors synchronously; the real SDK calls back later.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
