package glfilter;

import android.content.Context;

import filter.core.BaseFilter;
import shader.ShaderProgram;
import vertex.VertexBuffer;

/**
 * BaseFilter under the names the beautify filters use: shader = program, quad = drawer.
 */
public class ShaderFilter extends BaseFilter {
    public ShaderProgram shader;
    public VertexBuffer quad;

    public ShaderFilter(Context context, String fragmentAsset) {
        super(context, fragmentAsset);
        this.shader = program;
        this.quad = drawer;
    }

    public void useProgram() {
        program.use();
    }

    public void setUniformFloat(int programId, String name, float value) {
        setFloat(programId, name, value);
    }
}
