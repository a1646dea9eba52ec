/*
 * Draws a texture unchanged on a quad using one shader program. init must run on the GL thread
 * before draw so the program and its handles exist. setSize stores the dimensions that draw later
 * uses as the viewport.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import filter.RenderFilter;
import shader.ShaderProgram;
import gl.GlUtil;
import vertex.VertexBuffer;

/**
 * Draws the input texture with an identity matrix into a viewport of the filter's size.
 */
public class TextureRenderer extends RenderFilter {
    public ShaderProgram program;
    public VertexBuffer buffer;
    public float[] mvpMatrix = new float[16];

    public TextureRenderer(Context ctx) {
		this.program = new ShaderProgram(ctx);
    	this.buffer = new VertexBuffer(false);
    }

    @Override
    public void init() {
    	program.create();
    }

    @Override
    public void release() {
    	GLES20.glDeleteProgram(program.id);
    }
    
	@Override
	public void draw(int inputTexture) {
		beforeDraw();
		
		program.use();
        
        // Reset every frame, so the quad is never moved or scaled.
        Matrix.setIdentityM(mvpMatrix, 0);
        
        buffer.bindPosition(program.positionHandle);
        buffer.bindTextureCoord(program.textureCoordHandle);
        
        GLES20.glUniformMatrix4fv(program.matrixHandle, 1, false, mvpMatrix, 0);
        
        // Binds the texture to unit 0 and points the sampler uniform at that unit.
        GlUtil.bindTexture(inputTexture, GLES20.GL_TEXTURE0, program.textureHandle, 0);
		
		GLES20.glViewport(0, 0, width, height);
		
		buffer.draw();
	}
	
	@Override
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	
}
