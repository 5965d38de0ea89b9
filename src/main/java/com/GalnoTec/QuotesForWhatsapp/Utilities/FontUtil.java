/*
 * Caches Typeface objects loaded from assets, keyed by asset path, with one lock around lookup and
 * load so each path is created at most once across threads.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontUtil {

    private static final Hashtable cache;

    public static Typeface loadTypeface(Context paramContext, String paramString) {
        synchronized (cache) {
            if (!cache.containsKey(paramString)) {

                // A failed load stores nothing, so the method returns null and tries again on the
                // next call with that path.
                try {
                    // load the file
                    Typeface typeface = Typeface.createFromAsset(paramContext.getAssets(), paramString);

                    // store the object
                    cache.put(paramString, typeface);

                } catch (Exception e) {
                    // failed to load
                }
            }

            // return what's in the cache
            return ((Typeface) cache.get(paramString));
        }
    }

    static {
        cache = new Hashtable();
    }
}
