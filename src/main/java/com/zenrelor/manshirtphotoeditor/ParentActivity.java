package com.zenrelor.manshirtphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenrelor.manshirtphotoeditor.Util.ApiActivity;
import com.zenrelor.manshirtphotoeditor.Util.AppUtility;

/**
 * Base of every screen: gives it the shared session, the utility and API helpers, and the hooks
 * that each screen fills to find its views and wire its clicks.
 */
public abstract class ParentActivity extends AppCompatActivity {

    public ApplicationManager session;
    public AppUtility appUtility;
    public ApiActivity apiActivity;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        session = (ApplicationManager) getApplication();
        appUtility = new AppUtility(this);
        apiActivity = new ApiActivity();
    }

    public abstract void initUI();

    public abstract void initClickEvents();

    public void goBack() {
        finish();
    }

    /**
     * Loads the banner of the given screen, whose layout holds it under the id adView.
     */
    public void displayAdmobBanner(Activity activity) {
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.app_test_id)).build());
    }
}
