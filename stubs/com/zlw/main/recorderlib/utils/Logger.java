// Replacement for com.zlw.main.recorderlib (not served): formatted logging to android.util.Log.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
