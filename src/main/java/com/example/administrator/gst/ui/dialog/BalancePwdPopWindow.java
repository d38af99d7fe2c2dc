/*
 * A full-width Dialog for a payment password, with one of two panels picked by the constructor
 * flag. "2" shows a prompt with a set-password button; "1" shows a masked password field with a
 * change-password link. Results go to a CallBack by action code. ACTION_SETPWD and ACTION_MODIFY
 * carry the clicked view and then dismiss the dialog. ACTION_SENDPWD carries the trimmed password
 * whenever the field holds exactly six characters, and the dialog stays open. The constructor
 * builds everything, and showAtLocation displays it.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.brinetor.app.view.ClearEditText;

public class BalancePwdPopWindow {


    private View view;
    private Context mContext;

    private Dialog popWindow;


    private CallBack callBack;
    private int width;
    private int height;

    private ImageView mTvDissmiss;
    private String mfrom;


    /**
     * Only "1" and "2" are handled; any other value, null included, leaves both panels as the
     * layout defines them.
     */
    private final String IsHasPwd;
    private ClearEditText mEditPwd;
    /**
     * Action codes passed as the first argument of onBackData.
     */
    public static final int ACTION_SENDPWD = 2;

    public static final int ACTION_SETPWD = 1;
    public static final int ACTION_MODIFY = 3;


    /**
     * 余额是否有支付密码
     *
     * @param hasPwd
     */
    public BalancePwdPopWindow(Context context, String hasPwd) {
        IsHasPwd = hasPwd;
        mContext = context;
        width = MyApplication.mScreenWidth;
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        initPopView();
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化弹出窗口
     */
    private void initPopView() {
        // popWindow is null when called from the constructor, so the dialog is always built here.
        if (!(popWindow != null && popWindow.isShowing())) {
            getPop();
        } else {
            //隐藏
            popWindow.dismiss();
        }
    }

    /**
     * 获取弹出窗口
     */
    private void getPop() {
        view = View.inflate(mContext, R.layout.layout_balancepwd_dialog, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(view);
        //设置外面是否可点击
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * 初始化弹出窗口
     */
    private void initView() {
        if (view != null) {
            mTvDissmiss = (ImageView) view.findViewById(R.id.img_dissmiss);
            TextView tv = (TextView) view.findViewById(R.id.btn_setpwd);
            LinearLayout mLlytNopwd = (LinearLayout) view.findViewById(R.id.llyt_nopwd);
            LinearLayout mLlytInputPwd = (LinearLayout) view.findViewById(R.id.llyt_inputpwd);
            mEditPwd = (ClearEditText) view.findViewById(R.id.et_created_password_register);

            TextView tvChangePwd = (TextView) view.findViewById(R.id.tv_changepwd);

            // Shows exactly one of the two panels for a known flag.
            if (TextUtils.equals(IsHasPwd, "2")) {
//            未设置
                mLlytInputPwd.setVisibility(View.GONE);
                mLlytNopwd.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(IsHasPwd, "1")) {
//            已设置
                mLlytNopwd.setVisibility(View.GONE);
                mLlytInputPwd.setVisibility(View.VISIBLE);
            }

            // The change-password link reports ACTION_MODIFY with the clicked view, then closes
            // the dialog.
            tvChangePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onBackData(ACTION_MODIFY, v);

                    }
                    dismiss();
                }
            });
            mTvDissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The set-password button reports ACTION_SETPWD with the clicked view, then closes the
            // dialog.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onBackData(ACTION_SETPWD, v);

                    }
                    dismiss();
                }
            });
            // 隐藏密码
            mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEditPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Fires on exact length 6 after trimming: "12345" does nothing, "123456" sends
                    // "123456", and a seventh character sends nothing. Deleting and retyping back
                    // to six sends again, and the dialog stays open, so the caller decides when to
                    // dismiss.
                    if (!TextUtils.isEmpty(mEditPwd.getText().toString().trim())) {
                        if (mEditPwd.getText().toString().trim().length() != 6) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onBackData(ACTION_SENDPWD, mEditPwd.getText().toString().trim());

                            }
                        }
                    }
                }
            });
        }

    }


    public boolean isShowing() {
        return popWindow.isShowing();
    }


    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * Reapplies the animation, a transparent background, the gravity with its offsets, full screen
     * width and wrap-content height on every call, then shows the dialog.
     */
    public void showAtLocation(int gravity, int x, int y) {
        Window window = popWindow.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.gravity = gravity;

        lp.width = MyApplication.mScreenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        popWindow.show();
    }

    /**
     * Also called by the close icon, the set-password button and the change-password link.
     */
    public void dismiss() {
        popWindow.dismiss();
    }


}
