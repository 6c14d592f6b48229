/*
 * Stand-in for the channel SDK (com.game.sdk), which no registry serves: only what
 * MelretecNiuDaoSDK uses. Not the real SDK; see README.md.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.UUID;

/**
 * A plain sign-in and billing stand-in: every login succeeds with a new member id and token,
 * every payment stays unpaid, role reports are accepted. The float view calls do nothing.
 */
public class HuosdkManager {

    protected static HuosdkManager instance;

    protected OnLoginListener loginListener;
    protected OnLogoutListener logoutListener;
    private int logins;

    protected HuosdkManager() {
    }

    public static synchronized HuosdkManager getInstance() {
        if (instance == null) {
            instance = new HuosdkManager();
        }
        return instance;
    }

    public void setDirectLogin(boolean directLogin) {
    }

    public void setFloatInitXY(int x, int y) {
    }

    public void initSdk(Context context, OnInitSdkListener listener) {
        listener.initSuccess("1", "init success");
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void showLogin(boolean isShowQuikLogin) {
        LogincallBack callBack = new LogincallBack();
        callBack.mem_id = "stub" + (++logins);
        callBack.user_token = UUID.randomUUID().toString();
        loginListener.loginSuccess(callBack);
    }

    public void logout() {
        logoutListener.logoutSuccess(1, "1", "logout success");
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.msg = "unpaid: " + payParam.product_name + " x" + payParam.product_count
                + " (" + payParam.product_price + ")";
        listener.paymentError(errorMsg);
    }

    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        callBack.submitSuccess();
    }

    public void showFloatView() {
    }

    public void removeFloatView() {
    }

    public void recycle() {
    }
}
