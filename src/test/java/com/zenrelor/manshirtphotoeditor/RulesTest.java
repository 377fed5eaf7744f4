package com.zenrelor.manshirtphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenrelor.manshirtphotoeditor.Util.ApiActivity;
import com.zenrelor.manshirtphotoeditor.Util.BitmapManager;
import com.zenrelor.manshirtphotoeditor.Util.Constant;
import com.zenrelor.manshirtphotoeditor.interfacesHelper.GetApiResult;
import com.zenrelor.manshirtphotoeditor.widget.CropView;
import com.zenrelor.manshirtphotoeditor.widget.HoverView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs: magic erase thresholds, the crop frame's bounds, failed answers, photo size. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        Flow.server();
    }

    @Test
    public void magicEraseClearsOnlyColoursWithinTheThresholdAndRestoreBringsThemBack() {
        Bitmap picture = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 10; y++) {
                picture.setPixel(x, y, x < 10 ? Color.rgb(200, 0, 0) : x < 20 ? Color.rgb(200, 20, 0) : Color.rgb(0, 0, 200));
            }
        }
        // The view is the picture's size, so the centring translation is zero and touch points are
        // picture pixels.
        HoverView view = new HoverView(context, picture, 30, 10, 30, 10);
        view.switchMode(HoverView.MAGIC_MODE);
        view.setMagicThreshold(7);
        // A drag of zero length is one touch at (5, 5); in magic mode only its down acts, taking
        // the colour (200, 0, 0).
        Flow.drag(view, 5, 5, 0, 0);
        assertEquals(0, Color.alpha(view.save().getPixel(5, 5)));
        // The test is distance * 100 < threshold * 255: the middle third is 20 apart, and 2000 is
        // not below 7 * 255 = 1785.
        assertEquals("20 apart is beyond 7 percent", 255, Color.alpha(view.save().getPixel(15, 5)));
        view.setMagicThreshold(8);
        // Reapplies to the picture from before the touch: 2000 < 8 * 255 = 2040 clears the middle
        // third, while the blue third, 200 apart, stays.
        view.magicEraseBitmap();
        assertEquals(0, Color.alpha(view.save().getPixel(15, 5)));
        assertEquals(255, Color.alpha(view.save().getPixel(25, 5)));

        view.switchMode(HoverView.MAGIC_MODE_RESTORE);
        view.setMagicThreshold(1);
        // Threshold 1 allows a distance of at most 2. The touched pixel is now transparent, so the
        // colour comes from the original, (200, 20, 0), and only the middle third is restored.
        Flow.drag(view, 15, 5, 0, 0);
        assertEquals(Color.rgb(200, 20, 0), view.save().getPixel(15, 5));
        assertEquals("restores only the touched colour", 0, Color.alpha(view.save().getPixel(5, 5)));
    }

    @Test
    public void cropFrameStaysOnThePictureAndKeepsAMinimumSize() {
        CropView crop = new CropView(context, null);
        crop.layout(0, 0, 100, 50);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        crop.setImageBitmap(picture);
        // The view is 100 by 50 over a 200 by 100 picture; the frame is dragged from the view's
        // centre far past the top-left corner.
        Flow.drag(crop, 50, 25, -90, -40);
        Bitmap moved = crop.getCroppedBitmap();
        assertEquals(160, moved.getWidth());
        assertEquals(80, moved.getHeight());
        // The assertion message states the rule: a tenth of the shorter side, 100, gives 10.
        Flow.drag(crop, 80, 40, -100, -60);
        Bitmap shrunk = crop.getCroppedBitmap();
        assertEquals("a tenth of the shorter side at least", 10, shrunk.getHeight());
        assertEquals(10, shrunk.getWidth());
    }

    @Test
    public void refusedOrUnreachableAnswersGoToTheFailureCallback() throws Exception {
        List<String> failures = new ArrayList<>();
        GetApiResult record = new GetApiResult() {
            @Override
            public void onSuccesResult(JSONObject result) {
                failures.add("success");
            }

            @Override
            public void onFailureResult(String errorMsg, JSONObject errorObj) {
                failures.add(errorMsg);
            }
        };
        new ApiActivity().doGetResult(context, Constant.STICKER_URL + "com.zenrelor.manshirtphotoeditor&set_name=Set_99", new HashMap<>(), record);
        new ApiActivity().doPostResult(context, "http://127.0.0.1:1/", "{\"package_name\":\"x\"}", record);
        Flow.await("both answers", () -> failures.size() == 2);
        // The two answers can arrive in either order, so they are sorted before the comparison.
        failures.sort(null);
        assertEquals(List.of("Please Check Your Network Connection !!!", "unknown template set"), failures);
    }

    @Test
    public void largePhotosAreScaledDownKeepingTheirAspect() {
        Bitmap large = BitmapManager.resizeBitmap(Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888));
        // The scale is 1024 / 3000, which gives 1024 by 512.
        assertEquals(1024, large.getWidth());
        assertEquals(512, large.getHeight());
        Bitmap small = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Neither side exceeds 1024, so the same bitmap object comes back.
        assertSame(small, BitmapManager.resizeBitmap(small));
    }
}
