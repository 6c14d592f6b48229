/*
 * Serves as the one entry point a game calls. It holds the host Activity, one callback of each
 * kind and an optional lifecycle listener, and passes business calls on to the MelretecUser and
 * MelretecPay singletons. initConfig loads MelretecSdkConfig. init then stores the activity, lets
 * MelretecUser and MelretecPay build their plugins, and sends an init request through
 * MelretecHttpUtil. Those parts report results through the callback getters, which never return
 * null. Activity lifecycle calls and back presses are passed to the listener registered with
 * setActivityCallback.
 */
package com.melretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melretec.callback.MelretecLoginResult;
import com.melretec.callback.MelretecPaymentResult;
import com.melretec.callback.OnMelretecExitCallback;
import com.melretec.callback.OnMelretecInitCallback;
import com.melretec.callback.OnMelretecLoginCallback;
import com.melretec.callback.OnMelretecLogoutCallback;
import com.melretec.callback.OnMelretecPayCallback;
import com.melretec.callback.OnMelretecSwitchAccountCallback;
import com.melretec.utils.MelretecHttpUtil;
import com.melretec.utils.MelretecSdkConfig;
import com.melretec.view.MelretecExitView;
import com.melretec.view.MelretecFloatViewManager;

/**
 * SDK对外接口类
 */
public class MelretecSDK {

    /**
     * Set only by init. login, pay, exit and the test exit dialog all use it, and PluginFactory
     * passes it to each plugin constructor, so it is null for all of them until init runs.
     */
    private Activity activity;

    /**
     * Bound to the main looper in the constructor, so each Runnable given to runOnMainThread runs
     * on the UI thread.
     */
    private Handler handler;
    /**
     * Each slot stays null until its setter fills it. The matching getter below puts a no-op
     * object in an empty slot, so code such as MelretecUser.logout can call it without a null
     * check.
     */
    private OnMelretecInitCallback initCallback;
    private OnMelretecLoginCallback loginCallback;
    private OnMelretecLogoutCallback logoutCallback;
    private OnMelretecSwitchAccountCallback switchAccountCallback;
    private OnMelretecPayCallback payCallback;
    private OnMelretecExitCallback exitCallback;

    /**
     * Optional. While it is null, the lifecycle methods below only log, and calls made in that
     * time are not replayed later.
     */
    private IMelretecActivityCallBack activityCallback;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static MelretecSDK instance;

    private MelretecSDK(){
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds the instance at most once. The unlocked check keeps later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from each building one.
     */
    public static MelretecSDK getInstance(){
        if(null == instance ) {
            synchronized (MelretecSDK.class) {
                if(null == instance ) {
                    instance = new MelretecSDK();
                }
            }
        }
        return instance;
    }

    public Activity getActivity(){
        return activity;
    }

    /**
     * Always queues the runnable, even when called on the main thread, so it runs after the
     * current message finishes and not inline. The activity branch is used only when handler is
     * null.
     */
    public void runOnMainThread(Runnable runnable){
        if (handler != null) {
            handler.post(runnable);
        }else if(activity != null){
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Call this before login, pay, exit or submitExtraData. The activity must be stored first
     * because the user plugin built in MelretecUser.init gets getActivity() in its constructor.
     * Swapping these lines would pass it null.
     */
    public void init(Activity activity) {
        Log.d("MelretecSDK", "init");
        this.activity = activity;
        MelretecUser.getInstance().init();
        MelretecPay.getInstance().init();
        MelretecHttpUtil.getInstance().requestInit();

        // In test mode the float entry is built 2000 ms later on the main thread, and success is
        // reported at once on the calling thread. Outside test mode this method never calls the
        // init callback.
        if (MelretecConstants.isShowTestView) {
            //初始化悬浮窗入口
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MelretecFloatViewManager.getInstance().init(MelretecSDK.this.activity);
                }
            }, 2000);

            //回调初始化结果
            getInitCallback().onInitSuccess();
            // Test mode starts logged out. MelretecUser.logout reads this flag to decide between
            // success and failure.
            MelretecConstants.isLogin = false;
        }
    }

    /**
     * PluginFactory.newPlugin reads plugin class names from this same MelretecSdkConfig instance
     * while init runs.
     */
    public void initConfig(Context context) {
        Log.d("MelretecSDK", "initConfig");
        MelretecSdkConfig.getInstance().loadConfig(context);
    }

    /**
     * Each setter replaces whatever is stored, including a no-op made by the getter. Passing null
     * makes the next getter install a fresh no-op.
     */
    public void setSDKInitCallback(OnMelretecInitCallback callback){
        this.initCallback = callback;
    }

    public void setSDKLoginCallback(OnMelretecLoginCallback callback){
        this.loginCallback = callback;
    }

    public void setSDKLogoutCallback(OnMelretecLogoutCallback callback){
        this.logoutCallback = callback;
    }

    public void setSDKSwitchAccountCallback(OnMelretecSwitchAccountCallback callback){
        this.switchAccountCallback = callback;
    }

    public void setSDKPayCallback(OnMelretecPayCallback callback){
        this.payCallback = callback;
    }

    public void setSDKExitCallback(OnMelretecExitCallback callback){
        this.exitCallback = callback;
    }

    /**
     * This getter and the five after it return the registered callback. If none is registered,
     * they build a no-op implementation and keep it, so later calls return that same object.
     */
    public OnMelretecInitCallback getInitCallback(){
        if (this.initCallback == null) {
            initCallback = new OnMelretecInitCallback() {

                @Override
                public void onInitSuccess() {

                }

                @Override
                public void onInitFail(String msg) {

                }
            };
        }
        return initCallback;
    }

    public OnMelretecLoginCallback getLoginCallback(){
        if (loginCallback == null) {
            loginCallback = new OnMelretecLoginCallback() {

                @Override
                public void onLoginSuccess(MelretecLoginResult result) {
                }

                @Override
                public void onLoginFail(String msg) {

                }

                @Override
                public void onLoginCancel() {
                }
            };
        }
        return loginCallback;
    }

    public OnMelretecLogoutCallback getLogoutCallback() {
        if (logoutCallback == null) {
            logoutCallback = new OnMelretecLogoutCallback() {

                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFail(String msg) {
                }
            };
        }

        return logoutCallback;
    }

    public OnMelretecSwitchAccountCallback getSwitchAccountCallback(){
        if (switchAccountCallback == null){
            switchAccountCallback = new OnMelretecSwitchAccountCallback() {
                @Override
                public void onLoginSuccess(MelretecLoginResult result) {
                    // 切换账号成功
                }

                @Override
                public void onLoginFail(String msg) {

                }

                @Override
                public void onLoginCancel() {

                }
            };
        }
        return switchAccountCallback;
    }

    public OnMelretecPayCallback getPayCallback() {
        if (payCallback == null) {
            payCallback = new OnMelretecPayCallback() {
                @Override
                public void onPaySuccess(MelretecPaymentResult payResult) {
                }

                @Override
                public void onPayFail(MelretecPaymentResult payResult) {
                }

                @Override
                public void onPayCancel() {
                }
            };
        }

        return payCallback;
    }

    public OnMelretecExitCallback getExitCallback(){
        if (exitCallback == null) {
            exitCallback = new OnMelretecExitCallback() {
                @Override
                public void onExitSuccess() {
                }

                @Override
                public void onExitFail(String msg) {

                }
            };
        }

        return exitCallback;
    }

    /**
     * The listener gets only the lifecycle calls made after it is registered.
     */
    public void setActivityCallback(IMelretecActivityCallBack callback) {
        this.activityCallback = callback;
    }


    //-------------------------生命周期-----------------------------------------------//

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This method and the lifecycle methods below it each log, then pass their arguments
        // unchanged to activityCallback when one is set.
        Log.d("MelretecSDK", "onActivityResult");
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * In test mode the back key always opens the test exit dialog and the listener is not told.
     * Otherwise the call is passed on only if a listener exists, so with none set a back press
     * does nothing here.
     */
    public void onBackPressed() {
        Log.d("MelretecSDK", "onBackPressed");
        if (!MelretecConstants.isShowTestView) {
            if (activityCallback != null) {
                activityCallback.onBackPressed();
            }
        } else {
           new MelretecExitView(activity).show();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("MelretecSDK", "onConfigurationChanged");
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }


    public void onCreate() {
        Log.d("MelretecSDK", "oncreate");
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }


    public void onDestroy() {
        Log.d("MelretecSDK", "onDestroy");
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }


    public void onNewIntent(Intent intent) {
        Log.d("MelretecSDK", "onNewIntent");
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }


    public void onPause() {
        Log.d("MelretecSDK", "onPause");
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }


    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("MelretecSDK", "onRequestPermissionResult");
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }


    public void onRestart() {
        Log.d("MelretecSDK", "onRestart");
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }


    public void onResume() {
        Log.d("MelretecSDK", "onResume");
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }


    public void onStart() {
        Log.d("MelretecSDK", "onStart");
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }


    public void onStop() {
        Log.d("MelretecSDK", "onStop");
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }


    //-------------------------SDK业务接口-----------------------------------------------//

    public void login() {
        Log.d("MelretecSDK", "login");
        // Passes the activity stored by init. MelretecUser either shows its test login view with
        // it or hands the call to the user plugin.
        MelretecUser.getInstance().login(activity);
    }


    public void logout() {
        Log.d("MelretecSDK", "logout");
        MelretecUser.getInstance().logout();
    }


    public void pay(MelretecOrderData orderData) {
        Log.d("MelretecSDK", "pay");
        // The order goes to MelretecPay together with the activity stored by init.
        MelretecPay.getInstance().pay(orderData, activity);
    }


    public void exit() {
        Log.d("MelretecSDK", "exit");
        MelretecUser.getInstance().exit(activity);
    }


    //-------------------------Global接口-----------------------------------------------//

    public void setDebug(boolean isDebug) {
        // Stores the flag as the string "1" or "0" in a static field of MelretecSdkConfig, so it
        // applies to the whole process.
        if (isDebug){
            MelretecSdkConfig.MelretecDEBUG = "1";
        } else {
            MelretecSdkConfig.MelretecDEBUG = "0";
        }
    }

    //提交游戏玩家信息
    public void submitExtraData(final MelretecRoleData roleData) {
        // roleData must not be null, because its type is read for this log before the call is
        // passed on.
        Log.d("MelretecSDK", "submitExtraData : roleData.type" + roleData.getDataType());
        MelretecUser.getInstance().submitExtraData(roleData);
    }

    //是否有退出框检测
    public boolean isHasExitDialog() {
        Log.d("MelretecSDK", "isHasExitDialog()");
        // True in test mode or when no user plugin exists. Otherwise the plugin decides.
        return  MelretecUser.getInstance().isHasExitDialog();
    }

}
