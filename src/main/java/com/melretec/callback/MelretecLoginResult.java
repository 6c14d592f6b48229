/*
 * Plain value holder; its three public fields stay null until a producer assigns them.
 */
package com.melretec.callback;

/**
 * 登录结果, 交给游戏的登录回调
 */
public class MelretecLoginResult {

    public String username;
    public String token;
    public String ext;
}
