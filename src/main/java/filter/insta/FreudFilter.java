/*
 * Applies the freud shader with the freud_rand image as its single texture. Each uniform update
 * sets strength to 1.0 and passes the current width and height as floats.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class FreudFilter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
        // Read at each uniform update, so the values follow any change of size.
        setFloat(program.id, "inputImageTextureHeight", height);
        setFloat(program.id, "inputImageTextureWidth", width);
    }

    public FreudFilter(Context context) {
        super(context, "filter/fsh/insta/freud.glsl");
        textureCount = 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/freud_rand.png");
    }
}
