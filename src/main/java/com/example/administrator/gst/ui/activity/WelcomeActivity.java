/*
 * Runs the splash screen: it fades in the root view, requests the app configuration from the
 * server in parallel, then opens the main screen. onCreate sends the request before starting the
 * animation. Navigation does not wait for the response; it fires from the animation listener once
 * the fade ends. A successful response is saved field by field into preferences through
 * onGetSuccess.
 */
package com.example.administrator.gst.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.ConfigBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;

/**
 * @类文件描述：导航页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Links the config request to its response in onProcessData.
     */
    private final static int ACTION_HOME_GETCLIENTDATA = 3;
    private static final long ANIMATION_DURATION = 2000L;
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        checkrequestID();

        initViews();
    }

    protected void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.welcome_root);
        // Starting this animation is what leads to navigation, through its end listener.
        rootView.startAnimation(setAnimation());
    }

    /**
     * 动画监听,进行结束动画后跳往页面的操作
     */
    class WelcomeAnimationListener implements Animation.AnimationListener {
        /**
         * Recorded when the listener is created in setAnimation, before the fade starts rather
         * than when it ends.
         */
        protected final long ANIMATION_DELAY = System.currentTimeMillis();

        @Override
        public void onAnimationEnd(Animation arg0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits until more than 1000 ms have passed since ANIMATION_DELAY; the fade
                    // alone takes 2000 ms, so the first check at animation end already passes and
                    // navigation follows at once.
                    while (true) {
                        if (System.currentTimeMillis() - ANIMATION_DELAY > 1000L) {
                            doNavgation();
                            break;
                        }
                    }
                }
            }).start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    private AnimationSet setAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(ANIMATION_DURATION);
        // Keeps the view fully opaque once the fade finishes.
        alpha.setFillAfter(true);
        AnimationSet am = new AnimationSet(false);
        am.addAnimation(alpha);
        am.setAnimationListener(new WelcomeAnimationListener());
        return am;
    }

    private void doNavgation() {
        try {
            // Pauses a further 100 ms, then finish removes the splash screen from the back stack
            // so Back does not return to it.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MainActivity.startMainActivity(this, "0");
        finish();
    }

    //获取应用配置信息
    private void checkrequestID() {
        // A GET to the configInfo path, with the response parsed into ConfigBean.
        connection(ACTION_HOME_GETCLIENTDATA, NetApi.getGetNetTask(this, "http://app.example/", NetApi.getParams(), "shop_sets/configInfo", ConfigBean.class));
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        if (actionId == ACTION_HOME_GETCLIENTDATA) {
            if (result.isSuccess()) {
                ConfigBean bean = (ConfigBean) result;
                // The config is applied only when the response has a non-empty tel; otherwise
                // every field, share URLs included, is ignored.
                if (bean != null && bean.getRes() != null && !TextUtils.isEmpty(bean.getRes().getTel())) {
                    onGetSuccess(bean.getRes());
                }
            } else {
                // On failure the server's error message is shown, and navigation still goes ahead
                // on its own timer.
                showLongToast(result.getErrorMessage());
            }
        }

    }

    /**
     * Each value is written only when present and non-empty, so a missing field keeps whatever
     * value was stored before.
     */
    private void onGetSuccess(ConfigBean.ResBean res) {
        if (res != null) {
            if (!TextUtils.isEmpty(res.getTel())) {
                PreferencesUtils.setTel(this, res.getTel());
            }
            if (res.getShare_add() != null && !TextUtils.isEmpty(res.getShare_add().getSafe())) {
                PreferencesUtils.setSafeUrl(this, res.getShare_add().getSafe());
            }
            if (res.getShare_add() != null && !TextUtils.isEmpty(res.getShare_add().getDocs())) {
                PreferencesUtils.setShareDocUrl(this, res.getShare_add().getDocs());
            }
            if (res.getShare_add() != null && !TextUtils.isEmpty(res.getShare_add().getReg())) {
                PreferencesUtils.setShareRegUrl(this, res.getShare_add().getReg());
            }
            if (res.getShare_add() != null && !TextUtils.isEmpty(res.getShare_add().getStores())) {
                PreferencesUtils.setShareSerDetUrl(this, res.getShare_add().getStores());
            }
            if (!TextUtils.isEmpty(res.getVersion_number())) {
                PreferencesUtils.setVersionNum(this, res.getVersion_number());
            }
            if (!TextUtils.isEmpty(res.getUpdate())) {
                PreferencesUtils.setIsUpdate(this, res.getUpdate());
            }
            if (res.getDownload_address() != null && !TextUtils.isEmpty(res.getDownload_address().getAndroid())) {
                PreferencesUtils.setDownUrl(this, res.getDownload_address().getAndroid());
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Applies only from API 19: it sets the color with alpha 30, switches to light mode, then
        // makes the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
            StatusBarUtil.setTransparent(this);
        }
    }
}
