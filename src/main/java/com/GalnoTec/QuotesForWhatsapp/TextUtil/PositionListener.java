/*
 * Callback reporting that a TextView has moved to new x and y coordinates.
 */
package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.widget.TextView;

public interface PositionListener
{
    void onPositionChanged(TextView textView, float x, float y);
}
