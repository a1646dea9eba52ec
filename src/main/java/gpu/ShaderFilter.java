package gpu;

import android.content.Context;

import filter.core.BaseFilter;

/**
 * BaseFilter under the name GrayScaleFilter extends.
 */
public class ShaderFilter extends BaseFilter {

    public ShaderFilter(Context context, String fragmentAsset) {
        super(context, fragmentAsset);
    }
}
