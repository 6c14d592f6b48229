/*
 * Stand-in for the channel SDK (com.game.sdk), which no registry serves: only what
 * MelretecNiuDaoSDK uses. Not the real SDK; see README.md.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
