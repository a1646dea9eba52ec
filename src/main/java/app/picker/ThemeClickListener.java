/*
 * Switches to the tapped theme when it differs from the current one. It starts the theme fetch,
 * clears MyApplication.importPaths, stores the new theme in the static field and through
 * setCurrentTheme, restarts the preview, starts ImageCreatorService with the theme, and rebinds
 * the list. Tapping the current theme does nothing.
 */
package app.picker;

import android.content.Intent;
import android.view.View;

import pelrodor.christmasvideomaker.moviemaker.Service.ImageCreatorService;
import pelrodor.christmasvideomaker.moviemaker.helper.MyApplication;
import moviethemes.MovieTheme;

public class ThemeClickListener implements View.OnClickListener {

    public final ThemeAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final MovieTheme theme = adapter.themes.get(position);
        if (theme != MyApplication.selectedTheme) {
            // The fetch is started for the theme that was tapped.
            adapter.startDownload(theme.toString());
            MyApplication.importPaths.clear();
            MyApplication.selectedTheme = adapter.themes.get(position);

            adapter.app.setCurrentTheme(adapter.activity, MyApplication.selectedTheme.toString());
            adapter.activity.restartPreview();

            Intent intent = new Intent(adapter.activity, ImageCreatorService.class);
            intent.putExtra(ImageCreatorService.EXTRA_THEME, adapter.app.getCurrentTheme(adapter.activity));
            adapter.activity.startService(intent);
            // Rebinds every card so the old highlight clears and the new one appears.
            adapter.notifyDataSetChanged();
        }
    }
}
