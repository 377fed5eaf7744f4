/*
 * Lets the user compose a text sticker: typed text is mirrored into a preview TextView whose font
 * style, color, opacity and gradient shader are set by the controls, and on confirm the preview
 * container is rendered to a Bitmap kept in the session while the text goes back as the activity
 * result. onCreate finds the views, then loads the asset fonts into the horizontal style list,
 * then wires listeners, so every later step can rely on the views existing. The style buttons
 * combine the shared typeface field with the chosen style constant, and the gradient and color
 * controls both act on the same preview paint.
 */
package com.zenrelor.manshirtphotoeditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.zenrelor.manshirtphotoeditor.Adapter.TextStyleAdapter;
import com.zenrelor.manshirtphotoeditor.widget.GradientManager;

import java.util.ArrayList;
import java.util.Random;

public class AddTextActivity extends ParentActivity{
    private EditText edtText;
    /**
     * Font that every style button reapplies; while it is null, TextView.setTypeface falls back to
     * the default family with the requested style.
     */
    public Typeface typeface;
    public TextView txtName;
    private ImageView imgBold,imgBoldItalic,imgItalic,imgNormal,imgPickColor,imgColorEffect;
    /**
     * Style constant last picked by a style button; starts at NORMAL to match an untouched
     * preview.
     */
    public int fontStyle = Typeface.NORMAL;
    /**
     * Seeds the picker's initial color and changes only when the picker's ok button is pressed, so
     * cancelling keeps the previous color.
     */
    int selectedColor=Color.WHITE;

    RecyclerView recyclerTextStyle;
    public TextStyleAdapter textStyleAdapter;
    public ArrayList<Typeface> mTextStyle;
    public GridLayoutManager gridLayoutManager;
    private GradientManager mGradientManager;
    private Shader shader;

    /**
     * Preview size captured each time the gradient button is pressed, so the shader spans the text
     * as it is laid out at that moment.
     */
    private int mWidth;
    private int mHeight;
    private Random mRandom = new Random();
    ImageButton ic_img_back;
    ImageButton img_ok;
    /**
     * Latest field contents, refreshed on every keystroke and read again in doSaveText.
     */
    String text;
    SeekBar seekBarOpacity;
    /**
     * Container whose whole drawing, not just the preview text, becomes the saved sticker bitmap.
     */
    LinearLayout lnvImageStyle;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);
        session.displayFullAds();
        // initUI must run before initData, because initData sets the adapter on the RecyclerView
        // that initUI looks up.
        initUI();
        initData();
        initClickEvents();
        displayAdmobBanner(this);
    }

    @Override
    public void initUI() {
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        edtText =  findViewById(R.id.edtText);
        txtName =  findViewById(R.id.txtName);
        imgBold =  findViewById(R.id.imgBold);
        imgNormal =  findViewById(R.id.imgNormal);
        imgItalic =  findViewById(R.id.imgItalic);
        imgBoldItalic =  findViewById(R.id.imgBoldItalic);
        imgPickColor =  findViewById(R.id.imgPickColor);
        imgColorEffect =  findViewById(R.id.imgColorEffect);
        recyclerTextStyle =  findViewById(R.id.recyclerTextStyle);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        lnvImageStyle =  findViewById(R.id.lnvImageStyle);
        // A span count of 1 with HORIZONTAL orientation gives a single scrolling row of font
        // samples.
        gridLayoutManager = new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL,false);
        recyclerTextStyle.setLayoutManager(gridLayoutManager);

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
                doSaveText();

            }
        });

        edtText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The whole field is copied on each change, so the preview always equals the
                // field, including an empty one after clearing.
                text = s.toString();
                txtName.setText(text);

            }
        });
        
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the SeekBar default max of 100, progress 40 gives alpha 0.4; alpha applies
                // to the whole view, so color and gradient fade together.
                float alpha = (progress / 100F);
                Log.e("Alpha", alpha + "      " + progress);
                txtName.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imgBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyle = Typeface.BOLD;
                // Passing a style derives a styled variant of the current typeface; where the font
                // has no such face, TextView simulates bold or slant through paint flags.
                txtName.setTypeface(typeface,Typeface.BOLD);

            }
        });

        imgBoldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyle = Typeface.BOLD_ITALIC;
                txtName.setTypeface(typeface,fontStyle);

            }
        });

        imgItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyle = Typeface.ITALIC;
                txtName.setTypeface(typeface,fontStyle);
            }
        });

        imgNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fontStyle = Typeface.NORMAL;
                txtName.setTypeface(typeface,fontStyle);
            }
        });

        imgPickColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts from the last accepted color, so reopening it shows the
                // current text color.
                ColorPickerDialogBuilder
                        .with(AddTextActivity.this)
                        .setTitle("Apply Frames Effect")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(AddTextActivity.this, "onColorSelected: 0x" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColour, Integer[] allColors) {
                                // The color is only committed here; if a gradient shader is
                                // already on the preview paint, the shader decides the fill and
                                // the new color stays hidden until the shader is removed.
                                selectedColor= selectedColour;
                                txtName.setTextColor(selectedColor);

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        imgColorEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so text typed after applying a gradient keeps the gradient
                // sized to the older bounds until the button is pressed again.
                mWidth = txtName.getWidth();
                mHeight = txtName.getHeight();


                Point point = new Point(mWidth, mHeight);
                mGradientManager = new GradientManager(AddTextActivity.this, point);

                // range from 0 to 2
                int randomForDirection = mRandom.nextInt(3);
                // I have 3 different types of gradients
                if (randomForDirection == 0) {
                    // Random liner gradient
                    shader = mGradientManager.getRandomLinearGradient();
                } else if (randomForDirection == 1) {
                    // Random radial gradient
                    shader = mGradientManager.getRandomRadialGradient();
                } else {
                    // Random sweep gradient
                    shader = mGradientManager.getRandomSweepGradient();
                }
                // The view is moved to a software layer before the shader goes onto its paint; the
                // shader then stays on that paint for later draws, including the bitmap taken in
                // doSaveText.
                txtName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    txtName.getPaint().setShader(shader);
             }
        });

    }

    public void doSaveText() {
        // Clears any previous error marker before validating again.
        edtText.setError(null);
        text = edtText.getText().toString();
        // Only an empty field is rejected; whitespace-only text passes. On rejection the hint
        // turns red and the activity stays open.
        if (text.length() < 1) {
            edtText.setHintTextColor(Color.RED);
            edtText.setHint("Please input text");

        } else {
            lnvImageStyle.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the container take its natural wrapped size, and
            // laying it out at the origin with that size gives the drawing cache defined bounds.
            lnvImageStyle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lnvImageStyle.layout(0, 0, lnvImageStyle.getMeasuredWidth(), lnvImageStyle.getMeasuredHeight());
            lnvImageStyle.buildDrawingCache(true);
            // The bitmap is taken from the cache before caching is switched off again on the next
            // line.
            Bitmap b = Bitmap.createBitmap(lnvImageStyle.getDrawingCache());
            lnvImageStyle.setDrawingCacheEnabled(false);
            // The image travels through the session, while only the string goes into the result
            // intent.
            session.setBitmapTextSticker(b);

            // The launching intent is reused as the result, so any extras the caller put in come
            // back alongside "text".
            Intent returnIntent = getIntent();
            returnIntent.putExtra("text", text);
            setResult(RESULT_OK, returnIntent);
            finish();

        }
    }

    public void initData() {
        mTextStyle = new ArrayList<>();
        // Loads fonts/1.ttf through fonts/20.ttf, so list position 0 holds font 1; createFromAsset
        // throws when a file is missing, which stops onCreate.
        for(int i=1;i<21;i++) {
            Typeface tf_text_style = Typeface.createFromAsset(getAssets(),
                    "fonts/" + i + ".ttf");
            mTextStyle.add(tf_text_style);
        }
        textStyleAdapter = new TextStyleAdapter(AddTextActivity.this, mTextStyle);
        recyclerTextStyle.setAdapter(textStyleAdapter);

    }

    /**
     * Back asks for confirmation instead of leaving at once; the dialog cannot be cancelled, so
     * the user must choose, and only Yes leaves through goBack.
     */
    public void onBackPressed(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Exit Without Text?");
        alertDialog.setMessage("Do you want to go back without add text?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goBack();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

}
