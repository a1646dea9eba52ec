// Stand-in for the AdMob interstitial (SDK not available, no network): an ad never loads. load()
// reports a no-fill error to the callback, isReady() stays false and show() does nothing.
package ads;

import android.content.Context;

public class InterstitialHelper {

    public static final int ERROR_CODE_NO_FILL = 3;

    public final Loader loader = new Loader();
    private AdListener callback;

    public InterstitialHelper(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setCallback(AdListener callback) {
        this.callback = callback;
    }

    public boolean isReady() {
        return false;
    }

    public class Loader {
        public void load(AdRequest.Config config) {
            if (callback != null) {
                // Fails synchronously; AdMob reports load errors later, asynchronously.
                callback.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }

        public void show() {
        }
    }
}
