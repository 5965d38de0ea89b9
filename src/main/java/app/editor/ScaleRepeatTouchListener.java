/*
 * Press-and-hold control for the quote's line spacing. While the button is held, a Handler repeats
 * a runnable every 50 ms that moves the activity's lineSpacingMultiplier by 0.1 through
 * setLineSpacingValue. DOWN starts one loop, and UP or CANCEL removes the callback and drops the
 * handler.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class ScaleRepeatTouchListener implements View.OnTouchListener {

    final Main3Activity activity;
    private final Runnable repeatRunnable = new RepeatRunnable(this);
    private final boolean increase;
    private Handler handler;

    public ScaleRepeatTouchListener(Main3Activity activity, boolean increase) {
        this.activity = activity;
        this.increase = increase;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN that arrives while a handler already exists is ignored, so presses never
                // stack loops.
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
        return true;
    }

    class RepeatRunnable implements Runnable {
        final ScaleRepeatTouchListener outer;
        RepeatRunnable(ScaleRepeatTouchListener outer) {
            this.outer=outer;
        }
        @Override
        public void run() {
            // Posting the next run before the update keeps the loop alive; only removeCallbacks in
            // onTouch ends it.
            this.outer.handler.postDelayed(this, 50);
            if (this.outer.increase) {
                // Example: a multiplier of 1.0 becomes 1.1; the second argument is true when
                // increasing and false when decreasing.
                this.outer.activity.setLineSpacingValue(outer.activity.lineSpacingMultiplier + 0.1f, true);
            } else {
                this.outer.activity.setLineSpacingValue(outer.activity.lineSpacingMultiplier - 0.1f, false);
            }
        }
    }
}
