/*
 * Login outcome: success with a result, failure with text, or a cancellation.
 */
package com.melretec.callback;

public interface OnMelretecLoginCallback {

    void onLoginSuccess(MelretecLoginResult result);

    void onLoginFail(String msg);

    void onLoginCancel();
}
