/*
 * Builds a GL program from a vertex source chosen by the constructor and a fragment source that is
 * either given directly or read from an asset. create() must run on a thread with a current GL
 * context before use(): it compiles both shaders, links them, frees the shader objects and stores
 * the program id and the attribute and uniform handles in public fields for the drawing code. A
 * compile or link failure is only logged, and a failed link leaves id at 0.
 */
package shader;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A vertex + fragment shader program. The constructors only keep the sources; create() compiles
 * and links on the GL thread and looks up the handles. Attribute names: position,
 * inputTextureCoordinate; uniforms: uMVPMatrix (default program only), inputImageTexture.
 */
public class ShaderProgram {
    private static final String TAG = "ShaderProgram";

    public static final String MVP_VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    /**
     * Positions pass through unchanged, so a quad drawn with this program must already be in clip
     * space, -1 to 1.
     */
    public static final String PLAIN_VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    /**
     * Samples the bound texture at the interpolated coordinate, so the picture is copied as is.
     */
    public static final String COPY_FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public Context context;
    /**
     * Set only by the asset constructor; create() reads it while fragmentSource is still null.
     */
    public String fragmentAsset;
    public String vertexSource;
    public String fragmentSource;

    public int id;
    public int positionHandle;
    public int textureCoordHandle;
    public int textureHandle;
    /**
     * For a program without uMVPMatrix the lookup gives -1, which GL ignores in glUniform calls.
     */
    public int matrixHandle;

    /** The default program: the picture through uMVPMatrix, copied unchanged. */
    public ShaderProgram(Context context) {
        this.context = context;
        this.vertexSource = MVP_VERTEX_SHADER;
        this.fragmentSource = COPY_FRAGMENT_SHADER;
    }

    /** A full-screen pass with the fragment shader read from the given asset. */
    public ShaderProgram(Context context, String fragmentAsset) {
        this.context = context;
        this.fragmentAsset = fragmentAsset;
        this.vertexSource = PLAIN_VERTEX_SHADER;
    }

    public void create() {
        // The asset is read only once; a second create() reuses the text already loaded.
        if (fragmentSource == null) {
            fragmentSource = readAsset(context, fragmentAsset);
        }
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed program is deleted and id becomes 0, so use() then binds no program.
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // The program keeps the compiled code; the shader objects are no longer needed.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);

        id = program;
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        matrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    public void use() {
        GLES20.glUseProgram(id);
    }

    /**
     * A failed compile only logs and still returns the shader, so the error shows up again as a
     * failed link in create().
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** Reads a text asset, e.g. a fragment shader; an unreadable asset gives the copy shader. */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Chunks are collected as bytes and decoded once at the end, so a UTF-8 character
                // split across two 4096-byte reads stays whole.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Closes the stream whether the read finishes or throws.
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            return COPY_FRAGMENT_SHADER;
        }
    }
}
