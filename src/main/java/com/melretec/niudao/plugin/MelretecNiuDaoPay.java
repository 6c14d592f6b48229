package com.melretec.niudao.plugin;

import android.app.Activity;

import com.melretec.MelretecOrderData;
import com.melretec.IMelretecPay;
import com.melretec.niudao.MelretecNiuDaoSDK;

/**
 * Delegates to the shared instance, which only the user plugin initialises.
 */
public class MelretecNiuDaoPay implements IMelretecPay {
    
    public Activity mActivity;
    
    public MelretecNiuDaoPay(Activity activity) {
        mActivity = activity;
    }
    
    @Override
    public void pay(MelretecOrderData orderData) {
        // Works only after MelretecNiuDaoUser has been constructed and a login has completed.
        MelretecNiuDaoSDK.getInstance().pay(orderData);
    }
    
}
