/*
 * None of the twelve bodies do anything, so an override has nothing to chain to and may leave out
 * the super call. An event forwarded to an instance of this class unchanged has no effect at all,
 * which makes a plain instance a harmless default receiver.
 */
package com.melretec;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 空实现, 渠道只覆盖需要的生命周期方法
 */
public class MelretecActivityCallBack implements IMelretecActivityCallBack {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
