package app.editor;

import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.bdaySongEditActivity1;

/**
 * Selects one song in the list and loads it only when the choice actually changes.
 */
public class SelectOptionListener implements View.OnClickListener {
    public final bdaySongEditActivity1.SongListAdapter adapter;
    public final int position;

    public SelectOptionListener(bdaySongEditActivity1.SongListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Single choice: clear all checks, then check only this row.
        adapter.checkedItems.clear();
        adapter.checkedItems.put(position, true);
        // Index is reset to -1 before a song is chosen.
        bdaySongEditActivity1.setCurrentIndex(adapter.activity, -1);
        bdaySongEditActivity1.SongListAdapter songAdapter = adapter;
        int i = position;
        if (songAdapter.selectedPosition != i) {
            bdaySongEditActivity1 activity = songAdapter.activity;
            bdaySongEditActivity1.setSelectedSong(activity, activity.songList.get(i));
            activity = songAdapter.activity;
            activity.songPath = bdaySongEditActivity1.getSelectedSong(activity).getPath();
            bdaySongEditActivity1.loadSelectedSong(songAdapter.activity);
        }
        // Set after the comparison above, so reselecting the same row skips reloading.
        songAdapter.selectedPosition = i;
        bdaySongEditActivity1.SongListAdapter songAdapter2 = adapter;
        // Marked changed even when the same row is tapped again.
        songAdapter2.activity.songChanged = true;
        songAdapter2.notifyDataSetChanged();
    }
}
