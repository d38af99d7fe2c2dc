/*
 * Builds and shows a share popup from layout_pop_share whose WeChat friend, WeChat moments and
 * cancel buttons all route to onClick. The constructor inflates the layout and creates the
 * SSFKPopupWindow once, and every show method then displays that same window. Clicks on anything
 * but cancel are forwarded to the ItemClickCallBack set by setCallBack, and every click dismisses
 * the popup. showAtLocation dims the host window to 0.3 alpha and the dismiss listener restores
 * 1.0, so the Context passed in must be an Activity.
 */
package com.example.administrator.gst.manager.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.dialog.SSFKPopupWindow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindowView implements View.OnClickListener {
    private Context mContext;
    private ItemClickCallBack mCallBack;
    private SSFKPopupWindow mPopupWindow;
    private View mConvertView;
    private int mWidth;
    private int mHeight;
    private String link;
    private View mClickView;
    private UMShareAPI mShareAPI;
    private ImageView share_h5;

    /**
     * @param width  popupWindow的宽度
     * @param height popupWindow的高度
     */
    public SharePopupWindowView(Context mContext, int width, int height, String link) {
        this.mContext = mContext;
        this.mWidth = width;
        this.mHeight = height;
        this.link = link;
        mShareAPI = UMShareAPI.get(mContext);
        // Builds the popup right away, so the show methods can be called as soon as construction
        // returns.
        initPopupWindow();
    }

    public void setCallBack(ItemClickCallBack mCallback) {
        this.mCallBack = mCallback;
    }

    private void initPopupWindow() {
        // Called only from the constructor, where mPopupWindow is still null, so in practice the
        // getPop branch runs.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            getPop();
        }
    }

    private void getPop() {
        mConvertView = View.inflate(mContext, R.layout.layout_pop_share, null);
        // initView needs mConvertView already inflated; it wires the three buttons to this class's
        // onClick before the window wraps the view.
        initView();
        // The last argument makes the window focusable, so it takes input while shown.
        mPopupWindow = new SSFKPopupWindow(mConvertView, mWidth, mHeight, true);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming from showAtLocation; this runs on every dismissal,
                // whether from a button, dismiss() or an outside touch.
                backgroundAlpha(1.0f);
                if (mClickView != null)
                    mClickView.setEnabled(true);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Casts mContext to Activity, so a non-Activity Context throws ClassCastException here;
        // the alpha covers the whole host window, from 0.0 transparent to 1.0 opaque.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    private void initView() {
        if (mConvertView != null) {
            // The lookups are not null-checked, so the layout must contain all three ids or
            // setOnClickListener below throws.
            ImageView wechat_friend = (ImageView) mConvertView.findViewById(R.id.share_wechat_freind);
            ImageView wechat_circle = (ImageView) mConvertView.findViewById(R.id.share_wechat_circle);
            ImageView cancel_share = (ImageView) mConvertView.findViewById(R.id.btn_cancle);

            wechat_friend.setOnClickListener(this);
            wechat_friend.setVisibility(View.VISIBLE);
            wechat_circle.setOnClickListener(this);
            wechat_circle.setVisibility(View.VISIBLE);
            cancel_share.setOnClickListener(this);
        }
    }

    /**
     * 设置show的效果
     *
     * @param parent
     * @param gravity xoff,yoff基于屏幕左上角的x，y轴偏移
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dim first; the dismiss listener resets it to 1.0 when the popup closes.
        backgroundAlpha(0.3f);
        mPopupWindow.update();
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置show的效果
     *
     * @param view   the anchor view{@link View} to use for positioning the popup
     */
    public void showAsDropDown(TextView view) {
        // Unlike showAtLocation, the drop-down variants do not dim the window, so the reset to 1.0
        // on dismissal changes nothing visible here.
        mPopupWindow.update();
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * 设置show的效果
     *
     * @param v1     view{@link View} to use for positioning the popup
     * @param parent unused
     */
    public void showAsDropDown(View v1, View parent) {
        mPopupWindow.update();
        mPopupWindow.showAsDropDown(v1);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        // Triggers the dismiss listener, which restores full window alpha.
        mPopupWindow.dismiss();
    }


    public void setHidePlatform(SHARE_MEDIA[] mHidePlatform) {
        // A null array leaves the layout as inflated; only WEIXIN and WEIXIN_CIRCLE entries match
        // a button, and other platforms are passed over.
        if (mHidePlatform != null) {
            for (int i = 0; i < mHidePlatform.length; i++) {
                SHARE_MEDIA media = mHidePlatform[i];
                if (media == SHARE_MEDIA.WEIXIN) {
                    mConvertView.findViewById(R.id.share_wechat_freind).setVisibility(View.VISIBLE);
                } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    mConvertView.findViewById(R.id.share_wechat_circle).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isShowing() {
        // Reports false when no window has been built.
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Receives the clicked button view so the listener can map its id to a platform.
     */
    public static interface ItemClickCallBack {
        void onItemClick(View view);
    }

    @Override
    public void onClick(View view) {
        // The cancel button only closes the popup; any other button goes to the callback, if one
        // is set, before the dismiss below.
        if (view.getId() != R.id.btn_cancle) {
            if (mCallBack != null)
                mCallBack.onItemClick(view);
        }

        mPopupWindow.dismiss();
    }


}
