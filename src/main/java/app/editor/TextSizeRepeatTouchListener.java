/*
 * Press-and-hold control for the quote text size. DOWN starts a Handler loop that runs every 50
 * ms, and UP or CANCEL removes the callback and clears the handler. Each run reads the view's
 * current size, adds or subtracts 0.7, stores the result as the activity's defaultTextSize and
 * applies it with setQuoteTextSize.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public class TextSizeRepeatTouchListener implements View.OnTouchListener {
    private final Runnable repeatRunnable = new RepeatRunnable(this);
    private final Main3Activity activity;
    private final boolean decrease;
    private Handler handler;

    public TextSizeRepeatTouchListener(Main3Activity activity, boolean decrease) {
        this.activity = activity;
        this.decrease = decrease;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only one loop starts per press; a repeated DOWN while the handler exists is
                // ignored.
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
        final TextSizeRepeatTouchListener outer;

        RepeatRunnable(TextSizeRepeatTouchListener outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // Scheduling the next run first keeps the loop going until onTouch removes the
            // callback.
            this.outer.handler.postDelayed(this, 50);
            if (this.outer.decrease) {
                // getTextSize returns pixels, so each step is 0.7 px from the current rendered
                // size. Example: 42.0 becomes 41.3 when decreasing. No lower bound is checked
                // here.
                this.outer.activity.defaultTextSize = this.outer.activity.quoteTextView.getTextSize() - 0.7f;
            } else {
                this.outer.activity.defaultTextSize = this.outer.activity.quoteTextView.getTextSize() + 0.7f;
            }
            this.outer.activity.setQuoteTextSize(outer.activity.defaultTextSize);
            DebugLog.logMessage("Size:" + activity.quoteTextView.getTextSize());
        }
    }
}
