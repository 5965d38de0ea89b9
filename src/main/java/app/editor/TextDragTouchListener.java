/*
 * Lets the user drag the quote text by rewriting its layout margins from raw screen coordinates.
 * On DOWN it records the finger's offset from the current margins. On MOVE it places the view so
 * that offset is kept and tints it translucent white. On UP it fades the tint to transparent over
 * 300 ms. Empty text is neither picked up nor moved.
 */
package app.editor;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class TextDragTouchListener implements View.OnTouchListener {

    final Main3Activity activity;

    public TextDragTouchListener(Main3Activity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are relative to the screen, so they don't shift as the view moves under
        // the finger.
        int x_cord = (int) event.getRawX();
        int y_cord = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!activity.quoteTextView.getText().toString().equals("")) {
                    // Example: a touch at x 300 with leftMargin 100 stores an offset of 200;
                    // moving to x 350 then sets leftMargin to 150.
                    activity.dragOffsetX = x_cord - activity.quoteLayoutParams.leftMargin;
                    activity.dragOffsetY = y_cord - activity.quoteLayoutParams.topMargin;
                }
                break;

            case MotionEvent.ACTION_UP:
                ObjectAnimator colorFade = ObjectAnimator.ofInt(activity.quoteTextView, "backgroundColor", Color.argb(100, 255, 255, 255), Color.TRANSPARENT).setDuration(300);
                // ArgbEvaluator blends each color channel; a plain ofInt would interpolate the
                // packed int and pass through unrelated colors.
                colorFade.setEvaluator(new ArgbEvaluator());
                colorFade.start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!activity.quoteTextView.getText().toString().equals("")) {
                    activity.quoteTextView.setBackgroundColor(Color.argb(100, 255, 255, 255));

                    activity.quoteLayoutParams.leftMargin = x_cord - activity.dragOffsetX;
                    activity.quoteLayoutParams.topMargin = y_cord - activity.dragOffsetY;

                    activity.quoteTextView.setLayoutParams(activity.quoteLayoutParams);
                }
                break;
        }
        return true;
    }
}
