package shape;

import android.graphics.Path;

/**
 * A shape whose (convex) path ShapeOutlineProvider uses as a view's outline.
 */
public class OutlineShape {
    /**
     * Starts as an empty path, so the outline stays empty until something is added to it.
     */
    public Path path = new Path();
}
