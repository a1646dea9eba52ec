package cache;

import android.graphics.Bitmap;

/**
 * Hand-over between the photo editor and the effect screen: filePath is the picture sent to
 * EffectActivity, bitmap the picture it returns.
 */
public class BitmapCache {
    public static BitmapCache instance;
    public String filePath;
    public Bitmap bitmap;

    /**
     * synchronized so two first calls cannot create two instances.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }
}
