// Stand-in for the ad-event listener base of the (unavailable) AdMob SDK. Only a failed load is
// ever reported here; d() and e() stand for two further events that are never reported.
package ads;

public class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }
}
