package beautify;

import android.content.Context;

import filter.core.BaseFilter;

public class BeautifyFilterD extends BaseFilter {
    /**
     * Only the fragment shader differs; drawing is inherited from BaseFilter.
     */
    public BeautifyFilterD(Context context) {
        super(context, "filter/fsh/beautify/beautify_d.glsl");
    }
}
