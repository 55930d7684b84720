/*
 * Writes debug-level lines to Android's log, either under the caller's own tag or as "network
 * adType : event" under one fixed tag.
 */
package com.talralin.util;

import android.util.Log;

public class ADXLogUtil {

    private static final String TAG = "ADXLog";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logAdapterEvent(String network, String adType, String event) {
        Log.d(TAG, network + " " + adType + " : " + event);
    }
}
