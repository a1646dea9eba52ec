/*
 * Opens PlayVideoFromMyCreationActivity for one row of the creations list, passing that row's
 * stored path.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.activity.PlayVideoFromMyCreationActivity;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

public class PlayVideoClickListener implements View.OnClickListener {

    private final bdayMyCreationActivity.VideoListAdapter adapter;
    private final int position;

    public PlayVideoClickListener(bdayMyCreationActivity.VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PlayVideoFromMyCreationActivity.class);
        // The path is read at click time from adapter.items at the position fixed when the
        // listener was built. The player must read the extra under the same "video_path" key.
        intent.putExtra("video_path", adapter.items.get(position));
        adapter.context.startActivity(intent);
    }
}
