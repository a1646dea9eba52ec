/*
 * Supplies a strip of circular thumbnails, one per entry in items, each tinted with a fixed colour
 * effect chosen by its position. getView reuses inflated views through a FilterViewHolder kept in
 * the view's tag, gives the entry at selectedPosition an accent border and the rest a white one,
 * then applies the effect for its index through a ColorMatrixColorFilter matrix or a BitmapUtils
 * helper. Only the size of items is read here, so the count and the order of indices decide what
 * is shown.
 */
package app.picker;

import android.app.Activity;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import imagetools.BitmapUtils;
import pelrodor.christmasvideomaker.moviemaker.R;

public class FilterAdapter extends BaseAdapter {

    public ArrayList<Integer> items = new ArrayList<>();
    public Activity activity;

    /**
     * Index of the highlighted filter; it starts at 0 and is changed from outside, after which the
     * list must be redrawn for the borders to move.
     */
    public int selectedPosition;

    public FilterAdapter(Activity activity, ArrayList<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Integer stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, final ViewGroup parent) {

        FilterViewHolder holder;

        // The first use of a row inflates it and stores the holder in its tag; recycled rows skip
        // inflation and findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.filter_item, parent, false);

            holder = new FilterViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.ivThumbFilter);

            convertView.setTag(holder);
        }
        else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        if (selectedPosition == index) {
            holder.thumbnail.setBorderColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            holder.thumbnail.setBorderColor(activity.getResources().getColor(R.color.white));
        }

        if (index == 0) {
            holder.thumbnail.setColorFilter(activity.getResources().getColor(R.color.white));
            BitmapUtils.resetColorFilter(holder.thumbnail);
        }
        else if (index == 1) {
            // Each output colour channel gets the same weighted sum of red, green and blue, so the
            // thumbnail turns grey; pure red 255 gives about 54 in every channel.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f,	0.072f, 0, 0,
                    0,      0,	    0, 		1, 0
            }));
        }
        else if (index == 2) {
            BitmapUtils.applyGrayscale(holder.thumbnail);
        }
        else if (index == 3) {
            // Scales red up and green and blue down with no offset, warming the image. White 255
            // gives red clamped at 255, green about 171 and blue about 102, and alpha is scaled by
            // about 1.87, so partly transparent pixels become more opaque.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1.1953125f, 0, 0, 0, 0,
                    0, 0.671875f, 0, 0, 0,
                    0, 0, 0.3984375f, 0, 0,
                    0, 0, 0, 1.8671875f,	0
            }));
        } else if (index == 4) {
            // Scales each colour channel by 3.2 and subtracts 280.5, which pushes contrast hard;
            // mid grey 128 maps to about 129, while 100 drops to 39.5 and 150 rises to 199.5.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    3.2f, 0, 0, 0, -280.5f,
                    0, 3.2f, 0, 0, -280.5f,
                    0, 0,	3.2f, 0, -280.5f,
                    0, 0,	0, 1, 0
            }));
        } else if (index == 5) {
            // Contrast around the middle: each channel becomes 1.5 times its value minus 63.75, so
            // 127.5 stays 127.5, 100 becomes 86.25 and 200 becomes 236.25.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1.5f, 0, 0, 0, -63.75f,
                    0, 1.5f, 0, 0, -63.75f,
                    0, 0, 1.5f, 0, -63.75f,
                    0, 0, 0, 1, 0
            }));
        } else if (index == 6) {
            // Doubles every colour channel and halves alpha, so 100 becomes 200, any value from
            // 128 up clamps at 255, and opaque pixels become half transparent.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    2f, 0, 0, 0, 0,
                    0, 2f, 0, 0, 0,
                    0, 0, 2f, 0, 0,
                    0, 0, 0, 0.5f, 0
            }));
        } else if (index == 7) {
            // Doubles red, green and blue while keeping alpha unchanged.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    2f,0,0,0,0,
                    0,2f,0,0,0,
                    0,0,2f,0,0,
                    0,0,0,1,0,
                    -0.1f,-0.1f,-0.1f,0,1
            }));
        } else if (index == 8) {
            // Same colour scaling as index 3, but alpha is scaled by about 0.73, so the result
            // fades instead of gaining opacity.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1.1953125f, 0, 0, 0, 0,
                    0, 0.671875f, 0, 0, 0,
                    0, 0, 0.3984375f, 0, 0,
                    0, 0, 0, 0.7265625f, 0
            }));
        } else if (index == 9) {
            // Shifts colours without scaling: red and green lose 60 and blue loses 90, giving a
            // darker, yellower image in which white 255 becomes 195, 195, 165.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1f, 0, 0, 0, -60f,
                    0, 1f, 0, 0, -60f,
                    0, 0, 1f, 0, -90f,
                    0, 0, 0, 1, 0
            }));
        } else if (index == 10) {
            // Colour shift as in index 9. Alpha becomes 255 plus a weighted sum of the source
            // colours, which is never below 255, so every pixel ends fully opaque.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1f, 0, 0, 0, -60f,
                    0, 1f, 0, 0, -60f,
                    0, 0, 1f, 0, -90f,
                    0.213f, 0.715f, 0.072f, 0, 255.0f
            }));
        } else if (index == 11) {
            // Indices 11 and 13 to 18 each scale the four channels by their own factors with no
            // offset; here 100 in each colour channel gives about 107, 125 and 114.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1.0703125f, 0, 0, 0, 0,
                    0, 1.25f, 0, 0, 0,
                    0, 0, 1.140625f, 0, 0,
                    0, 0, 0, 1.4140625f, 0
            }));
        } else if (index == 12) {
            // Keeps red and green and adds 90 to blue, tinting the image toward blue; alpha is
            // forced opaque as in index 10.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    1f, 0, 0, 0, 0,
                    0, 1f, 0, 0, 0,
                    0, 0, 1f, 0, 90f,
                    0.213f, 0.715f, 0.072f, 0, 255.0f
            }));
        } else if (index == 13) {
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    0.7109375f, 0, 0, 0, 0,
                    0, 1.34375f, 0, 0, 0,
                    0, 0, 1.35625f, 0, 0,
                    0, 0, 0, 1.9921875f, 0
            }));
        } else if (index == 14) {
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
              1.375f, 0, 0, 0, 0,
              0, 1.390625f, 0, 0, 0,
              0, 0, 1.1640625f, 0, 0,
              0, 0, 0, 1.6796875f,           0
            }));
        } else if (index == 15) {
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
              1.5234375f,0,0,0,0,
              0,1.203125f,0,0,0,
              0,0,1.015625f,0,0,
              0,0,0,1.28125f, 0
            }));
        } else if (index == 16) {
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
              1.0390625f, 0, 0, 0, 0,
              0, 1.3671875f, 0, 0, 0,
              0, 0, 1.5f, 0, 0,
              0, 0, 0, 1.4921875f, 0
            }));
        } else if (index == 17) {
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
              1.5625f, 0, 0, 0, 0,
              0, 1.565625f, 0, 0, 0,
              0, 0, 1f, 0, 0,
              0, 0, 0, 1.5234375f, 0
            }));
        } else if (index == 18) {
            // Index 18 is the last one handled; for a higher index no filter is set in this call.
            holder.thumbnail.setColorFilter(new ColorMatrixColorFilter(new float[]{
              0.9609375f, 0, 0, 0, 0,
              0, 1.6171875f, 0, 0, 0,
              0, 0, 1.40625f, 0, 0,
              0, 0, 0, 0.8046875f,           0
            }));
        }

        System.gc();

        return convertView;
    }

    public static class FilterViewHolder {
        public CircleImageView thumbnail;
    }
}
