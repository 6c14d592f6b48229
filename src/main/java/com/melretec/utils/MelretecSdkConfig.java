/*
 * Singleton holding the plain JSON config read from assets, plus static fields copied out of it.
 * loadConfig must run first; until then getConfig, getPlugin and those fields give only null. The
 * game id comes from a second asset read through MelretecSdkUtils.getAssetDesConfigs. It is kept
 * only if that text parses and has the Melretec_GAMEID key.
 */
package com.melretec.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDK 配置: assets 中的明文 JSON 配置, 以及游戏的加密配置 (游戏 id)
 */
public class MelretecSdkConfig {

    // 明文配置: 插件类名, 汇率, 货币名, SDK 服务器地址, 闪屏图片名, 游戏 Activity
    private static final String CONFIG_FILE = "melretec_config.json";
    // 游戏的加密配置, 不存在时从 meta-data 读取游戏 id
    private static final String DES_CONFIG_FILE = "melretec_game.cfg";

    public static String MelretecDEBUG = "0";
    public static String MelretecID;
    public static String SPLASHNAME;
    public static String GAMEACTIVITYNAME;

    private volatile static MelretecSdkConfig instance;

    /**
     * Starts empty, so lookups made before loadConfig, or after a first failed parse, return null.
     */
    private JSONObject configs = new JSONObject();

    private MelretecSdkConfig() {

    }

    public static MelretecSdkConfig getInstance() {
        if (null == instance) {
            synchronized (MelretecSdkConfig.class) {
                if (null == instance) {
                    instance = new MelretecSdkConfig();
                }
            }
        }
        return instance;
    }

    public void loadConfig(Context context) {
        try {
            // If the read or the parse fails, configs keeps its previous value and the copied
            // fields are taken from that.
            configs = new JSONObject(MelretecSdkUtils.getAssetConfigs(context, CONFIG_FILE));
        } catch (Exception e) {
            MelretecLogUtil.e("读取配置 " + CONFIG_FILE + " 失败", e);
        }
        SPLASHNAME = getConfig("SPLASHNAME");
        GAMEACTIVITYNAME = getConfig("GAMEACTIVITYNAME");

        String desConfigs = MelretecSdkUtils.getAssetDesConfigs(context, DES_CONFIG_FILE);
        // When the second asset yields null, MelretecID keeps whatever value it already held.
        if (desConfigs != null) {
            try {
                MelretecID = new JSONObject(desConfigs).getString("Melretec_GAMEID");
            } catch (Exception e) {
                MelretecLogUtil.e("解析游戏配置失败", e);
            }
        }
        MelretecLogUtil.d("loadConfig gameid = " + MelretecID + ", configs = " + configs);
    }

    /**
     * 1: 用户插件类名, 2: 支付插件类名; 没有配置时返回 null
     */
    public String getPlugin(int tag) {
        JSONObject plugins = configs.optJSONObject("plugins");
        // For example, plugins {"2":"a.Pay"} makes getPlugin(2) return "a.Pay" and getPlugin(1)
        // return null.
        return plugins == null ? null : plugins.optString(String.valueOf(tag), null);
    }

    public String getConfig(String key) {
        return configs.optString(key, null);
    }
}
