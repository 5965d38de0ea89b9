/*
 * Debug-level logging helpers; logTagged uses the same fixed tag as logMessage when its tag is
 * empty.
 */
package app.editor;

import android.util.Log;

public class DebugLog {
    public static void logMessage(String value) {
        Log.d("*_*_*_*_*", value);
    }

    public static void logTagged(String TAG, String value) {
        Log.d(TAG.isEmpty() ? "*_*_*_*_*" : TAG, value);
    }
}
