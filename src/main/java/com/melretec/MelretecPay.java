/*
 * Singleton that routes a game's pay request to one of two paths. It goes to the pay plugin
 * created in init, or, when there is no plugin or the test view is on, to a toast that only echoes
 * the order. init must run before pay; otherwise payPlugin is still null and every call takes the
 * toast path.
 */
package com.melretec;

import android.app.Activity;
import android.util.Log;

import com.melretec.utils.MelretecLogUtil;
import com.melretec.utils.MelretecToastUtil;

/**
 * 支付相关接口
 */
public class MelretecPay {

    private IMelretecPay payPlugin;

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread never sees a
     * half-built instance.
     */
    private volatile static MelretecPay instance;

    private MelretecPay() {

    }

    public static MelretecPay getInstance() {
        if (null == instance) {
            synchronized (MelretecPay.class) {
                if (null == instance) {
                    instance = new MelretecPay();
                }
            }
        }
        return instance;
    }

    /**
     * 支付初始化
     */
    public void init() {
        // Tag 2 is cast to IMelretecPay; null means pay falls back to the test toast.
        payPlugin = (IMelretecPay) PluginFactory.newPlugin(2);
        MelretecLogUtil.d("MelretecPay init");
    }

    public void pay(final MelretecOrderData orderData, Activity activity) {
        MelretecLogUtil.d("mPayPlugin = " + payPlugin);
        // No pay callback fires on this branch, so a caller waiting for a pay result gets none.
        if (payPlugin == null || MelretecConstants.isShowTestView) {
            MelretecLogUtil.d("show testview");
            // 测试模式只提示调用, 不产生支付结果
            String info = "cpOrderId = " + orderData.cpOrderId + ", price = " + orderData.price
                    + ", productName = " + orderData.productName;
            Log.d("MelretecSDK", "pay orderData = " + info);
            MelretecToastUtil.showMainUI("调用支付成功 : " + info);
        } else {
            MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    payPlugin.pay(orderData);
                }
            });
        }
    }
}
