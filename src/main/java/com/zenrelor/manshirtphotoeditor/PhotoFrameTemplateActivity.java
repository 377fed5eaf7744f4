/*
 * Fills a three-column grid from a JSON template set cached in SharedPrefs, read from
 * "template_json" at start and from "suit_temp_json" after MoreSuitActivity returns RESULT_OK.
 * AdsGridAdapter is used twice, once as the grid's data adapter over templateArray and once as a
 * touch listener reporting positions. The tap handler indexes the same templateArray, so the two
 * stay in step. A tapped template's image URL is downloaded and decoded on a worker thread, then
 * stored in the session before the screen finishes with RESULT_OK.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenrelor.manshirtphotoeditor.Adapter.AdsGridAdapter;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the suit templates of the cached set; a tap loads that template's image as the session's
 * template bitmap and returns RESULT_OK. "More suits" picks another set in MoreSuitActivity.
 */
public class PhotoFrameTemplateActivity extends ParentActivity {

    ImageButton ic_img_back, btnMoreSuit;
    RecyclerView recyclerTemplates;
    /**
     * Rows keyed "app_name" (template name) and "icon" (image URL), the shape AdsGridAdapter
     * binds.
     */
    ArrayList<HashMap<String, String>> templateArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_template_activity);
        session.displayFullAds();
        initUI();
        initClickEvents();
        setTemplateList(SharedPrefs.getString(this, "template_json"));
    }

    @Override
    public void initUI() {
        ic_img_back = findViewById(R.id.ic_img_back);
        btnMoreSuit = findViewById(R.id.btnMoreSuit);
        recyclerTemplates = findViewById(R.id.recyclerTemplates);
        recyclerTemplates.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        btnMoreSuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PhotoFrameTemplateActivity.this, MoreSuitActivity.class), Constant.PICK_MORE_SUIT);
            }
        });
        // The touch listener is added once; later template sets swap only the data adapter, and
        // taps keep looking up positions in templateArray.
        recyclerTemplates.addOnItemTouchListener(new AdsGridAdapter(this, new AdsGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "icon" value is the template's "image" URL taken from the JSON.
                loadTemplate(templateArray.get(position).get("icon"));
            }
        }));
    }

    /**
     * Shows the templates of a set answered as {"status":"true","templates":[{"name","image"}]};
     * anything else leaves the grid empty.
     */
    public void setTemplateList(String data) {
        // Cleared first so a new set replaces the old one; if parsing stops partway, the rows
        // added before the error stay in the grid.
        templateArray.clear();
        try {
            JSONArray templates = new JSONObject(data).getJSONArray("templates");
            for (int i = 0; i < templates.length(); i++) {
                HashMap<String, String> row = new HashMap<>();
                row.put("app_name", templates.getJSONObject(i).getString("name"));
                row.put("icon", templates.getJSONObject(i).getString("image"));
                templateArray.add(row);
            }
        } catch (JSONException e) {
            Log.e("TEMPLATES", "no template set: " + e.getMessage());
        }
        // A new data adapter is created on each call, over the same list object.
        recyclerTemplates.setAdapter(new AdsGridAdapter(this, templateArray));
    }

    private void loadTemplate(final String imageUrl) {
        // The download runs off the main thread because Android does not allow network access on
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap template = null;
                try (InputStream in = new URL(imageUrl).openStream()) {
                    // decodeStream returns null for data it cannot decode, which is handled below
                    // in the same way as an IOException.
                    template = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.e("TEMPLATES", "not loaded: " + e.getMessage());
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final Bitmap loaded = template;
                // Results are handled back on the UI thread; a null bitmap shows a toast and keeps
                // the screen open for another tap.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            Toast.makeText(PhotoFrameTemplateActivity.this, "Please Check Your Network Connection !!!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        session.setTemplateBitmap(loaded);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is reloaded from "suit_temp_json" only when MoreSuitActivity returns RESULT_OK;
        // a cancel keeps the current set.
        if (requestCode == Constant.PICK_MORE_SUIT && resultCode == RESULT_OK) {
            setTemplateList(SharedPrefs.getString(this, "suit_temp_json"));
        }
    }
}
