/*
 * Stand-in for the colour-picker library (not served here): hands the chosen colour to the caller.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
