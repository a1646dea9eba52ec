package touch;

import android.view.View;

/**
 * Hooks a MultiTouchListener calls around a gesture; every hook does nothing unless overridden.
 */
public interface TouchCallback {
    /**
     * Runs on the first finger down and again on up or cancel; both hooks are optional.
     */
    default void onTouchDown(View view) {
    }

    default void onTouchUp(View view) {
    }
}
