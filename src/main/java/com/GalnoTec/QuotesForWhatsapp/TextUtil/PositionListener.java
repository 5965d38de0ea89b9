package com.GalnoTec.QuotesForWhatsapp.TextUtil;

import android.widget.TextView;

public interface PositionListener
{
    void onPositionChanged(TextView p0, float p1, float p2);
}
