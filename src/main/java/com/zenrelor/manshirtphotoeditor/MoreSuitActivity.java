/*
 * Shows suit entries parsed from the cached "ads_jason" JSON in a vertical list. Tapping an entry
 * requests template JSON, stores it under "suit_temp_json" and finishes with RESULT_OK. A failed
 * request or the back button finishes with RESULT_CANCELED instead. Interstitial and banner ads
 * are requested when the screen is created.
 */
package com.zenrelor.manshirtphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.zenrelor.manshirtphotoeditor.Adapter.AdsListAdapter;
import com.zenrelor.manshirtphotoeditor.Adapter.MoreSuitAdapter;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.GetApiResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSuitActivity extends ParentActivity {

    MoreSuitAdapter moreSuitAdapter;

    ArrayList<HashMap<String, String>> moreSuitListArray;

    private RecyclerView recyclerMoreSuit;

    private ImageButton icImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_suit_activity);

        displayAdmobBanner(MoreSuitActivity.this);
        session.displayFullAds();
        initUI();
        initClickEvents();
        // Runs after initUI, because it configures recyclerMoreSuit.
        initAdsData();
    }

    @Override
    public void initUI() {

        recyclerMoreSuit = findViewById(R.id.recyclerMoreSuit);

        icImgBack = findViewById(R.id.ic_img_back);
    }

    @Override
    public void initClickEvents() {

        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED tells the caller that no new template data was saved.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // This AdsListAdapter instance only serves as a touch listener. The position indexes
        // moreSuitListArray, whose "id" value holds the source's app_id.
        recyclerMoreSuit.addOnItemTouchListener(new AdsListAdapter(this, new AdsListAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                String suitLayoutID = moreSuitListArray.get(position).get("id");
                getMoreSuitData(suitLayoutID);
            }
        }));
    }

    private void initAdsData() {

        moreSuitListArray = new ArrayList<HashMap<String, String>>();
        recyclerMoreSuit.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(MoreSuitActivity.this);
        recyclerMoreSuit.setLayoutManager(layoutManager);

        if(!SharedPrefs.getString(MoreSuitActivity.this, "ads_jason").equals("")) {
            setAdsList(SharedPrefs.getString(MoreSuitActivity.this, "ads_jason"));
        }
    }

    /**
     * Parses the same shape as the home screen's grid. response[0].status must equal "true"
     * ignoring case, and "list" needs at least five entries; each object in list[4].app becomes
     * one row. A new MoreSuitAdapter is built on each call. A JSONException skips its creation, so
     * a malformed cache leaves the list without an adapter.
     */
    public void setAdsList(String data) {

        moreSuitListArray.clear();
        Log.e("data", data+"------");

        try {
            JSONObject dataObject = new JSONObject(data);
            JSONArray responseArray = dataObject.getJSONArray("response");
            JSONObject responseObject = responseArray.getJSONObject(0);

            if(responseObject.getString("status").equalsIgnoreCase("true")) {

                JSONArray adsListArray = responseObject.getJSONArray("list");

                if(adsListArray.length()>4) {
                    // Index 4 of "list" is read; with fewer than five entries the list stays empty.
                    JSONObject adsObject = adsListArray.getJSONObject(4);

                    JSONArray appArray = adsObject.getJSONArray("app");

                    for(int i=0; i<appArray.length(); i++) {

                        JSONObject object = appArray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<>();

                        hashMap.put("id",object.getString("app_id"));
                        hashMap.put("app_name",object.getString("app_name"));
                        hashMap.put("package_name",object.getString("package_name"));
                        hashMap.put("icon",object.getString("icon"));
                        hashMap.put("banner",object.getString("banner"));
                        hashMap.put("description",object.getString("description"));

                        moreSuitListArray.add(hashMap);
                    }
                }
            }

            moreSuitAdapter = new MoreSuitAdapter(MoreSuitActivity.this, moreSuitListArray);
            recyclerMoreSuit.setAdapter(moreSuitAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getMoreSuitData(String layoutId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // The progress dialog stays up until one of the two callbacks hides it.
        appUtility.showProgressDialog();
        apiActivity.doGetResult(this, Constant.STICKER_URL + getApplication().getPackageName() + Constant.IMAGE_SET_NAME, params, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {
                appUtility.hideProgressDialog();
                String data = result.toString();
                // The whole response is saved as a single string, replacing any earlier
                // "suit_temp_json". The activity then finishes so that the caller's
                // onActivityResult sees RESULT_OK.
                SharedPrefs.save(MoreSuitActivity.this, "suit_temp_json", data);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailureResult(String errorMsg, JSONObject errorObj) throws JSONException {
                appUtility.hideProgressDialog();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }
}
