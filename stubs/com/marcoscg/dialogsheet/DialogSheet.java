/*
 * Stand-in for the DialogSheet library (not served here): a bottom sheet that shows one layout.
 */
package com.marcoscg.dialogsheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

public class DialogSheet {

    private final Context context;
    private final BottomSheetDialog dialog;
    private int layoutRes;
    private View inflatedView;

    public DialogSheet(Context context) {
        this.context = context;
        this.dialog = new BottomSheetDialog(context);
    }

    public DialogSheet setView(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Inflates the layout on the first show and keeps that view for every later one. */
    public void show() {
        if (inflatedView == null) {
            inflatedView = LayoutInflater.from(context).inflate(layoutRes, null);
            dialog.setContentView(inflatedView);
        }
        dialog.show();
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
