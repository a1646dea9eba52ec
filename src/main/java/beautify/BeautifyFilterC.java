package beautify;

import android.content.Context;

import filter.core.BaseFilter;

public class BeautifyFilterC extends BaseFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from BaseFilter.
     */
    public BeautifyFilterC(Context context) {
        super(context, "filter/fsh/beautify/beautify_c.glsl");
    }
}
