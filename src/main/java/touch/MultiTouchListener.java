package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, scales and rotates the touched view: one finger drags it (translation), two fingers pinch
 * it (scale) and turn it (rotation). Only view properties change, so whatever draws the view's
 * parent draws the transformed view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public final TouchCallback callback;
    public float minScale = 0.5f;
    public float maxScale = 10f;

    /**
     * -1 means no gesture; it is set on down and reset on up or cancel.
     */
    public int activePointerId = -1;
    public float lastX;
    public float lastY;
    public float startSpan;
    public float startAngle;
    public float startScale;
    public float startRotation;
    /**
     * Once a second finger lands, dragging stays off until every finger has left.
     */
    public boolean twoFingers;

    public MultiTouchListener(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent local) {
        // Works in the parent's coordinates, which do not move with the view.
        MotionEvent event = MotionEvent.obtain(local);
        // The view's matrix maps local points into parent space. Local points move with the view,
        // so drag deltas would feed back into themselves.
        event.transform(view.getMatrix());
        handle(view, event);
        event.recycle();
        // Always consumes the event, so this view receives the rest of the gesture.
        return true;
    }

    public void handle(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                twoFingers = false;
                if (callback != null) {
                    callback.onTouchDown(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Scale and rotation are recorded once here. Later moves are measured from these
                // values, not added up step by step.
                if (event.getPointerCount() >= 2) {
                    twoFingers = true;
                    startSpan = span(event);
                    startAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float span = span(event);
                    // A zero start span (two fingers on one spot) would divide by zero, so the
                    // scale is left unchanged.
                    if (startSpan > 0) {
                        // Example: start scale 1, span grows from 100 to 300, scale becomes 3; the
                        // result is clamped to minScale..maxScale.
                        float scale = Math.max(minScale, Math.min(maxScale, startScale * span / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Adds the change in finger angle since the second finger landed. Example:
                    // start 10°, now 40°, so 30° is added to startRotation.
                    view.setRotation(startRotation + angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - startAngle);
                } else if (!twoFingers) {
                    float x = event.getX();
                    float y = event.getY();
                    // Adds only the move since the previous event. lastX and lastY then advance,
                    // so each delta counts once.
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag resumes only after every finger has left, so a leftover finger does
                // not make the view jump.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                twoFingers = false;
                if (callback != null) {
                    callback.onTouchUp(view);
                }
                break;
        }
    }

    /** The distance between the first two pointers. */
    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** The direction from (x0, y0) to (x1, y1) in degrees. */
    public static float angle(float x0, float y0, float x1, float y1) {
        // atan2 gives -180..180 degrees, with y increasing downward.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
