/*
 * Passes BaseFilter the context and the asset path of its grayscale GLSL shader.
 */
package gpu.filter.gray;

import android.content.Context;

import filter.core.BaseFilter;

/**
 * 灰度
 */
public class GrayScaleFilter extends BaseFilter {

    public GrayScaleFilter(Context context) {
        super(context, "filter/fsh/imgproc/gray_scale.glsl");
    }
}
