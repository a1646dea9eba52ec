package filter.core;

import android.content.Context;
import android.opengl.GLES20;

import filter.RenderFilter;
import gl.GlUtil;
import shader.ShaderProgram;
import vertex.VertexBuffer;

/**
 * A one-pass filter: the picture through the fragment shader read from an asset, drawn over the
 * whole viewport. Subclasses add uniforms in setUniforms or replace onDraw.
 */
public class BaseFilter extends RenderFilter {
    public Context context;
    public ShaderProgram program;
    public VertexBuffer drawer;

    /** No GL work here: the filter may be built on the UI thread. */
    public BaseFilter(Context context, String fragmentAsset) {
        this.context = context;
        // The fragment shader is read from the asset and compiled only in init.
        this.program = new ShaderProgram(context, fragmentAsset);
        this.drawer = new VertexBuffer(false);
    }

    @Override
    public void init() {
        program.create();
        // Runs after create so subclasses can look up uniform locations in the built program.
        onInit();
    }

    /** Runs on the GL thread right after the program is built. */
    public void onInit() {
    }

    /** Sets the filter's own uniforms; the program is bound when this runs. */
    public void setUniforms() {
    }

    /** Binds the program and the quad, then lets onDraw do the rest. */
    @Override
    public void draw(int textureId) {
        beforeDraw();
        program.use();
        drawer.bindPosition(program.positionHandle);
        drawer.bindTextureCoord(program.textureCoordHandle);
        // onDraw runs with the program bound and both attributes set.
        onDraw(textureId);
    }

    public void onDraw(int textureId) {
        // Uniforms are set before the texture is bound and the quad is drawn.
        setUniforms();
        GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, program.textureHandle, 0);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw();
    }

    /**
     * The location is looked up on every call. programId must be the program in use. An unknown
     * name gives -1, and GL ignores the write.
     */
    public void setFloat(int programId, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, name), value);
    }

    @Override
    public void release() {
        // Only the program is deleted; the input texture belongs to the caller.
        GLES20.glDeleteProgram(program.id);
    }
}
