/*
 * Turns the on-screen quote into a shareable PNG: it takes the filtered background image from a
 * GPUImageView and the text view's drawing cache, draws the text over the background, writes the
 * result to a folder named after the app on external storage, tells the media scanner, and opens
 * ShareActivity with the file path. saveAndShare drives the whole path and reports success as a
 * boolean, deleting a partly written file on failure.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.ShareActivity;
import com.GalnoTec.QuotesForWhatsapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageSharer {
    Context context;

    public ImageSharer(Context context) {
        this.context = context;
    }

    /**
     * The canvas takes the larger width and larger height of the two, e.g. a 1080x1920 background
     * and 1000x500 text give 1080x1920; both are drawn from the top-left corner, text on top.
     */
    private Bitmap overlayBitmaps(Bitmap background, Bitmap foreground) {
        try {
            int width = background.getWidth() >= foreground.getWidth() ? background.getWidth() : foreground
                    .getWidth();
            int height = background.getHeight() >= foreground.getHeight() ? background.getHeight()
                    : foreground.getHeight();

            // A bitmap can report a null config, so ARGB_8888 is used then.
            Bitmap.Config config = background.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            Bitmap bmOverlay = Bitmap.createBitmap(width, height, config);

            try {
                Canvas canvas = new Canvas(bmOverlay);

                canvas.drawBitmap(background, 0, 0, null);
                Paint paintImage = new Paint();
                paintImage.setAlpha(255);
                canvas.drawBitmap(foreground, 0, 0, paintImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private void notifyMediaScanner(File imageFile) {
        final Intent scanIntent;
        // From KitKat on, only the new file is scanned; older versions get a media-mounted
        // broadcast for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(imageFile));
            context.sendBroadcast(scanIntent);
        } else {
            scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            context.sendBroadcast(scanIntent);

        }

    }


    public Bitmap prepareBitmap(Bitmap text) {
        Paint paintImage = new Paint();
        paintImage.setAlpha(255);
        Bitmap.Config config = text.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap temp = Bitmap.createBitmap(text.getWidth(), text.getHeight(), config);
        Canvas canvas = new Canvas(temp);
        canvas.drawBitmap(temp, 0, 0, paintImage);
        return text;
    }


    public boolean saveAndShare(Activity act, View qView, GPUImageView glView) {
        File imageFile = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

            // The text layer comes from the view's drawing cache, which stays enabled until the
            // PNG is written and is switched off afterwards on both the success and failure paths.
            qView.buildDrawingCache(true);
            qView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            qView.setDrawingCacheEnabled(true);

            glView.setDrawingCacheEnabled(true);
            glView.buildDrawingCache();

            Bitmap bgBitmap = glView.getGPUImage().getBitmapWithFilterApplied();
            Bitmap textBitmap = qView.getDrawingCache();
            prepareBitmap(textBitmap);
            Bitmap bmp = overlayBitmaps(bgBitmap, textBitmap);

            File tempDir = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // The name is the file_start_name string plus a yyyyMMdd_HHmmss timestamp in US
            // locale, so two saves within the same second get the same file name.
            imageFile = new File(tempDir, qView.getResources().getString(R.string.file_start_name) + dateFormat.format(new Date()) + ".png");
            try (OutputStream os = new FileOutputStream(imageFile)) {
                // A null composite or a failed compress throws, sending control to the catch block
                // that deletes the partial file.
                if (bmp == null || !bmp.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw new IOException("image not written");
                }
                os.flush();
            }

            // Runs after the try-with-resources has closed the stream, so the scanner sees the
            // finished file.
            notifyMediaScanner(imageFile);

            qView.setDrawingCacheEnabled(false);

            Intent intent = new Intent(act.getBaseContext(), ShareActivity.class);
            intent.putExtra("intent_save_path", imageFile.getAbsolutePath());
            act.startActivity(intent);

            return true;
        } catch (Exception e) {
            try {
                try {
                    if (imageFile != null && imageFile.exists()) {
                        imageFile.delete();
                    }
                } catch (Throwable t) {

                }

                qView.setDrawingCacheEnabled(false);
            } catch (Exception ex) {
                e.printStackTrace();
            }
            e.printStackTrace();


            return false;
        }
    }
}
