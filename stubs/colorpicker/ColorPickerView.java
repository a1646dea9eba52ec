// Stand-in for the colour-picker library's (QuadFlask colorpicker, not on Maven Central)
// ColorPickerView: a wheel of colour cells (hue by angle, saturation by ring) with optional
// lightness and alpha sliders, a hex field kept in step both ways, and a preview row.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import slider.AlphaSlider;
import slider.LightnessSlider;

public class ColorPickerView extends View {

    public enum Renderer {
        FLOWER, CIRCLE
    }

    public Integer[] colors = new Integer[5];
    public int selectedIndex;
    public float hue, saturation, value = 1f, alpha = 1f;
    public int density = 10;
    /**
     * This stub starts with equal-size cells (CIRCLE), while the library's view defaults to the
     * FLOWER wheel.
     */
    public ColorWheelRenderer renderer = new ColorWheelRenderer.Cells(false);
    public ColorChangeListener listener;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public Integer colorEditTextColor;
    public LinearLayout previewLayout;
    public boolean updatingEdit;
    public Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    /**
     * Reads nothing from attrs, so wheel type and density set in XML have no effect; the library's
     * view takes both from its styled attributes, while this stub needs setRenderer and
     * setDensity.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.markPaint.setStyle(Paint.Style.STROKE);
        this.markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.markPaint.setColor(Color.DKGRAY);
    }

    /** Number of cells on a ring: one in the centre, six more per ring outwards. */
    public static int cellCount(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    public void setColors(Integer[] colors, int selectedIndex) {
        this.colors = colors;
        this.selectedIndex = selectedIndex;
        Integer color = colors.length > selectedIndex ? colors[selectedIndex] : null;
        setColorInternal(color == null ? Color.WHITE : color.intValue(), false);
    }

    public void setLightnessSlider(LightnessSlider slider) {
        this.lightnessSlider = slider;
        if (slider != null) {
            slider.setColorPicker(this);
            slider.setColor(getSelectedColor());
        }
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        if (slider != null) {
            slider.setColorPicker(this);
            slider.setColor(getSelectedColor());
        }
    }

    public void setColorEdit(EditText edit) {
        this.colorEdit = edit;
        if (edit == null) {
            return;
        }
        edit.setVisibility(View.VISIBLE);
        if (this.colorEditTextColor != null) {
            edit.setTextColor(this.colorEditTextColor);
        }
        updateEdit();
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingEdit) {
                    return;
                }
                try {
                    setColorInternal(Color.parseColor(s.toString()), true);
                } catch (IllegalArgumentException e) {
                    // not a complete colour yet
                }
            }
        });
    }

    public void setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        if (this.colorEdit != null) {
            this.colorEdit.setTextColor(color);
        }
    }

    public void setPreviewLayout(LinearLayout layout, Integer selectedIndex) {
        this.previewLayout = layout;
        if (selectedIndex != null) {
            this.selectedIndex = selectedIndex;
        }
        updatePreview();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(this.alpha * 255), new float[]{this.hue, this.saturation, this.value});
    }

    public Integer[] getAllColors() {
        return this.colors;
    }

    /** Called by the lightness slider with 0 (black) .. 1 (full colour). */
    public void setLightness(float lightness) {
        this.value = lightness;
        changed(true);
    }

    /** Called by the alpha slider with 0 (transparent) .. 1 (opaque). */
    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        changed(true);
    }

    public void setColorInternal(int color, boolean fromEdit) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.value = hsv[2];
        this.alpha = Color.alpha(color) / 255f;
        if (this.lightnessSlider != null) {
            this.lightnessSlider.setColor(getSelectedColor());
        }
        if (this.alphaSlider != null) {
            this.alphaSlider.setColor(getSelectedColor());
        }
        changed(!fromEdit);
    }

    public void changed(boolean updateEdit) {
        int color = getSelectedColor();
        if (this.colors != null && this.selectedIndex < this.colors.length) {
            this.colors[this.selectedIndex] = color;
        }
        if (updateEdit) {
            updateEdit();
        }
        updatePreview();
        if (this.listener != null) {
            this.listener.onColorChanged(color);
        }
        invalidate();
    }

    public void updateEdit() {
        if (this.colorEdit == null) {
            return;
        }
        int color = getSelectedColor();
        String hex = this.alphaSlider != null
                ? String.format("#%08X", color)
                : String.format("#%06X", color & 0xFFFFFF);
        this.updatingEdit = true;
        this.colorEdit.setText(hex);
        this.updatingEdit = false;
    }

    public void updatePreview() {
        if (this.previewLayout == null || this.selectedIndex >= this.previewLayout.getChildCount()) {
            return;
        }
        View cell = this.previewLayout.getChildAt(this.selectedIndex);
        ImageView image = cell.findViewById(R.id.image_preview);
        if (image != null) {
            image.setImageDrawable(new ColorDrawable(getSelectedColor()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getSize(heightMeasureSpec) > 0
                ? MeasureSpec.getSize(heightMeasureSpec)
                : width;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    public float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        this.renderer.draw(canvas, cx, cy, r, this.density, this.value, this.alpha);
        int rings = this.density - 1;
        double hueRadians = Math.toRadians(this.hue);
        float markDistance = this.saturation * r;
        canvas.drawCircle(cx + (float) (Math.cos(hueRadians) * markDistance), cy + (float) (Math.sin(hueRadians) * markDistance), r / rings * 0.5f, this.markPaint);
    }

    /** A tap picks the nearest cell: its ring gives the saturation, its place on the ring the hue. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        float r = radius();
        if (r <= 0) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int rings = this.density - 1;
        int ring = Math.min(rings, Math.round((float) Math.hypot(dx, dy) / r * rings));
        int count = cellCount(ring);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        int cell = (int) Math.round(angle / (360.0 / count)) % count;
        this.hue = ring == 0 ? 0 : 360f * cell / count;
        this.saturation = (float) ring / rings;
        if (this.lightnessSlider != null) {
            this.lightnessSlider.setColor(getSelectedColor());
        }
        if (this.alphaSlider != null) {
            this.alphaSlider.setColor(getSelectedColor());
        }
        changed(true);
        return true;
    }
}
