/*
 * Applies the amaro fragment shader with three image textures, which are loaded from assets into
 * slots 0 to 2 when the filter initializes. setUniforms adds a fixed strength of 1.0 after the
 * base class's uniforms.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class AmaroFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public AmaroFilter(Context context) {
        super(context, "filter/fsh/insta/amaro.glsl");
        textureCount = 3;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/brannan_blowout.png");
        textures[1].load(context, "filter/textures/inst/overlaymap.png");
        textures[2].load(context, "filter/textures/inst/amaromap.png");
    }
}
