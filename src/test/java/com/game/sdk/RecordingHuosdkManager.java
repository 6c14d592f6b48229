/*
 * Test subclass that records each pay request and role report before passing them to the parent.
 * It replaces logout and the float view with local behaviour that the test controls through its
 * public fields. install assigns the inherited static instance field, so it affects whatever reads
 * that field afterwards.
 */
package com.game.sdk;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnPaymentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests only: the channel stand-in, recording what the SDK hands it; answers paid, or logout as an
 * account switch (type 3), when told to.
 */
public class RecordingHuosdkManager extends HuosdkManager {

    public boolean paid;
    public int logoutType = 1;
    public boolean floatViewShown;
    public final List<CustomPayParam> pays = new ArrayList<>();
    public final List<RoleInfo> roles = new ArrayList<>();

    public static RecordingHuosdkManager install() {
        RecordingHuosdkManager channel = new RecordingHuosdkManager();
        instance = channel;
        return channel;
    }

    @Override
    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        pays.add(payParam);
        // Records before branching, so pays holds every request whether or not paid is set. With
        // paid true, the listener gets success with only msg filled in.
        if (!paid) {
            super.showPay(payParam, listener);
            return;
        }
        PaymentCallbackInfo info = new PaymentCallbackInfo();
        info.msg = "paid";
        listener.paymentSuccess(info);
    }

    @Override
    public void logout() {
        // Never calls the parent; the listener receives logoutType, which is 1 unless the test
        // changes it.
        logoutListener.logoutSuccess(logoutType, "1", "logout success");
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        roles.add(roleInfo);
        super.setRoleInfo(roleInfo, callBack);
    }

    @Override
    public void showFloatView() {
        // Only flips the flag; no view is drawn, and removeFloatView likewise only clears it.
        floatViewShown = true;
    }

    @Override
    public void removeFloatView() {
        floatViewShown = false;
    }
}
