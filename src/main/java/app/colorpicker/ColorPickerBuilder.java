/*
 * Builds an AlertDialog around a color picker view, configured through chained setters and then
 * assembled by create(). The constructor stacks a vertical root layout holding only the picker
 * view and sets it as the dialog's content. Setters either record flags and colors that create()
 * reads later, or forward straight to the picker view. create() appends an optional lightness
 * slider, alpha slider, hex text field and preview row under the picker, links each to the picker
 * view, and seeds them with the color chosen from the colors array. Flag and color setters must
 * therefore run before create().
 */
package app.colorpicker;

import colorpicker.ColorChangeListener;
import colorpicker.ColorPickerView;
import colorpicker.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import slider.AlphaSlider;
import slider.LightnessSlider;

import util.ActivityRegistry;

public class ColorPickerBuilder {
    public AlphaSlider alphaSlider;
    public AlertDialog.Builder dialogBuilder;
    public EditText hexEditText;
    public boolean hexEditEnabled = false;
    public boolean lightnessEnabled = true;
    public LightnessSlider lightnessSlider;
    /**
     * Five color slots, where null means unused; the run of non-null slots from index 0 decides
     * both the selected index and which swatches the preview shows.
     */
    public Integer[] colors = new Integer[5];
    /**
     * Caps the number of preview swatches; with the default of 1 only colors[0] is shown.
     */
    public int previewColorCount = 1;
    public boolean alphaEnabled = true;
    public LinearLayout rootLayout;
    /**
     * Margin in pixels, used as the side and bottom padding of the root layout.
     */
    public int margin = 0;
    public ColorPickerView pickerView;
    public LinearLayout previewLayout;
    public boolean previewEnabled = false;

    public ColorPickerBuilder(Context context) {
        this.margin = dimensionToPixels(context, R.dimen.default_slider_margin);
        int marginBtwTitle = dimensionToPixels(context, R.dimen.default_slider_margin_btw_title);
        this.dialogBuilder = new AlertDialog.Builder(context, 0);
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding uses the separate title spacing dimension rather than the side margin.
        this.rootLayout.setPadding(this.margin, marginBtwTitle, this.margin, this.margin);
        // A height of 0 with weight 1 makes the picker take whatever height is left once the
        // slider, text and preview rows added by create() are measured.
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        pickerParams.weight = 1.0f;
        this.pickerView = new ColorPickerView(context);
        this.rootLayout.addView(this.pickerView, pickerParams);
        this.dialogBuilder.setView(this.rootLayout);
    }

    /**
     * Each call appends new rows to the same root layout, so it is meant to run once per builder.
     */
    public AlertDialog create() {
        Context ctx = this.dialogBuilder.getContext();
        // The picker receives the whole array together with the index picked by getSelectedIndex,
        // the same index later given to the preview row.
        this.pickerView.setColors(this.colors, getSelectedIndex(this.colors).intValue());
        LinearLayout.LayoutParams layoutParams;
        if (this.lightnessEnabled) {
            // Each slider row spans the width and takes its fixed height from the
            // default_slider_height dimension.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionToPixels(ctx, R.dimen.default_slider_height));
            this.lightnessSlider = new LightnessSlider(ctx);
            this.lightnessSlider.setLayoutParams(layoutParams);
            this.rootLayout.addView(this.lightnessSlider);
            // The slider is linked to the picker and then set to the starting color so both show
            // the same value from the start.
            this.pickerView.setLightnessSlider(this.lightnessSlider);
            this.lightnessSlider.setColor(getSelectedColor(this.colors));
        }
        if (this.alphaEnabled) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionToPixels(ctx, R.dimen.default_slider_height));
            this.alphaSlider = new AlphaSlider(ctx);
            this.alphaSlider.setLayoutParams(layoutParams);
            this.rootLayout.addView(this.alphaSlider);
            this.pickerView.setAlphaSlider(this.alphaSlider);
            this.alphaSlider.setColor(getSelectedColor(this.colors));
        }
        if (this.hexEditEnabled) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.hexEditText = (EditText) View.inflate(ctx, R.layout.picker_edit, null);
            this.hexEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            this.hexEditText.setSingleLine();
            this.hexEditText.setVisibility(View.GONE);
            // "#RRGGBB" without alpha, "#AARRGGBB" with alpha
            int length = 7;
            if (this.alphaEnabled) {
                length = 9;
            }
            // The length limit matches the hex format below: 7 characters without alpha, 9 with
            // it.
            this.hexEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(length)});
            this.rootLayout.addView(this.hexEditText, layoutParams);
            // The alpha flag is passed so the starting text has the same form the length filter
            // allows.
            this.hexEditText.setText(ActivityRegistry.colorToHex(getSelectedColor(this.colors), this.alphaEnabled));
            this.pickerView.setColorEdit(this.hexEditText);
        }
        if (this.previewEnabled) {
            this.previewLayout = (LinearLayout) View.inflate(ctx, R.layout.color_preview, null);
            this.previewLayout.setVisibility(View.GONE);
            this.rootLayout.addView(this.previewLayout);
            int i;
            if (this.colors.length == 0) {
                ((ImageView) View.inflate(ctx, R.layout.color_selector, null).findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(Color.WHITE));
            } else {
                // The loop stops at the end of the array, at previewColorCount, or at the first
                // empty slot; after setColor(x) with the default count of 1 it adds one swatch
                // filled with x.
                for (i = 0; i < this.colors.length && i < this.previewColorCount && this.colors[i] != null; i++) {
                    LinearLayout colorSelector = (LinearLayout) View.inflate(ctx, R.layout.color_selector, null);
                    ((ImageView) colorSelector.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(this.colors[i].intValue()));
                    this.previewLayout.addView(colorSelector);
                }
            }
            this.previewLayout.setVisibility(View.VISIBLE);
            this.pickerView.setPreviewLayout(this.previewLayout, getSelectedIndex(this.colors));
        }
        return this.dialogBuilder.create();
    }

    public ColorPickerBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * The wrapped listener reads the picker's selected color and all colors when the button is
     * clicked, not when this setter runs.
     */
    public ColorPickerBuilder setPositiveButton(CharSequence text, final ColorPickListener listener) {
        this.dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorPicked(dialog, pickerView.getSelectedColor(), pickerView.getAllColors());
            }
        });
        return this;
    }

    public static int dimensionToPixels(Context context, int dimension) {
        // getDimension returns a float pixel size; adding 0.5 before the int cast rounds positive
        // values to the nearest pixel, e.g. 10.6 becomes 11 and 10.4 becomes 10.
        return (int) (context.getResources().getDimension(dimension) + 0.5f);
    }

    public static ColorPickerBuilder builder(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setDensity(int density) {
        this.pickerView.setDensity(density);
        return this;
    }

    public ColorPickerBuilder setRenderer(ColorPickerView.Renderer renderer) {
        this.pickerView.setRenderer(ActivityRegistry.createRenderer(renderer));
        return this;
    }

    public ColorPickerBuilder setOnColorChangedListener(ColorChangeListener listener) {
        this.pickerView.setOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerBuilder setHexEditEnabled(boolean enable) {
        this.hexEditEnabled = enable;
        return this;
    }

    /**
     * Only slot 0 is written; the other slots stay null, so getSelectedIndex resolves to 0 and
     * this color becomes the selected one.
     */
    public ColorPickerBuilder setColor(int color) {
        this.colors[0] = Integer.valueOf(color);
        return this;
    }

    public final int getSelectedColor(Integer[] colors) {
        Integer selectedIndex = getSelectedIndex(colors);
        // Returns opaque white when there is no index or its slot is still empty.
        return selectedIndex == null || colors[selectedIndex.intValue()] == null ? Color.WHITE : colors[selectedIndex.intValue()].intValue();
    }

    // Index derived from the run of leading non-null colors
    public final Integer getSelectedIndex(Integer[] colors) {
        Integer selectedIndex = Integer.valueOf(0);
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == null) {
                return selectedIndex;
            }
            // Trace: with slots 0 to 2 filled and slot 3 null, i=2 gives 3/2 = 1 and i=3 returns
            // 1; with all five filled the result is 5/2 = 2.
            selectedIndex = Integer.valueOf((i + 1) / 2);
        }
        return selectedIndex;
    }

    public ColorPickerBuilder setEditTextColor(int color) {
        this.pickerView.setColorEditTextColor(color);
        return this;
    }
}
