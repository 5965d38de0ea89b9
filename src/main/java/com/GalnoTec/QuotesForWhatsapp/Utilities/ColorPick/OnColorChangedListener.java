/*
 * Receives the picker's ARGB colour after each reported change, including every drag step.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
