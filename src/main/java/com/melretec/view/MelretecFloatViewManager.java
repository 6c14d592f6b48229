/*
 * Singleton that owns one small TextView badge laid over the activity's content. init creates it,
 * attaches it hidden at the top-start corner 200 dp down, and showFloatView and hideFloatView only
 * flip its visibility. The login test dialog shows it after a successful test login.
 */
package com.melretec.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melretec.utils.MelretecSdkUtils;

/**
 * 测试模式的悬浮窗入口: 初始化时隐藏, 测试登录后显示, 测试登出后隐藏
 */
public class MelretecFloatViewManager {

    private TextView floatView;

    private volatile static MelretecFloatViewManager instance;

    private MelretecFloatViewManager() {

    }

    public static MelretecFloatViewManager getInstance() {
        if (null == instance) {
            synchronized (MelretecFloatViewManager.class) {
                if (null == instance) {
                    instance = new MelretecFloatViewManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // dip2px turns the dp sizes into pixels for the device's screen, so the badge keeps the
        // same physical size across densities.
        int size = MelretecSdkUtils.dip2px(activity, 48);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP);
        params.topMargin = MelretecSdkUtils.dip2px(activity, 200);

        floatView = new TextView(activity);
        floatView.setText("SDK");
        floatView.setGravity(Gravity.CENTER);
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.rgb(0xe0, 0x60, 0x20));
        // Starts hidden. Each call to init adds a further view, and only the newest one stays
        // reachable through floatView.
        floatView.setVisibility(View.GONE);
        activity.addContentView(floatView, params);
    }

    public void showFloatView() {
        // Before init there is no view, so this method and hideFloatView do nothing.
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }
}
