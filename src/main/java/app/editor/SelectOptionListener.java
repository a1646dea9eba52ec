package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdaySongEditActivity1;

/**
 * Makes one song the only checked item in the list and loads it if it is not already the selected
 * one.
 */
public class SelectOptionListener implements View.OnClickListener {
    public final bdaySongEditActivity1.SongListAdapter adapter;
    public final int position;

    public SelectOptionListener(bdaySongEditActivity1.SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps at most one entry in checkedItems.
        adapter.checkedItems.clear();
        adapter.checkedItems.put(position, true);
        // The current index is reset to -1 on every click, even when the same song is tapped
        // again.
        bdaySongEditActivity1.setCurrentIndex(adapter.activity, -1);
        // Only a different position reloads the song; tapping the selected row again just
        // refreshes the checks and sets songChanged.
        if (adapter.selectedPosition != position) {
            bdaySongEditActivity1 activity = adapter.activity;
            bdaySongEditActivity1.setSelectedSong(activity, activity.songList.get(position));
            activity.songPath = bdaySongEditActivity1.getSelectedSong(activity).getPath();
            bdaySongEditActivity1.loadSelectedSong(adapter.activity);
        }
        adapter.selectedPosition = position;
        adapter.activity.songChanged = true;
        adapter.notifyDataSetChanged();
    }
}
