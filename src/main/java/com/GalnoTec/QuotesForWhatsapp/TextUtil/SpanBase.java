/*
 * Abstract clickable text span that paints itself with one of two colour pairs, chosen by a
 * selected flag. Callers flip the flag through setSelected, and updateDrawState applies the
 * matching colours the next time the text is drawn.
 */
package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.GalnoTec.QuotesForWhatsapp.Activity.Main3Activity;

public abstract class SpanBase extends ClickableSpan
{
    private int normalColor;
    private int selectedBackgroundColor;
    private int selectedColor;
    /**
     * Starts false, so a new span draws with its normal colours.
     */
    private boolean selected;

    public SpanBase(final Main3Activity main3Activity, final int normalColor, final int selectedColor, final int selectedBackgroundColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Runs on every redraw of the span; the underline a ClickableSpan would otherwise draw is
     * switched off.
     */
    public void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        int color;
        if (this.selected) {
            color = this.selectedColor;
        }
        else {
            color = this.normalColor;
        }
        textPaint.setColor(color);
        int bgColor;
        if (this.selected) {
            bgColor = this.selectedBackgroundColor;
        }
        else {
            bgColor = -1118482;
        }
        textPaint.bgColor = bgColor;
        textPaint.setUnderlineText(false);
    }
}
