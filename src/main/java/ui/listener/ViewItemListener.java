package ui.listener;

import android.view.View;

public interface ViewItemListener<T> {

    /**
     * Called with the item's view and its data item each time that view is bound.
     */
    void onItemBound(View viewHolder, T item);
}
