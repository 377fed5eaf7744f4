/*
 * Stand-in for the colour-picker library (not served here): a dialog of `density` colour swatches
 * around the hue circle; a tap selects one and reports it, the positive button hands it on.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 10;
    private OnColorSelectedListener colorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * The wheel type is ignored in this stub; in the library it chooses whether the dialog draws
     * the flower or the circle wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /**
     * In this stub this is the number of swatches; in the library it sets how dense the wheel's
     * colour circles are.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** The swatches: the selected one at full strength, the others dimmed. */
    public AlertDialog build() {
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int side = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setAlpha(color == selectedColor ? 1f : 0.4f);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = color;
                    for (int j = 0; j < grid.getChildCount(); j++) {
                        grid.getChildAt(j).setAlpha(grid.getChildAt(j) == view ? 1f : 0.4f);
                    }
                    if (colorSelectedListener != null) {
                        colorSelectedListener.onColorSelected(color);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            grid.addView(swatch, params);
        }
        builder.setView(grid);
        return builder.create();
    }
}
