/*
 * Lays adapter views out in one row and scrolls them horizontally. Gestures only change nextX and
 * request a layout; each onLayout computes dx = currentX - nextX, removes children that move fully
 * off screen, adds children at both edges from the adapter, and places them from displayOffset.
 * Removed views go into removedViews and come back as convertView. leftViewIndex and
 * rightViewIndex border the adapter positions on screen, and maxX bounds scrolling once the last
 * item has been measured. Scroll state is shared between gesture callbacks and layout under the
 * view's own lock, and a fling keeps reposting layouts until the Scroller finishes.
 */
package pelrodor.christmasvideomaker.moviemaker.bdayViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out in one row and scrolls them horizontally. Views that
 * scroll out of sight are recycled; a tap on a child calls performItemClick, so an
 * OnItemClickListener set on this view receives it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public ListAdapter adapter;
    /**
     * The adapter position just left of the first child; child i shows position leftViewIndex + 1
     * + i.
     */
    public int leftViewIndex = -1;
    /**
     * The next adapter position to add on the right.
     */
    public int rightViewIndex = 0;
    /**
     * The scroll offset applied by the last layout pass; nextX is the offset the next pass moves
     * to.
     */
    public int currentX;
    public int nextX;
    /**
     * Stays at MAX_VALUE until the last item is measured, so scrolling right is unbounded until
     * then.
     */
    public int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, zero or negative once items have scrolled off to the
     * left.
     */
    public int displayOffset = 0;
    public Scroller scroller;
    public GestureDetector gesture;
    public Queue<View> removedViews = new LinkedList<View>();
    public boolean dataChanged = false;

    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the change; the next onLayout rebuilds the children but keeps the scroll
            // position.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation drops all children and returns to the start of the list.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                synchronized (HorizontalListView.this) {
                    // The velocity is negated because a leftward fling, with negative velocityX,
                    // must advance the scroll; the fling is bounded to 0..maxX.
                    scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (HorizontalListView.this) {
                    // distanceX is positive when the finger moves left, so nextX grows; onLayout
                    // clamps it.
                    nextX += (int) distanceX;
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // With leftViewIndex 4, a tap on the third child (i = 2) reports position
                        // 7.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    public synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        removedViews.clear();
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector is always fed, even when a child handled the event, so dragging
        // over clickable children still scrolls.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps the following events coming to this view.
        return true;
    }

    public void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without parameters get wrap-content width and full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // Heights are capped at this view's height once it has one, and left unconstrained before
        // the first layout.
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), getHeight() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        // A positive width in the parameters is used exactly; otherwise the child measures its own
        // width.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // reset zeroes currentX, so it is saved first; after it, nextX = oldX makes dx = -oldX
            // and the row is rebuilt from position 0, shifted back to the same place.
            int oldX = currentX;
            reset();
            removedViews.clear();
            nextX = oldX;
            dataChanged = false;
        }
        // During a fling, the Scroller supplies the target offset.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Reaching either bound also stops the fling so it does not push past the end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // With currentX 300 and nextX 340, dx is -40 and every child moves 40 px left.
        int dx = currentX - nextX;

        // Removal runs first so its views can be reused by fillList, and positioning last because
        // filling only measures.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        currentX = nextX;
        // Each pass advances the fling one step, so another layout is requested until the Scroller
        // finishes.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void fillList(int dx) {
        int edge = 0;
        // getChildAt returns null on an empty row, in which case filling starts from edge 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    public void fillListRight(int rightEdge, int dx) {
        // Adds views while the shifted right edge is still inside the width and positions remain.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the scroll at which the last item's right edge meets the view's right
                // edge; with currentX 0, rightEdge 1500 and width 1080 it is 420, and content
                // narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
        // Also sets the bound when nothing was added, as with an empty adapter, but only once the
        // width is known.
        if (getWidth() > 0 && rightViewIndex >= adapter.getCount() && maxX == Integer.MAX_VALUE) {
            maxX = Math.max(0, currentX + rightEdge - getWidth());
        }
    }

    public void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            // Each view added at index 0 moves displayOffset left by its width, so positionItems
            // starts the row further left.
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    public void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child entirely left of 0 after the shift is recycled, and displayOffset grows by its
        // width so the remaining children keep their places.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children past the right edge are recycled without touching displayOffset, since the
        // first child does not move.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    public void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Applies the shift once, then lays the children edge to edge from displayOffset with
            // their tops at 0.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
