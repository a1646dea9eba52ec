/*
 * Opens the filter screen for one image in the arrange list and passes that image's index as the
 * "position" extra. The index is fixed when the row is bound.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.Filter.FilterActivity;

public class FilterClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public FilterClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, FilterActivity.class);
        intent.putExtra("position", this.position);
        this.adapter.context.startActivity(intent);
    }
}
