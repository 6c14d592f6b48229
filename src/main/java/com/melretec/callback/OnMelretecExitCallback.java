/*
 * Exit outcome: success carries no data, failure carries a message string.
 */
package com.melretec.callback;

public interface OnMelretecExitCallback {

    void onExitSuccess();

    void onExitFail(String msg);
}
