/*
 * Twelve lifecycle entry points that mirror Activity's own. onCreate takes no Bundle, and
 * permission results arrive as the raw request code, permission names and grant results. Every
 * method returns void, so an implementation can only react to an event and cannot alter the
 * activity's handling.
 */
package com.melretec;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道注册的生命周期回调, MelretecSDK 将游戏 Activity 的生命周期转发到这里
 */
public interface IMelretecActivityCallBack {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
