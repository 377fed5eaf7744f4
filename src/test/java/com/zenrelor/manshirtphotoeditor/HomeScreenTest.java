/*
 * Robolectric tests of the home screen and of the app-wide ad pacing, with one shared server
 * started by Flow.server for the class. The first test caches the ads reply before MainActivity
 * starts, waits for the template list and taps a promoted app. The second clicks each home button
 * and reads the intent each one fires. The third drives ApplicationManager's interstitial counter
 * directly, moving its pastTime field back instead of waiting.
 */
package com.zenrelor.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.JSONParser;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        Flow.server();
    }

    @Test
    public void homeCachesTemplatesAndOpensTheStoreForAPromotedApp() throws Exception {
        // Saved under "ads_jason" before MainActivity starts, so the promoted apps are already in
        // SharedPrefs when the home screen is built.
        String ads = JSONParser.doPostRequest("{\"package_name\":\"com.zenrelor.manshirtphotoeditor\"}", Constant.ADS_URL).toString();
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "ads_jason", ads);

        MainActivity main = Flow.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The template list arrives in the background, so the check waits until the stored JSON
        // names suit_1.png.
        Flow.await("template_json", () -> SharedPrefs.getString(main, "template_json").contains("suit_1.png"));

        RecyclerView grid = main.findViewById(R.id.recyclerAds);
        assertEquals(3, grid.getAdapter().getItemCount());
        Flow.tapCell(grid, 1);
        Intent store = Flow.next(main, null);
        assertEquals("market://details?id=com.example.tuxedo", store.getDataString());
    }

    @Test
    public void homeButtonsFireTheirIntents() {
        MainActivity main = Flow.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Each click is read back with its own Flow.next right after it, so each intent is paired
        // with the button that fired it.
        main.findViewById(R.id.imbPrivacyPolicy).performClick();
        assertEquals(Constant.SERVER_NAME + "PrivacyPolicy/index.html", Flow.next(main, null).getDataString());
        main.findViewById(R.id.imbRate).performClick();
        assertEquals("market://details?id=com.zenrelor.manshirtphotoeditor", Flow.next(main, null).getDataString());
        main.findViewById(R.id.imbShare).performClick();
        Intent share = Flow.next(main, null);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text) + "com.zenrelor.manshirtphotoeditor", share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.imbWork).performClick();
        // For My Work only the target activity is checked, so the class is passed instead of null.
        Flow.next(main, MyPhotoActivity.class);
    }

    @Test
    public void interstitialWaitsForFourActionsAnd32SecondsAndBannerLoads() {
        ApplicationManager session = (ApplicationManager) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 4; i++) {
            session.displayFullAds();
        }
        // Four actions reach the count, yet pastTime is still recent, so no ad shows.
        assertEquals("four actions, but no 32 s since the first check", 0, session.mInterstitialAd.getShownCount());
        // Moving pastTime 31 000 ms back stands in for waiting; one more call still shows nothing.
        session.pastTime = System.currentTimeMillis() - 31_000;
        session.displayFullAds();
        assertEquals("31 s are not enough", 0, session.mInterstitialAd.getShownCount());
        // At 32 000 ms back the next call shows the first ad, so the gap must be at least 32 s.
        session.pastTime = System.currentTimeMillis() - 32_000;
        session.displayFullAds();
        assertEquals(1, session.mInterstitialAd.getShownCount());
        // After an ad, two increments plus this call make three actions, so 60 s alone do not show
        // another.
        session.pastTime = System.currentTimeMillis() - 60_000;
        session.adsCounterIncrement();
        session.adsCounterIncrement();
        session.displayFullAds();
        assertEquals("the count starts again after an ad", 1, session.mInterstitialAd.getShownCount());
        // Two calls raise the count from 1 to 2 only, so the second shows nothing.
        session.displayFinalFullAds();
        session.displayFinalFullAds();
        assertEquals("the final ad ignores count and time once one is loaded", 2, session.mInterstitialAd.getShownCount());

        MyPhotoActivity screen = Flow.start(MyPhotoActivity.class, new Intent());
        assertTrue(((AdView) screen.findViewById(R.id.adView)).isLoaded());
    }
}
