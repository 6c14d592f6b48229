/*
 * Stand-in for the channel SDK (com.game.sdk), which no registry serves: only what
 * MelretecNiuDaoSDK uses. Not the real SDK; see README.md.
 */
package com.game.sdk.domain;

public class LogincallBack {

    public String mem_id;
    public String user_token;
}
