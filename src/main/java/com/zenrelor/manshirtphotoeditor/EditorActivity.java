/*
 * Builds the final picture inside frmEditor, layering the session's photo, the template bitmap and
 * an optional text sticker. photoMatrix holds the photo's placement: it is set once after layout,
 * then changed by drag and pinch in movePhoto. The flips replace the bitmap's pixels and leave
 * that placement alone. The sticker bitmap comes back from AddTextActivity through the session and
 * is dragged in screen coordinates. savePicture renders frmEditor as displayed, so the saved file
 * matches what is on screen.
 */
package com.zenrelor.manshirtphotoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.DialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the session's main image under the chosen suit: touch moves and pinch zooms the photo, the
 * flips mirror it, a text sticker can be added and moved, and OK saves the picture to the album
 * and opens it in ShareActivity.
 */
public class EditorActivity extends ParentActivity {

    FrameLayout frmEditor;
    ImageView imgMainImage, imgTemplate, imgSticker, imgFlipHorizontal, imgFlipVertical, imgAddText;
    ImageButton ic_img_back, img_ok;
    /**
     * Current photo pixels; flipImage replaces this bitmap, while photoMatrix keeps the position
     * and zoom.
     */
    Bitmap mainBitmap;
    /** Places the photo in the picture; changed by the photo's touch gestures. */
    final Matrix photoMatrix = new Matrix();
    /**
     * lastX and lastY are shared by the photo and sticker touch listeners, and each gesture's down
     * event resets them; lastSpan is the two-finger distance at the previous pinch event.
     */
    private float lastX, lastY, lastSpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        session.displayFullAds();
        initUI();
        initClickEvents();
        mainBitmap = session.getBitmapMainImage();
        imgMainImage.setImageBitmap(mainBitmap);
        imgTemplate.setImageBitmap(session.getTemplateBitmap());
        // Once laid out, the photo starts fitted to the middle half of the picture's width.
        frmEditor.post(new Runnable() {
            @Override
            public void run() {
                // Example: with a 1080-wide frame and a 2160-wide bitmap, the scale is 540/2160 =
                // 0.25, so the photo is 540 wide; the translate by 270 places it from x 270 to
                // 810, one tenth of the height down.
                float scale = frmEditor.getWidth() / 2f / mainBitmap.getWidth();
                photoMatrix.setScale(scale, scale);
                photoMatrix.postTranslate(frmEditor.getWidth() / 4f, frmEditor.getHeight() / 10f);
                imgMainImage.setImageMatrix(photoMatrix);
            }
        });
        // Shown on every opening of the editor; its OK button only dismisses it.
        appUtility.getInstructionDialog(getResources().getDrawable(R.drawable.ic_instruction), new DialogListener() {
            @Override
            public void onOkay(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initUI() {
        frmEditor = findViewById(R.id.frmEditor);
        imgMainImage = findViewById(R.id.imgMainImage);
        imgTemplate = findViewById(R.id.imgTemplate);
        imgSticker = findViewById(R.id.imgSticker);
        imgFlipHorizontal = findViewById(R.id.imgFlipHorizontal);
        imgFlipVertical = findViewById(R.id.imgFlipVertical);
        imgAddText = findViewById(R.id.imgAddText);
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
                savePicture();
            }
        });
        imgFlipHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipImage(Constant.FLIP_HORIZONTAL);
            }
        });
        imgFlipVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipImage(Constant.FLIP_VERTICAL);
            }
        });
        imgAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditorActivity.this, AddTextActivity.class), Constant.ADD_TEXT);
            }
        });
        imgMainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                movePhoto(event);
                // Returning true makes this listener receive the gesture's later move and up
                // events.
                return true;
            }
        });
        imgSticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Uses raw screen coordinates because the sticker moves under the finger, which
                // would shift view-relative ones; a down event only records the start point.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    view.setX(view.getX() + event.getRawX() - lastX);
                    view.setY(view.getY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    /** One finger moves the photo, two zoom it about their middle. */
    private void movePhoto(MotionEvent event) {
        // Pointer count is already 2 on the second finger's down event, so lastSpan is set before
        // the first pinch move and the first ratio is correct.
        if (event.getPointerCount() > 1) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Scales by the change in finger distance about the fingers' midpoint; a span
                // going from 200 to 300 zooms by 1.5.
                photoMatrix.postScale(span / lastSpan, span / lastSpan,
                        (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            lastSpan = span;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // One finger translates by the move since the last event, in view coordinates after
            // any zoom.
            photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        // When the first finger of a pinch lifts, the next move comes from the finger that stays.
        int stays = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(stays);
        lastY = event.getY(stays);
        // Applied after every event so the view follows each step of the gesture.
        imgMainImage.setImageMatrix(photoMatrix);
    }

    /** Mirrors the photo left to right (FLIP_HORIZONTAL) or top to bottom (FLIP_VERTICAL). */
    public void flipImage(int type) {
        // Flips the bitmap's pixels, not photoMatrix, so the mirror is about the photo's own
        // centre and its position and zoom stay as they were.
        Matrix flip = new Matrix();
        if (type == Constant.FLIP_HORIZONTAL) {
            flip.preScale(-1, 1);
        } else if (type == Constant.FLIP_VERTICAL) {
            flip.preScale(1, -1);
        }
        // Any type other than the two flips leaves the identity matrix, so the photo looks
        // unchanged; filter true smooths the resampling.
        mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), flip, true);
        imgMainImage.setImageBitmap(mainBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sticker is shown only when AddTextActivity returns RESULT_OK, from the bitmap that
        // screen stored in the session.
        if (requestCode == Constant.ADD_TEXT && resultCode == RESULT_OK) {
            imgSticker.setImageBitmap(session.getBitmapTextSticker());
            imgSticker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the picture as shown into album/<time stamp>.jpg, registers it in the gallery and opens
     * it in ShareActivity.
     */
    public void savePicture() {
        // The ads counter is bumped before saving, so a save that ends in an error still counts.
        session.adsCounterIncrement();
        // A frame-sized ARGB_8888 canvas, on which draw renders the photo, template and sticker as
        // laid out.
        Bitmap picture = Bitmap.createBitmap(frmEditor.getWidth(), frmEditor.getHeight(), Bitmap.Config.ARGB_8888);
        frmEditor.draw(new Canvas(picture));
        File album = new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM);
        // The result of mkdirs is not checked; a missing folder shows up as an IOException when
        // the file is opened.
        album.mkdirs();
        File file = new File(album, appUtility.doGetCurruntTimeStamp() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; try-with-resources closes the stream on both success and error.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // On an error the screen shows the message and stops, with no gallery entry and no
            // share screen.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Registers the new file with the gallery before the share screen opens it by path.
        appUtility.addToGallery(file);
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra(Constant.KEY_IMAGE_PATH, file.getAbsolutePath());
        startActivity(shareIntent);
    }
}
