package touch;

/**
 * Hooks a MultiTouchListener calls around a gesture; every hook does nothing unless overridden.
 */
public interface TouchCallback {
    default void onTouchDown(android.view.View view) {
    }

    default void onTouchUp(android.view.View view) {
    }
}
