/*
 * Init outcome: success carries nothing, failure carries a message.
 */
package com.melretec.callback;

public interface OnMelretecInitCallback {

    void onInitSuccess();

    void onInitFail(String msg);
}
