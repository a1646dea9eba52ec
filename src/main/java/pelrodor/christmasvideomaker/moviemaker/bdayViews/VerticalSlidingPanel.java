/*
 * Lays out a content view and a bottom panel and moves the panel with vertical drags.
 * onInterceptTouchEvent and onTouchEvent share downY, downOffset and dragging: whichever of them
 * sees ACTION_DOWN records them, and later moves are measured from that point. A drag writes
 * slideOffset directly, and the release snaps it through setSlideOffset, which clamps it, requests
 * layout and notifies the listener. onLayout turns slideOffset times slideRange into the panel's
 * top, so every offset change needs a new layout pass.
 */
package pelrodor.christmasvideomaker.moviemaker.bdayViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A container with two children: child 0 is the main content, child 1 a panel that peeks
 * panelHeight pixels from the bottom and slides up over the content when its drag view is dragged
 * or tapped. The slide offset runs from 0 (collapsed) to 1 (expanded: the panel at its full
 * measured height).
 */
public class VerticalSlidingPanel extends ViewGroup {

    /**
     * onPanelSlide is called on every setSlideOffset and on every drag move; onPanelExpanded and
     * onPanelCollapsed come only from setSlideOffset at the ends.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /**
     * Pixels of the panel left visible when collapsed; onMeasure also takes this amount off the
     * content's height.
     */
    public int panelHeight = 0;
    public float slideOffset = 0f;
    public boolean dragViewTouchEvents = false;
    /**
     * Null makes the whole panel the drag area in isOnDragView.
     */
    public View dragView;
    public PanelSlideListener slideListener;

    /**
     * Set at ACTION_DOWN; every move is measured from here rather than from the last move, so the
     * panel tracks the finger without drift.
     */
    public float downY;
    public float downOffset;
    public boolean dragging;
    public int touchSlop;

    public VerticalSlidingPanel(Context context) {
        this(context, null);
    }

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        slideListener = listener;
    }

    public boolean isExpanded() {
        return slideOffset >= 1f;
    }

    public void collapsePane() {
        setSlideOffset(0f);
    }

    public View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Moves the panel to the given offset and tells the listener; 0 and 1 also report the end state. */
    public void setSlideOffset(float offset) {
        float old = slideOffset;
        // Clamped to 0..1, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        View panel = getPanel();
        if (slideListener == null || panel == null) {
            return;
        }
        slideListener.onPanelSlide(panel, slideOffset);
        // ACTION_UP clears dragging before snapping, so a release at an end the finger already
        // reached still reports expanded or collapsed, though the offset did not change.
        if (slideOffset != old || !dragging) {
            if (slideOffset >= 1f) {
                slideListener.onPanelExpanded(panel);
            } else if (slideOffset <= 0f) {
                slideListener.onPanelCollapsed(panel);
            }
        }
    }

    /** Distance in pixels the panel travels between collapsed and expanded. */
    public int slideRange() {
        View panel = getPanel();
        if (panel == null) {
            return 0;
        }
        // E.g. panel 800, container 1000, panelHeight 120 gives 680; a 1200 panel is capped at the
        // container and gives 880; a panelHeight above the panel's height gives 0, which stops
        // dragging.
        return Math.max(0, Math.min(panel.getMeasuredHeight(), getMeasuredHeight()) - panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeight = height;
            if (i == 0) {
                childHeight = Math.max(0, height - panelHeight);
            }
            int heightSpec;
            // A wrap_content panel may be up to the container's height and a fixed one is capped
            // there; any other child, including a match_parent panel, gets the full height.
            if (i == 1 && lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            } else if (i == 1 && lp.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else {
                // E.g. height 1000, panelHeight 120, range 680: offset 0 gives top 880, 0.5 gives
                // 540 and 1 gives 200. Every child after the first is placed this way.
                int top = height - panelHeight - (int) (slideOffset * slideRange());
                child.layout(0, top, width, top + child.getMeasuredHeight());
            }
        }
    }

    public boolean isOnDragView(MotionEvent ev) {
        View target = dragView != null ? dragView : getPanel();
        if (target == null) {
            return false;
        }
        int[] here = new int[2];
        int[] there = new int[2];
        // Both positions are on screen because the drag view can sit deep inside the panel; the
        // event's point, relative to this view, is shifted by this view's screen position.
        getLocationOnScreen(here);
        target.getLocationOnScreen(there);
        float x = ev.getX() + here[0];
        float y = ev.getY() + here[1];
        return x >= there[0] && x < there[0] + target.getWidth()
                && y >= there[1] && y < there[1] + target.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downY = ev.getY();
            downOffset = slideOffset;
            // With drag-view touch events enabled, the drag view's own clicks still work and only
            // a real drag is taken over.
            return isOnDragView(ev) && !dragViewTouchEvents;
        }
        // Any vertical move past the slop is taken, wherever the down landed. onTouchEvent then
        // starts with this move rather than a down, so it relies on the downY and downOffset set
        // above.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                // Only a down on the drag view claims the gesture; anywhere else the panel gets no
                // more of it.
                return isOnDragView(ev);
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && slideRange() > 0) {
                    // Moving the finger up raises the offset: downY 900, now 560, range 680 and
                    // downOffset 0 give 0.5. Writing the field directly skips the end callbacks
                    // until release.
                    float offset = downOffset + (downY - ev.getY()) / slideRange();
                    slideOffset = Math.max(0f, Math.min(1f, offset));
                    requestLayout();
                    if (slideListener != null && getPanel() != null) {
                        slideListener.onPanelSlide(getPanel(), slideOffset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging) {
                    // Snaps to the nearer end; exactly 0.5 expands.
                    setSlideOffset(slideOffset >= 0.5f ? 1f : 0f);
                } else {
                    // A tap on the drag view toggles the panel.
                    setSlideOffset(downOffset >= 1f ? 0f : 1f);
                }
                return true;
        }
        return false;
    }
}
