package com.GalnoTec.QuotesForWhatsapp.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView the quote rows and cards render their HTML in. */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
