package beautify;

import android.content.Context;

import glfilter.ShaderFilter;

public class BeautifyFilterF extends ShaderFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from ShaderFilter.
     */
    public BeautifyFilterF(Context context) {
        super(context, "filter/fsh/beautify/beautify_f.glsl");
    }
}
