/*
 * Displays the picture whose file path comes in the intent, and sends it to other apps with
 * ACTION_SEND. The path is read once in onCreate and used both for the preview and for the
 * FileProvider uri built when the share button is tapped.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrelor.manshirtphotoeditor.Util.Constant;

import java.io.File;

/**
 * Shows the saved picture at the extra Constant.KEY_IMAGE_PATH and shares it as an image.
 */
public class ShareActivity extends ParentActivity {

    ImageView imgShareImage;
    ImageButton ic_img_back, imbShareImage;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        session.displayFullAds();
        initUI();
        initClickEvents();
        imagePath = getIntent().getStringExtra(Constant.KEY_IMAGE_PATH);
        // Decoded at full size; if the file cannot be decoded, decodeFile returns null and the
        // view stays empty.
        imgShareImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    @Override
    public void initUI() {
        imgShareImage = findViewById(R.id.imgShareImage);
        ic_img_back = findViewById(R.id.ic_img_back);
        imbShareImage = findViewById(R.id.imbShareImage);
    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        imbShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A FileProvider content uri is used; the authority must match a provider declared
                // in the manifest and the file must lie under its configured paths, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                        "com.zenrelor.manshirtphotoeditor.provider", new File(imagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                // JPEG matches the format in which EditorActivity saves the picture.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content uri without storage
                // permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(share);
            }
        });
    }
}
