/*
 * Bundles Android helpers around one stored context: the constructor creates a spinner progress
 * dialog that showProgressDialog displays and hideProgressDialog dismisses and then clears, so
 * each instance serves one show-and-hide cycle. The other instance methods use the same context to
 * register an image with the media store, show an alert or an instruction dialog, and check
 * connectivity. The static methods need no context and produce random display figures or the
 * screen width.
 */
package com.zenrelor.manshirtphotoeditor.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelor.manshirtphotoeditor.R;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.DialogListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AppUtility {
    ProgressDialog pDialog;
    Context mContext;

    /**
     * The same context backs every dialog built here, the content resolver and the connectivity
     * service lookup.
     */
    public AppUtility(Context applicationContext) {
        this.mContext = applicationContext;
        this.pDialog = new ProgressDialog(applicationContext);
    }

    /**
     * Gives 14 digits with no separators; hh is a 12-hour field with no AM/PM marker, so a morning
     * time and the matching afternoon time on the same day give the same string.
     */
    public String doGetCurruntTimeStamp() {
        return new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
    }

    public void addToGallery(File file) {
        ContentValues contentValues = new ContentValues();
        // The _data column carries the absolute path and the type is declared as JPEG, so the
        // gallery lists the file; the Uri returned by insert is not kept.
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("mime_type", "image/jpeg");
        this.mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }


    public void createAlertDialog(String title, String message, String positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        // The listener is empty, so pressing the button only closes the dialog through the default
        // AlertDialog behaviour.
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        builder.create();
        builder.show();
    }

    public void showProgressDialog() {
        // Because the dialog is cancelable, the user can close it with back without
        // hideProgressDialog running, and the field then still holds it.
        this.pDialog.setCancelable(true);
        this.pDialog.setMessage("Please wait...");
        this.pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.pDialog.show();
    }

    public static int getAppRandomDownload() {
        // nextInt(480000) gives 0 to 479999, so after adding 20000 the result lies between 20000
        // and 499999.
        return new Random().nextInt(500000 - 20000) + 20000;
    }

    public static String getAppRandomRating() {
        // nextFloat lies in [0,1), so the value runs from 4.0 up to just under 5.0; rounding to
        // one decimal can still print 5.0, and the default locale picks the decimal separator.
        return String.format("%.1f", new Random().nextFloat() + 4.0f);
    }
    public static String getAppRandomSize() {
        // Scales to the range 2.0 up to 5.0; for example 0.5 gives 3.5 MB.
        return String.format("%.1f", new Random().nextFloat() * 3.0f + 2.0f)+" MB";
    }

    public void hideProgressDialog() {
        // The null check makes a second call do nothing.
        if (this.pDialog != null) {
            this.pDialog.dismiss();
            this.pDialog = null;
        }
    }

    public int calculateNoOfColumns(Context context, int columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the width to dp and divides by the column width in dp, truncating; e.g. 1080px
        // at density 3 is 360dp, and with columnWidthDp=150 that gives 2. If it is 0 the float
        // division yields Infinity, which casts to Integer.MAX_VALUE.
        return (int) (displayMetrics.widthPixels / displayMetrics.density / columnWidthDp);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or when it exists but is not connected.
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    /**
     * The close area passes the dialog to the listener's onOkay and does not dismiss it itself, so
     * the listener decides whether the dialog closes.
     */
    public void getInstructionDialog(Drawable drawable, DialogListener getDialogClicks){
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.instruction_dialog_layout);
        LinearLayout lnvClose=dialog.findViewById(R.id.lnvClose);
        ImageView imgInstruction=dialog.findViewById(R.id.imgInstruction);
        imgInstruction.setImageDrawable(drawable);
        lnvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogClicks.onOkay(dialog);
            }
        });
        dialog.show();
    }
}
