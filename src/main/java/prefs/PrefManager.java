package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store: string values in a single SharedPreferences file, shared by
 * every screen that caches the promo lists.
 */
public class PrefManager {

    private static PrefManager instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private PrefManager(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Holding the application context avoids keeping an Activity. A different application
        // context replaces the instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefManager(appContext);
        }
        return instance;
    }

    /**
     * Returns "" when the key has no value.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit() blocks the calling thread until the value is written to disk.
        preferences.edit().putString(key, value).commit();
    }
}
