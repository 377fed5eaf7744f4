/*
 * Serves as the home screen and starts a chain of editing screens from one chosen photo. A dialog
 * offers camera capture or gallery pick. The chosen image is decoded, resized and handed to the
 * session object. onActivityResult then starts the crop, erase, frame-template and editor screens
 * one after another, each only after the previous one returns RESULT_OK. The screen also shows a
 * three-column grid of promoted apps parsed from JSON cached under "ads_jason", and it requests
 * sticker JSON into "template_json" on each creation. pSpinnerCapture is shown when the pick
 * dialog opens and stays up while the chain runs.
 */
package com.zenrelor.manshirtphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenrelor.manshirtphotoeditor.Adapter.AdsGridAdapter;
import com.zenrelor.manshirtphotoeditor.Util.BitmapManager;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.FileUtils;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.GetApiResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity {

    ImageView imgLetStart;

    private ImageButton imbPrivacyPolicy, imbRate, imbShare, imbWork;

    ProgressBar pSpinnerCapture;
    /**
     * Stays null until the camera option is chosen, and is only read in the CAMERA_REQUEST branch
     * of onActivityResult.
     */
    Uri selectedCameraImageUri;

    AdsGridAdapter adsGridAdapter;

    /**
     * Each row is a map with the keys id, app_name, package_name, icon, banner and description.
     * adsGridAdapter is built on this same list object, so setAdsList refills it in place instead
     * of replacing it.
     */
    ArrayList<HashMap<String, String>> adsGridArray;

    private RecyclerView recyclerAds;
    public GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // A capture in progress keeps its photo's URI when Android recreates this screen meanwhile.
        if (savedInstanceState != null) {
            selectedCameraImageUri = savedInstanceState.getParcelable("selectedCameraImageUri");
        }

        // initUI must run first, because initAdsData and initClickEvents both use the views it
        // looks up.
        initUI();
        initAdsData();
        initClickEvents();
        getStickers();
    }


    @Override
    public void initUI() {

        imbPrivacyPolicy = findViewById(R.id.imbPrivacyPolicy);
        imbRate = findViewById(R.id.imbRate);
        imbShare = findViewById(R.id.imbShare);
        imbWork = findViewById(R.id.imbWork);

        recyclerAds = findViewById(R.id.recyclerAds);

        imgLetStart = findViewById(R.id.imgLetStart);

        pSpinnerCapture = findViewById(R.id.pSpinnerCapture);
    }

    @Override
    public void initClickEvents() {

        imgLetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickDialog();
            }
        });

        imbPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The relative path is appended to Constant.SERVER_NAME as it is, so any separator
                // between the two must come from the constant.
                String url = Constant.SERVER_NAME+"PrivacyPolicy/index.html";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        imbRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                // The market: scheme is tried first. If no installed app handles it, the
                // ActivityNotFoundException falls back to the store's web page for the same
                // package ID.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        imbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    // The shared text is the share_text string immediately followed by the package
                    // name, with nothing in between.
                    i.putExtra(android.content.Intent.EXTRA_TEXT,
                            getResources().getString(R.string.share_text) + appPackageName);
                    i.setType("text/plain");
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });

        imbWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,MyPhotoActivity.class);
                startActivity(intent);
            }
        });

        // This AdsGridAdapter instance only serves as a touch listener; rows are displayed by
        // adsGridAdapter. The click position indexes adsGridArray, so the two must stay in step.
        recyclerAds.addOnItemTouchListener(new AdsGridAdapter(this, new AdsGridAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                Uri uri = Uri.parse("market://details?id="+adsGridArray.get(position).get("package_name"));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as a separate document and task, and keep it out
                // of the history once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    adsGridArray.get(position).get("package_name"))));
                }
            }
        }));
    }

    /**
     * Sends a GET with no parameters to STICKER_URL + package name + IMAGE_SET_NAME. On success
     * the whole response is stored as a string under "template_json", replacing any earlier value.
     * On failure nothing happens, so a previously cached value is kept.
     */
    public void getStickers() {
        HashMap<String, String> params = new HashMap<String, String>();
        apiActivity.doGetResult(this, Constant.STICKER_URL + getApplication().getPackageName() + Constant.IMAGE_SET_NAME, params, new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject result) throws JSONException {

                String data = result.toString();
                SharedPrefs.save(MainActivity.this, "template_json", data);
            }

            @Override
            public void onFailureResult(String errorMsg, JSONObject errorObj) throws JSONException {
            }
        });
    }

    public void showImagePickDialog() {
        // The spinner is hidden again by the close button, by a non-OK result, by a load error or
        // when the frame step finishes.
        pSpinnerCapture.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog cannot be cancelled, back presses and outside touches do not dismiss
        // it. Only its three buttons close it, and the close button also hides the spinner.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.capture_photo_dialog);
        ImageView imbClose = dialog.findViewById(R.id.imbClose);
        ImageView imgCamera = dialog.findViewById(R.id.imgCamera);
        ImageView imgGallery = dialog.findViewById(R.id.imgGallary);

        imbClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                pSpinnerCapture.setVisibility(View.GONE);
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = createImageForCamera();
                if (photo != null) {
                    // The authority must match a FileProvider declared for the app, and the file
                    // must lie in a path that provider shares; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.this,
                            "com.zenrelor.manshirtphotoeditor.provider", photo);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // The camera returns no URI for EXTRA_OUTPUT captures, so the URI is kept in a
                    // field, saved with the instance state, and read back when CAMERA_REQUEST comes
                    // back.
                    selectedCameraImageUri = photoURI;
                    startActivityForResult(intent, Constant.CAMERA_REQUEST);
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The pick result comes back to onActivityResult under PICK_IMAGE_REQUEST, with
                // the chosen image's URI in data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"),
                        Constant.PICK_IMAGE_REQUEST);
            }
        });
        dialog.show();
    }

    /**
     * Returns a File but does not create it on disk; the camera writes into it through the URI.
     * The name is always temp.png, either in the external storage root when storage is mounted or
     * in the cache directory otherwise, so each capture overwrites the last one.
     */
    public File createImageForCamera() {

        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "temp.png");
        } else {
            file = new File(getCacheDir(), "temp.png");
        }
        return file;
    }

    private void initAdsData() {

        adsGridArray = new ArrayList<>();
        // Sets up a grid with three columns that scrolls vertically and is not reversed.
        gridLayoutManager = new GridLayoutManager(MainActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerAds.setLayoutManager(gridLayoutManager);
        adsGridAdapter = new AdsGridAdapter(MainActivity.this, adsGridArray);

        // The adapter is attached only inside setAdsList. With no cached "ads_jason" the
        // RecyclerView keeps no adapter.
        if(!SharedPrefs.getString(MainActivity.this, "ads_jason").equals("")) {
            setAdsList(SharedPrefs.getString(MainActivity.this, "ads_jason"));
        }
    }

    /**
     * Expects data shaped like
     * {"response":[{"status":"true","list":[e0,e1,e2,e3,{"app":[{...}]}]}]}, and each object in
     * app becomes one row. A missing key throws JSONException, which jumps past setAdapter. In
     * that case the rows already added stay in the list, but no adapter is attached by this call.
     */
    public void setAdsList(String data) {

        adsGridArray.clear();
        Log.e("data", data+"------");

        try {
            JSONObject dataObject = new JSONObject(data);
            JSONArray responseArray = dataObject.getJSONArray("response");
            JSONObject responseObject = responseArray.getJSONObject(0);

            // The comparison ignores case, so "TRUE" also passes. Any other status value still
            // reaches setAdapter, with an empty grid.
            if(responseObject.getString("status").equalsIgnoreCase("true")) {

                JSONArray adsListArray = responseObject.getJSONArray("list");

                if(adsListArray.length()>4) {
                    // Reads the element at index 4 of "list"; a shorter list leaves the grid empty.
                    JSONObject adsObject = adsListArray.getJSONObject(4);

                    JSONArray appArray = adsObject.getJSONArray("app");

                    for(int i=0; i<appArray.length(); i++) {

                        JSONObject object = appArray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<>();

                        // The source key app_id is stored under the key "id".
                        hashMap.put("id",object.getString("app_id"));
                        hashMap.put("app_name",object.getString("app_name"));
                        hashMap.put("package_name",object.getString("package_name"));
                        hashMap.put("icon",object.getString("icon"));
                        hashMap.put("banner",object.getString("banner"));
                        hashMap.put("description",object.getString("description"));

                        adsGridArray.add(hashMap);
                    }
                }
            }

            // Runs whether or not any rows were added. Only a JSONException skips it.
            recyclerAds.setAdapter(adsGridAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a pending camera URI survives the activity being
        // recreated while the camera app is in front.
        outState.putParcelable("selectedCameraImageUri", selectedCameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Built once here but used only by the pick and camera branches, which each add the source
        // URI as the string extra "selectedImage". The bitmap itself is passed through
        // session.setBitmapMainImage, not through the intent.
        Intent cropIntent = new Intent(MainActivity.this, CropActivity.class);

        Log.e("result","1");

        // With RESULT_OK the chain runs: pick or camera → CropActivity (PICK_IMAGE_CROP) →
        // EraseActivity (PICK_IMAGE_ERASE) → PhotoFrameTemplateActivity (PICK_IMAGE_FRAME) →
        // EditorActivity. A result other than RESULT_OK from any of these steps ends the chain
        // through the else branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.PICK_IMAGE_REQUEST) {

                Uri selectImageUri = data.getData();
                Bitmap bitmapImage = null;

                // URIs with this provider prefix are read as a stream through the ContentResolver,
                // and only when session reports a connection. When it reports none, nothing is
                // loaded and no screen is started.
                if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {

                    if (session.isConnectingToInternet()) {

                        InputStream is;
                        try {
                            is = getContentResolver().openInputStream(
                                    selectImageUri);

                            if (is != null) {
                                Bitmap defaultImageBitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                cropIntent.putExtra("selectedImage", selectImageUri.toString());
                                session.setBitmapMainImage(BitmapManager.resizeBitmap(defaultImageBitmap));
                                startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            pSpinnerCapture.setVisibility(View.GONE);
                        }
                    }
                } else {

                    // All other URIs are resolved to a file path by FileUtils.getFile and decoded
                    // straight from that file.
                    File file = FileUtils.getFile(MainActivity.this, selectImageUri);
                    bitmapImage = BitmapFactory.decodeFile(file.getAbsolutePath());

                    cropIntent.putExtra("selectedImage", selectImageUri.toString());
                    session.setBitmapMainImage(BitmapManager.resizeBitmap(bitmapImage));
                    startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                }
            }

            else if (requestCode == Constant.CAMERA_REQUEST) {

                Uri selectImageUri = selectedCameraImageUri;

                ContentResolver cr = this.getContentResolver();
                Bitmap bitmap_image = null;
                try {
                    // Opens the stored URI through the ContentResolver and decodes it at full size
                    // before resizeBitmap. An IOException shows its message as a toast and ends
                    // the chain.
                    bitmap_image = MediaStore.Images.Media.getBitmap(cr, selectImageUri);
                    session.setBitmapMainImage(BitmapManager.resizeBitmap(bitmap_image));
                    cropIntent.putExtra("selectedImage", selectImageUri.toString());
                    startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    pSpinnerCapture.setVisibility(View.GONE);
                }
            }
            else if (requestCode == Constant.PICK_IMAGE_CROP) {
                // No extras are passed here; the erase screen is started with an empty intent.
                Intent eraseIntent = new Intent(MainActivity.this, EraseActivity.class);
                startActivityForResult(eraseIntent, Constant.PICK_IMAGE_ERASE);
            }
            else if (requestCode == Constant.PICK_IMAGE_ERASE) {
                Intent frameIntent = new Intent(MainActivity.this, PhotoFrameTemplateActivity.class);
                startActivityForResult(frameIntent, Constant.PICK_IMAGE_FRAME);
            }
            else if (requestCode == Constant.PICK_IMAGE_FRAME) {
                // This is the last step driven by a result. The spinner is hidden, and the editor
                // is started without a request code, so its result never comes back here.
                pSpinnerCapture.setVisibility(View.GONE);
                Intent suitIntent = new Intent(MainActivity.this, EditorActivity.class);
                startActivity(suitIntent);
            }
            // This is a separate if, not part of the else-if chain, and it is reached only when
            // resultCode is RESULT_OK. A RESULT_OK from AdsActivity closes this screen; any other
            // result leaves it open.
            if (requestCode == Constant.EXIT_APP) {
                finish();
            }
        }
        else {
            pSpinnerCapture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // When the network is available, back does not leave directly. It starts AdsActivity for
        // an EXIT_APP result. Without a network, the activity finishes at once.
        if(appUtility.isNetworkAvailable()) {
            Intent adsIntent = new Intent(MainActivity.this, AdsActivity.class);
            startActivityForResult(adsIntent, Constant.EXIT_APP);
        }
        else {
            finish();
        }
    }
}
