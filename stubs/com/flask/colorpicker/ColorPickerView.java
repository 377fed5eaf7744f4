/*
 * Stand-in for the colour-picker library (not served here): only the wheel types are kept; the
 * swatches of ColorPickerDialogBuilder do the picking.
 */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
