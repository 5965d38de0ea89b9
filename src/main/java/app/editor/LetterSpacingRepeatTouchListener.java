/*
 * Press-and-hold control that keeps changing the quote's letter spacing while a button is held.
 * ACTION_DOWN creates a Handler and schedules the repeating runnable after 50 ms. Each run
 * reschedules itself and moves the spacing by 0.009. ACTION_UP or ACTION_CANCEL removes the
 * callback and clears the handler, which ends the loop.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class LetterSpacingRepeatTouchListener implements View.OnTouchListener {

    private final Runnable repeatRunnable = new RepeatRunnable(this);
    private final Main3Activity activity;
    private final boolean increase;
    private Handler handler;

    public LetterSpacingRepeatTouchListener(Main3Activity activity, boolean increase) {

        this.activity = activity;
        this.increase = increase;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The null check lets only one repeat loop run per press, even if another DOWN
                // arrives before UP.
                if (this.handler == null) {
                    this.handler = new Handler();
                    this.handler.postDelayed(this.repeatRunnable, 50);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (this.handler == null) {
                    return true;
                }
                this.handler.removeCallbacks(this.repeatRunnable);
                this.handler = null;
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    class RepeatRunnable implements Runnable {
        final LetterSpacingRepeatTouchListener outer;

        RepeatRunnable(LetterSpacingRepeatTouchListener outer) {
            this.outer = outer;
        }

        @Override
        @TargetApi(21)
        public void run() {
            float newSpacing = activity.quoteTextView.getLetterSpacing();
            // Rescheduling comes first and keeps the 50 ms cadence; only removeCallbacks in
            // onTouch stops it.
            this.outer.handler.postDelayed(this, 50);

            // Example: a spacing of 0.05 becomes 0.059 when increasing or 0.041 when decreasing;
            // no bound is applied here.
            newSpacing=this.outer.increase ? newSpacing + 0.009f : newSpacing - 0.009f;
            activity.setLetterSpacingValue(newSpacing);
            DebugLog.logMessage("Letter Space :" + activity.quoteTextView.getLetterSpacing());
        }
    }
}
