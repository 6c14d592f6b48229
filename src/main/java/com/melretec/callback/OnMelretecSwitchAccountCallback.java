/*
 * Same three signatures as OnMelretecLoginCallback, so one class can implement both with shared
 * methods.
 */
package com.melretec.callback;

public interface OnMelretecSwitchAccountCallback {

    void onLoginSuccess(MelretecLoginResult result);

    void onLoginFail(String msg);

    void onLoginCancel();
}
