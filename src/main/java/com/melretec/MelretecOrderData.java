/*
 * Plain mutable order record that the game fills and hands to pay. Nothing here validates it, so
 * unset fields stay null, or 0 for price and roleLevel.
 */
package com.melretec;

/**
 * 游戏传入的订单信息
 */
public class MelretecOrderData {

    public String cpOrderId;
    // SDK 服务器下单后返回的订单号
    public String orderId;
    public double price;
    public String productId;
    public String productName;
    public String productDesc;
    public String extra;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String roleVipLevel;
    public String roleBanlance;
    public String roleCreateTime;
    public String serverId;
    public String serverName;
}
