/*
 * Builds a full-screen RelativeLayout holding one center-cropped ImageView and sets it as the
 * content view. It then attaches a one-shot alpha animation to that image, and the animation's end
 * listener resolves the game activity class by reflection, starts it and finishes the splash.
 * onCreate must create splashImage before playSplashAnimation runs, because the animation is
 * attached to it.
 */
package com.melretec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melretec.utils.MelretecResourseUtil;
import com.melretec.utils.MelretecSdkConfig;

/**
 * Shows the configured splash drawable full screen and fades it in over 2000 ms. Then it opens the
 * activity named by MelretecSdkConfig.GAMEACTIVITYNAME.
 */
public class MelretecSPlashActivity extends Activity {

    private RelativeLayout layout;// 引入背景布局
    private ImageView splashImage;// 引入图片资源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView; Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        splashImage = new ImageView(this);
        // The drawable id is looked up at runtime from the configured name, so the splash image is
        // chosen by configuration rather than a compiled R reference.
        splashImage.setImageResource(MelretecResourseUtil.getDrawableId(this, MelretecSdkConfig.SPLASHNAME));
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(splashImage, params);

        setContentView(layout, layoutParams);

        playSplashAnimation();
    }


    /**
     * 开启动画
     */
    private void playSplashAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        alphaAnimation.setRepeatMode(Animation.REVERSE);// 重复这个动画的时候动画的的播放格式，这个是播放回来的同时也重新在播放一次。
        // With a repeat count of 0 the fade plays once, from alpha 0 to 1, so the reverse repeat
        // mode never applies.
        alphaAnimation.setRepeatCount(0);// 设置动画播放多少次
        alphaAnimation.setDuration(2000);// 单前动画播放多久
        splashImage.setAnimation(alphaAnimation);// 给当前的图片添加动画

        //动画监听
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The end of the 2000 ms fade is the only point where the splash leaves.
                startGameActivity();
            }
        });
    }


    /**
     * 开启游戏入口Activity
     */
    private void startGameActivity() {
        try {
            // If the configured class cannot be found, the exception is printed and finish is
            // skipped, so the splash stays on screen.
            Class<?> gameActivityClass = Class.forName(MelretecSdkConfig.GAMEACTIVITYNAME);
            Intent intent = new Intent(MelretecSPlashActivity.this, gameActivityClass);
            startActivity(intent);
            // Finishing after startActivity removes the splash from the back stack, so Back does
            // not return to it.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
