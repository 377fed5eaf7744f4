/*
 * Application-wide state shared by the activities: it keeps the bitmaps being edited (the main
 * image, a text sticker and a template) so screens can pass them to each other, reports whether
 * Wi-Fi or mobile data is connected, and paces interstitial ads. Ad pacing combines a click
 * counter with the time of the last ad. An ad shows only when both limits are passed and one is
 * loaded. Each show, or each attempt that finds no loaded ad, starts a new load so an ad is ready
 * next time.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrelor.manshirtphotoeditor.Util.AppUtility;

public class ApplicationManager extends MultiDexApplication {

    /**
     * Created lazily by setIntrestialAds the first time any display or load method finds it null.
     */
    InterstitialAd mInterstitialAd;
    Bitmap bitmapMainImage;
    Bitmap bitmapTextSticker;
    AppUtility appUtility;
    Bitmap templateBitmap;
    /**
     * Time in milliseconds of the last ad shown, or of the first timing check; null until one of
     * these happens.
     */
    Long pastTime;
    /**
     * Counts ad-eligible user actions since the last shown ad; it is reset only when an ad is
     * actually shown.
     */
    int clickCount = 0;

    @Override
    public void onCreate() {
        // Installs the secondary dex files before the rest of the application starts, so classes
        // stored in them can load.
        MultiDex.install(this);
        super.onCreate();
    }

    /**
     * Returns true if any network the system reports has type WIFI or MOBILE and is connected;
     * other network types are ignored.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();

        boolean WIFI = false;
        boolean MOBILE = false;
        for (NetworkInfo netWorkInfo : allNetworkInfo) {
            if (netWorkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netWorkInfo.isConnected())
                    WIFI = true;
            if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netWorkInfo.isConnected())
                    MOBILE = true;
        }
        return WIFI || MOBILE;
    }

    public Bitmap getBitmapMainImage() {
        return bitmapMainImage;
    }

    public void setBitmapMainImage(Bitmap bitmapMainImage) {
        this.bitmapMainImage = bitmapMainImage;
    }

    public Bitmap getBitmapTextSticker() {
        return bitmapTextSticker;
    }

    public void setBitmapTextSticker(Bitmap bitmapTextSticker) {
        this.bitmapTextSticker = bitmapTextSticker;
    }

    public void setTemplateBitmap(Bitmap templateBitmap) {
        this.templateBitmap = templateBitmap;
    }

    public Bitmap getTemplateBitmap() {
        return templateBitmap;
    }


    /**
     * The first call only starts the clock and returns false. Later calls return true once at
     * least 32 whole seconds have passed; for example, 31999 ms gives 31 after integer division,
     * so the result is false.
     */
    public boolean isTimeToShowAds() {

        if (pastTime != null && pastTime >= 1) {
            long elapsedMillis = System.currentTimeMillis() - pastTime;

            if (elapsedMillis / 1000 >= 32) {
                return true;
            } else {
                Log.e("TIME", "" + elapsedMillis / 1000);
                return false;
            }
        } else {
            pastTime = System.currentTimeMillis();
            return false;
        }


    }

    //region intrestial ads
    public void setIntrestialAds() {
        mInterstitialAd = new InterstitialAd(ApplicationManager.this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_intrestial));
        loadIntrestialAds();
    }

    /**
     * Each call sends a fresh request that carries the configured test device id.
     */
    public void loadIntrestialAds() {
        if (mInterstitialAd == null)
            setIntrestialAds();
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.app_test_id))
                .build();


        mInterstitialAd.loadAd(adRequest);

    }

    public void adsCounterIncrement() {
        clickCount++;

    }

    /**
     * Counts this call as a click, then shows an ad only when more than three clicks have built up
     * and enough time has passed. Because of short-circuit evaluation, the timer is not consulted
     * or started until the click limit is met. If no ad is loaded, a load starts and the count is
     * kept, so the next call tries again.
     */
    public void displayFullAds() {
        clickCount++;

        if (mInterstitialAd == null) {
            setIntrestialAds();
        }
        if (clickCount > 3 && isTimeToShowAds()) {
            if (mInterstitialAd.isLoaded()) {
                clickCount = 0;
                Log.e("ADS", "Show");
                // Restarts the 32-second window from the moment this ad is shown.
                pastTime = System.currentTimeMillis();

                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadIntrestialAds();
                    }
                });
            } else {
                loadIntrestialAds();
            }
        }
    }

    /**
     * Skips both the click count and the timer, showing a loaded ad at once or otherwise starting
     * a load.
     */
    public void displayFinalFullAds() {
        if (mInterstitialAd == null) {
            setIntrestialAds();
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadIntrestialAds();
                }
            });
        } else {
            loadIntrestialAds();
        }
    }
    //endregion


}
