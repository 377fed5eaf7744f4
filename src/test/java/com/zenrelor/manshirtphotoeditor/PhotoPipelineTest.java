/*
 * Robolectric tests that carry one photo through every editing screen: capture dialog, crop,
 * erase, suit template, editor, add text and save. Each screen is started on its own from the
 * intent the previous one fired; handOn feeds a finished step's result to MainActivity's
 * onActivityResult and starts whatever it launches next, so the home screen drives the chain.
 * Pictures come from photo, whose pixels encode their own coordinates, so crop and erase results
 * can be checked pixel by pixel. Bitmaps passed between screens are read from MainActivity's
 * session.
 */
package com.zenrelor.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.Util.JSONParser;
import com.zenrelor.manshirtphotoeditor.Util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The photo's way from the home screen: pick or shoot, crop, erase, choose a suit, edit and save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPipelineTest {

    /**
     * Home screen of the current test; the camera test replaces it with a recreated one.
     */
    MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Flow.server();
    }

    @Before
    public void home() throws Exception {
        // Waits for the template list so the suit grid has entries later; an empty string means it
        // has not arrived.
        main = Flow.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Flow.await("template_json", () -> !SharedPrefs.getString(main, "template_json").isEmpty());
    }

    /** A 200x100 photo whose pixel (x, y) has red x and green y. */
    static File photo(File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Red equals x and green equals y, both below 256 since the photo is 200x100; blue
                // is 0 left of x=100 and 255 from there on, so a pixel's colour tells where it
                // came from.
                photo.setPixel(x, y, Color.rgb(x, y, x < 100 ? 0 : 255));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive the file round trip.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Pressing the start button shows the spinner before any choice is made in the dialog.
     */
    Dialog openCaptureDialog() {
        main.findViewById(R.id.imgLetStart).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pSpinnerCapture).getVisibility());
        return ShadowDialog.getLatestDialog();
    }

    CropActivity pickFromGallery() throws Exception {
        openCaptureDialog().findViewById(R.id.imgGallary).performClick();
        Intent chooser = Flow.next(main, null);
        // The chooser wraps the ACTION_PICK intent in EXTRA_INTENT, so the action is read from the
        // inner intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = photo(File.createTempFile("photo", ".png"));
        // The picked photo comes back as a file URI, as a gallery app would return it.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return Flow.start(CropActivity.class, Flow.next(main, CropActivity.class));
    }

    /** Hands the finished step's result to the home screen and starts the screen it opens then. */
    <T extends Activity> T handOn(Activity step, Class<T> next) {
        // The step's own start intent is passed as the request, so the result is matched to the
        // call that started it.
        assertTrue(step.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        shadowOf(main).receiveResult(step.getIntent(), Activity.RESULT_OK, shadowOf(step).getResultIntent());
        return Flow.start(next, Flow.next(main, next));
    }

    EraseActivity erase(CropActivity crop) throws Exception {
        crop.findViewById(R.id.img_ok).performClick();
        EraseActivity erase = handOn(crop, EraseActivity.class);
        // The erase view's width is 0 until layout; the pixel helpers need its real size.
        Flow.await("erase view", () -> erase.mEraseView != null && erase.mEraseView.getWidth() > 0);
        return erase;
    }

    EditorActivity editor() throws Exception {
        EraseActivity erase = erase(pickFromGallery());
        erase.findViewById(R.id.img_ok).performClick();
        PhotoFrameTemplateActivity frame = handOn(erase, PhotoFrameTemplateActivity.class);
        Flow.tapCell(frame.findViewById(R.id.recyclerTemplates), 0);
        // The template bitmap loads in the background; the frame screen finishes once it is set.
        Flow.await("template bitmap", frame::isFinishing);
        return handOn(frame, EditorActivity.class);
    }

    @Test
    public void takePhotoFromGalleryOrCameraAndCloseHidesSpinner() throws Exception {
        openCaptureDialog().findViewById(R.id.imbClose).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.pSpinnerCapture).getVisibility());

        CropActivity crop = pickFromGallery();
        // The picked photo is in session at its full 200 px width before any crop.
        assertEquals(200, main.session.getBitmapMainImage().getWidth());
        assertNotNull(crop.getIntent().getStringExtra("selectedImage"));
        // A cancelled crop hides the spinner again, as closing the dialog does.
        shadowOf(main).receiveResult(crop.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.findViewById(R.id.pSpinnerCapture).getVisibility());

        openCaptureDialog().findViewById(R.id.imgCamera).performClick();
        Intent capture = Flow.next(main, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zenrelor.manshirtphotoeditor.provider", output.getAuthority());
        Bitmap picked = main.session.getBitmapMainImage();
        // Fills the file the camera app was asked to write into.
        photo(main.createImageForCamera());
        // Android may recreate the home screen while the camera app is in front.
        Bundle saved = new Bundle();
        main.onSaveInstanceState(saved);
        // The new activity gets only the saved bundle, so the camera URI checked next has to
        // survive through it.
        main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        // The camera returns no data, so the home screen has to use the URI it handed out.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.toString(), Flow.next(main, CropActivity.class).getStringExtra("selectedImage"));
        // Robolectric's MediaStore.getBitmap gives a bitmap of its own, not the file's pixels.
        assertNotNull(main.session.getBitmapMainImage());
        assertNotEquals(picked, main.session.getBitmapMainImage());
    }

    @Test
    public void cropKeepsExactlyTheMovedFrameAndBackCancels() throws Exception {
        CropActivity crop = pickFromGallery();
        View view = crop.findViewById(R.id.cropView);
        // Screen pixels per photo pixel when the 200x100 photo is fitted into the view.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        // Moves the frame 10 photo px right and 6 up. The results show it started at (20,10),
        // centring 160x80, and ends at (30,4): pixel (0,0) reads red 30, green 4, and (159,79)
        // reads red 189, green 83, blue 255 because x is past 100.
        Flow.drag(view, view.getWidth() / 2f, view.getHeight() / 2f, 10 * scale, -6 * scale);
        crop.findViewById(R.id.img_ok).performClick();
        Bitmap cropped = main.session.getBitmapMainImage();
        assertEquals(160, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.rgb(30, 4, 0), cropped.getPixel(0, 0));
        assertEquals(Color.rgb(189, 83, 255), cropped.getPixel(159, 79));
        handOn(crop, EraseActivity.class);

        CropActivity again = pickFromGallery();
        // Back on the crop screen reports RESULT_CANCELED to the home screen.
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /** The edited picture's pixel at a fraction of its width and height. */
    static int pixel(EraseActivity erase, float fx, float fy) {
        // Fractions keep the checks independent of the edited bitmap's size.
        Bitmap edited = erase.mEraseView.save();
        return edited.getPixel((int) (edited.getWidth() * fx), (int) (edited.getHeight() * fy));
    }

    /** Drags across the erase view from one fraction of the picture to another. */
    static void dragOnPicture(EraseActivity erase, float fx, float fy, float tx, float ty) {
        View view = erase.mEraseView;
        Bitmap edited = erase.mEraseView.save();
        // The edited bitmap is taken as centred in the view, so left and top are the margins that
        // turn picture fractions into view coordinates.
        float left = (view.getWidth() - edited.getWidth()) / 2f, top = (view.getHeight() - edited.getHeight()) / 2f;
        Flow.drag(view, left + edited.getWidth() * fx, top + edited.getHeight() * fy,
                edited.getWidth() * (tx - fx), edited.getHeight() * (ty - fy));
    }

    @Test
    public void eraseByColourByTouchRepairUndoRedoAndKeepTheOffset() throws Exception {
        // Restored with no picture, as after the process was killed, the erase screen closes.
        assertTrue(Flow.start(EraseActivity.class, new Intent()).isFinishing());
        EraseActivity erase = erase(pickFromGallery());
        View undo = erase.findViewById(R.id.txtundo), redo = erase.findViewById(R.id.txtredo);
        SeekBar threshold = erase.findViewById(R.id.sb_AutoErasePortion);
        // Neither button is enabled before the first edit.
        assertFalse(undo.isEnabled() || redo.isEnabled());

        TabLayout tabs = erase.findViewById(R.id.simpleTabLayout);
        // Tab 0 picks a colour by touch, and the threshold bar sets how far from it colours are
        // cleared.
        tabs.getTabAt(0).select();
        // A zero-length drag is a tap a quarter across at mid height, colour about rgb(50, 50, 0).
        dragOnPicture(erase, 0.25f, 0.5f, 0.25f, 0.5f);
        assertTrue(undo.isEnabled());
        assertEquals("the bar at 0 clears nothing", 255, Color.alpha(pixel(erase, 0.25f, 0.5f)));
        threshold.setProgress(10);
        assertEquals(0, Color.alpha(pixel(erase, 0.25f, 0.5f)));
        // A nearby pixel, about rgb(54, 52, 0), is cleared at threshold 10 too.
        assertEquals(0, Color.alpha(pixel(erase, 0.27f, 0.52f)));
        // Pixel rgb(10, 5, 0) stays, as does the right half, whose blue is 255.
        assertEquals("a far colour stays", 255, Color.alpha(pixel(erase, 0.05f, 0.05f)));
        assertEquals(255, Color.blue(pixel(erase, 0.75f, 0.5f)));
        threshold.setProgress(0);
        assertEquals("the bar moved back brings the colour back", 255, Color.alpha(pixel(erase, 0.25f, 0.5f)));
        // Back at 10 so the colour erase stays in place for the undo checks below.
        threshold.setProgress(10);

        // Tab 1 erases along the stroke: mid height is cleared from 0.6 to 0.9 across, while
        // height 0.1 is not.
        tabs.getTabAt(1).select();
        dragOnPicture(erase, 0.6f, 0.5f, 0.9f, 0.5f);
        assertEquals(0, Color.alpha(pixel(erase, 0.75f, 0.5f)));
        assertEquals(255, Color.alpha(pixel(erase, 0.75f, 0.1f)));

        // Tab 2 repairs along the same line, restoring full alpha.
        tabs.getTabAt(2).select();
        dragOnPicture(erase, 0.6f, 0.5f, 0.9f, 0.5f);
        assertEquals(255, Color.alpha(pixel(erase, 0.75f, 0.5f)));

        // Three undos empty the history, so the colour erase, the stroke and the repair count as
        // one entry each, taken back newest first.
        undo.performClick();
        assertEquals("undo takes the repair back", 0, Color.alpha(pixel(erase, 0.75f, 0.5f)));
        undo.performClick();
        undo.performClick();
        assertEquals(255, Color.alpha(pixel(erase, 0.25f, 0.5f)));
        assertFalse(undo.isEnabled());
        // A disabled button is drawn at alpha 0.3.
        assertEquals(0.3f, undo.getAlpha(), 0.01f);
        // Redo brings back the oldest undone entry, the colour erase.
        redo.performClick();
        assertEquals("redo clears the colour again", 0, Color.alpha(pixel(erase, 0.25f, 0.5f)));
        assertTrue(undo.isEnabled());
        assertTrue(redo.isEnabled());
        // After one undo, a new stroke enables undo and empties the redo list.
        undo.performClick();
        tabs.getTabAt(1).select();
        dragOnPicture(erase, 0.6f, 0.5f, 0.9f, 0.5f);
        assertTrue("a new stroke can be undone", undo.isEnabled());
        assertFalse("and clears what could be redone", redo.isEnabled());
        undo.performClick();
        assertEquals(255, Color.alpha(pixel(erase, 0.75f, 0.5f)));

        // Tab 3 moves the picture instead of editing it.
        tabs.getTabAt(3).select();
        View hover = erase.mEraseView;
        float cx = hover.getWidth() / 2f, cy = hover.getHeight() / 2f;
        // One finger moves the picture 40 px left.
        Flow.drag(hover, cx, cy, -40, 0);
        // A second finger goes down and up; the move to x 160 that follows comes from the finger
        // that stays and shifts the picture 10 px right.
        hover.dispatchTouchEvent(Flow.twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        hover.dispatchTouchEvent(Flow.twoFingers(MotionEvent.ACTION_POINTER_UP, 100));
        long t = SystemClock.uptimeMillis();
        hover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 100, 0));
        tabs.getTabAt(1).select();
        // A tap at the view centre with the stroke tool clears the picture 30 px right of its
        // centre: 40 left minus 10 right.
        Flow.drag(hover, cx, cy, 0, 0);
        Bitmap moved = erase.mEraseView.save();
        assertEquals("the picture moved 40 px left, then with a pinch's staying finger 10 px right", 0, Color.alpha(moved.getPixel(moved.getWidth() / 2 + 30, moved.getHeight() / 2)));
        assertEquals(255, Color.alpha(moved.getPixel(moved.getWidth() / 2, moved.getHeight() / 2)));

        tabs.getTabAt(1).select();
        ((SeekBar) erase.findViewById(R.id.sb_Offset)).setProgress(30);
        erase.findViewById(R.id.img_ok).performClick();
        // OK puts the edited bitmap into session as the main image.
        assertEquals(erase.mEraseView.save(), main.session.getBitmapMainImage());
        handOn(erase, PhotoFrameTemplateActivity.class);

        // A 40x100 picture, far taller than wide, checks fitting by height.
        main.session.setBitmapMainImage(Bitmap.createBitmap(40, 100, Bitmap.Config.ARGB_8888));
        EraseActivity again = Flow.start(EraseActivity.class, new Intent(main, EraseActivity.class));
        Flow.await("erase view", () -> again.mEraseView != null);
        Flow.idle();
        assertTrue("a tall picture fits its view", again.mEraseView.save().getHeight() <= again.mEraseView.getHeight());
        // The offset set on the previous erase screen is restored.
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sb_Offset)).getProgress());
    }

    @Test
    public void chooseSuitSetsTheTemplateBitmapAndOpensTheEditor() throws Exception {
        EraseActivity erase = erase(pickFromGallery());
        erase.findViewById(R.id.img_ok).performClick();
        PhotoFrameTemplateActivity frame = handOn(erase, PhotoFrameTemplateActivity.class);
        RecyclerView grid = frame.findViewById(R.id.recyclerTemplates);
        // Three suits in the cached template list.
        assertEquals(3, grid.getAdapter().getItemCount());
        Flow.tapCell(grid, 2);
        Flow.await("template bitmap", frame::isFinishing);
        Bitmap suit = main.session.getTemplateBitmap();
        // The third suit is rgb(121, 85, 72) at (100,280) and transparent at (100,50).
        assertEquals(Color.rgb(121, 85, 72), suit.getPixel(100, 280));
        assertEquals("the face area is left clear", 0, Color.alpha(suit.getPixel(100, 50)));
        handOn(frame, EditorActivity.class);
    }

    @Test
    public void moreSuitsListsSuitAppsAndStoresTheFetchedSet() throws Exception {
        // Saved before the suit screen opens; More Suit lists the fifth category's apps from it.
        SharedPrefs.save(main, "ads_jason", JSONParser.doPostRequest(
                "{\"package_name\":\"com.zenrelor.manshirtphotoeditor\"}", Constant.ADS_URL).toString());
        EraseActivity erase = erase(pickFromGallery());
        erase.findViewById(R.id.img_ok).performClick();
        PhotoFrameTemplateActivity frame = handOn(erase, PhotoFrameTemplateActivity.class);

        frame.findViewById(R.id.btnMoreSuit).performClick();
        MoreSuitActivity suits = Flow.start(MoreSuitActivity.class, Flow.next(frame, MoreSuitActivity.class));
        assertTrue(((AdView) suits.findViewById(R.id.adView)).isLoaded());
        suits.findViewById(R.id.ic_img_back).performClick();
        // Back from More Suit gives RESULT_CANCELED, so the frame screen keeps its grid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(suits).getResultCode());

        frame.findViewById(R.id.btnMoreSuit).performClick();
        Intent more = Flow.next(frame, MoreSuitActivity.class);
        MoreSuitActivity again = Flow.start(MoreSuitActivity.class, more);
        RecyclerView list = again.findViewById(R.id.recyclerMoreSuit);
        assertEquals("the fifth category's apps", 3, list.getAdapter().getItemCount());
        // Tapping an app fetches its suit set, stores it under suit_temp_json and finishes with
        // RESULT_OK.
        Flow.tapCell(list, 1);
        Flow.await("suit set", again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(SharedPrefs.getString(again, "suit_temp_json").contains("suit_2.png"));

        RecyclerView grid = frame.findViewById(R.id.recyclerTemplates);
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        // RESULT_OK on the frame screen replaces the grid's adapter with one built from the new
        // set, again three cells.
        shadowOf(frame).receiveResult(more, Activity.RESULT_OK, null);
        assertNotEquals(shown, grid.getAdapter());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void editorFlipsAddsTextSavesToTheAlbumAndShares() throws Exception {
        EditorActivity editor = editor();
        // The editor opens with an instruction dialog that lnvClose dismisses.
        Dialog instruction = ShadowDialog.getLatestDialog();
        assertTrue(instruction.isShowing());
        instruction.findViewById(R.id.lnvClose).performClick();
        assertFalse(instruction.isShowing());

        Bitmap photo = editor.mainBitmap;
        int w = photo.getWidth(), h = photo.getHeight();
        editor.findViewById(R.id.imgFlipHorizontal).performClick();
        // After the horizontal flip, column 0 holds the old last column; row 3 is compared.
        assertEquals(photo.getPixel(w - 1, 3), editor.mainBitmap.getPixel(0, 3));
        editor.findViewById(R.id.imgFlipVertical).performClick();
        // With both flips, (0,0) holds the old bottom-right corner.
        assertEquals(photo.getPixel(w - 1, h - 1), editor.mainBitmap.getPixel(0, 0));

        editor.findViewById(R.id.imgAddText).performClick();
        Intent addText = Flow.next(editor, AddTextActivity.class);
        AddTextActivity text = Flow.start(AddTextActivity.class, addText);
        ((EditText) text.findViewById(R.id.edtText)).setText("Hello");
        text.findViewById(R.id.imgPickColor).performClick();
        // Swatch 0 gives red text, which is searched for in the saved picture below.
        pickSwatch(0);
        text.findViewById(R.id.img_ok).performClick();
        assertEquals("Hello", shadowOf(text).getResultIntent().getStringExtra("text"));
        shadowOf(editor).receiveResult(addText, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        View sticker = editor.findViewById(R.id.imgSticker);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        Flow.idle();

        // Installed just before saving so the insert records the path the editor registers in the
        // media store.
        GalleryProvider gallery = GalleryProvider.install();
        editor.findViewById(R.id.img_ok).performClick();
        Intent share = Flow.next(editor, ShareActivity.class);
        String path = share.getStringExtra(Constant.KEY_IMAGE_PATH);
        assertTrue(path, path.matches(".*/PhotoSuitEditor/\\d{14}\\.jpg"));
        // The media store row's _data column holds the saved file's path.
        assertEquals(path, gallery.inserted.get(0).getAsString("_data"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View frame = editor.findViewById(R.id.frmEditor);
        // The saved picture has the editor frame's width.
        assertEquals(frame.getWidth(), saved.getWidth());
        // Counts strongly red pixels within the sticker's size from the top-left corner; over 20
        // shows the text was drawn there.
        int redText = 0;
        for (int x = 0; x < sticker.getWidth(); x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                redText += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        assertTrue("the red text is in the picture", redText > 20);
        // The photo is drawn at half the frame's width, centred, with its top a tenth down, so
        // frame row height/10+2 maps to photo row 2/scale; the 12 tolerance covers JPEG.
        float scale = frame.getWidth() / 2f / w;
        int photoPixel = saved.getPixel(frame.getWidth() / 2, frame.getHeight() / 10 + 2);
        int expected = editor.mainBitmap.getPixel(w / 2, (int) (2 / scale));
        assertEquals(Color.red(expected), Color.red(photoPixel), 12);
        assertEquals(Color.green(expected), Color.green(photoPixel), 12);
        // The 200x300 suit is fitted by the smaller scale and centred vertically, so suit row 280
        // lands at the top margin plus 280*suitScale; this colour is suit 0, chosen in editor().
        float suitScale = Math.min(frame.getWidth() / 200f, frame.getHeight() / 300f);
        int suitPixel = saved.getPixel(frame.getWidth() / 2, (int) ((frame.getHeight() - 300 * suitScale) / 2 + 280 * suitScale));
        assertEquals(Color.rgb(26, 35, 126), suitPixel, 0);

        Flow.drag(sticker, 5, 5, 30, 40);
        // Dragging the sticker 30 right puts its x at 30, so it started at 0.
        assertEquals(30f, sticker.getX(), 0.01f);
        float[] placed = new float[9], moved = new float[9], zoomed = new float[9];
        editor.photoMatrix.getValues(placed);
        // A one-finger drag on the frame moves the photo matrix by the same 20 and 10.
        Flow.drag(frame, frame.getWidth() / 2f, frame.getHeight() / 4f, 20, 10);
        editor.photoMatrix.getValues(moved);
        assertEquals(placed[Matrix.MTRANS_X] + 20, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(placed[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01f);
        View photoView = editor.findViewById(R.id.imgMainImage);
        // Fingers 50 apart, then 100: the ratio 100/50 doubles the scale.
        photoView.dispatchTouchEvent(Flow.twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        photoView.dispatchTouchEvent(Flow.twoFingers(MotionEvent.ACTION_MOVE, 100));
        editor.photoMatrix.getValues(zoomed);
        assertEquals("fingers twice as far apart zoom twice", 2 * moved[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);
        photoView.dispatchTouchEvent(Flow.twoFingers(MotionEvent.ACTION_POINTER_UP, 100));
        // After one finger lifts, a move to x 160 shifts the translation by 10, measured from the
        // finger that stays.
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 100, 0));
        editor.photoMatrix.getValues(moved);
        assertEquals("the finger that stays drags the photo alone", zoomed[Matrix.MTRANS_X] + 10, moved[Matrix.MTRANS_X], 0.01f);
    }

    /**
     * Clicks the picker child at index, then OK; index 0 gives red and 4 green here.
     */
    static void pickSwatch(int index) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(index).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    @Test
    public void addTextStylesThePreviewAndReturnsTheTextAndItsSticker() throws Exception {
        EditorActivity editor = editor();
        editor.findViewById(R.id.imgAddText).performClick();
        AddTextActivity text = Flow.start(AddTextActivity.class, Flow.next(editor, AddTextActivity.class));
        EditText field = text.findViewById(R.id.edtText);
        text.findViewById(R.id.img_ok).performClick();
        // OK with empty text turns the hint red and keeps the screen open.
        assertEquals("empty text turns the hint red", Color.RED, field.getCurrentHintTextColor());
        assertFalse(text.isFinishing());

        field.setText("Hello");
        // The preview txtName follows the field as text is set.
        assertEquals("Hello", text.txtName.getText().toString());
        RecyclerView fonts = text.findViewById(R.id.recyclerTextStyle);
        // Twenty fonts are offered.
        assertEquals(20, fonts.getAdapter().getItemCount());
        text.findViewById(R.id.imgBold).performClick();
        fonts.getLayoutManager().findViewByPosition(3).performClick();
        // Choosing font 3 after bold keeps bold on the new typeface.
        assertEquals(text.mTextStyle.get(3), text.typeface);
        assertEquals("the font keeps the chosen style", Typeface.BOLD, text.txtName.getTypeface().getStyle());
        int[][] styles = {{R.id.imgItalic, Typeface.ITALIC}, {R.id.imgBoldItalic, Typeface.BOLD_ITALIC}, {R.id.imgNormal, Typeface.NORMAL}};
        for (int[] style : styles) {
            text.findViewById(style[0]).performClick();
            assertEquals(style[1], text.txtName.getTypeface().getStyle());
        }
        text.findViewById(R.id.imgPickColor).performClick();
        pickSwatch(4);
        assertEquals(Color.GREEN, text.txtName.getCurrentTextColor());
        text.findViewById(R.id.imgColorEffect).performClick();
        // The colour effect puts a shader on the preview's paint.
        assertNotNull(text.txtName.getPaint().getShader());
        ((SeekBar) text.findViewById(R.id.seekBarOpacity)).setProgress(40);
        // Opacity progress 40 gives alpha 0.4, progress over 100.
        assertEquals(0.4f, text.txtName.getAlpha(), 0.001f);

        text.findViewById(R.id.img_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Hello", shadowOf(text).getResultIntent().getStringExtra("text"));
        // The sticker in session is at least as wide as the preview.
        assertTrue(main.session.getBitmapTextSticker().getWidth() >= text.txtName.getWidth());

        editor.findViewById(R.id.imgAddText).performClick();
        AddTextActivity leaving = Flow.start(AddTextActivity.class, Flow.next(editor, AddTextActivity.class));
        // Back asks first: the negative button keeps the screen open, the positive one closes it.
        leaving.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.idle();
        assertFalse(ask.isShowing());
        assertFalse(leaving.isFinishing());
        leaving.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertTrue(leaving.isFinishing());
    }
}
