/*
 * Shows promoted apps in three lists (top, most downloaded, popular) built from one JSON response,
 * and opens a store page for a tapped entry. onCreate prepares the exit sheet and views, then,
 * when the network is available, parses the JSON string stored in SharedPrefs or, when none is
 * stored, requests it from Constant.ADS_URL; both routes end in bindAdsData. bindAdsData splits
 * the response into three arrays and hands each to a binder that fills its model list, layout
 * manager and adapter. The three lists are shared with the click listeners, which index into them
 * by adapter position. Back opens a bottom sheet whose buttons set the activity result.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.marcoscg.dialogsheet.DialogSheet;
import com.zenrelor.manshirtphotoeditor.Adapter.MostDownloadAppsAdapter;
import com.zenrelor.manshirtphotoeditor.Adapter.PopulerAppAdapter;
import com.zenrelor.manshirtphotoeditor.Adapter.TopAppsAdapter;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.JSONParser;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.GetApiResult;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.RecyclerItemClickListener;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.VerticalSpacingDecoration;
import com.zenrelor.manshirtphotoeditor.model.AdsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsActivity extends ParentActivity {

    private ImageButton btnBack;
    /**
     * Created once in onCreate and reused by every back press.
     */
    DialogSheet dialogSheet ;

    private RecyclerView gridTopApp,gridPopulerApp,gridMostDownloadApp;
    TopAppsAdapter topAppsAdapter;
    PopulerAppAdapter populerAppAdapter;
    MostDownloadAppsAdapter mostDownloadAppsAdapter;
    JSONParser serverHandler;
    ArrayList<AdsModel> topAppList,mostDownloadList,populerList;
    Typeface tf;

    /**
     * Full ads response, set either from the stored string or from the API callback; bindAdsData
     * reads only this field.
     */
    JSONObject jsonAdsObject = null;
    /**
     * An empty stored value counts as nothing stored and triggers a network request instead.
     */
    String jsonData = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serverHandler = new JSONParser();
         // Built before setContentView, and its layout is inflated later when the sheet is shown.
         dialogSheet = new DialogSheet(this);
        dialogSheet.setView(R.layout.dialog_exit);

        tf = Typeface.createFromAsset(getAssets(),
                "fonts/" + 1 +".ttf");
        // The fullscreen flag is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ads_activity);
        initUI();
        initClickEvents();
        // Each list is kept out of nested scrolling with its parent.
        gridPopulerApp.setNestedScrollingEnabled(false);
        gridTopApp.setNestedScrollingEnabled(false);
        gridMostDownloadApp.setNestedScrollingEnabled(false);

        jsonData = SharedPrefs.getString(this, "ads_jason");

        // Without network nothing is bound, not even the stored copy, so the three lists stay
        // without adapters.
        if (appUtility.isNetworkAvailable()) {
            if (jsonData.equals("")) {
                getAdsList();
            } else {
                try {
                    // A parse failure of the stored string is only logged and leaves the lists
                    // unbound.
                    jsonAdsObject = new JSONObject(jsonData);
                    bindAdsData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void initUI() {
        btnBack = findViewById(R.id.btnBack);
        gridTopApp = findViewById(R.id.gridTopApp);
        gridPopulerApp = findViewById(R.id.gridPopulerApp);
        gridMostDownloadApp = findViewById(R.id.gridMostDownloadApp);

    }

    @Override
    public void initClickEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Taps read topAppList by position; that list is built from the same list the adapter
        // shows, so positions match, and no items exist to tap before binding.
        gridTopApp.addOnItemTouchListener(new RecyclerItemClickListener(this, gridTopApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String link = topAppList.get(position).getAndroid_link();
                goToAppMarket(link);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        gridPopulerApp.addOnItemTouchListener(new RecyclerItemClickListener(this, gridPopulerApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String link = populerList.get(position).getAndroid_link();
                goToAppMarket(link);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        gridMostDownloadApp.addOnItemTouchListener(new RecyclerItemClickListener(this, gridMostDownloadApp, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String link = mostDownloadList.get(position).getAndroid_link();
                goToAppMarket(link);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onBackPressed() {

        // The sheet is shown before its views are looked up, and every back press attaches fresh
        // listeners to the same views, replacing the earlier ones.
        dialogSheet .show();
        View inflatedView = dialogSheet.getInflatedView();
        LinearLayout lnvRateUs = inflatedView.findViewById(R.id.lnvRateUs);
        ImageButton imbNo = inflatedView.findViewById(R.id.imbNo);
        ImageButton imbYes = inflatedView.findViewById(R.id.imbYes);
        ImageButton imbHome = inflatedView.findViewById(R.id.imbHome);

        imbHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home leaves with RESULT_CANCELED while Yes leaves with RESULT_OK, which lets the
                // caller tell them apart; No only hides the sheet.
                setResult(RESULT_CANCELED);
                dialogSheet.dismiss();
                finish();
            }
        });
        imbNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSheet.dismiss();
            }
        });

        imbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSheet.dismiss();
                setResult(RESULT_OK);

                finish();
            }
        });


        lnvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating uses this app's own package name as the store id.
                goToAppMarket(getPackageName());
            }
        });
    }

    public void goToAppMarket(String appLink) {
        // The package name becomes a market-scheme URI; NO_HISTORY keeps the store screen out of
        // history, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        Uri marketUri = Uri.parse("market://details?id=" + appLink);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same id is opened as a web store page
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appLink)));
        }

    }

    /**
     * The lists are recreated first, so binding again replaces entries rather than appending. JSON
     * errors are logged by the inner catch, and any other exception ends in the outer catch with
     * nothing bound after the failing step.
     */
    public void bindAdsData() {

        topAppList = new ArrayList<>();
        mostDownloadList = new ArrayList<>();
        populerList = new ArrayList<>();

        try {
            if (jsonAdsObject != null) {

                JSONObject obj;
                try {
                    // Expected shape:
                    // {"response":[{"status":"true","list":[{"app":[...]},{"app":[...]},{"app":[...]}]}]};
                    // only the first response object is read.
                    obj = jsonAdsObject.getJSONArray("response").getJSONObject(0);

                    String status = obj.getString("status");
                    // Compared ignoring case, so "TRUE" also passes; any other status leaves all
                    // three lists empty.
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = obj.getJSONArray("list");
                        if (jsonArray.length() > 0) {

                            // Position fixes meaning: list entry 0 feeds the top apps, 1 the most
                            // downloaded, 2 the popular ones.
                            JSONArray jsonArrayTopApp = jsonArray.getJSONObject(0).getJSONArray("app");
                            JSONArray jsonArrayMostDownload = jsonArray.getJSONObject(1).getJSONArray("app");
                            JSONArray jsonArrayPopulerApp = jsonArray.getJSONObject(2).getJSONArray("app");

                            bindTopAppAds(jsonArrayTopApp);
                            bindMostDownloadApp(jsonArrayMostDownload);
                            bindPopulerApp(jsonArrayPopulerApp);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {

        }
    }

    private void bindTopAppAds(JSONArray jsonArrayTopApp) {

        try {
            // Takes at most three entries: five in the array give three items, two give two.
            for (int i = 0; i < jsonArrayTopApp.length() && i < 3; i++) {
                JSONObject obj = jsonArrayTopApp.getJSONObject(i);
                AdsModel pc = new AdsModel();
                pc.setApp_id(obj.getString("app_id"));
                pc.setApp_name(obj.getString("app_name"));
                // The package name is stored as the link that goToAppMarket later opens.
                pc.setAndroid_link(obj.getString("package_name"));
                pc.setApp_logo(obj.getString("icon"));
                // Size, download count and rating come from appUtility helpers, not from the JSON.
                pc.setApp_size("" + appUtility.getAppRandomSize());
                pc.setDownload("" + appUtility.getAppRandomDownload());
                pc.setRating("" + appUtility.getAppRandomRating());
                topAppList.add(pc);
            }

            Log.e("Size",topAppList.size() +"---");
            // Three columns match the three-item cap, so the top apps fill a single row.
            final GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 3);
            lLayout.setOrientation(GridLayoutManager.VERTICAL);
            gridTopApp.setLayoutManager(lLayout);

            topAppsAdapter = new TopAppsAdapter(AdsActivity.this, topAppList);
            gridTopApp.setAdapter(topAppsAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindMostDownloadApp(JSONArray jsonArrayMostDownload) {
        try {
            // Same three-entry cap as the top apps, shown as a vertical list instead of a grid.
            for (int i = 0; i < jsonArrayMostDownload.length() && i < 3; i++) {
                JSONObject obj = jsonArrayMostDownload.getJSONObject(i);
                AdsModel pc = new AdsModel();
                pc.setApp_id(obj.getString("app_id"));
                pc.setApp_name(obj.getString("app_name"));
                pc.setAndroid_link(obj.getString("package_name"));
                pc.setApp_logo(obj.getString("icon"));
                pc.setApp_size("" + appUtility.getAppRandomSize());
                pc.setDownload("" + appUtility.getAppRandomDownload());
                pc.setRating("" + appUtility.getAppRandomRating());
                mostDownloadList.add(pc);
            }
            Log.e("Size",mostDownloadList.size() +"---");
            final LinearLayoutManager lLayout = new LinearLayoutManager(getApplicationContext());
            lLayout.setOrientation(LinearLayoutManager.VERTICAL);
            gridMostDownloadApp.setLayoutManager(lLayout);
            mostDownloadAppsAdapter = new MostDownloadAppsAdapter(AdsActivity.this, mostDownloadList);

            gridMostDownloadApp.setAdapter(mostDownloadAppsAdapter);
            // Adds spacing of 10 between the vertical items.
            gridMostDownloadApp.addItemDecoration(new VerticalSpacingDecoration(10));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindPopulerApp(JSONArray jsonArrayPopulerApp) {

        try {
            // No cap here: every entry is shown, so seven entries make three rows in the
            // three-column grid.
            for (int i = 0; i < jsonArrayPopulerApp.length(); i++) {
                JSONObject obj = jsonArrayPopulerApp.getJSONObject(i);
                AdsModel pc = new AdsModel();
                pc.setApp_id(obj.getString("app_id"));
                pc.setApp_name(obj.getString("app_name"));
                pc.setAndroid_link(obj.getString("package_name"));
                pc.setApp_logo(obj.getString("icon"));
                pc.setApp_size("" + appUtility.getAppRandomSize());
                pc.setDownload("" + appUtility.getAppRandomDownload());
                pc.setRating("" + appUtility.getAppRandomRating());
                populerList.add(pc);
            }
            Log.e("Size",populerList.size() +"---");
            final GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 3);
            lLayout.setOrientation(GridLayoutManager.VERTICAL);
            gridPopulerApp.setLayoutManager(lLayout);
            populerAppAdapter = new PopulerAppAdapter(AdsActivity.this, populerList);

            gridPopulerApp.setAdapter(populerAppAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAdsList() {
        // Request body is {"package_name": <this app's package>}.
        JSONObject parms = new JSONObject();

        try {
            parms.put("package_name", getApplication().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the response becomes jsonAdsObject and is bound at once; the failure callback
        // does nothing, so the lists stay empty.
        apiActivity.doPostResult(AdsActivity.this, Constant.ADS_URL, parms.toString(), new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject jsonObject) throws JSONException {
                // Cached as "ads_jason" for the home grid, MoreSuitActivity and the next opening.
                SharedPrefs.save(AdsActivity.this, "ads_jason", jsonObject.toString());
                jsonAdsObject = jsonObject;
                bindAdsData();
            }

            @Override
            public void onFailureResult(String message, JSONObject jsonObject) throws JSONException {

            }
        });
    }
}
