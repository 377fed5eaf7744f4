/*
 * Shows the files in the app's photo album folder on external storage as a three-column grid of
 * paths. A selected path is passed to ShareActivity. When any screen started for a result returns,
 * the folder is listed again, so the grid reflects its current contents.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.zenrelor.manshirtphotoeditor.Adapter.MyPhotoAdapter;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoActivity extends ParentActivity {

    ImageButton ic_img_back;
    RecyclerView recyclerMyPhoto;

    File file;
    private File [] listFile;

    StorageHelper storageHelper;
    ArrayList <String> mPathList;
    public GridLayoutManager gridLayoutManager;
    MyPhotoAdapter myPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo_activity);

        session.displayFullAds();
        initUI();
        initClickEvents();
        displayAdmobBanner(MyPhotoActivity.this);

    }

    @Override
    public void initUI() {

        ic_img_back = findViewById(R.id.ic_img_back);
        recyclerMyPhoto = findViewById(R.id.recyclerMyPhoto);
        gridLayoutManager = new GridLayoutManager(MyPhotoActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerMyPhoto.setLayoutManager(gridLayoutManager);

        storageHelper = new StorageHelper();

        mPathList = new ArrayList<>();

        // Called last, after the layout manager and mPathList exist, because the scan fills that
        // list and attaches the adapter.
        doGetMyPhoto();
    }

    private void doGetMyPhoto() {

        mPathList.clear();

        // The folder is listed only when storage is both available and writable; otherwise the
        // scan is skipped.
        if(storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageAvailableAndWriteable()){
            String path = Environment.getExternalStorageDirectory().toString()+"/"+ Constant.APP_PHOTO_ALBUM+"/";

            file = new File(path);

            // mkdir creates only the album folder itself, inside the storage root. Its result is
            // not checked; if it fails, listFiles returns null, which is handled below.
            if(!file.exists()) {
                file.mkdir();
            }

            // listFiles returns null if the path is not a readable directory, for example without
            // the storage permission; the grid is then left empty.
            listFile = file.listFiles();
            if (listFile == null) {
                listFile = new File[0];
            }

            Log.e("Size", listFile.length+"=======================");

            // Paths are added in the order listFiles returns them, which is not sorted.
            // Subdirectories are included too, since listFiles returns every entry.
            for (int i = 0; i < listFile.length; i++) {

                mPathList.add(listFile[i].getAbsolutePath());
            }

            // A new adapter is attached on each scan, over the same mPathList object.
            myPhotoAdapter = new MyPhotoAdapter(MyPhotoActivity.this, mPathList);
            recyclerMyPhoto.setAdapter(myPhotoAdapter);
        }
    }

    @Override
    public void initClickEvents() {

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               goBack();
            }
        });
    }

    public void goToShareActivity(String imagePath){
        Intent shareIntent = new Intent(MyPhotoActivity.this, ShareActivity.class);
        // The receiving screen reads the path under Constant.KEY_IMAGE_PATH.
        shareIntent.putExtra(Constant.KEY_IMAGE_PATH, imagePath);
        // Started for a result so that onActivityResult reloads the album on return.
        startActivityForResult(shareIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whatever requestCode or resultCode arrived, so a cancelled share screen also
        // triggers a rescan.
        doGetMyPhoto();
    }
}
