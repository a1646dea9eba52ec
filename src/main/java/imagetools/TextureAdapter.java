/*
 * Adapter for a list of asset paths. getView reuses a recycled tile when one is given and sets its
 * image from decodeThumb. decodeThumb opens the asset twice: first to read only its size, then to
 * decode it with a power-of-two sample size. Decoding happens again on every getView call, on the
 * calling thread.
 */
package imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;

/**
 * One small tile per texture asset path (e.g. "textture/xxx.png").
 */
public class TextureAdapter extends BaseAdapter {
    /**
     * Paths are relative to the app's assets and are passed to AssetManager.open; the list is kept
     * by reference, not copied.
     */
    public ArrayList<String> assetPaths;
    public Context context;

    public TextureAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_texture, parent, false);
        }
        ImageView imageView = view.findViewById(R.id.iv_texture);
        // A null bitmap, from an asset that could not be opened, leaves the tile without a
        // picture.
        imageView.setImageBitmap(decodeThumb(this.assetPaths.get(position)));
        return view;
    }

    /** Decodes the asset at a reduced size (at most about 128 px a side). */
    public Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded in this pass. The stream is then used up, which is why the
        // second pass opens the asset again.
        options.inJustDecodeBounds = true;
        try (InputStream in = this.context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        int sample = 1;
        // Halves while both sides would stay at least 128. Example: 1000×600 gives 2 (500×300),
        // then 4 (250×150); at 8 the width would be 125, so the loop stops at 4. If the bounds
        // decode fails, outWidth is -1 and the sample stays 1.
        while (options.outWidth / (sample * 2) >= 128 && options.outHeight / (sample * 2) >= 128) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        try (InputStream in = this.context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, decode);
        } catch (IOException e) {
            return null;
        }
    }
}
