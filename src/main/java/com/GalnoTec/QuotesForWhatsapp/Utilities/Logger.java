/*
 * Writes debug log lines, substituting a fixed tag when the given tag is empty.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message) {
        String appTag = "*_*_*_";
        if (!tag.isEmpty())
            appTag = tag;
        Log.d(appTag, message);
    }
}
