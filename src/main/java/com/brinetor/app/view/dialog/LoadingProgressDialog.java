/*
 * A modal loading dialog whose whole content is one icon. The icon starts spinning endlessly in
 * onStart and stops in onStop, and a touch outside the dialog does not dismiss it. The caller
 * supplies the theme.
 */
package com.brinetor.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.brinetor.app.R;

/**
 * 网络请求时显示的加载框：居中一个不停旋转的 progress_loading_icon，点击外部不会关闭
 */
public class LoadingProgressDialog extends Dialog {

    private ImageView mIconView;
    private RotateAnimation mRotateAnimation;

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mIconView = new ImageView(context);
        mIconView.setImageResource(R.drawable.progress_loading_icon);
        setContentView(mIconView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 与 EmptyView 的加载动画一致：绕中心每 1500ms 转一圈，直到关闭
        mRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1500);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mIconView.startAnimation(mRotateAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart builds a new animation each time, so clearing here lets every showing start
        // again from the first frame.
        mIconView.clearAnimation();
    }
}
