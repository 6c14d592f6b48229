package com.melretec.example;

import android.app.Application;

import com.melretec.MelretecSDK;

/**
 * The game's Application: loads the SDK config before the splash opens.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MelretecSDK.getInstance().initConfig(this);
    }
}
