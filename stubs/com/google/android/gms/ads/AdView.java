/*
 * Stand-in for the ads SDK's banner view (not served here): no network. A banner counts as loaded
 * once loadAd ran, and then shows the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        setText("Ad");
    }

    public boolean isLoaded() {
        return loaded;
    }
}
