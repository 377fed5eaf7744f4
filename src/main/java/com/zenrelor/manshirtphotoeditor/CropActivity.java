package com.zenrelor.manshirtphotoeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.zenrelor.manshirtphotoeditor.widget.CropView;

/**
 * Crops the session's main image (picked from the uri in the extra "selectedImage"): OK keeps the
 * framed part as the main image and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropActivity extends ParentActivity {

    CropView cropView;
    ImageButton ic_img_back, img_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        session.displayFullAds();
        initUI();
        initClickEvents();
        cropView.setImageBitmap(session.getBitmapMainImage());
    }

    @Override
    public void initUI() {
        cropView = findViewById(R.id.cropView);
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setBitmapMainImage(cropView.getCroppedBitmap());
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
