package filter.insta;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import filter.core.BaseFilter;
import gl.GlUtil;

/**
 * Single-pass shader drawn directly from the input texture; strength defaults to 2 and can be
 * changed between draws.
 */
public class CrayonFilter extends BaseFilter {
    public float strength = 2.0f;

    @Override
    public void onDraw(int texIn) {
        setUniforms();
        setFloat(program.id, "strength", this.strength);
        // One-texel step in normalized coordinates, e.g. a 720x1280 target gives about 0.00139 by
        // 0.00078.
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program.id, "singleStepOffset"), 1, FloatBuffer.wrap(new float[]{1.0f / width, 1.0f / height}));
        // 33984 is the GL_TEXTURE0 constant, so the input binds to unit 0.
        GlUtil.bindTexture(texIn, 33984, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw();
    }

    public CrayonFilter(Context context) {
        super(context, "filter/fsh/insta/crayon.glsl");
    }
}
