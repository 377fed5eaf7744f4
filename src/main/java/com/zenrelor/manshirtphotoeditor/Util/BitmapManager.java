package com.zenrelor.manshirtphotoeditor.Util;

import android.graphics.Bitmap;

public class BitmapManager {

    /**
     * Longest side a picked photo keeps; larger photos are scaled down to it.
     */
    static final int MAX_SIDE = 1024;

    /**
     * Scales the bitmap down so that neither side exceeds MAX_SIDE, keeping its aspect; a smaller
     * bitmap is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= MAX_SIDE && height <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
