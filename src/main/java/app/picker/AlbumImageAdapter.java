/*
 * Fills a grid with the images of whichever folder MyApplication currently reports as selected,
 * reading that list afresh in both getItemCount and onBindViewHolder so the two agree with the
 * application's state at call time. Each cell shows a Glide-loaded thumbnail and, when the image
 * has been picked, its pick count over a dark tint. The cell's click area gets an
 * AlbumImageClickListener, which updates the selection and then this adapter.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import ui.listener.ViewItemListener;
import model.ImageItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class AlbumImageAdapter extends RecyclerView.Adapter {
    public MyApplication app = MyApplication.instance;


    // Variables related to the view
    public LayoutInflater inflater;
    /**
     * Glide request manager bound to the constructing context, so its loads follow that context's
     * lifecycle.
     */
    public RequestManager imageLoader;
    /**
     * Optional callback set from outside; while it is null, clicks still update the selection but
     * report to no one.
     */
    public ViewItemListener<Object> listener;

    public AlbumImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumImageHolder viewHolder = (AlbumImageHolder) holder;
        // Indexes the selected folder's list; position must be below getItemCount, which reads the
        // same list.
        final ImageItem item = app.getFolderImages(app.getSelectedFolder()).get(position);

        viewHolder.label.setSelected(true);
        // Pick count padded to two digits, so 3 becomes "03" and 12 stays "12"; a count of zero
        // gives an empty label.
        viewHolder.label.setText(item.selectedCount == 0 ? "" : String.format("%02d", item.selectedCount));
        imageLoader.load(item.path).into(viewHolder.thumbnail);

        // 0x50000000 is black at alpha 0x50, roughly 31 percent opacity.
        viewHolder.label.setBackgroundColor(item.selectedCount == 0 ? Color.TRANSPARENT : 0x50000000);
        // A new listener per bind captures this position and item, so a click acts on the row as
        // it was last bound.
        viewHolder.clickArea.setOnClickListener(new AlbumImageClickListener(this, viewHolder, item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumImageHolder(inflater.inflate(R.layout.items_by_folder, parent, false));
    }

    @Override
    public int getItemCount() {
        return app.getFolderImages(app.getSelectedFolder()).size();
    }

    public class AlbumImageHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView label;
        public View clickArea;

        public AlbumImageHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView1);
            label = view.findViewById(R.id.textView1);
            clickArea = view.findViewById(R.id.clickableView);
        }

    }

}
