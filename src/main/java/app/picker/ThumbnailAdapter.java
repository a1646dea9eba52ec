/*
 * Shows image thumbnails from a list of file paths, loading each one with Glide through the
 * application context. On each bind the card is sized to a square whose side is the screen width
 * stored in BitmapHolder divided by 5.5.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;

import util.BitmapHolder;

public class ThumbnailAdapter extends RecyclerView.Adapter {
   /**
    * Held by the adapter, not by each holder: every new ThumbnailHolder overwrites it with its own
    * card, and onBindViewHolder resizes whichever card was stored last.
    */
   public LinearLayout mainCard;
   public MyApplication application = MyApplication.instance;
   public List<String> paths;
   public LayoutInflater inflater;

   public class ThumbnailHolder extends RecyclerView.ViewHolder {
      public ImageView thumbnail;

      public ThumbnailHolder(View view) {
         super(view);
         thumbnail = view.findViewById(R.id.thumbimageView);
         mainCard = view.findViewById(R.id.maincard);
      }
   }

   public ThumbnailAdapter(Context context, ArrayList<String> paths) {
      // Keeps the caller's list itself rather than a copy.
      this.paths = paths;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public int getItemCount() {
      return paths.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
      // With a screen width of 1080 pixels this gives 1080 / 5.5 ≈ 196.36, which is truncated to
      // 196 pixels for both sides.
      mainCard.getLayoutParams().height = (int) (((double) BitmapHolder.screenWidth) / 5.5d);
      mainCard.getLayoutParams().width = (int) (((double) BitmapHolder.screenWidth) / 5.5d);
      // FIT_XY stretches the image to fill the square and ignores its aspect ratio.
      thumbnailHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
      Glide.with(application).load(paths.get(position)).into(thumbnailHolder.thumbnail);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return new ThumbnailHolder(inflater.inflate(R.layout.frameitems, viewGroup, false));
   }
}
