// Stand-in for the Facebook Audience Network SDK type com.facebook.ads.Ad (SDK not served here).
package com.facebook.ads;

public interface Ad {
}
