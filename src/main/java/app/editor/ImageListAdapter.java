/*
 * RecyclerView adapter for the image arrange list. Each row shows a thumbnail loaded by Glide, a
 * 1-based number, and edit, remove and zoom buttons whose listeners capture the row's position at
 * bind time. Rows are counted and drawn from the items list, while swaps and removals act on the
 * application's selected-image list. For the view to match the data, the two must refer to the
 * same list.
 */
package app.editor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

public class ImageListAdapter extends RecyclerView.Adapter {
    public ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Taken from the shared application instance when the adapter is created; swaps and removals
     * go through it.
     */
    public MyApplication application = MyApplication.instance;
    public Context context;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView number;
        public ImageView editButton;
        public ImageView removeButton;
        public ImageView zoomButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            number = itemView.findViewById(R.id.textNumber);
            editButton = itemView.findViewById(R.id.ivEdit);
            removeButton = itemView.findViewById(R.id.ivRemove);
            zoomButton = itemView.findViewById(R.id.ivZoom);
        }
    }

    /**
     * Swaps two entries in the application's selection and reports the move to the view. It is
     * synchronized on the adapter, so two swaps cannot interleave.
     */
    public synchronized void swapItems(int position1, int position2) {
        Collections.swap(application.getSelectedImages(), position1, position2);
        notifyItemMoved(position1, position2);
    }

    public ImageListAdapter(ArrayList<ImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        DrawableTypeRequest<String> request = Glide.with(this.context).load(this.items.get(position).path);
        // Disk and memory caching are both turned off, so a file rewritten at the same path shows
        // its new content when the row is bound again.
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        request.placeholder(R.mipmap.ic_launcher);
        request.into(imageHolder.image);
        // Positions are 0-based, so the first row reads 1.
        imageHolder.number.setText(String.valueOf(position + 1));
        // A new set of listeners is created on each bind, and each holds this row's position.
        imageHolder.editButton.setOnClickListener(new FilterClickListener(this, position));
        imageHolder.removeButton.setOnClickListener(new SelectItemListener(this, position));
        imageHolder.zoomButton.setOnClickListener(new ZoomClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_arrange_image, parent, false));
    }

    @Override
    public int getItemCount() {
        Log.e("====", "getItemCount: " + this.items.size());
        return this.items.size();
    }
}
