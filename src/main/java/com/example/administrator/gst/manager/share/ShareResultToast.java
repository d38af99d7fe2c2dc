/*
 * Turns each of the three share outcomes into a short toast, with one fixed message per outcome
 * and no other action.
 */
package com.example.administrator.gst.manager.share;

import android.content.Context;
import android.widget.Toast;

/**
 * 分享结果提示：UMShareManager 的默认回调，成功、失败、取消各提示一句
 */
public class ShareResultToast implements UMShareManager.ShareCallback {

    /**
     * Used only to build the toasts, so any Context that can show a Toast works here.
     */
    private Context mContext;

    public ShareResultToast(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(mContext, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
