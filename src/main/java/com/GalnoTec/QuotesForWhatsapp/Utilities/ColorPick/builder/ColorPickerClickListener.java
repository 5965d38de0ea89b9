/*
 * Receives the picked ARGB colour on a positive click; allColors holds just that colour.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.ColorPick.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
