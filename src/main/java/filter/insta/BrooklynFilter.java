/*
 * Applies the brooklyn fragment shader with three textures, two curve images and a map, loaded
 * from assets in onInit after base initialization. Strength is fixed at 1.0 on each uniform
 * update.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class BrooklynFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public BrooklynFilter(Context context) {
        super(context, "filter/fsh/insta/brooklyn.glsl");
        textureCount = 3;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/brooklynCurves1.png");
        textures[1].load(context, "filter/textures/inst/filter_map_first.png");
        textures[2].load(context, "filter/textures/inst/brooklynCurves2.png");
    }
}
