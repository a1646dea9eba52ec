package beautify;

import android.content.Context;

import glfilter.ShaderFilter;

public class BeautifyFilterC extends ShaderFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from ShaderFilter.
     */
    public BeautifyFilterC(Context context) {
        super(context, "filter/fsh/beautify/beautify_c.glsl");
    }
}
