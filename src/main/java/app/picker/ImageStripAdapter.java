/*
 * Feeds a strip showing the images currently selected in MyApplication, each with a remove button,
 * and forwards taps to the caller's OnItemClickListener. While addEnabled is false, twenty extra
 * padding rows are counted and given view type 1, which binds them invisible. Binding attaches
 * SelectImageListener and RemoveImageListener, or their fallback twins when Glide throws
 * OutOfMemoryError. The remove listeners read mode to pick which editing screen to refresh.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.ImageItem;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

public class ImageStripAdapter extends RecyclerView.Adapter {

    /**
     * The row at this position gets border_2 and every other row gets border_1; this class never
     * changes it, so the owner sets it and rebinds.
     */
    public int selectedPosition;
    public OnItemClickListener listener;
    public LayoutInflater inflater;
     /**
      * When true, the count equals the selection size exactly and there are no padding rows.
      */
     public boolean addEnabled = false;
    /**
     * A removal refreshes a screen only for "clipedit", "filter" or "draw"; any other value just
     * rebinds the strip.
     */
    public String mode = "";
    public MyApplication application;
    public Context context;

    public class ImageStripHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView imageView, removeButton;
        public FrameLayout frame;

        public ImageStripHolder(View container) {
            super(container);
            this.container = container;
            this.imageView = container.findViewById(R.id.ivImage);
            this.removeButton = container.findViewById(R.id.ivRemove1);
            this.frame = container.findViewById(R.id.frmImage);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem item, int position);
    }

    public ImageStripAdapter(Context context, String mode) {
        this.context = context;
        this.application = MyApplication.instance;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
       
    	// With 5 selected images and addEnabled false the count is 25: positions 0 to 4 show
    	// images and 5 to 24 are hidden padding.
    	int count = application.getSelectedImages().size();
    	if(!addEnabled)
    		count += 20;
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageStripHolder imageHolder = (ImageStripHolder) holder;
        if (getItemViewType(position) == 1) {
            // INVISIBLE rather than GONE keeps the padding row's space in the strip.
            imageHolder.container.setVisibility(View.INVISIBLE);
        } else {
            // Set again here because a recycled holder may last have been a hidden padding row.
            imageHolder.container.setVisibility(View.VISIBLE);
            ArrayList<ImageItem> imageItemList = application.getSelectedImages();
            ImageItem imageItem;
            // A position past the end of the list gets a blank ImageItem instead of throwing
            // IndexOutOfBoundsException.
            if (imageItemList.size() <= position) {
                imageItem = new ImageItem();
            } else {
                imageItem = imageItemList.get(position);
            }
            try {
                Glide.with(context).load(imageItem.path).into(imageHolder.imageView);
                // At three images or fewer the remove button is hidden, so removal is not offered
                // from the strip.
                if (isAtMinImageCount()) {
                    imageHolder.removeButton.setVisibility(View.GONE);
                } else {
                    imageHolder.removeButton.setVisibility(View.VISIBLE);
                }
                if (this.selectedPosition == position) {
                    imageHolder.frame.setBackgroundResource(R.drawable.border_2);
                } else {
                    imageHolder.frame.setBackgroundResource(R.drawable.border_1);
                }
                // Both listeners hold the position from bind time; after a removal,
                // notifyDataSetChanged rebinds so the stored positions match the list again.
                imageHolder.imageView.setOnClickListener(new SelectImageListener(this, imageItem, position));
                imageHolder.removeButton.setOnClickListener(new RemoveImageListener(this, imageItem, position));
            } catch (OutOfMemoryError e) {
                if (isAtMinImageCount()) {
                    imageHolder.removeButton.setVisibility(View.GONE);
                } else {
                    imageHolder.removeButton.setVisibility(View.VISIBLE);
                }
                if (this.selectedPosition == position) {
                    imageHolder.frame.setBackgroundResource(R.drawable.border_2);
                } else {
                    imageHolder.frame.setBackgroundResource(R.drawable.border_1);
                }
                imageHolder.imageView.setOnClickListener(new SelectImageFallbackListener(this, imageItem, position));
                imageHolder.removeButton.setOnClickListener(new RemoveImageFallbackListener(this, imageItem, position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(R.layout.edit_image_item, viewGroup, false);
        ImageStripHolder stripHolder = new ImageStripHolder(view);
        // The visibility set here is only a starting value; onBindViewHolder sets it again for
        // each actual position.
        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
        	view.setVisibility(View.VISIBLE);
        }
        return stripHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The padding rows past the end of the list are hidden.
        boolean shouldInvisible = !addEnabled && position >= application.getSelectedImages().size();
        // 1 marks a padding row and 0 an image row; onBindViewHolder branches on this value.
        return shouldInvisible ? 1 : 0;
    }

    /**
     * True at three images or fewer (3 gives true, 4 gives false); used to hide remove buttons and
     * to warn after a removal.
     */
    public final boolean isAtMinImageCount() {
        return application.getSelectedImages().size() <= 3;
    }
    
}
