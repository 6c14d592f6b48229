/*
 * Single-method receiver for the server's parsed JSON reply; post never calls it when a request
 * fails.
 */
package com.melretec.callback;

import org.json.JSONObject;

/**
 * SDK 服务器的应答, 在主线程回调
 */
public interface MelretecSDKCallback {

    void onResult(JSONObject resultObj);
}
