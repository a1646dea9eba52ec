/*
 * Builds a full-screen quad into direct float buffers and hands it to GLES20. A caller binds the
 * positions and the texture coordinates to its shader attributes, then calls draw to emit one
 * four-vertex triangle strip. Each buffer is rewound to position 0 before its pointer call,
 * because GL reads from the buffer's current position.
 */
package vertex;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A full-screen quad (triangle strip of 4 vertices) with texture coordinates. Without flip, the
 * top row of an uploaded Bitmap shows at the top of the viewport; flip turns it upside down.
 */
public class VertexBuffer {
    public static final float[] POSITIONS = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };
    /**
     * Texture v is 0 at an uploaded Bitmap's top row, so the vertices at clip y = 1 (the top) take
     * v = 0.
     */
    public static final float[] TEXTURE_COORDS = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };
    public static final float[] TEXTURE_COORDS_FLIPPED = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    public FloatBuffer positions;
    public FloatBuffer textureCoords;

    public VertexBuffer(boolean flip) {
        positions = toBuffer(POSITIONS);
        textureCoords = toBuffer(flip ? TEXTURE_COORDS_FLIPPED : TEXTURE_COORDS);
    }

    public void bindPosition(int attribute) {
        positions.position(0);
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(attribute);
    }

    public void bindTextureCoord(int attribute) {
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(attribute);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Each float takes 4 bytes, so the 8 values need a 32-byte direct buffer. Native byte order is
     * the order GL reads.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
