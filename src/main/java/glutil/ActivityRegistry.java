package glutil;

import gl.GlUtil;

/**
 * The texture-binding helper under the name CrayonFilter uses; the work is GlUtil's.
 */
public class ActivityRegistry {

    public static void bindTexture(int textureId, int textureUnit, int samplerLocation, int unitIndex) {
        GlUtil.bindTexture(textureId, textureUnit, samplerLocation, unitIndex);
    }
}
