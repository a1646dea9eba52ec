package beautify;

import android.content.Context;

import glfilter.ShaderFilter;

public class BeautifyFilterB extends ShaderFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from ShaderFilter.
     */
    public BeautifyFilterB(Context context) {
        super(context, "filter/fsh/beautify/beautify_b.glsl");
    }
}
