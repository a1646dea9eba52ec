/*
 * Builds a sphere as a grid of rings × sectors quads. It fills parallel arrays of xyz positions
 * and uv coordinates, then a list of triangle indices into them. All three go into direct,
 * native-order buffers rewound to position 0, ready for GL vertex arrays; count is the number of
 * indices to draw.
 */
package mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A UV sphere for drawing a texture around the viewer: xyz positions, uv texture coordinates and
 * triangle indices (count = number of indices).
 */
public class Mesh {
    public FloatBuffer vertices;
    public FloatBuffer textureCoords;
    public ShortBuffer indices;
    public int count;

    /**
     * @param radius sphere radius
     * @param rings  divisions from pole to pole
     * @param sectors divisions around the equator
     */
    public Mesh(float radius, int rings, int sectors) {
        // One extra row and column duplicate the seam and pole vertices, so u can run to 1 and v
        // to 1. Example: rings 2 and sectors 3 give 3 × 4 = 12 vertices.
        int vertexCount = (rings + 1) * (sectors + 1);
        float[] xyz = new float[vertexCount * 3];
        float[] uv = new float[vertexCount * 2];
        int v = 0;
        int t = 0;
        for (int r = 0; r <= rings; r++) {
            // theta runs from 0 at the +Y pole to π at the -Y pole, and phi goes once around the Y
            // axis.
            double theta = Math.PI * r / rings;
            for (int s = 0; s <= sectors; s++) {
                double phi = 2.0 * Math.PI * s / sectors;
                xyz[v++] = (float) (radius * Math.sin(theta) * Math.cos(phi));
                xyz[v++] = (float) (radius * Math.cos(theta));
                xyz[v++] = (float) (radius * Math.sin(theta) * Math.sin(phi));
                uv[t++] = (float) s / sectors;
                uv[t++] = (float) r / rings;
            }
        }
        // Two triangles per quad give six indices. Indices are cast to short, so vertexCount must
        // stay within the 16-bit range for them to refer to the right vertices.
        count = rings * sectors * 6;
        short[] idx = new short[count];
        int i = 0;
        for (int r = 0; r < rings; r++) {
            for (int s = 0; s < sectors; s++) {
                // a is the vertex at (ring r, sector s) and b is the same sector one ring down.
                // The quad is split into (a, b, a+1) and (b, b+1, a+1). Example with sectors 3: a
                // = 0, b = 4, giving 0,4,1 and 4,5,1.
                int a = r * (sectors + 1) + s;
                int b = a + sectors + 1;
                idx[i++] = (short) a;
                idx[i++] = (short) b;
                idx[i++] = (short) (a + 1);
                idx[i++] = (short) b;
                idx[i++] = (short) (b + 1);
                idx[i++] = (short) (a + 1);
            }
        }
        vertices = ByteBuffer.allocateDirect(xyz.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each put leaves the position at the end, so the buffer is rewound for readers.
        vertices.put(xyz).position(0);
        textureCoords = ByteBuffer.allocateDirect(uv.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoords.put(uv).position(0);
        indices = ByteBuffer.allocateDirect(idx.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(idx).position(0);
    }
}
