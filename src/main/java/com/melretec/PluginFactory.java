/*
 * Builds a plugin by reflection. The class name for a tag comes from MelretecSdkConfig, and the
 * class must declare a constructor that takes an Activity, which receives MelretecSDK's current
 * activity.
 */
package com.melretec;

import android.app.Activity;
import android.text.TextUtils;

import com.melretec.utils.MelretecLogUtil;
import com.melretec.utils.MelretecSdkConfig;

import java.lang.reflect.Constructor;

public class PluginFactory {

    public static Object newPlugin(int tag) {
        Object plugin = null;
        String className = MelretecSdkConfig.getInstance().getPlugin(tag);
        // A null or empty name, or any failure while loading or constructing, returns null. Each
        // call builds a new object.
        if (!TextUtils.isEmpty(className)) {
            try {
                Constructor<?> cons = Class.forName(className).getDeclaredConstructor(Activity.class);
                // Allows constructors that are not public.
                cons.setAccessible(true);
                plugin = cons.newInstance(MelretecSDK.getInstance().getActivity());
            } catch (Exception e) {
                MelretecLogUtil.e("实例化插件失败", e);
            }
        }
        return plugin;
    }
}
