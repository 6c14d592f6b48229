/*
 * Builds JSON bodies for the SDK server's init, bind and order calls and sends each one through
 * post, which starts a new thread for every request. A reply reaches its callback only when the
 * server answers HTTP 200 with a valid JSON object, and then on the main thread through
 * MelretecSDK.runOnMainThread. Every other outcome is only logged, including a JSONException while
 * building the body. In this class, requestInit's reply is the only code that sets
 * MelretecConstants.isAccessLogin.
 */
package com.melretec.utils;

import com.melretec.MelretecConstants;
import com.melretec.MelretecOrderData;
import com.melretec.MelretecSDK;
import com.melretec.callback.MelretecSDKCallback;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与 SDK 服务器的通信: JSON POST 到配置 SERVER_URL 下的 init, bind, order
 */
public class MelretecHttpUtil {

    private volatile static MelretecHttpUtil instance;

    private MelretecHttpUtil() {

    }

    public static MelretecHttpUtil getInstance() {
        if (null == instance) {
            synchronized (MelretecHttpUtil.class) {
                if (null == instance) {
                    instance = new MelretecHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 上报初始化, 服务器应答成功后才允许登录
     */
    public void requestInit() {
        try {
            JSONObject params = new JSONObject();
            params.put("game_id", MelretecSdkConfig.MelretecID);
            params.put("device_id", String.valueOf(MelretecSdkUtils.getDeviceUuid(MelretecSDK.getInstance().getActivity())));
            params.put("package_name", MelretecSdkUtils.getPackageName());
            params.put("sign", MelretecSdkUtils.getSign());
            post("init", params, new MelretecSDKCallback() {
                @Override
                public void onResult(JSONObject resultObj) {
                    // Any 200 reply with a valid JSON body unlocks login; the reply's contents are
                    // not inspected.
                    MelretecConstants.isAccessLogin = true;
                }
            });
        } catch (Exception e) {
            MelretecLogUtil.e("requestInit 失败", e);
        }
    }

    /**
     * 绑定渠道账号, 应答含 sdk_username, sdk_token, sdk_ext
     */
    public void requestBind(String memId, String token, String ext, MelretecSDKCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("game_id", MelretecSdkConfig.MelretecID);
            params.put("mem_id", memId);
            params.put("token", token);
            params.put("ext", ext);
            // The callback receives the raw reply; nothing here checks that the bind fields are
            // present.
            post("bind", params, callback);
        } catch (Exception e) {
            MelretecLogUtil.e("requestBind 失败", e);
        }
    }

    /**
     * 下单, 应答含 SDK 订单号 oid
     */
    public void requestOrder(String userName, MelretecOrderData orderData, MelretecSDKCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("game_id", MelretecSdkConfig.MelretecID);
            params.put("username", userName);
            params.put("cp_order_id", orderData.cpOrderId);
            // price is put as a double, which org.json rejects when it is NaN or infinite. The
            // resulting JSONException is caught below and no request is sent.
            params.put("price", orderData.price);
            // org.json's put drops a key whose value is null, so an order without productId sends
            // no product_id key at all.
            params.put("product_id", orderData.productId);
            params.put("role_id", orderData.roleId);
            params.put("server_id", orderData.serverId);
            params.put("extra", orderData.extra);
            post("order", params, callback);
        } catch (Exception e) {
            MelretecLogUtil.e("requestOrder 失败", e);
        }
    }

    /**
     * 在子线程请求, 成功的应答在主线程交给 callback; 失败只记录日志
     */
    private void post(final String path, final JSONObject params, final MelretecSDKCallback callback) {
        // path is appended with no separator, so SERVER_URL must end with its own. If SERVER_URL
        // is missing, getConfig returns null and the address becomes, for example, "nullinit". The
        // URL constructor rejects that on the worker thread, and the catch below logs it.
        final String address = MelretecSdkConfig.getInstance().getConfig("SERVER_URL") + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    // Allows up to 10 000 ms to connect and up to 10 000 ms for each read wait
                    // before the call throws into the catch below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();

                    int code = conn.getResponseCode();
                    // Any status other than 200, including other 2xx codes, ends here with only a
                    // log line, so the callback never runs.
                    if (code != HttpURLConnection.HTTP_OK) {
                        MelretecLogUtil.e("请求 " + address + " 失败, code = " + code);
                        return;
                    }
                    StringBuilder response = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so a multi-line reply is joined into one
                        // string; JSON parses the same either way.
                        response.append(line);
                    }
                    reader.close();
                    // A body that is not a JSON object throws here and lands in the catch below,
                    // again without a callback.
                    final JSONObject resultObj = new JSONObject(response.toString());
                    MelretecLogUtil.d("请求 " + address + " 应答 " + resultObj);

                    // Hands the parsed reply to the main thread so that callbacks may touch the
                    // UI; the HTTP thread ends after posting.
                    MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(resultObj);
                        }
                    });
                } catch (Exception e) {
                    MelretecLogUtil.e("请求 " + address + " 失败", e);
                }
            }
        }).start();
    }
}
