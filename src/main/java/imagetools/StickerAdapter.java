/*
 * Adapter that shows sticker thumbnails from a list of drawable resource ids. A row's position
 * serves as both its id and its index into that list. Glide loads each resource into the row's
 * image view and shows a placeholder until the image is ready.
 */
package imagetools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class StickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> imageIds;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public StickerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return this.imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageIds.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused as it is. A new one is inflated with the parent's layout
            // params but not attached, since the list adds it itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_sticker, viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.iv_list_stker);
        // Glide replaces any earlier request on a recycled ImageView, so a reused row does not
        // flash the previous sticker.
        DrawableTypeRequest<Integer> request = Glide.with(this.context).load(this.imageIds.get(position));
        request.placeholder(R.drawable.no);
        request.into(imageView);
        return view;
    }
}
