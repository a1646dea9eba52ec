/*
 * Shows the images currently in MyApplication's selection as a reorderable grid, reading that
 * shared list on every count, bind and view-type call rather than keeping a copy. Each cell loads
 * its thumbnail with Glide and attaches a RemoveClickListener for its position, and swapItems
 * reorders the shared list and announces the move. When the hosting activity was opened from
 * preview and three or fewer images remain, the remove buttons are hidden.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import ui.listener.ViewItemListener;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayImageSelectionActivity;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import model.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class SelectedImageAdapter extends RecyclerView.Adapter {

    /**
     * Optional callback that RemoveClickListener reports removals to; it may stay null.
     */
    public ViewItemListener<Object> listener;

    // Other variables
    public boolean addHidden = false;

    public bdayImageSelectionActivity activity;
    public MyApplication app;

    // Variables related to the view
    public LayoutInflater inflater;
    public RequestManager imageLoader;

    public SelectedImageAdapter(bdayImageSelectionActivity activity) {
        this.activity = activity;

        app = MyApplication.instance;
        inflater = LayoutInflater.from(activity);

        imageLoader = Glide.with(activity);
    }

    /**
     * Only an ArrayIndexOutOfBoundsException is caught and ignored, without telling the list. An
     * index past the end makes Collections.swap raise IndexOutOfBoundsException, which this catch
     * does not cover.
     */
    public synchronized void swapItems(int fromPosition, int toPosition) {
        try {
            Collections.swap(app.getSelectedImages(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        } catch (ArrayIndexOutOfBoundsException e) {

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectedViewHolder holder = (SelectedViewHolder) viewHolder;
        int type = getItemViewType(position);

        // A type 1 cell stays in the layout as invisible space, with no image loaded and no
        // listener set.
        if(type == 1) {
            holder.itemRoot.setVisibility(View.INVISIBLE);
        } else {
            holder.itemRoot.setVisibility(View.VISIBLE);
            ArrayList<ImageItem> items = app.getSelectedImages();
            // A position past the end of the selection gets an empty ImageItem instead of an
            // exception, so the bind still completes.
            ImageItem item = items.size() <= position ?
                    new ImageItem() : items.get(position);

            imageLoader.load(item.path).into(holder.thumbnail);

            if(isBelowMinImages()) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }

            // The listener fixes this position at bind time; after a removal RemoveClickListener
            // calls notifyDataSetChanged, so every cell is rebound with its new index.
            holder.removeButton.setOnClickListener(new RemoveClickListener(this, item, position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.grid_selected_item, parent, false);
        SelectedViewHolder holder = new SelectedViewHolder(itemView);
        if(getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the selection are type 0; type 1 applies only to positions at or past
        // its size while addHidden is false.
        return addHidden || position < app.getSelectedImages().size() ? 0 : 1;
    }

    public final boolean isBelowMinImages() {
        // True only when opened from preview with three or fewer images selected: with 4 the
        // remove buttons show, and removing one leaves 3 and hides them.
        return app.getSelectedImages().size() <= 3 && activity.fromPreview;
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder{

        public View itemRoot;
        public ImageView thumbnail;
        public ImageView removeButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);

            itemRoot = itemView;
            thumbnail = itemView.findViewById(R.id.ivThumb);
            removeButton = itemView.findViewById(R.id.ivRemove);
        }
    }


}
