/*
 * Builds a two-button confirm dialog on the given activity; only the confirm button reports to the
 * SDK's exit callback.
 */
package com.melretec.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melretec.MelretecSDK;

/**
 * 测试模式的退出确认框
 */
public class MelretecExitView {

    private final Activity activity;

    public MelretecExitView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports success only. The cancel button has a null listener, so it just
                        // dismisses the dialog and no exit callback fires, not even onExitFail.
                        MelretecSDK.getInstance().getExitCallback().onExitSuccess();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
