/*
 * Stand-in for the channel SDK (com.game.sdk), which no registry serves: only what
 * MelretecNiuDaoSDK uses. Not the real SDK; see README.md.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.LoginErrorMsg;

public interface OnLoginListener {

    void loginSuccess(LogincallBack loginCallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
