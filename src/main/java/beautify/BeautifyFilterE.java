package beautify;

import android.content.Context;

import glfilter.ShaderFilter;

public class BeautifyFilterE extends ShaderFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from ShaderFilter.
     */
    public BeautifyFilterE(Context context) {
        super(context, "filter/fsh/beautify/beautify_e.glsl");
    }
}
