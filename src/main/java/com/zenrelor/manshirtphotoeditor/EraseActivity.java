/*
 * Screen where the user erases the background of the main picture held by the application and
 * hands the result back. onCreate takes the bitmap from the shared session, finds the views and
 * waits for the main layout's first layout pass. Only then is the bitmap scaled to fit, the
 * HoverView created and added, and the tabs and seek bars wired, so mEraseView stays null until
 * that point. Tabs set the view's mode (magic, erase, repair, zoom); seek bars feed its threshold,
 * brush size and offset; undo and redo mirror its history. OK stores the saved bitmap in the
 * session and returns RESULT_OK.
 */
package com.zenrelor.manshirtphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelor.manshirtphotoeditor.Util.AppUtility;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;
import com.zenrelor.manshirtphotoeditor.widget.HoverView;

public class EraseActivity extends ParentActivity {


    private LinearLayout lnvBottomLayout,lnvErase,lnvAutoErase;
    /**
     * Size of the HoverView: the screen width by the measured height of mainLayout.
     */
    int viewWidth, viewHeight;
    /**
     * Created in setBitmapHeightAndWidth after layout and null before that, so any code that
     * touches it must run afterwards.
     */
    HoverView mEraseView;
    double mDensity;
    Bitmap bitmap;
    /**
     * Width of the scaled bitmap that matches Constant.HEIGHT at the original aspect ratio.
     */
    int final_width = 0;
    int actionBarHeight;
    int bottombarHeight;
    /**
     * Measured height of mainLayout, set in the global layout callback; it is the height available
     * for the image.
     */
    int image_height = 0;
    private RelativeLayout mainLayout;
    private TextView txtUndo, txtRedo, txtTitleText;


    private ImageButton img_ok, ic_img_back;
    private AppCompatSeekBar sbOffset, sbAutoErasePortion, sbEraseSize;

    private TabLayout simpleTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_activity);
        // Counts this opening toward ad pacing and may show an interstitial.
        session.displayFullAds();
        if (session.getBitmapMainImage() != null) {
            bitmap = session.getBitmapMainImage();
        } else {
            // Without a picture, for example after the process was restored, there is nothing to
            // erase.
            finish();
            return;
        }

        // initUI must run first because initImageErase needs mainLayout. The click listeners only
        // use mEraseView when they fire, which is after the view exists.
        initUI();

        initImageErase();

        initClickEvents();

    }

    @Override
    public void initUI() {
        txtTitleText = findViewById(R.id.txtTitleText);
        sbOffset = findViewById(R.id.sb_Offset);
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        mainLayout = findViewById(R.id.mainLayout);
        lnvBottomLayout = findViewById(R.id.lnvBottomLayout);
        lnvAutoErase = findViewById(R.id.lnvAutoErase);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        lnvErase = findViewById(R.id.lnvErase);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        txtUndo = findViewById(R.id.txtundo);
        txtRedo = findViewById(R.id.txtredo);
        simpleTabLayout = findViewById(R.id.simpleTabLayout);
    }

    /**
     * Builds four tabs in the order Auto, Erase, Repair, Zoom, so positions 0 to 3 in the listener
     * map to those tabs. It then attaches the seek bar listeners and restores saved values. It is
     * called from the posted runnable once mEraseView exists.
     */
    private void initTabLayout() {
        try {


            // Create a new tab and give it title
            TabLayout.Tab tab1 = simpleTabLayout.newTab();
            tab1.setText("Auto");
            tab1.setIcon(R.drawable.ic_magic_tab);
            simpleTabLayout.addTab(tab1);


            TabLayout.Tab tab = simpleTabLayout.newTab();
            tab.setText("Erase");
            tab.setIcon(R.drawable.ic_eraser_tab);
            simpleTabLayout.addTab(tab);
            // The selection listener is not attached yet, so this select fires no callback and the
            // mode is set directly below.
            tab.select();

            TabLayout.Tab tab2 = simpleTabLayout.newTab();
            tab2.setText("Repair");
            tab2.setIcon(R.drawable.ic_manual_tab);
            simpleTabLayout.addTab(tab2);


            TabLayout.Tab tab3 = simpleTabLayout.newTab();
            tab3.setText("Zoom");
            tab3.setIcon(R.drawable.ic_zoom_tab);
            simpleTabLayout.addTab(tab3);
            // Mode 0 is plain erasing, which the offset and size checks compare against. It
            // replaces the MAGIC_MODE set before this method ran, to match the Erase tab selected
            // above.
            mEraseView.switchMode(0);

            simpleTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each tab change counts toward ad pacing, switches the view's mode and shows
                    // either the threshold bar (Auto) or the erase bars (all other tabs).
                    switch (tab.getPosition()) {
                        case 0:
                            session.adsCounterIncrement();
                            mEraseView.switchMode(HoverView.MAGIC_MODE);
                            // Entering magic mode restarts the threshold at zero, in both the bar
                            // and the view.
                            resetSeekBar();
                            txtTitleText.setText("Magic Erase");
                            lnvAutoErase.setVisibility(View.VISIBLE);
                            lnvErase.setVisibility(View.GONE);
                            break;
                        case 1:
                            session.adsCounterIncrement();
                            mEraseView.switchMode(0);
                            txtTitleText.setText("Touch To Erase");

                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            session.adsCounterIncrement();
                            mEraseView.switchMode(HoverView.UNERASE_MODE);
                            txtTitleText.setText("Touch To Repair");

                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);


                            break;
                        case 3:
                            session.adsCounterIncrement();
                            mEraseView.switchMode(HoverView.MOVING_MODE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            txtTitleText.setVisibility(View.VISIBLE);
                            txtTitleText.setText("Touch To Zoom & Move");

                            break;

                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {


                }

            });// set on tab Selected Listner


            sbOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.e("OFFSET MODE", mEraseView.getMode() + "");
                    // Offset changes apply only in erase mode (0) or repair mode; in other modes
                    // moving this bar does nothing and nothing is saved.
                    if (mEraseView.getMode() == 0
                            || (HoverView.UNERASE_MODE == mEraseView.getMode())) {
                        mEraseView.setCircleSpace(progress);
                        // Stored as "eraser_offset", which is read back into this bar on the next
                        // opening.
                        SharedPrefs.save(EraseActivity.this, "eraser_offset", progress);
                        Log.e("OFFSET", progress + "");
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


            sbEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Brush size goes straight to the view in every mode and is not saved here.
                    mEraseView.setEraseOffset(progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });




            sbAutoErasePortion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The threshold comes from the bar. In magic or magic-restore mode the
                    // matching operation reruns at once with the new threshold, and the view then
                    // redraws.
                    mEraseView.setMagicThreshold(seekBar.getProgress());

                    if (mEraseView.getMode() == HoverView.MAGIC_MODE) {
                        mEraseView.magicEraseBitmap();
                    } else if (mEraseView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                        mEraseView.magicRestoreBitmap();
                    }

                    mEraseView.invalidateView();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            resetCircleSize();

            // The starting brush size of 50 is also pushed to the view directly, because
            // setProgress fires onProgressChanged only when the value actually changes.
            sbEraseSize.setProgress(50);
            mEraseView.setEraseOffset(sbEraseSize.getProgress());

            // A saved offset, if any, replaces the bar's default. The value is then pushed to the
            // view in case no change callback fired or the listener's mode check skipped it.
            if (SharedPrefs.contain(this, "eraser_offset")) {
                sbOffset.setProgress(SharedPrefs.getInt(this, "eraser_offset"));
            }

            Log.e("TAG","sb_offset:==>"+sbOffset.getProgress());
            mEraseView.setCircleSpace(sbOffset.getProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try so the threshold is reset even if the setup above threw.
        resetSeekBar();
    }

    private void initImageErase() {
        // The bitmap can be sized only after mainLayout is measured, so this work waits for the
        // first global layout.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {


                    // removeOnGlobalLayoutListener exists from API 16. The listener removes itself
                    // on its first run so the sizing happens only once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Height of the main layout once it has been measured
                        image_height = mainLayout.getMeasuredHeight();
                        Log.e("TAG","relative height view tree:==>"+image_height);

                        Log.e("TAG", "isAlive baaar");
                        setBitmapHeightAndWidth();
                    }
                }
            });


        }


    }

    @Override
    public void initClickEvents() {

        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces the shared main image with the edited bitmap from the view, then
                // returns RESULT_OK with the intent that started this screen.
                session.setBitmapMainImage(mEraseView.save());
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        txtUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("TAG","onClickUndo");
                session.adsCounterIncrement();
                mEraseView.undo();
                if(mEraseView.checkUndoEnable()){
                    Log.e("TAG","if");
                    txtUndo.setEnabled(true);
                    txtUndo.setAlpha(1f);
                }else{
                    Log.e("TAG","else");
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.3f);
                }
                updateUndoButton();
                updateRedoButton();
            }
        });

        txtRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                session.adsCounterIncrement();
                Log.e("TAG","onClickRedo");
                mEraseView.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });


    }

    /**
     * Only the mode at the time of the call decides which saved key is read. In any other mode, or
     * with no saved value, the bar is left unchanged.
     */
    public void resetCircleSize() {
        if (SharedPrefs.contain(this, "eraser_size")
                && mEraseView.getMode() == 0) {

            sbEraseSize.setProgress(SharedPrefs.getInt(this, "eraser_size"));
        } else if (SharedPrefs.contain(this, "repair_size")
                && mEraseView.getMode() == HoverView.UNERASE_MODE) {

            sbEraseSize.setProgress(SharedPrefs.getInt(this, "repair_size"));
        }

    }

    /**
     * The density converts dp values to pixels. The rest is posted to mainLayout's queue so it
     * runs after the current layout pass.
     */
    private void setBitmapHeightAndWidth() {
        try {
            //region Add image of user's choice to relative layout.
            mDensity = getResources().getDisplayMetrics().density;

            actionBarHeight = (int) (110 * mDensity);
            bottombarHeight = (int) (60 * mDensity);
            Log.e("TAG", "bottom bar height:==>" + lnvBottomLayout.getLayoutParams().height);
            mainLayout.post(new Runnable() {
                public void run() {
                    viewWidth = getResources().getDisplayMetrics().widthPixels;
                    viewHeight = image_height;
                    //region -- image height and width calculation
                    int screenHeight = image_height;
                    // Height the image would have at full screen width while keeping its aspect
                    // ratio; for example, a 1000×2000 bitmap on a 1080-pixel-wide screen gives
                    // 2160.
                    int calcHeightFrmWdth = (AppUtility.getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth();


                    // Takes the smaller of that height and the available layout height so the
                    // image fits in both directions. With 1500 available in the example above, the
                    // height is 1500 and final_width = ceil(1500·1000/2000) = 750.
                    if (calcHeightFrmWdth <= screenHeight) {
                        Constant.HEIGHT = calcHeightFrmWdth;
                    } else {
                        Constant.HEIGHT = screenHeight;
                    }
                    final_width = (int) Math.ceil((float) Constant.HEIGHT * bitmap.getWidth() / bitmap.getHeight());
                    // Scales without filtering; the HoverView receives this scaled copy together
                    // with its dimensions.
                    bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Constant.HEIGHT, false);

                    //endregion

                    mEraseView = new HoverView(EraseActivity.this, bitmap, final_width, Constant.HEIGHT, viewWidth, viewHeight);//set final width and height
                    // The view fills the whole measured area and is centred; the image inside it
                    // is sized separately.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);//set layout of image
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mEraseView.setLayoutParams(rlp);

                    //add layout to main layout
                    mainLayout.addView(mEraseView);
                    updateUndoButton();
                    updateRedoButton();

                    //Initialize erase
                  mEraseView.switchMode(HoverView.MAGIC_MODE);
                    mEraseView.setCircleSpace(20);
                    initTabLayout();
                }
            });


        } catch (Exception e) {
            Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

        }
        //endregion

    }


    /**
     * Enables and fully shows undo when the view reports history; otherwise disables it and dims
     * it to 30% opacity.
     */
    public void updateUndoButton() {
        if(mEraseView.checkUndoEnable()){
            Log.e("TAG","updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1f);
        }else{
            Log.e("TAG","updateUndoButton else");
            txtUndo.setEnabled(false);
            txtUndo.setAlpha(0.3f);
        }

    }

    /**
     * Same rule as updateUndoButton, using the view's redo state.
     */
    public void updateRedoButton() {
        if(mEraseView.checkRedoEnable()){
            Log.e("TAG","updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1f);
        }else{
            Log.e("TAG","updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.3f);
        }

    }


    /**
     * Clears the magic threshold in both the bar and the view. Setting the bar to 0 can also fire
     * its listener, which reruns the magic operation at zero while in magic mode.
     */
    public void resetSeekBar(){
        sbAutoErasePortion.setProgress(0);
        mEraseView.setMagicThreshold(0);
    }
}
