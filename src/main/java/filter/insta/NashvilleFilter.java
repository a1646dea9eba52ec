/*
 * Applies the nashville shader with its map texture loaded into slot 0 during onInit, and sets
 * strength to 1.0 on each uniform update.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class NashvilleFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public NashvilleFilter(Context context) {
        super(context, "filter/fsh/insta/nashville.glsl");
        textureCount = 2;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/nashvillemap.png");
    }
}
