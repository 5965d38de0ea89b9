/*
 * Touch handler for the quote text that lets one gesture do three jobs: tapping a word span
 * toggles its colour and typeface, dragging moves the whole text view by changing its margins, and
 * a quick double tap opens the text picker. Most of the state lives on the activity passed in,
 * which it reads and writes directly: the touched span, the drag offsets, the layout params and
 * the templateEdited flag. Down records span and offset, move repositions, and up clears the
 * selection, counts taps and fades the drag highlight.
 */
package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;
import com.GalnoTec.QuotesForWhatsapp.Helper.CustomTypefaceSpan;

public class SpanMovementMethod extends LinkMovementMethod
{
    long lastTapTime;
    final Main3Activity activity;
    /**
     * Counts finished taps; the switch below resets it to 0 or 1 on the second tap, so it never
     * passes 2.
     */
    int tapCount;

    public SpanMovementMethod(final Main3Activity activity) {
        this.activity = activity;
        this.tapCount = 0;
    }

    private SpanBase findSpanAt(final TextView textView, final Spannable spannable, final MotionEvent motionEvent) {
        final Layout layout = textView.getLayout();
        // Converts the touch point from view coordinates to text-layout coordinates by removing
        // padding and adding scroll, so a scrolled or padded view still maps to the right
        // character.
        final int x = (int)motionEvent.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        final int y = (int)motionEvent.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        final int line = layout.getLineForVertical(y);
        // Looks up spans covering the single character offset under the finger; when several
        // overlap the first returned is used, and null means the touch missed every span.
        final SpanBase[] spans = spannable.getSpans(layout.getOffsetForHorizontal(line, (float)x), layout.getOffsetForHorizontal(line, (float)x), SpanBase.class);
        SpanBase spanBase;
        if (spans.length > 0) {
            spanBase = spans[0];
        }
        else {
            spanBase = null;
        }
        return spanBase;
    }

    public boolean onTouchEvent(final TextView textView, final Spannable spannable, final MotionEvent motionEvent) {
        final float rawX = motionEvent.getRawX();
        final float rawY = motionEvent.getRawY();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touchedSpan = this.findSpanAt(textView, spannable, motionEvent);
            if (this.activity.touchedSpan != null) {
                this.activity.touchedSpan.setSelected(true);
                Selection.setSelection(spannable, spannable.getSpanStart(this.activity.touchedSpan), spannable.getSpanEnd(this.activity.touchedSpan));
                final int spanStart = spannable.getSpanStart(this.activity.touchedSpan);
                final int spanEnd = spannable.getSpanEnd(this.activity.touchedSpan);
                // A span no longer attached to the text reports -1, so recolouring is skipped for
                // it.
                if (spannable.getSpanStart(this.activity.touchedSpan) > -1 && spannable.getSpanEnd(this.activity.touchedSpan) > -1) {
                    CustomTypefaceSpan customTypefaceSpan;
                    // The key is the span's range, e.g. a span from 4 to 9 gives "4=9"; if the
                    // activity already lists it, the word returns to the normal colour and primary
                    // typeface, otherwise it takes the punched colour and secondary typeface, and
                    // the toggle below flips the record so taps alternate.
                    if (this.activity.isSpanSelected(spanStart + "=" + spanEnd)) {
                        spannable.setSpan(new ForegroundColorSpan(this.activity.textColor), spannable.getSpanStart(this.activity.touchedSpan), spannable.getSpanEnd(this.activity.touchedSpan), Spanned.SPAN_COMPOSING);
                        customTypefaceSpan = new CustomTypefaceSpan("", this.activity.primaryTypeface);
                    }
                    else {
                        spannable.setSpan(new ForegroundColorSpan(this.activity.punchedColor), spannable.getSpanStart(this.activity.touchedSpan), spannable.getSpanEnd(this.activity.touchedSpan), Spanned.SPAN_COMPOSING);
                        customTypefaceSpan = new CustomTypefaceSpan("", this.activity.secondaryTypeface);
                    }
                    spannable.setSpan(customTypefaceSpan, spannable.getSpanStart(this.activity.touchedSpan), spannable.getSpanEnd(this.activity.touchedSpan), Spanned.SPAN_COMPOSING);
                    this.activity.toggleSpanSelection(spanStart + "=" + spanEnd);
                }
            }
            this.activity.quoteTextView.setNeedsResize(false);
            if (!this.activity.quoteTextView.getText().toString().equals("")) {
                // Stores where the finger sits relative to the view's top-left margin, e.g. rawX
                // 300 with leftMargin 120 gives 180, so moves keep that same point under the
                // finger.
                this.activity.dragOffsetX = (int)rawX - this.activity.quoteLayoutParams.leftMargin;
                this.activity.dragOffsetY = (int)rawY - this.activity.quoteLayoutParams.topMargin;
            }
            this.activity.templateEdited = false;
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.quoteTextView.setNeedsResize(false);
            if (this.activity.quoteTextView.getText().toString().equals("")) {
                return true;
            }
            this.activity.quoteTextView.setBackgroundColor(Color.argb(100,255,255,255));
            // Continuing the example, rawX 350 minus 180 sets leftMargin to 170, moving the view
            // 50 pixels with the finger.
            this.activity.quoteLayoutParams.leftMargin = (int)rawX - this.activity.dragOffsetX;
            this.activity.quoteLayoutParams.topMargin = (int)rawY - this.activity.dragOffsetY;
            this.activity.quoteTextView.setLayoutParams(this.activity.quoteLayoutParams);
            this.activity.templateEdited = true;
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (this.activity.touchedSpan != null) {
                this.activity.touchedSpan.setSelected(false);
            }
            this.activity.touchedSpan = null;
            Selection.removeSelection(spannable);
            this.activity.quoteTextView.setNeedsResize(false);
            // Every up event counts, including one that ends a drag.
            ++this.tapCount;
            // two taps within 200 ms open the text picker
            switch (this.tapCount) {
                case 1: {
                    this.lastTapTime = System.currentTimeMillis();
                    break;
                }
                case 2: {
                    if (System.currentTimeMillis() - this.lastTapTime <= 200L) {
                        this.activity.showTextPicker(false);
                        this.tapCount = 0;
                    }
                    else {
                        // Too slow for a double tap, so this tap becomes the first of a new pair.
                        this.tapCount = 1;
                        this.lastTapTime = System.currentTimeMillis();
                    }
                    break;
                }
            }
            if (!this.activity.quoteTextView.getText().toString().equals("") && this.activity.templateEdited) {
                final int[] colors = new int[2];
                colors[0] = Color.argb(100, 255, 255, 255);
                colors[1] = Color.TRANSPARENT;
                // Fades the translucent drag background back to transparent over 300 ms; the ARGB
                // evaluator blends each colour channel, where plain int interpolation would pass
                // through unrelated colours.
                final ObjectAnimator animator = ObjectAnimator.ofInt(this.activity.quoteTextView, "backgroundColor", colors).setDuration(300L);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();
            }
        }
        // Up and all other actions are reported as handled too.
        return true;
    }
}
