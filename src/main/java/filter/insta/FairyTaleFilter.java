/*
 * Pairs the look_up shader with the fairy_tale image as its single texture and adds no uniforms of
 * its own.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class FairyTaleFilter extends MultiTextureFilter {
    public FairyTaleFilter(Context context) {
        super(context, "filter/fsh/insta/look_up.glsl");
        textureCount = 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/fairy_tale.png");
    }
}
