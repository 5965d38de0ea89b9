/*
 * Tests the CropImage activity on a generated 60 x 20 PNG saved in the app's cache directory.
 * picture writes the file; start opens CropImage on its path with a 1:1 aspect given through
 * intent extras. The tests then press the save or cancel button and check both the activity's
 * result code and the file on disk. Save must overwrite the file with a 20 x 20 crop, while cancel
 * must leave the 60-pixel-wide original in place.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.GalnoTec.QuotesForWhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    // a 60 x 20 picture: left third red, middle green, right third blue
    static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 20; y++)
                bitmap.setPixel(x, y, colors[x / 20]);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive for the getPixel check; the quality
            // value is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static CropImage start(File file) {
        // Passes the file path under "image-path" and a 1:1 aspect under "aspectX" and "aspectY".
        // That aspect makes the frame square, 20 x 20 on this 20-pixel-high picture.
        Intent intent = new Intent().putExtra("image-path", file.getPath()).putExtra("aspectX", 1).putExtra("aspectY", 1);
        // setup() takes the activity through create, start, resume and visible before the test
        // touches cropView.
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    public void cropWritesTheMovedFrameOverTheFile() throws Exception {
        File file = picture();
        CropImage crop = start(file);
        // the 20 x 20 frame starts in the middle; drag it as far right as it goes
        long now = SystemClock.uptimeMillis();
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move is one whole view width, more than any room left on the right, so the result
        // does not depend on how the picture is scaled inside the view.
        crop.cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10 + crop.cropView.getWidth(), 10, 0));
        crop.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(file.getPath());
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
        // A blue centre pixel proves the crop came from columns 40-59, not from the green middle
        // where the frame started.
        assertEquals(Color.BLUE, result.getPixel(10, 10));
    }

    @Test
    public void cancelLeavesTheFile() throws Exception {
        File file = picture();
        CropImage crop = start(file);
        crop.findViewById(R.id.crop_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // A width still at 60 shows the file was not rewritten.
        assertEquals(60, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}
