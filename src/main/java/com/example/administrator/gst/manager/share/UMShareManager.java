/*
 * Drives social sharing through the UMeng share SDK: showSharePlatForm opens a
 * SharePopupWindowView, and the clicked button returns through onItemClick, which maps its id to a
 * SHARE_MEDIA and calls sharePlatform. SharePlatForm skips the popup and picks WeChat friend or
 * moments from a string. sharePlatform builds a UMWeb with title, description and image and sends
 * it, and umShareListener passes the outcome to the ShareCallback, by default a ShareResultToast.
 * The QQ button first needs storage permission on API 23 and up, and the host must forward
 * onRequestPermissionsResult so that a grant replays the stored click.
 */
package com.example.administrator.gst.manager.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.UIUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享配置管理类
 */

public class UMShareManager implements SharePopupWindowView.ItemClickCallBack {
    private Activity mActivity;

    private SharePopupWindowView mSharePopupWindowView;

    private ShareMessageInfo.ShareMessageData mShareMessageData;

    /**
     * Platform last chosen by SharePlatForm; it keeps its value across calls.
     */
    private SHARE_MEDIA platform_hind;

    /**
     * Handed to the popup once, when the popup is first created.
     */
    private SHARE_MEDIA[] mHidePlatform;
    //权限申请  id
    private static final int REQUEST_SHARE_WRITE_CODE = 123;
    //去设置页面请求id
    private static final int APP_SETTING_CODE = 1002;

    /**
     * When set, the permission request and the settings screen are started from this fragment, so
     * their results arrive in its callbacks rather than the Activity's.
     */
    private Fragment mFragment;

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Only index 0 is checked and requested.
     */
    private final String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
    };

    public UMShareManager(Context context) {
        // The context must be an Activity; it is cast here and later used for the share action,
        // the permission checks and the popup's dimming.
        this.mActivity = (Activity) context;
        // Default result handler; setCallback replaces it, and passing null silences all outcomes.
        this.mCallback = new ShareResultToast(mActivity);
    }


    /**
     * Each callback uses the platform only for logging; every switch has just a default branch, so
     * all platforms get the same mCallback notification.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.e("lsj", "onResult==platform==" + platform.name());
            switch (platform) {
                default:
                    if (mCallback != null)
                        mCallback.onSuccess();
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.e("lsj", "onError==platform==" + platform.name() + ">>Throwable==" + t);
            switch (platform) {
                default:
                    if (mCallback != null)
                        mCallback.onError();
                    break;
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.e("lsj", "onCancel==platform==" + platform.name());
            switch (platform) {
                default:
                    if (mCallback != null)
                        mCallback.onCancel();
                    break;
            }
        }
    };


    /**
     * 分享平台
     *
     * @param platform              分享平台
     * @param ShareMessageDataInfor 分享数据信息
     */
    public void sharePlatform(SHARE_MEDIA platform, ShareMessageInfo.ShareMessageData ShareMessageDataInfor) {
        ShareAction shareAction = new ShareAction(mActivity);
        // Runs first because it may shorten message in place for SINA; the shorter text is then
        // used for both the description and the share text, and the caller's object keeps the
        // change.
        checkMsgLength(platform, ShareMessageDataInfor);
        UMWeb web = new UMWeb(ShareMessageDataInfor.link);
        // A null or empty title falls back to message.
        String title = TextUtils.isEmpty(ShareMessageDataInfor.title) ?
                ShareMessageDataInfor.message : ShareMessageDataInfor.title;
        web.setTitle(title);
        web.setDescription(ShareMessageDataInfor.message);
        // A nonzero resId takes precedence; resId 0 means the image field is used.
        UMImage image = ShareMessageDataInfor.resId == 0
                ? new UMImage(mActivity, ShareMessageDataInfor.image)
                : new UMImage(mActivity, ShareMessageDataInfor.resId);
        // Every platform except SINA gets a second UMImage from the same source, set as the
        // image's thumbnail.
        if (platform != SHARE_MEDIA.SINA) {
            image.setThumb(ShareMessageDataInfor.resId == 0
                    ? new UMImage(mActivity, ShareMessageDataInfor.image)
                    : new UMImage(mActivity, ShareMessageDataInfor.resId));
        }
        web.setThumb(image);
        // The same image goes out both as the web card's thumbnail and as extra media, along with
        // the message as text.
        shareAction
                .setPlatform(platform)
                .setCallback(umShareListener)
                .withMedia(web)
                .withExtra(image)
                .withText(ShareMessageDataInfor.message)
                .share();

    }

    private void checkMsgLength(SHARE_MEDIA platform, ShareMessageInfo.ShareMessageData msg) {
        // Only SINA with a non-empty link is limited, and the link counts half its length toward
        // 140. Example: a 40-char link counts 20 and a 130-char message makes 150, so
        // messageLength becomes 130 - 10 - 2 = 118 and the result is 118 chars plus "...", 121 in
        // all.
        if (platform == SHARE_MEDIA.SINA && !TextUtils.isEmpty(msg.link)) {
            int linkLength = msg.link.length() / 2;
            int messageLength = msg.message.length();
            int totalLength = linkLength + messageLength;
            if (totalLength > 140) {
                messageLength -= totalLength - 140;
                messageLength -= 2;
                // Math.max keeps the substring end from going negative when the link alone uses
                // more than 138 of the limit.
                msg.message = msg.message.substring(0, Math.max(0, messageLength));
                msg.message += "...";
            }
        }
    }

    public void showSharePlatForm(ShareMessageInfo.ShareMessageData ShareMessageDataInfor) {
        // Null data is ignored and no popup appears.
        if (ShareMessageDataInfor != null) {
            this.mShareMessageData = ShareMessageDataInfor;
            // The popup is built only once; later calls only replace mShareMessageData, which
            // onItemClick reads when a button is tapped.
            if (mSharePopupWindowView == null) {
                mSharePopupWindowView = new SharePopupWindowView(mActivity,
                        MyApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, mShareMessageData.link);
                mSharePopupWindowView.setCallBack(this);
                mSharePopupWindowView.setHidePlatform(mHidePlatform);
            }
            // A call while the popup is already visible only updates the data.
            if (!mSharePopupWindowView.isShowing()) {
                mSharePopupWindowView.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }

    }

    /* 接口 分享到朋友圈 */
    public void SharePlatForm(ShareMessageInfo.ShareMessageData ShareMessageDataInfor, String isFriend) {
        if (ShareMessageDataInfor != null) {
            this.mShareMessageData = ShareMessageDataInfor;
            // "wx" picks WeChat friend and "friend" picks moments; any other value keeps
            // platform_hind from an earlier call.
            if (TextUtils.equals("wx", isFriend)) {
                platform_hind = SHARE_MEDIA.WEIXIN;
            } else if (TextUtils.equals("friend", isFriend)) {
                platform_hind = SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            sharePlatform(platform_hind, mShareMessageData);
        }
    }

    @Override
    public void onItemClick(View view) {
        SHARE_MEDIA platform = null;
        switch (view.getId()) {
            case R.id.share_wechat_freind:
                platform = SHARE_MEDIA.WEIXIN;
                break;

            case R.id.share_wechat_circle:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case R.id.share_sina:
                platform = SHARE_MEDIA.SINA;
                break;

            case R.id.share_qzone:
                platform = SHARE_MEDIA.QZONE;
                break;

            case R.id.share_qq:
                // 6.0以上系统 需要再次申请权限
                if (Build.VERSION.SDK_INT >= 23) {
                    //是否有权限申请
                    int hasCallPermission = ActivityCompat.checkSelfPermission(mActivity, mPermissionList[0]);
                    // Without storage permission the QQ share stops here, and the click is
                    // remembered so a later grant can retry it.
                    if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, the settings dialog appears instead of
                        // a new request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, mPermissionList[0])) {
                            //已经禁止提示了
                            toSettingPermision("客官，QQ分享需要存储权限哟！请设置权限!");
                            //请记得在后面 mActivity.onRequestPermissionsResult() 方法中加上调用方法代码
                        } else {
                            if (mFragment != null) {
                                // A fragment request delivers its result to the fragment, which
                                // must forward it to onRequestPermissionsResult.
                                mFragment.requestPermissions(mPermissionList, REQUEST_SHARE_WRITE_CODE);
                            } else {
                                ActivityCompat.requestPermissions(mActivity, mPermissionList, REQUEST_SHARE_WRITE_CODE);
                            }

                        }
                        //记录一下当前点击分享view
                        mCurrentPlatformView = view;
                        // Returning skips the touch effect and the share until the permission
                        // result comes back.
                        return;
                    }
                }

                // Reached with permission already granted, or below API 23, where runtime checks
                // are not made.
                platform = SHARE_MEDIA.QQ;

                break;

        }
        //设置点击效果
        UIUtil.addViewTouchScaleEffect(view);
        // Shares the data from the most recent showSharePlatForm or SharePlatForm call.
        sharePlatform(platform, mShareMessageData);
    }

    //记录当前点击分享view
    private View mCurrentPlatformView;

    //系统去设置界面提示
    private void toSettingPermision(String message) {
        // The positive button opens the app's settings page with APP_SETTING_CODE; the second
        // button gets no listener.
        FashionSSFKDialog.showAlertDialog(mActivity, null, message, false, mActivity.getString(R.string.setting), "暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mFragment != null) {
                    // Goes through the fragment when one is set, so the settings result returns to
                    // it.
                    LinkUtils.startAppSettings(mFragment, APP_SETTING_CODE);
                } else {

                    LinkUtils.startAppSettings(mActivity, APP_SETTING_CODE);
                }
            }
        }, null);

    }

    /**
     * Must be called from the host Activity's or fragment's own permission callback; other request
     * codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.e("lsj", "requestCode==" + requestCode + ">>>permissions==" + permissions.toString());
        if (requestCode == REQUEST_SHARE_WRITE_CODE) {//第一次认为合拢 or 禁止
            // Only the first result is read, matching the single permission requested.
            boolean b = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (b) {//通过

                // Replays the remembered QQ click; with permission now granted it passes the check
                // and shares.
                onItemClick(mCurrentPlatformView);
            } else {//拒绝

                // A denial offers the settings screen with the same message as the rationale case.
                toSettingPermision("客官，QQ分享需要存储权限哟！请设置权限!");
            }
        }


    }

    /**
     * Receives success, error and cancel from umShareListener; the constructor sets it to a
     * ShareResultToast.
     */
    private ShareCallback mCallback;

    public void setCallback(ShareCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * One method per share outcome; the platform is not passed on.
     */
    public interface ShareCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

}
