package beautify;

import android.content.Context;

import filter.core.BaseFilter;

public class BeautifyFilterE extends BaseFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from BaseFilter.
     */
    public BeautifyFilterE(Context context) {
        super(context, "filter/fsh/beautify/beautify_e.glsl");
    }
}
