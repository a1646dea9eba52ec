/*
 * Opens a borderless dialog that shows one image of the arrange list in its zoom view, with a
 * close icon that dismisses it. The image is read from the item's path through a parsed Uri.
 */
package app.editor;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import pelrodor.christmasvideomaker.moviemaker.R;

public class ZoomClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public ZoomClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(this.adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoom_image);
        // Cancelable, so back or an outside tap also closes it.
        dialog.setCancelable(true);
        // The transparent background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((ImageView) dialog.findViewById(R.id.im_zoom)).setImageURI(Uri.parse(this.adapter.items.get(this.position).path));
        ((ImageView) dialog.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
