package filter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import gl.GlUtil;

/**
 * A texture read from an asset image (a filter's lookup map). id is 0 until load succeeds.
 */
public class AssetTexture {
    public int id;

    /** Decodes the asset and uploads it; GL thread. */
    public void load(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
            id = GlUtil.loadTexture(bitmap, null);
            if (bitmap != null) {
                // The bitmap is not used after the upload, so it is recycled here.
                bitmap.recycle();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; id keeps its previous value.
            Log.e("AssetTexture", "cannot read " + assetPath, e);
        }
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            // Reset so a second release deletes nothing.
            id = 0;
        }
    }
}
