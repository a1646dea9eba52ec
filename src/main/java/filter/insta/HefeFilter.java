/*
 * Applies the hefe shader with five textures, loaded in onInit in this slot order: edge burn, map,
 * gradient map, soft light and metal images. Each uniform update adds strength 1.0 after the base
 * class's uniforms.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class HefeFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public HefeFilter(Context context) {
        super(context, "filter/fsh/insta/hefe.glsl");
        textureCount = 5;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/edgeburn.png");
        textures[1].load(context, "filter/textures/inst/hefemap.png");
        textures[2].load(context, "filter/textures/inst/hefegradientmap.png");
        textures[3].load(context, "filter/textures/inst/hefesoftlight.png");
        textures[4].load(context, "filter/textures/inst/hefemetal.png");
    }
}
