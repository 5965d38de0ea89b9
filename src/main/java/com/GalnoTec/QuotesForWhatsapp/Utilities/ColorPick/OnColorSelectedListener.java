/*
 * Receives the picker's ARGB colour once, when a finger lifts off the wheel.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
