/*
 * Builds a share popup from layout_center_pop_share and controls how it is shown and closed.
 * WeChat (WEIXIN) friend and circle buttons appear only when WeChat is installed, QQ only when QQ
 * is installed, Sina always, and a copy-link button only when a link is given. Clicking a platform
 * button closes the popup and hands the clicked view to ItemClickCallBack, which decides what to
 * share. Closing restores the host window's alpha, re-enables mClickView and goes through Handler
 * message 0, which autoDismiss also posts after five seconds. The context must be an Activity,
 * since the window and install checks cast it.
 */
package com.example.administrator.gst.manager.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.dialog.SSFKPopupWindow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享按钮
 */
public class ShareCenterPopupWindowView implements View.OnClickListener {
    /**
     * Created in the constructor, so every show and dismiss call finds it set.
     */
    private SSFKPopupWindow mPopupWindow;
    private Context mContext;
    private View mConvertView;
    private int mWidth;
    private int mHeight;
    private ShareCenterPopupWindowView.ItemClickCallBack mCallBack;
    private View mClickView;
    /**
     * Null or empty hides the copy-link button.
     */
    private String link;  //分享链接
    private ImageView share_h5;  //商品H5分享
    private UMShareAPI mShareAPI;
    /**
     * Bound to the looper of the thread that builds this object; only what == 0 is handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mPopupWindow.dismiss();
                    // Drops any queued 0 so a pending autoDismiss cannot fire again later.
                    removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };

    public ShareCenterPopupWindowView(Context mContext, int width, int height, String link) {
        this.mContext = mContext;
        this.mWidth = width;
        this.mHeight = height;
        this.link = link;
        // Must be set before initPopupWindow, since initView calls isInstall on it.
        this.mShareAPI = UMShareAPI.get(mContext);
        this.initPopupWindow();

    }


    public void setCallBack(ShareCenterPopupWindowView.ItemClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    private void initPopupWindow() {
        // At construction mPopupWindow is null, so this path always builds the popup.
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        } else {
            this.getPop();
        }

    }

    private void getPop() {
        this.mConvertView = View.inflate(mContext, R.layout.layout_center_pop_share, null);
        initView();
        this.mPopupWindow = new SSFKPopupWindow(this.mConvertView, this.mWidth, this.mHeight, true);
        this.mPopupWindow.setAnimationStyle(R.style.mypopwindow_alpha_anim_style);
        this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                ShareCenterPopupWindowView.this.backgroundAlpha(1.0F);
                if (ShareCenterPopupWindowView.this.mClickView != null) {
                    ShareCenterPopupWindowView.this.mClickView.setEnabled(true);
                }
                // Posting 0 here also clears a pending autoDismiss after any kind of close.
                ShareCenterPopupWindowView.this.mHandler.sendEmptyMessage(0);

            }
        });
    }

    /**
     * Casts the context to Activity; 1.0 is fully opaque, and lower values dim the host window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void initView() {
        if (mConvertView != null) {
            ImageView wechat_freind = (ImageView) mConvertView.findViewById(R.id.share_wechat_freind);
            ImageView qq = (ImageView) mConvertView.findViewById(R.id.share_qq);
            ImageView share_qzone = (ImageView) mConvertView.findViewById(R.id.share_qzone);
            ImageView wechat_circle = (ImageView) mConvertView.findViewById(R.id.share_wechat_circle);
            ImageView share_sina = (ImageView) mConvertView.findViewById(R.id.share_sina);
            share_h5 = (ImageView) mConvertView.findViewById(R.id.share_h5);
            if (mShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {  //微信
                wechat_freind.setOnClickListener(this);
                wechat_freind.setVisibility(View.VISIBLE);
                wechat_circle.setOnClickListener(this);
                wechat_circle.setVisibility(View.VISIBLE);
            } else {
                // Hidden buttons also lose their listener, so they cannot reach the callback.
                wechat_freind.setOnClickListener(null);
                wechat_freind.setVisibility(View.GONE);
                wechat_circle.setOnClickListener(null);
                wechat_circle.setVisibility(View.GONE);
            }
            // Sina is shown whether or not its app is installed.
            share_sina.setOnClickListener(this);
            share_sina.setVisibility(View.VISIBLE);
            if (mShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.QQ)) {  //QQ
                qq.setOnClickListener(this);
                qq.setVisibility(View.VISIBLE);
            } else {
                qq.setOnClickListener(null);
                qq.setVisibility(View.GONE);
            }

            shareH5();
        }
    }


    /**
     * 隐藏分享平台的方法(share)
     */
    public void setHidePlatform(SHARE_MEDIA[] platform) {
        if (platform == null) {
            return;
        }
        for (SHARE_MEDIA medias : platform) {
            if (medias == SHARE_MEDIA.SINA) {
                mConvertView.findViewById(R.id.share_sina).setVisibility(View.GONE);
            } else if (medias == SHARE_MEDIA.QQ) {
                mConvertView.findViewById(R.id.share_qq).setVisibility(View.GONE);
            } else if (medias == SHARE_MEDIA.WEIXIN) {
                mConvertView.findViewById(R.id.share_wechat_freind).setVisibility(View.GONE);
            } else if (medias == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mConvertView.findViewById(R.id.share_wechat_circle).setVisibility(View.GONE);
            }

        }

    }


    /**
     * 商品H5分享
     */
    private void shareH5() {
        // The copy-link button has its own listener, so it neither closes the popup nor calls the
        // callback.
        if (!TextUtils.isEmpty(link)) {
            share_h5.setVisibility(View.VISIBLE);
            share_h5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(link);
                    Toast.makeText(mContext, "\u5df2\u590d\u5236\u5546\u54c1H5\u94fe\u63a5\u5230\u7c98\u8d34\u677f", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            share_h5.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return this.mPopupWindow.isShowing();
    }

    public void autoDismiss() {
        // A queued 0 is kept rather than replaced, so repeated calls do not extend the 5000 ms
        // deadline; calls at 0 s and 3 s still close at 5 s.
        if (!this.mHandler.hasMessages(0)) {
            this.mHandler.sendEmptyMessageDelayed(0, 5000);
        }

    }

    public void showAtLocation(View anchorView, int gravity, int x, int y) {
        this.mPopupWindow.update();
        this.mPopupWindow.showAtLocation(anchorView, gravity, x, y);
    }

    public void showAsDropDown(TextView view) {
        this.mPopupWindow.update();
        this.mPopupWindow.showAsDropDown(view);
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor, View text) {
        this.mPopupWindow.update();
        this.mPopupWindow.showAsDropDown(anchor);
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
    }


    public void dismiss() {
        // Replaces any delayed close with an immediate one, so closing runs on the handler's
        // thread on its next turn.
        if (this.mHandler.hasMessages(0)) {
            this.mHandler.removeMessages(0);
        }

        this.mHandler.sendEmptyMessage(0);
    }


    public void onClick(View v) {
        // Closes first; btn_cancle only closes, and any other id goes to the callback when one is
        // set.
        this.mPopupWindow.dismiss();
        if (v.getId() != R.id.btn_cancle && this.mCallBack != null) {
            this.mCallBack.onItemClick(v);
        }

    }

    /**
     * Receives the clicked view; callers tell platforms apart by its id.
     */
    public interface ItemClickCallBack {
        void onItemClick(View view);
    }

}
