/*
 * Thin wrapper over android.util.Log with one fixed tag. Errors are written unconditionally; debug
 * lines are written only when the flag allows.
 */
package com.melretec.utils;

import android.util.Log;

/**
 * SDK 日志, d 只在 MelretecSdkConfig.MelretecDEBUG 为 "1" 时输出
 */
public class MelretecLogUtil {

    private static final String TAG = "MelretecSDK";

    public static void d(String msg) {
        // The flag is compared as text, so values such as "true" or "01" leave debug output off.
        if ("1".equals(MelretecSdkConfig.MelretecDEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
