/*
 * Pairs the kevin shader with one map texture and sets no uniforms beyond those of the base class.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class KevinFilter extends MultiTextureFilter {

    public KevinFilter(Context context) {
        super(context, "filter/fsh/insta/kevin.glsl");
        textureCount = 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/kevinmap.png");
    }
}
