package filter.core;

import android.content.Context;
import android.opengl.GLES20;

import gl.GlUtil;

/**
 * A BaseFilter with extra lookup textures. Subclasses set textureCount in their constructor and
 * load textures[i] in onInit; slot i is bound to unit GL_TEXTURE1 + i and sampler
 * inputImageTexture(i + 2). Slots left unloaded are skipped.
 */
public class MultiTextureFilter extends BaseFilter {
    public int textureCount;
    public AssetTexture[] textures;

    public MultiTextureFilter(Context context, String fragmentAsset) {
        super(context, fragmentAsset);
    }

    /** Makes the empty slots; textureCount is only known once the subclass constructor ran. */
    @Override
    public void onInit() {
        super.onInit();
        // textureCount must already hold its final value here, because the array is sized once.
        textures = new AssetTexture[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = new AssetTexture();
        }
    }

    @Override
    public void setUniforms() {
        super.setUniforms();
        // Requires onInit to have run, since textures is null before it.
        for (int i = 0; i < textures.length; i++) {
            if (textures[i].id != 0) {
                int sampler = GLES20.glGetUniformLocation(program.id, "inputImageTexture" + (i + 2));
                // Slot i uses unit index i + 1, matching GL_TEXTURE1 + i. A sampler missing from
                // the shader gives location -1, which glUniform1i ignores.
                GlUtil.bindTexture(textures[i].id, GLES20.GL_TEXTURE1 + i, sampler, i + 1);
            }
        }
    }

    @Override
    public void release() {
        // Null when the filter is released without ever being initialised.
        if (textures != null) {
            for (AssetTexture texture : textures) {
                texture.release();
            }
        }
        super.release();
    }
}
