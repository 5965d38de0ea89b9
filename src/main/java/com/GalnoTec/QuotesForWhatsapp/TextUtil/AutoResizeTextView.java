package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that, while needsResize is set, shrinks its text size (never below minTextSize,
 * never above maxTextSize) until the text fits its bounds. A resize is done once per request:
 * sizes set afterwards by the user stay until the next setNeedsResize(true).
 */
public class AutoResizeTextView extends TextView {
    private float minTextSize = 20f;
    private float maxTextSize = 1000f;
    private boolean needsResize = true;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setNeedsResize(boolean needsResize) {
        this.needsResize = needsResize;
        if (needsResize) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsResize) {
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            if (width > 0 && height > 0) {
                needsResize = false;
                resizeText(width, height);
            }
        }
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        float size = Math.min(getTextSize(), maxTextSize);
        while (size > minTextSize && textHeight(text, size, width) > height) {
            size = Math.max(minTextSize, size - 1f);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(CharSequence text, float size, int width) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight();
    }
}
