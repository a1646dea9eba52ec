package filter;

/**
 * One drawing step of the effect screen. Constructors only build CPU-side state; init, draw and
 * release run on the GL thread.
 */
public abstract class RenderFilter {
    /**
     * Both are 0 until setSize runs; subclasses use them for the viewport.
     */
    public int width;
    public int height;

    /** Creates the GL objects (programs, textures). */
    public void init() {
    }

    /** Deletes the GL objects made by init. */
    public void release() {
    }

    /** Draws the given input texture into the current framebuffer. */
    public abstract void draw(int textureId);

    /**
     * An override must still store width and height, since draw reads them for the viewport.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Hook run at the start of a draw, before the filter's program is bound. */
    public void beforeDraw() {
    }
}
