/*
 * Reads the HSV value of the picker's colour as the handle position, and a drag calls
 * setLightness. The bright end keeps the colour's hue and saturation at value 1, so the gradient
 * does not change as the lightness moves.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Sets the lightness (HSV value) of the picker's colour: black on the left, full colour on the right. */
public class LightnessSlider extends ColorSlider {
    public LightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected int startColor() {
        return Color.BLACK;
    }

    @Override
    protected int endColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        // Opaque, whatever the colour's alpha.
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) {
            colorPicker.setLightness(value);
        }
    }
}
