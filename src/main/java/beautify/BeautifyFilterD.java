package beautify;

import android.content.Context;

import glfilter.ShaderFilter;

public class BeautifyFilterD extends ShaderFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from ShaderFilter.
     */
    public BeautifyFilterD(Context context) {
        super(context, "filter/fsh/beautify/beautify_d.glsl");
    }
}
