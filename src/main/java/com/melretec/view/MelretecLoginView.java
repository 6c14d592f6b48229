/*
 * Test-mode login dialog with no server involved. On a non-empty account it sets
 * MelretecConstants.isLogin and shows the float badge. It then hands the game's login callback a
 * result holding the typed name, a fresh random UUID token and an empty ext. Cancel reports
 * onLoginCancel instead, so exactly one of the two callbacks fires per completed dialog.
 */
package com.melretec.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melretec.MelretecConstants;
import com.melretec.MelretecSDK;
import com.melretec.callback.MelretecLoginResult;
import com.melretec.utils.MelretecToastUtil;

import java.util.UUID;

/**
 * 测试模式的登录框: 输入账号即登录成功
 */
public class MelretecLoginView {

    private final Activity activity;

    public MelretecLoginView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final EditText accountInput = new EditText(activity);
        accountInput.setHint("请输入测试账号");
        accountInput.setSingleLine();

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("测试登录")
                .setView(accountInput)
                .setCancelable(false)
                .setPositiveButton("登录", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MelretecSDK.getInstance().getLoginCallback().onLoginCancel();
                    }
                })
                .show();

        // 设置在 show 之后, 账号为空时不关闭登录框
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an input of only spaces counts as empty and the dialog stays
                // open.
                String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    MelretecToastUtil.showMainUI("请输入账号");
                    return;
                }
                dialog.dismiss();
                MelretecConstants.isLogin = true;
                MelretecFloatViewManager.getInstance().showFloatView();

                MelretecLoginResult result = new MelretecLoginResult();
                result.username = account;
                result.token = UUID.randomUUID().toString();
                result.ext = "";
                MelretecSDK.getInstance().getLoginCallback().onLoginSuccess(result);
            }
        });
    }
}
