package com.melretec;

/**
 * 渠道用户插件接口, 由 PluginFactory 以 tag 1 创建
 */
public interface IMelretecUser {

    void login();

    void logout();

    void exit();

    boolean isHasExitDialog();

    void submitExtraData(MelretecRoleData data);
}
