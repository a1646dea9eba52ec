// Stand-in for the Facebook Audience Network SDK settings (SDK not served here): no ads load, so a test device changes nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
