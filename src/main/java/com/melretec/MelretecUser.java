/*
 * Singleton entry point for login, logout, exit, role data submission and the exit-dialog query.
 * init loads the user plugin, and each call then picks one of two paths. If there is no plugin, or
 * MelretecConstants.isShowTestView is set, the call is handled in place with built-in views,
 * toasts and the SDK callbacks. Otherwise the call is posted to the plugin on the main thread
 * through MelretecSDK.runOnMainThread. Until init runs, userPlugin is null, so every call takes
 * the test path.
 */
package com.melretec;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.melretec.utils.MelretecLogUtil;
import com.melretec.utils.MelretecToastUtil;
import com.melretec.view.MelretecExitView;
import com.melretec.view.MelretecFloatViewManager;
import com.melretec.view.MelretecLoginView;

/**
 * 用户相关接口
 */
public class MelretecUser {

    private IMelretecUser userPlugin;

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private volatile static MelretecUser instance;

    private MelretecUser() {

    }

    public static MelretecUser getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (null == instance) {
            synchronized (MelretecUser.class) {
                if (null == instance) {
                    instance = new MelretecUser();
                }
            }
        }
        return instance;
    }

    /**
     * 用户初始化
     */
    public void init() {
        // Tag 1 is cast to IMelretecUser. It is null when no class is configured or construction
        // fails, and then every call below falls back to the test views.
        userPlugin = (IMelretecUser) PluginFactory.newPlugin(1);
        MelretecLogUtil.d("MelretecUser init");
    }

    public void login(final Activity activity) {
        MelretecLogUtil.d("mUserPlugin = " + userPlugin);
        // The test path shows the login view immediately on the calling thread, while the plugin
        // path is posted to the main thread.
        if (userPlugin == null || MelretecConstants.isShowTestView) {
            MelretecLogUtil.d("show testview");
            new MelretecLoginView(activity).show();
        }
        else {
            MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // isAccessLogin is read when the runnable runs, not when login is called; if
                    // it is false, a toast is shown and the plugin login is not called.
                    if (!MelretecConstants.isAccessLogin){
                        Toast.makeText(activity, "登录出问题了！", Toast.LENGTH_SHORT).show();
                    } else {
                        userPlugin.login();
                    }
                }
            });
        }
    }


    public void logout() {
        if (userPlugin == null || MelretecConstants.isShowTestView) {
            MelretecLogUtil.d("show testview");
            // Test logout relies on the isLogin flag. When it is set, the success callback fires,
            // the float view is hidden and the flag is cleared; otherwise the fail callback gets a
            // message. In both branches the logout callback is dereferenced directly, so it must
            // already be set.
            if (MelretecConstants.isLogin){
                MelretecSDK.getInstance().getLogoutCallback().onLogoutSuccess();
                MelretecFloatViewManager.getInstance().hideFloatView();
                MelretecConstants.isLogin = false;
            } else {
                MelretecSDK.getInstance().getLogoutCallback().onLogoutFail("please login first!");
            }
        }
        else {
            MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.logout();
                }
            });
        }
    }

    public void exit(final Activity activity) {
        if (userPlugin == null || MelretecConstants.isShowTestView) {
            MelretecLogUtil.d("show testExitView");
            new MelretecExitView(activity).show();
        } else {
            MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.exit();
                }
            });
        }
    }

    public void switchAccount(final Activity activity) {
    }


    public void submitExtraData(final MelretecRoleData roleData) {
        if (userPlugin == null || MelretecConstants.isShowTestView) {
            MelretecLogUtil.d("show testview");
            Log.d("MelretecSDK", "submitExtraData roleData.info = " + roleData.toString());
            // Types 2, 3 and 4 toast and log create-role, enter-game and level-up messages; any
            // other value is only logged by the line above.
            switch (roleData.getDataType()) {
                case 2:
                    MelretecToastUtil.showMainUI("调用创建角色成功 : " + roleData.toString());
                    Log.d("MelretecSDK", "调用创建角色成功: " + roleData.toString());
                    break;
                case 3:
                    MelretecToastUtil.showMainUI("调用进入游戏成功 : " + roleData.toString());
                    Log.d("MelretecSDK", "调用进入游戏成功: " + roleData.toString());
                    break;
                case 4:
                    MelretecToastUtil.showMainUI("调用角色升级成功 : " + roleData.toString());
                    Log.d("MelretecSDK", "调用角色升级成功 : " + roleData.toString());
                    break;
                default:
                    break;
            }
        } else {
            MelretecSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userPlugin.submitExtraData(roleData);
                }
            });
        }
    }

    public boolean isHasExitDialog() {
        // This returns true under the same condition in which exit() shows its own
        // MelretecExitView.
        if (MelretecConstants.isShowTestView || userPlugin == null) {
            return true;
        }

        return userPlugin.isHasExitDialog();
    }
}
