/*
 * Applies the hudson shader with three textures: a background image, the same overlaymap asset
 * that Amaro uses in slot 1, and a hudson map. Strength is fixed at 1.0.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class HudsonFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public HudsonFilter(Context context) {
        super(context, "filter/fsh/insta/hudson.glsl");
        textureCount = 3;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/hudsonbackground.png");
        textures[1].load(context, "filter/textures/inst/overlaymap.png");
        textures[2].load(context, "filter/textures/inst/hudsonmap.png");
    }
}
