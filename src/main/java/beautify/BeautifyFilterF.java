package beautify;

import android.content.Context;

import filter.core.BaseFilter;

public class BeautifyFilterF extends BaseFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from BaseFilter.
     */
    public BeautifyFilterF(Context context) {
        super(context, "filter/fsh/beautify/beautify_f.glsl");
    }
}
