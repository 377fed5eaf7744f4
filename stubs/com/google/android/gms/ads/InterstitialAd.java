/*
 * Stand-in for the ads SDK (not served here): no network. An ad counts as loaded once loadAd ran;
 * show() only records that it showed and uses the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;
    private int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownCount++;
        }
    }

    /** No ad is ever closed here, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** How many times an ad showed: the record that stands for the screen a real ad would fill. */
    public int getShownCount() {
        return shownCount;
    }
}
