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

/**
 * RecyclerView adapter for the ordered images picked for the video.
 */
public class ImageListAdapter extends RecyclerView.Adapter {
    public ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Shared application instance, read when the adapter is created.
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
            image = (ImageView) itemView.findViewById(R.id.image);
            number = (TextView) itemView.findViewById(R.id.textNumber);
            editButton = (ImageView) itemView.findViewById(R.id.ivEdit);
            removeButton = (ImageView) itemView.findViewById(R.id.ivRemove);
            zoomButton = (ImageView) itemView.findViewById(R.id.ivZoom);
            // Looked up but not kept.
            ImageView swapImage = (ImageView) itemView.findViewById(R.id.swap_image);
        }
    }

    /**
     * Swaps in the application's selection list, not in items, then notifies the move.
     */
    public synchronized void swapItems(int position1, int position2) {
        Collections.swap(application.getSelectedImages(), position1, position2);
        notifyItemMoved(position1, position2);
    }

    public ImageListAdapter(ArrayList<ImageItem> arrayList, Context context2) {
        this.items = arrayList;
        this.context = context2;
        // The inflater result is discarded.
        LayoutInflater.from(context2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder holder2 = (ImageViewHolder) holder;
        // Loads from the item path with caching off; ic_launcher is the placeholder.
        DrawableTypeRequest<String> load = Glide.with(this.context).load(this.items.get(position).path);
        load.diskCacheStrategy(DiskCacheStrategy.NONE);
        load.skipMemoryCache(true);
        load.placeholder(R.mipmap.ic_launcher);
        load.into(holder2.image);
        // Numbering shown from 1.
        holder2.number.setText(String.valueOf(position + 1));
        // New listeners each bind, so each holds the position at bind time.
        holder2.editButton.setOnClickListener(new FilterClickListener(this, position));
        holder2.removeButton.setOnClickListener(new SelectItemListener(this, position));
        holder2.zoomButton.setOnClickListener(new ZoomClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_arrange_image, parent, false));
    }

    @Override
    public int getItemCount() {
        // Logs on every count query.
        Log.e("====", "getItemCount: " + this.items.size());
        return this.items.size();
    }
}
