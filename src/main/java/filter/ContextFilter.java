/*
 * Draws the input texture unchanged over a full-viewport quad, using a ShaderProgram built from
 * its default shaders. init must run on the GL thread before the first draw. setSize must have
 * given width and height, or the viewport is empty.
 */
package filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.GlUtil;
import shader.ShaderProgram;
import vertex.VertexBuffer;

/**
 * The plain filter: draws the input texture unchanged over the whole viewport.
 */
public class ContextFilter extends RenderFilter {
    public Context context;
    public ShaderProgram baseProgram;
    public float[] projectionMatrix = new float[16];
    public VertexBuffer quad = new VertexBuffer(false);
    private final float[] identityMatrix = new float[16];

    public ContextFilter(Context context) {
        this.context = context;
        // Only CPU-side setup happens here; the GL program is made later in init.
        this.baseProgram = new ShaderProgram(context);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(identityMatrix, 0);
    }

    @Override
    public void init() {
        baseProgram.create();
    }

    @Override
    public void release() {
        // Deletes the program made by init, so init must run again before another draw.
        GLES20.glDeleteProgram(baseProgram.id);
    }

    @Override
    public void draw(int textureId) {
        beforeDraw();
        baseProgram.use();
        quad.bindPosition(baseProgram.positionHandle);
        quad.bindTextureCoord(baseProgram.textureCoordHandle);
        // Identity, so the picture fills the viewport whatever subclasses keep in projectionMatrix.
        GLES20.glUniformMatrix4fv(baseProgram.matrixHandle, 1, false, identityMatrix, 0);
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, baseProgram.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        quad.draw();
    }
}
