/*
 * Lists every MovieTheme constant as a card with a Glide-loaded thumbnail and its name. The card
 * equal to MyApplication.selectedTheme gets yellow text and the back_boarder_1 background, and the
 * others get white text and back_boarder. Taps go to a ThemeClickListener holding the card's
 * position, which uses the themes list and startDownload here to switch themes. The selection
 * lives in the static MyApplication.selectedTheme, so the highlight moves only when the adapter is
 * rebound.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import moviethemes.MovieTheme;
import storage.AppStorage;
import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import com.bumptech.glide.Glide;

public class ThemeAdapter extends RecyclerView.Adapter {

     public MyApplication app = MyApplication.instance;
    public bdayVideoPreviewActivity activity;

    // Other variables
    public ArrayList<MovieTheme> themes;

    // Variables related to the view
    public LayoutInflater inflater;

    public ThemeAdapter(bdayVideoPreviewActivity activity) {
        this.activity = activity;

        // Copied into a new ArrayList in the enum's declaration order; ThemeClickListener indexes
        // positions in this list.
        themes = new ArrayList<>(Arrays.asList(MovieTheme.values()));
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        MovieTheme theme = themes.get(position);

        // Load image into thumbnail
        Glide.with(activity).load(theme.getThumbResId()).into(viewHolder.thumbnail);

        viewHolder.nameLabel.setText(theme.toString());
        // Identity comparison is enough here because each enum constant is a single instance.
        viewHolder.nameLabel.setTextColor(theme == MyApplication.selectedTheme ? activity.getResources().getColor(R.color.yellow) : activity.getResources().getColor(R.color.white));
        viewHolder.clickArea.setBackground(theme == MyApplication.selectedTheme ? activity.getResources().getDrawable(R.drawable.back_boarder_1) : activity.getResources().getDrawable(R.drawable.back_boarder));

        viewHolder.clickArea.setOnClickListener(new ThemeClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Each call starts a new, unnamed thread that resolves the theme's location and passes it to
     * AppStorage.fetchTheme. Nothing waits for the thread or receives its outcome, so the caller
     * continues at once.
     */
    public final void startDownload(final String themeName) {

        new Thread() {
            @Override
            public void run() {
                AppStorage.fetchTheme(AppStorage.getThemeLocation(themeName));
            }
        }.start();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameLabel;
        public LinearLayout clickArea;

        public ThemeViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivThumb);
            nameLabel = view.findViewById(R.id.tvThemeName);
            clickArea = view.findViewById(R.id.clickableView);
        }
    }
}
