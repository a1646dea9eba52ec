/*
 * Applies the lomo shader with two textures, a lomo map and a vignette map, loaded into slots 0
 * and 1 in onInit. Strength is fixed at 1.0.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class LomoFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public LomoFilter(Context context) {
        super(context, "filter/fsh/insta/lomo.glsl");
        textureCount = 2;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/lomomap_new.png");
        textures[1].load(context, "filter/textures/inst/vignette_map.png");
    }
}
