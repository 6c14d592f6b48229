package com.melretec;

/**
 * SDK 全局状态
 */
public class MelretecConstants {

    // 游戏设为 true 时使用 SDK 自带的测试界面
    public static boolean isShowTestView = false;

    // 测试界面的登录状态
    public static boolean isLogin = false;

    // SDK 服务器初始化成功后才允许登录
    public static boolean isAccessLogin = false;

    // 服务器绑定后返回的 SDK 用户名, 下单时使用
    public static String foyoUserName;
}
