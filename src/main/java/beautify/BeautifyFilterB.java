package beautify;

import android.content.Context;

import filter.core.BaseFilter;

public class BeautifyFilterB extends BaseFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from BaseFilter.
     */
    public BeautifyFilterB(Context context) {
        super(context, "filter/fsh/beautify/beautify_b.glsl");
    }
}
