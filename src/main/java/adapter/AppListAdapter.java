/*
 * Backs a list-style widget with three parallel lists indexed by row position. names sets the row
 * count and caption, iconUrls gives the picture Glide loads, and links is what getItem returns for
 * the owner's click handling. Rows are reused through convertView, and every bind resets both
 * caption and icon.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;

/**
 * Grid of promoted apps: an icon loaded from its URL and the app's name. The screen that owns the
 * grid handles the clicks.
 */
public class AppListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> links;
    public ArrayList<String> iconUrls;
    public ArrayList<String> names;

    public AppListAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.iconUrls = iconUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The row count comes from names alone, so links and iconUrls need at least as many
        // entries or getView and getItem throw for the last rows.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old caption and icon until the lines below overwrite them.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        }
        ImageView icon = view.findViewById(R.id.app_icon);
        TextView name = view.findViewById(R.id.app_name);
        name.setText(names.get(position));
        Glide.with(context).load(iconUrls.get(position)).into(icon);
        return view;
    }
}
