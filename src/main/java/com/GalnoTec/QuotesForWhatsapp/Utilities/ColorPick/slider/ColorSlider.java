/*
 * Subclasses supply the gradient ends, how a colour becomes a handle position, and what a drag
 * does. setColor only moves the handle to match the picker's colour and never calls
 * onValueChanged, so picker and slider do not call each other back and forth.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.ColorPickerView;

/**
 * A horizontal bar whose gradient runs from startColor to endColor, with a handle at value
 * (0..1) that the user drags; each move is handed to the linked ColorPickerView.
 */
abstract class ColorSlider extends View {
    /**
     * The picker's latest colour, from which subclasses build their gradient ends.
     */
    protected int color = Color.WHITE;
    protected float value = 1f;
    protected ColorPickerView colorPicker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    public void setColor(int color) {
        this.color = color;
        value = valueOf(color);
        invalidate();
    }

    protected abstract float valueOf(int color);

    protected abstract int startColor();

    protected abstract int endColor();

    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height. The track is inset by this at both ends so the handle circle stays
        // inside, and it is one radius thick and centred. With width 300 and height 40, the track
        // spans x 20 to 280 and y 10 to 30, and value 0.5 puts the handle at 150.
        float radius = getHeight() / 2f;
        paint.setShader(new LinearGradient(radius, 0, getWidth() - radius, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(radius, radius / 2, getWidth() - radius, radius * 1.5f, paint);
        paint.setShader(null);
        float x = radius + value * (getWidth() - 2 * radius);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, radius, radius * 0.9f, paint);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, radius, radius * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float radius = getHeight() / 2f;
            float span = getWidth() - 2 * radius;
            // The inverse of onDraw, clamped to 0..1: x 150 gives (150 - 20) / 260 = 0.5. A view
            // no wider than it is tall has no span and reads 0.
            value = span > 0 ? Math.max(0f, Math.min(1f, (event.getX() - radius) / span)) : 0f;
            invalidate();
            onValueChanged(value);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
