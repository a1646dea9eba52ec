package animation;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import shape.OutlineShape;

/**
 * Implementation of {@link ViewOutlineProvider} which uses the path of the provided
 * {@link OutlineShape} as the convex outline of the view.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {

    public final OutlineShape shape;

    public ShapeOutlineProvider(OutlineShape shape) {
        this.shape = shape;
    }

    /**
     * The path from shape is used as the outline each time the view asks for it. setConvexPath
     * requires a convex path, so shape.path must be convex.
     */
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setConvexPath(shape.path);
    }
}
