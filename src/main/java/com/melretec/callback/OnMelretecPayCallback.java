/*
 * Pay outcome. Success and failure both carry a MelretecPaymentResult; cancel carries nothing.
 */
package com.melretec.callback;

public interface OnMelretecPayCallback {

    void onPaySuccess(MelretecPaymentResult payResult);

    void onPayFail(MelretecPaymentResult payResult);

    void onPayCancel();
}
