package com.zenrelor.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on the home screen: the exit screen of promoted apps and its sheet. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Flow.server();
    }

    @Before
    public void home() {
        main = Flow.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // -1 means the list has no adapter yet, so the wait below can tell when the server answer
        // has been applied.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The sheet that back opens, with the view of one of its buttons. */
    static View sheetButton(AdsActivity ads, int id) {
        ads.onBackPressed();
        // The latest dialog shown is taken to be the sheet back just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(id);
    }

    @Test
    public void exitScreenFetchesCachesAndListsAppsAndYesClosesTheApp() throws Exception {
        main.onBackPressed();
        AdsActivity ads = Flow.start(AdsActivity.class, Flow.next(main, AdsActivity.class));
        // Waits until the popular-apps list has any adapter at all.
        Flow.await("ads", () -> count(ads, R.id.gridPopulerApp) >= 0);
        assertEquals(3, count(ads, R.id.gridTopApp));
        assertEquals(3, count(ads, R.id.gridMostDownloadApp));
        assertEquals(5, count(ads, R.id.gridPopulerApp));
        // The raw answer must also be cached under the key ads_jason.
        assertTrue(SharedPrefs.getString(ads, "ads_jason").contains("com.example.wedding"));
        // Idling lets the lists lay out their cells so tapCell can find position 2.
        Flow.idle();
        Flow.tapCell(ads.findViewById(R.id.gridTopApp), 2);
        // next with null accepts any target, as the store intent names no screen.
        assertEquals("market://details?id=com.example.blur", Flow.next(ads, null).getDataString());

        sheetButton(ads, R.id.imbNo).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ads.isFinishing());
        sheetButton(ads, R.id.imbYes).performClick();
        assertTrue(ads.isFinishing());
        // Robolectric does not deliver the result by itself, so the ads result is handed to main
        // to check that main finishes on it.
        shadowOf(main).receiveResult(ads.getIntent(), shadowOf(ads).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateUsHomeAndBackKeepTheAppAndOfflineBackFinishes() throws Exception {
        main.onBackPressed();
        AdsActivity ads = Flow.start(AdsActivity.class, Flow.next(main, AdsActivity.class));
        sheetButton(ads, R.id.lnvRateUs).performClick();
        assertEquals("market://details?id=com.zenrelor.manshirtphotoeditor", Flow.next(ads, null).getDataString());
        ShadowDialog.getLatestDialog().findViewById(R.id.imbHome).performClick();
        // Home leaves the result canceled, and main must stay open on that result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ads).getResultCode());
        shadowOf(main).receiveResult(ads.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AdsActivity again = Flow.start(AdsActivity.class, Flow.next(main, AdsActivity.class));
        // The screen's own back button finishes it with a canceled result.
        again.findViewById(R.id.btnBack).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

        // With no active network, back on home must finish the home screen itself.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
