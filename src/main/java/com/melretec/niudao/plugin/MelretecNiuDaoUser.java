/*
 * Exposes the channel integration through IMelretecUser by passing each call to the
 * MelretecNiuDaoSDK singleton. Constructing this class is what runs the channel initialization.
 */
package com.melretec.niudao.plugin;

import android.app.Activity;

import com.melretec.MelretecRoleData;
import com.melretec.IMelretecUser;
import com.melretec.niudao.MelretecNiuDaoSDK;

public class MelretecNiuDaoUser implements IMelretecUser {
    
    public Activity mActivity;
    
    public MelretecNiuDaoUser(Activity activity) {
        mActivity = activity;
        // Must run before the pay plugin or any login is used, because it assigns the channel
        // manager.
        MelretecNiuDaoSDK.getInstance().init();
    }
    
    @Override
    public void exit() {
        MelretecNiuDaoSDK.getInstance().exit();
    }
    
    @Override
    public boolean isHasExitDialog() {
        // Reports that this integration shows no exit dialog of its own.
        return false;
    }
    
    @Override
    public void login() {
        MelretecNiuDaoSDK.getInstance().login();
    }
    
    @Override
    public void logout() {
        MelretecNiuDaoSDK.getInstance().logout();
    }
    
    @Override
    public void submitExtraData(MelretecRoleData data) {
        MelretecNiuDaoSDK.getInstance().submitExtraData(data);
    }
    
}
