package gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * The GL helpers the filters share: texture binding and upload, error logging.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /** Logs every pending GL error, naming the operation that preceded it. */
    public static void checkGlError(String op) {
        int error;
        // glGetError returns and clears one flag per call, so it is looped until GL_NO_ERROR.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }

    /**
     * Binds a 2D texture on the given unit (GL_TEXTURE0 + unitIndex) and points the sampler
     * uniform at that unit.
     */
    public static void bindTexture(int textureId, int textureUnit, int samplerLocation, int unitIndex) {
        // The unit must be active before the bind, or the texture lands on whichever unit was
        // active. unitIndex must equal textureUnit - GL_TEXTURE0.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // This applies to the program currently in use.
        GLES20.glUniform1i(samplerLocation, unitIndex);
    }

    /**
     * Uploads the bitmap as a new 2D texture (GL thread) and returns its id, or 0 for no bitmap.
     * outSize, if given, receives the width and height.
     */
    public static int loadTexture(Bitmap bitmap, int[] outSize) {
        if (bitmap == null) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // The LINEAR min filter needs no mipmaps. CLAMP_TO_EDGE lets non-power-of-two bitmaps
        // sample in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Leaves the new texture bound on the active unit. The bitmap stays owned by the caller.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (outSize != null) {
            outSize[0] = bitmap.getWidth();
            outSize[1] = bitmap.getHeight();
        }
        return ids[0];
    }
}
