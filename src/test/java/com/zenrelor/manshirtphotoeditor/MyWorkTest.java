package com.zenrelor.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenrelor.manshirtphotoeditor.Util.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The album of saved pictures and sharing one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    /**
     * Home screen of the current test, started again before each one.
     */
    MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        Flow.server();
    }

    @Before
    public void home() {
        // Set before the home screen starts so the album folder is looked up on mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Flow.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * 400x300 pixels of one colour at JPEG quality 90: the width lets the album test tell a
     * downscaled thumbnail from the full picture, and the colour lets it tell files apart.
     */
    static File savePicture(String name, int color) throws Exception {
        File album = new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM);
        // mkdirs returns false when the folder exists; the result is ignored, so repeated saves
        // into one album work.
        album.mkdirs();
        File file = new File(album, name);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Starts exactly the intent the home button fired, so the album opens as the app would open
     * it.
     */
    MyPhotoActivity openMyWork() {
        main.findViewById(R.id.imbWork).performClick();
        return Flow.start(MyPhotoActivity.class, Flow.next(main, MyPhotoActivity.class));
    }

    @Test
    public void myWorkShowsEachAlbumPictureAndOpensTheTappedOne() throws Exception {
        // A plain file where the album folder would be: the folder can be neither made nor listed.
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // With a plain file in the folder's place the grid is empty rather than the screen
        // failing.
        assertEquals(0, ((RecyclerView) openMyWork().findViewById(R.id.recyclerMyPhoto)).getAdapter().getItemCount());
        // Deleting the file leaves no album at all, the second empty case.
        folder.delete();
        MyPhotoActivity empty = openMyWork();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerMyPhoto)).getAdapter().getItemCount());

        // Names of 14 digits plus .jpg, the form the editor's saved files are checked against in
        // PhotoPipelineTest.
        savePicture("01012026101010.jpg", Color.RED);
        File second = savePicture("01012026101011.jpg", Color.BLUE);
        MyPhotoActivity album = openMyWork();
        RecyclerView grid = album.findViewById(R.id.recyclerMyPhoto);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Grid order is not asserted, so the loop finds the blue picture by its pixel; tapped
        // stays -1 if none matches.
        int tapped = -1;
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = (ImageView) grid.getLayoutManager().findViewByPosition(i);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // A width under 400 shows the grid decodes a smaller bitmap than the file.
            assertTrue("decoded down to the cell", shown.getWidth() < 400);
            // Over 200 in blue leaves room for JPEG's colour shift, while the red picture's blue
            // is near zero.
            if (Color.blue(shown.getPixel(1, 1)) > 200) {
                thumbnail.performClick();
                tapped = i;
            }
        }
        assertTrue(tapped >= 0);
        Intent share = Flow.next(album, ShareActivity.class);
        // The share screen gets the tapped file's absolute path under KEY_IMAGE_PATH.
        assertEquals(second.getAbsolutePath(), share.getStringExtra(Constant.KEY_IMAGE_PATH));

        album.findViewById(R.id.ic_img_back).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void shareShowsThePictureAndSendsItAsAnImage() throws Exception {
        File picture = savePicture("02012026101010.jpg", Color.GREEN);
        MyPhotoActivity album = openMyWork();
        ((RecyclerView) album.findViewById(R.id.recyclerMyPhoto)).getLayoutManager().findViewByPosition(0).performClick();
        ShareActivity share = Flow.start(ShareActivity.class, Flow.next(album, ShareActivity.class));
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgShareImage)).getDrawable()).getBitmap();
        // Unlike the album's thumbnail, the share screen shows the picture at its full 400 px
        // width.
        assertEquals(400, shown.getWidth());

        share.findViewById(R.id.imbShareImage).performClick();
        Intent send = Flow.next(share, null);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI of the app's own provider authority, not a file URI.
        assertEquals("com.zenrelor.manshirtphotoeditor.provider", image.getAuthority());
        try (java.io.InputStream in = share.getContentResolver().openInputStream(image)) {
            // Reading the URI gives as many bytes as the file on disk has.
            assertEquals(picture.length(), in.readAllBytes().length);
        }
    }
}
