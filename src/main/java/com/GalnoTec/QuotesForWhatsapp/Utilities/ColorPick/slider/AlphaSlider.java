/*
 * Maps the picker's alpha to a 0 to 1 handle position and back; a drag calls setAlphaValue on the
 * linked picker.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Sets the alpha of the picker's colour: transparent on the left, opaque on the right. */
public class AlphaSlider extends ColorSlider {
    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected int startColor() {
        // Keeps the same RGB with alpha cleared, then with alpha full: 0x80FF0000 runs from
        // 0x00FF0000 to 0xFFFF0000.
        return color & 0x00FFFFFF;
    }

    @Override
    protected int endColor() {
        return color | 0xFF000000;
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) {
            colorPicker.setAlphaValue(value);
        }
    }
}
