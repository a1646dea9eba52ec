package filter;

import android.content.Context;

/**
 * Holds the filter the effect screen draws with. setFilter may be called on any thread: the new
 * filter waits as pending and is swapped in (old released, new initialised and sized) on the GL
 * thread at the next draw.
 */
public class FilterChain extends RenderFilter {
    public RenderFilter current;
    public RenderFilter pending;

    public FilterChain(Context context) {
        // Starts with the plain filter, so drawing works before any setFilter call.
        this.current = new ContextFilter(context);
    }

    public synchronized void setFilter(RenderFilter filter) {
        // A later call before the next draw replaces the pending filter; the earlier one is never
        // initialised.
        this.pending = filter;
    }

    private synchronized RenderFilter takePending() {
        // Taken under the lock, so a setFilter running at the same time is either swapped in now
        // or kept for the next draw.
        RenderFilter next = pending;
        pending = null;
        return next;
    }

    /** Runs again after the GL context is lost, so it re-creates the current filter's objects. */
    @Override
    public void init() {
        current.init();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        current.setSize(width, height);
    }

    @Override
    public void draw(int textureId) {
        RenderFilter next = takePending();
        if (next != null) {
            // The old filter is released before the new one is initialised and given the chain's
            // stored size.
            current.release();
            next.init();
            next.setSize(width, height);
            current = next;
        }
        current.draw(textureId);
    }

    @Override
    public void release() {
        current.release();
    }
}
