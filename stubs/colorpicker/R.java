// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central) R class.
// The library's resources live in stubs/res (layouts picker_edit, color_preview, color_selector,
// dimens default_slider_*) and aapt builds them into the app's package, so each constant is the
// app's id; aapt makes those final, so these are compile-time constants too.
package colorpicker;

public final class R {
    public static final class dimen {
        public static final int default_slider_margin = pelrodor.christmasvideomaker.moviemaker.R.dimen.default_slider_margin;
        public static final int default_slider_margin_btw_title = pelrodor.christmasvideomaker.moviemaker.R.dimen.default_slider_margin_btw_title;
        public static final int default_slider_height = pelrodor.christmasvideomaker.moviemaker.R.dimen.default_slider_height;
    }

    public static final class layout {
        public static final int picker_edit = pelrodor.christmasvideomaker.moviemaker.R.layout.picker_edit;
        public static final int color_preview = pelrodor.christmasvideomaker.moviemaker.R.layout.color_preview;
        public static final int color_selector = pelrodor.christmasvideomaker.moviemaker.R.layout.color_selector;
    }

    public static final class id {
        public static final int image_preview = pelrodor.christmasvideomaker.moviemaker.R.id.image_preview;
    }
}
