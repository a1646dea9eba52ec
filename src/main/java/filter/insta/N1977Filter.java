/*
 * Applies the n1977 shader with two textures, a map in slot 0 and a blowout image in slot 1, and
 * sets strength to 1.0 on every uniform update.
 */
package filter.insta;

import android.content.Context;

import filter.core.MultiTextureFilter;

public class N1977Filter extends MultiTextureFilter {

    @Override
    public void setUniforms() {
        super.setUniforms();
        setFloat(program.id, "strength", 1.0f);
    }

    public N1977Filter(Context context) {
        super(context, "filter/fsh/insta/n1977.glsl");
        textureCount = 2;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures[0].load(context, "filter/textures/inst/n1977map.png");
        textures[1].load(context, "filter/textures/inst/n1977blowout.png");
    }
}
