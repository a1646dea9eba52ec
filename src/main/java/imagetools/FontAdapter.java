/*
 * Supplies one row per Typeface in fonts, each a TextView showing the same sample string in that
 * font; getItem returns the Typeface itself. Rows passed back as view are reused rather than
 * inflated again.
 */
package imagetools;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;

/**
 * Spinner rows that show the sample text in each font of the list.
 */
public class FontAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Typeface> fonts;
    public String sample;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String sample) {
        this.context = context;
        this.fonts = fonts;
        this.sample = sample;
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_font, parent, false);
        }
        // The cast needs item_font's root to be a TextView; any other root throws
        // ClassCastException here.
        TextView textView = (TextView) view;
        textView.setText(this.sample);
        // Set on every call, so a reused row shows the font for its current position.
        textView.setTypeface(this.fonts.get(position));
        return textView;
    }
}
