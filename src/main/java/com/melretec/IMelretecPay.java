package com.melretec;

/**
 * 渠道支付插件接口, 由 PluginFactory 以 tag 2 创建
 */
public interface IMelretecPay {

    void pay(MelretecOrderData orderData);
}
