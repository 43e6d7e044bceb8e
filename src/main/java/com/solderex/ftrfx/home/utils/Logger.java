/*
 * Static wrappers over android.util.Log: e logs at error level and i at info level, both under
 * TAG.
 */
package com.solderex.ftrfx.home.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

    private static final String TAG = "Solderex";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
