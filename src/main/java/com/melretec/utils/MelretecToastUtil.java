/*
 * Lets any thread, such as an HTTP worker, raise a short toast.
 */
package com.melretec.utils;

import android.widget.Toast;

import com.melretec.MelretecSDK;

public class MelretecToastUtil {

    /**
     * 在 SDK 的 Activity 上提示, 总是投递到主线程
     */
    public static void showMainUI(final String msg) {
        MelretecSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The activity is read when the posted task runs, not when showMainUI is called.
                Toast.makeText(MelretecSDK.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
