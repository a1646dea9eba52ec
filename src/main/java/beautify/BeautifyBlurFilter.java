/*
 * Draws one pass of a beautify fragment shader, handing it per-texel sampling offsets that come
 * from the scale fields divided by the current target size.
 */
package beautify;

import android.content.Context;
import android.opengl.GLES20;

import filter.core.BaseFilter;
import gl.GlUtil;

public class BeautifyBlurFilter extends BaseFilter {
    public float heightScale = 2.0f;
    public float widthScale = 2.0f;

    @Override
    public void onDraw(int textureId) {
        program.use();
        // widthScale 2 over a width of 720 gives an offset of 2/720 in texture coordinates, two
        // pixels wide.
        setFloat(program.id, "texelWidthOffset", widthScale / width);
        setFloat(program.id, "texelHeightOffset", heightScale / height);
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw();
    }

    public BeautifyBlurFilter(Context context) {
        super(context, "filter/fsh/beautify/beautify_a.glsl");
    }
}
