/*
 * A text span that forces a given Typeface onto the paint, both when drawing text and when
 * measuring it. It uses one helper for both paths, so the drawn and the measured glyphs always use
 * the same face.
 */
package com.GalnoTec.QuotesForWhatsapp.Helper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

  private final Typeface typeface;

  public CustomTypefaceSpan(String family, Typeface type) {
    super(family);
    typeface = type;
  }

  private static void applyTypeface(Paint paint, Typeface tf) {
    Typeface old = paint.getTypeface();
    if (old != null) {
      old.getStyle();
    }

    paint.setTypeface(tf);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // Measuring with the same face keeps line breaking consistent with what is drawn.
    applyTypeface(ds, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyTypeface(paint, typeface);
  }
}
