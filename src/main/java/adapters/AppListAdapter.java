/*
 * Binds three parallel lists by position into a RecyclerView: names sets the row count and
 * caption, iconUrls the icon fetched by Glide, and links the address a tap opens. Each bind
 * replaces the row's click listener. That listener opens the link with ACTION_VIEW through the
 * adapter's context and shows a toast when no installed app can handle it.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pelrodor.christmasvideomaker.moviemaker.R;

/**
 * Horizontal list of promoted apps: an icon loaded from its URL and the app's name; a tap opens
 * the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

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

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while Glide and startActivity use the context handed
        // to the constructor.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        Glide.with(context).load(iconUrls.get(position)).into(holder.icon);
        // A fresh listener per bind replaces the one from the row's previous position, so a
        // recycled row does not open an older link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it follows
                // rows that moved since binding.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(holder.getAdapterPosition())));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
