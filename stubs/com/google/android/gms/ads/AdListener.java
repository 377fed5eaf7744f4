/*
 * Stand-in for the ads SDK (not served here): no network. Listener of an ad's life.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
