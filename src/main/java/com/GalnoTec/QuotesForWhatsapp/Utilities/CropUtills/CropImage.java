/*
 * Decodes the image file named in the intent and fits it into the view. A drag moves a fixed-size
 * frame, which is kept inside the bitmap. The frame is always held in bitmap pixels, and only
 * drawing and touch convert through the view's scale. Crop copies the framed pixels into a new
 * bitmap and writes them over the same path, choosing PNG or JPEG by the extension. The activity's
 * result reports whether that write succeeded.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.CropUtills;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.GalnoTec.QuotesForWhatsapp.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the extra "image-path": shows it with a frame of aspectX:aspectY (as large
 * as fits) that the user drags into place. "Crop" writes the framed part back over that file and
 * returns RESULT_OK; "Cancel" (or back) returns RESULT_CANCELED and leaves the file as it was.
 */
public class CropImage extends Activity {
    /**
     * The file to crop, which is also where the crop is saved.
     */
    String imagePath;
    Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image-path");
        // A missing extra or an undecodable file ends the activity at once with RESULT_CANCELED,
        // before any view is built.
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Both aspect extras default to 1, which gives a square frame.
        cropView = new CropView(this, bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        // Height 0 with weight 1, so the crop view takes all the height the button row leaves.
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setId(R.id.crop_cancel);
        cancel.setText(R.string.cancel);
        Button crop = new Button(this);
        crop.setId(R.id.crop_save);
        crop.setText(R.string.crop);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons);
        setContentView(layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed write finishes with RESULT_CANCELED, the same result as Cancel.
                setResult(saveCrop() ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
    }

    boolean saveCrop() {
        Rect frame = cropView.frame;
        // The frame is in bitmap pixels and stays inside the bitmap, so it serves directly as the
        // source rectangle.
        Bitmap cropped = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        // The extension decides the format regardless of case: .png or .PNG stays PNG, and
        // anything else becomes JPEG at quality 100.
        Bitmap.CompressFormat format = imagePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Opening the stream truncates the file, so the crop replaces the original image;
        // try-with-resources closes the stream on both paths.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(format, 100, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Shows the bitmap scaled to fit, the frame (in bitmap pixels) bright and the rest dimmed. */
    static class CropView extends View {
        final Bitmap bitmap;
        /**
         * The crop area in bitmap pixels; its size is fixed at construction, and only moveFrame
         * shifts it.
         */
        final Rect frame;
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        final RectF shown = new RectF();
        /**
         * Last touch position in view pixels, used for the next move's delta.
         */
        float lastX;
        float lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            int width = bitmap.getWidth();
            // Tries the full width first and falls back to the full height if that is too tall. An
            // 800 x 600 bitmap at 1:1 gives 800 x 800, which is too tall, so the frame becomes 600
            // x 600, centred at left 100 and top 0.
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            int left = (bitmap.getWidth() - width) / 2;
            int top = (bitmap.getHeight() - height) / 2;
            frame = new Rect(left, top, left + width, top + height);
        }

        float scale() {
            // Fit-inside scale: an 800 x 600 bitmap in a 400 x 800 view gives min(0.5, 1.33) =
            // 0.5. Before layout the scale is 0.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            // Centres the scaled bitmap; the example above is 400 x 300, placed at top (800 - 300)
            // / 2 = 250.
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, paint);
            // The frame mapped into view pixels with the same scale and offset.
            RectF box = new RectF(left + frame.left * scale, top + frame.top * scale, left + frame.right * scale, top + frame.bottom * scale);
            paint.setColor(0x99000000);
            // Four strips dim the shown bitmap outside the frame: one above, one below, then left
            // and right between them.
            canvas.drawRect(shown.left, shown.top, shown.right, box.top, paint);
            canvas.drawRect(shown.left, box.bottom, shown.right, shown.bottom, paint);
            canvas.drawRect(shown.left, box.top, box.left, box.bottom, paint);
            canvas.drawRect(box.right, box.top, shown.right, box.bottom, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
            canvas.drawRect(box, paint);
            // Restores fill, which the dimming strips in the next draw need.
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float scale = scale();
                    if (scale > 0) {
                        // The finger's move in view pixels becomes bitmap pixels, so at scale 0.5
                        // a 10 px drag moves the frame 20. The guard skips moves before layout,
                        // when the scale is 0.
                        moveFrame(Math.round((event.getX() - lastX) / scale), Math.round((event.getY() - lastY) / scale));
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /** Moves the frame by dx, dy bitmap pixels, keeping it inside the bitmap. */
        void moveFrame(int dx, int dy) {
            // Clamps the shift to the room on each side: with frame left 100 and right 700 in an
            // 800 px bitmap, dx may range from -100 to 100, so 150 becomes 100.
            dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
            frame.offset(dx, dy);
            invalidate();
        }
    }
}
