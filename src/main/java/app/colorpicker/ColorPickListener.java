package app.colorpicker;

import android.content.DialogInterface;

/**
 * Called by the colour-picker dialog's positive button with the picked colour.
 */
public interface ColorPickListener {
    /**
     * dialog is the picker that fired; allColors lists its colours.
     */
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
