/*
 * Plain holder whose price is a float, while MelretecOrderData.price is a double.
 */
package com.melretec.callback;

/**
 * 支付结果, 交给游戏的支付回调
 */
public class MelretecPaymentResult {

    public String extra;
    public float price;
    public String cpOderId;
    public String message;
}
