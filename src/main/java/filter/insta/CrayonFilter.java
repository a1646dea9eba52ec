/*
 * Single-texture crayon shader whose draw sets strength and a one-pixel step offset before drawing
 * to the full output size.
 */
package filter.insta;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import filter.core.BaseFilter;
import gl.GlUtil;

public class CrayonFilter extends BaseFilter {
    /**
     * Defaults to 2.0 and is sent to the shader on every draw.
     */
    public float strength = 2.0f;

    @Override
    public void onDraw(int textureId) {
        setUniforms();
        setFloat(program.id, "strength", this.strength);
        // The step is one pixel in texture coordinates: at 720 by 1280 it is 1/720 and 1/1280.
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program.id, "singleStepOffset"), 1, FloatBuffer.wrap(new float[]{1.0f / width, 1.0f / height}));
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw();
    }

    public CrayonFilter(Context context) {
        super(context, "filter/fsh/insta/crayon.glsl");
    }
}
