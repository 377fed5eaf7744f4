/*
 * Callback handed the dialog whose okay action was chosen.
 */
package com.zenrelor.manshirtphotoeditor.interfacesHelper;

import android.app.Dialog;

public interface DialogListener {

    void onOkay(Dialog dialog);
}
