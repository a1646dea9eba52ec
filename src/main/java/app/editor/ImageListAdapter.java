package app.editor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import model.ImageItem;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

/**
 * RecyclerView adapter for the ordered images picked for the video.
 */
public class ImageListAdapter extends RecyclerView.f_2 {
    public ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * Shared application instance, read when the adapter is created.
     */
    public MyApplication application = MyApplication.instance;
    public Context context;

    public class ImageViewHolder extends RecyclerView.c0_2 {
        public ImageView image;
        public TextView number;
        public ImageView editButton;
        public ImageView removeButton;
        public ImageView zoomButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.karumi.dexter.R.id.image);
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
        a_5.a(position1, position2);
    }

    public ImageListAdapter(ArrayList<ImageItem> arrayList, Context context2) {
        this.items = arrayList;
        this.context = context2;
        // The inflater result is discarded.
        LayoutInflater.from(context2);
    }

    @Override
    public void b(RecyclerView.c0_2 holder, int position) {
        ImageViewHolder holder2 = (ImageViewHolder) holder;
        // Loads from the item path with caching off; ic_launcher is the placeholder.
        y0.f_2 load = y0.j_2.b(this.context).a(this.items.get(position).path);
        load.a(e1.b_2.NONE);
        load.a(true);
        load.a(R.mipmap.ic_launcher);
        load.a(holder2.image);
        // Numbering shown from 1.
        holder2.number.setText(String.valueOf(position + 1));
        // New listeners each bind, so each holds the position at bind time.
        holder2.editButton.setOnClickListener(new FilterClickListener(this, position));
        holder2.removeButton.setOnClickListener(new SelectItemListener(this, position));
        holder2.zoomButton.setOnClickListener(new ZoomClickListener(this, position));
    }

    @Override
    public RecyclerView.c0_2 b(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_arrange_image, parent, false));
    }

    @Override
    public int a() {
        // Logs on every count query.
        Log.e("====", "getItemCount: " + this.items.size());
        return this.items.size();
    }
}
