// Stand-in for the Gigya SDK logger: logs through android.util.Log when debug mode is on.
package com.gigya.android.sdk;

import android.content.Context;
import android.util.Log;

public class GigyaLogger {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void enableSmartLog(Context context) {
    }

    static void d(String message) {
        if (debug) Log.d("Gigya", message);
    }
}
