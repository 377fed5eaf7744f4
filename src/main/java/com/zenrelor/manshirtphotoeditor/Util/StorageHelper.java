package com.zenrelor.manshirtphotoeditor.Util;

import android.os.Environment;

/**
 * Whether the external storage that holds the photo album can be read, and written.
 */
public class StorageHelper {

    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
