/*
 * Stand-in for the channel SDK (com.game.sdk), which no registry serves: only what
 * MelretecNiuDaoSDK uses. Not the real SDK; see README.md.
 */
package com.game.sdk.listener;

public interface OnInitSdkListener {

    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
