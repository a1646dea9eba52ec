/*
 * Draws a texture onto a Mesh in 3D as a second pass after the inherited ContextFilter draw. The
 * constructor fixes the model rotation and the camera. init creates both shader programs and must
 * run before draw. setSize supplies the aspect ratio that draw uses to rebuild the perspective
 * matrix each frame, and release deletes this class's program after the inherited cleanup.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import filter.ContextFilter;

import gl.GlUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import mesh.Mesh;

import shader.ShaderProgram;

public class SceneRenderer extends ContextFilter {
  public float[] mvpMatrix = new float[16];
  public float[] modelMatrix = new float[16];
  public float[] modelViewMatrix = new float[16];
  public Mesh mesh = new Mesh(8.0f, 75, 150);
  public float aspectRatio;
   public ShaderProgram shaderProgram;
  public float[] viewMatrix = new float[16];

  public SceneRenderer(Context context) {
    super(context);
    this.shaderProgram = new ShaderProgram(context);
    {
      float[] model = this.modelMatrix;
        Matrix.setIdentityM(model, 0);
        Matrix.rotateM(model, 0, 90.0f, 0.0f, 1.0f, 0.0f);
    }
    Matrix.setIdentityM(projectionMatrix, 0);
    {
      float[] view = this.viewMatrix;
        Matrix.setIdentityM(view, 0);
        // The camera sits at (0, 10, 10) and looks toward (0, 0, -1) with Y up, so the mesh is
        // seen from above and in front.
        Matrix.setLookAtM(view, 0, 0.0f, 10.0f, 10.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
    }
  }

  @Override
  public void release() {
    super.release();
    GLES20.glDeleteProgram(this.shaderProgram.id);
  }

  @Override
  public void init() {
    baseProgram.create();
    this.shaderProgram.create();
  }

  @Override
  public void draw(int textureId) {
    super.draw(textureId);
    // Switches to this class's program after the inherited draw, because the attribute and uniform
    // handles below belong to it.
    this.shaderProgram.use();
    int textureCoordHandle = this.shaderProgram.textureCoordHandle;
    FloatBuffer textureCoords = this.mesh.textureCoords;
    if (textureCoords != null) {
      ((Buffer) textureCoords).position(0);
      // Two floats per texture coordinate, tightly packed.
      GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
      GlUtil.checkGlError("glVertexAttribPointer maTextureHandle");
      GLES20.glEnableVertexAttribArray(textureCoordHandle);
      GlUtil.checkGlError("glEnableVertexAttribArray maTextureHandle");
    }
    int positionHandle = this.shaderProgram.positionHandle;
    FloatBuffer vertices = this.mesh.vertices;
    if (vertices != null) {
      ((Buffer) vertices).position(0);
      // Three floats per vertex position (x, y, z), tightly packed.
      GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertices);
      GlUtil.checkGlError("glVertexAttribPointer maPosition");
      GLES20.glEnableVertexAttribArray(positionHandle);
      GlUtil.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }
    // Rebuilt every frame from aspectRatio, which stays 0 until setSize runs; 90-degree field of
    // view, near plane 1 and far plane 500.
    Matrix.perspectiveM(this.projectionMatrix, 0, 90.0f, this.aspectRatio, 1.0f, 500.0f);
    Matrix.multiplyMM(this.modelViewMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
    // MVP = projection × view × model, so each vertex is rotated by the model matrix first, then
    // placed in camera space, then projected.
    Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.modelViewMatrix, 0);
    GLES20.glUniformMatrix4fv(this.shaderProgram.matrixHandle, 1, false, this.mvpMatrix, 0);
    // Binds the frame's texture to unit 0 and points the sampler uniform at it.
    GlUtil.bindTexture(textureId, GLES20.GL_TEXTURE0, this.shaderProgram.textureHandle, 0);
    ShortBuffer indices = this.mesh.indices;
    if (indices != null) {
      ((Buffer) indices).position(0);
      // Unsigned shorts, matching the ShortBuffer indices.
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.mesh.count, GLES20.GL_UNSIGNED_SHORT, this.mesh.indices);
    } else {
      // Without indices, mesh.count consecutive vertices are read as count / 3 triangles.
      GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.mesh.count);
    }
  }

  @Override
  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    // Float division: 1920×1080 gives about 1.78, and a height of zero yields infinity or NaN
    // instead of an exception.
    this.aspectRatio = (float) this.width / ((float) this.height);
  }
}
