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

/**
 * Renders the mesh with one texture through a model-view-projection matrix; the projection is
 * rebuilt each frame from aspectRatio.
 */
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
        // Turns the model 90 degrees about the Y axis so the mesh is seen from its side.
        Matrix.rotateM(model, 0, 90.0f, 0.0f, 1.0f, 0.0f);
    }
    Matrix.setIdentityM(projectionMatrix, 0);
    {
      float[] view = this.viewMatrix;
        Matrix.setIdentityM(view, 0);
        // Camera sits at (0, 10, 10) looking toward (0, 0, -1) with +Y up, so it looks down and
        // forward at the model.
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
    // Both programs are built here, on the GL thread; the constructor only builds CPU-side
    // matrices.
    baseProgram.create();
    this.shaderProgram.create();
  }

  @Override
  public void draw(int i) {
    // The base pass runs first; the mesh pass then switches programs and draws over its output.
    super.draw(i);
    this.shaderProgram.use();
    Mesh grid = this.mesh;
    int textureCoordHandle = this.shaderProgram.textureCoordHandle;
    FloatBuffer floatBuffer = grid.textureCoords;
    // A null buffer leaves this attribute unset rather than failing.
    if (floatBuffer != null) {
      ((Buffer) floatBuffer).position(0);
      // 5126 is GL_FLOAT; two floats per texture coordinate, tightly packed.
      GLES20.glVertexAttribPointer(textureCoordHandle, 2, 5126, false, 0, floatBuffer);
      GlUtil.checkGlError("glVertexAttribPointer maTextureHandle");
      GLES20.glEnableVertexAttribArray(textureCoordHandle);
      GlUtil.checkGlError("glEnableVertexAttribArray maTextureHandle");
    }
    Mesh grid2 = this.mesh;
    int positionHandle = this.shaderProgram.positionHandle;
    FloatBuffer floatBuffer2 = grid2.vertices;
    if (floatBuffer2 != null) {
      ((Buffer) floatBuffer2).position(0);
      // Three floats per vertex position, tightly packed.
      GLES20.glVertexAttribPointer(positionHandle, 3, 5126, false, 0, floatBuffer2);
      GlUtil.checkGlError("glVertexAttribPointer maPosition");
      GLES20.glEnableVertexAttribArray(positionHandle);
      GlUtil.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }
    // 90 degree vertical field of view with near 1 and far 500. aspectRatio comes from setSize, so
    // drawing before setSize uses 0.
    Matrix.perspectiveM(this.projectionMatrix, 0, 90.0f, this.aspectRatio, 1.0f, 500.0f);
    Matrix.multiplyMM(this.modelViewMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
    // Order matters: projection * view * model, so the model transform is applied first.
    Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.modelViewMatrix, 0);
    GLES20.glUniformMatrix4fv(this.shaderProgram.matrixHandle, 1, false, this.mvpMatrix, 0);
    // 33984 is GL_TEXTURE0
    GlUtil.bindTexture(i, 33984, this.shaderProgram.textureHandle, 0);
    Mesh grid3 = this.mesh;
    ShortBuffer shortBuffer = grid3.indices;
    if (shortBuffer != null) {
      ((Buffer) shortBuffer).position(0);
      // 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT, matching the ShortBuffer indices.
      GLES20.glDrawElements(4, grid3.count, 5123, grid3.indices);
    } else {
      GLES20.glDrawArrays(4, 0, grid3.count);
    }
  }

  @Override
  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    // A height of 0 gives an infinite or NaN ratio. For example, 1080 x 1920 gives 0.5625.
    this.aspectRatio = (float) this.width / ((float) this.height);
  }
}
