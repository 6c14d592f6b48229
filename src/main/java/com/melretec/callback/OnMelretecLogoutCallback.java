/*
 * Logout outcome: success with no data, or failure with a message.
 */
package com.melretec.callback;

public interface OnMelretecLogoutCallback {

    void onLogoutSuccess();

    void onLogoutFail(String msg);
}
