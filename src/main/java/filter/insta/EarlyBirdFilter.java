/*
 * Applies the early bird shader with five textures (curves, overlay, vignette, blowout and map),
 * loaded in that slot order in onInit. Unlike most filters here, it sets no uniform beyond the
 * base ones.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class EarlyBirdFilter extends MultiTextureFilter {

    public EarlyBirdFilter(Context context) {
        super(context, "filter/fsh/insta/early_bird.glsl");
        textureCount = 5;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/earlybirdcurves.png");
        textures[1].load(context, "filter/textures/inst/earlybirdoverlaymap_new.png");
        textures[2].load(context, "filter/textures/inst/vignettemap_new.png");
        textures[3].load(context, "filter/textures/inst/earlybirdblowout.png");
        textures[4].load(context, "filter/textures/inst/earlybirdmap.png");
    }
}
