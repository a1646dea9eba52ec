package ui.listener;

import android.view.View;

public interface ViewItemListener<T> {

    /**
     * Called with the item's view and its data item when that view is tapped.
     */
    void onItemClick(View view, T item);
}
