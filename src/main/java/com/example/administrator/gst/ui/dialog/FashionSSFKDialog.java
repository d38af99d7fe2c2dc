/*
 * Static helpers that each inflate a dialog layout, fill it with the given texts or image, show it
 * at once and return the Dialog. After show(), each helper sizes the window the same way: it
 * removes the decor view padding and sets the width to 70% of MyApplication.mScreenWidth with
 * content height. Button handlers call the optional DialogInterface.OnClickListener with the
 * dialog and which = 0, then dismiss the dialog. Callers therefore get no button index and need
 * not close the dialog themselves.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.StringUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class FashionSSFKDialog {

    /**
     * Builds a yes/no alert. The content text and the yes label are always set.
     */
    public static Dialog showAlertDialog(Context context, String title, String content, boolean isHint, String yes, String no, final DialogInterface.OnClickListener onYes, final DialogInterface.OnClickListener onNo) {
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_ssfk_dialog, null);
        TextView showText = (TextView) view.findViewById(R.id.show_txt);
        TextView txt = (TextView) view.findViewById(R.id.show_title);
        final Button btnYes = (Button) view.findViewById(R.id.app_yes);
        final Button btnNo = (Button) view.findViewById(R.id.app_no);
        showText.setText(content);
        btnYes.setText(yes);
        // isHint toggles the title view; a given title replaces the layout's default text.
        if (!StringUtils.isEmpty(title)) {
            txt.setText(title);
        }
        if (isHint) {
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }
        // An empty no label removes the second button, leaving a single-button dialog whose onNo
        // can no longer be reached by a click.
        if (StringUtils.isEmpty(no)) {
            btnNo.setVisibility(View.GONE);
        } else {
            btnNo.setText(no);
        }
        final Dialog dlg = new Dialog(context, R.style.alertDialog);
        dlg.setContentView(view);
        dlg.setCancelable(true);
        // The dialog is shown before its window is resized, so the sizing below applies to the
        // window that is already on screen.
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For a screen width of 1080 pixels this gives (int)(0.7 * 1080) = 756 pixels; the cast
        // drops any fraction.
        lp.width = (int) (0.7 *MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYes != null) {
                    // The yes listener runs before dismiss, so it is called while the dialog is
                    // still open and always receives 0 as the button index.
                    onYes.onClick(dlg, 0);
                }
                dlg.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNo != null) {
                    onNo.onClick(dlg, 0);
                }
                dlg.dismiss();
            }
        });

        return dlg;
    }

    /**
     * Shows a code and a level text, and loads imgUrl into the SimpleDraweeView through
     * ImageLoader. Apart from cancelling, only the close icon ends this dialog.
     */
    public static Dialog showCodeDialog(Context context, String level, String code, String imgUrl) {
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_code_ssfk_dialog, null);
        SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.img);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_level);
        ImageView dissmiss = (ImageView) view.findViewById(R.id.img_dissmiss);
        TextView tvCode = (TextView) view.findViewById(R.id.code);
        tvCode.setText(code);
        tvLevel.setText(level);
        ImageLoader.loadImage(img,imgUrl);
        // This helper and showImgDialog use the alertDialog_no style; the other helpers use
        // alertDialog.
        final Dialog dlg = new Dialog(context, R.style.alertDialog_no);
        dlg.setContentView(view);
        dlg.setCancelable(true);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 *MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        return dlg;
    }
    /**
     * Shows a result view. A non-empty score replaces the layout's default money text, and the
     * home button calls listener, if there is one, before closing.
     */
    public static Dialog showSuccessDialog(Context context,String score,final DialogInterface.OnClickListener listener) {
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_success_ssfk_dialog, null);
        TextView btnHome = (TextView) view.findViewById(R.id.btn_home);
        TextView mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        if (!TextUtils.isEmpty(score)){
            mTvMoney.setText(score);
        }
        final Dialog dlg = new Dialog(context, R.style.alertDialog);
        dlg.setContentView(view);
        dlg.setCancelable(true);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 *MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);



        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg,0);
                }
                dlg.dismiss();
            }
        });

        return dlg;
    }

    /**
     * Shows a fixed message from the layout with a single close text. No text or callback is
     * passed in, so the returned Dialog is the caller's only handle on it.
     */
    public static Dialog showMsgDialog(Context context){
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_msg_ssfk_dialog, null);
        TextView showText = (TextView) view.findViewById(R.id.show_txt);
        TextView dismiss = (TextView) view.findViewById(R.id.tv_dissmiss);
        final Dialog dlg = new Dialog(context, R.style.alertDialog);
        dlg.setContentView(view);
        dlg.setCancelable(true);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 *MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        return dlg;
    }
    /**
     * data must not be null, because its fields are read directly.
     */
    public static Dialog showImgDialog(Context context, Data data){
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.base_layout_img_ssfk_dialog, null);
        TextView mTvValue = (TextView) view.findViewById(R.id.tv_value);
        // data2 wins when it is neither empty nor "0", so data2 = "5" gives "积分 +5". Otherwise a
        // non-empty data4 gives a minus line, so data2 = "0" and data4 = "3" gives "积分 -3". When
        // both are empty, the layout's own text stays.
        if (!TextUtils.isEmpty(data.data2) && !TextUtils.equals(data.data2, "0")) {
            mTvValue.setText("积分 +"+data.data2);
        } else if (!TextUtils.isEmpty(data.data4)) {
            mTvValue.setText("积分 -"+data.data4);
        }
        ImageView dismiss = (ImageView) view.findViewById(R.id.img_dissmiss);
        final Dialog dlg = new Dialog(context, R.style.alertDialog_no);
        dlg.setContentView(view);
        dlg.setCancelable(true);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 *MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        return dlg;

    }

    /**
     * Builds the update prompt. It declares throws Exception, so callers must catch it or pass it
     * on.
     */
    public static Dialog showUpdateVersionDialog(Context context, String content, String yes, String no, final DialogInterface.OnClickListener onYes, final DialogInterface.OnClickListener onNo, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) throws Exception {

        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.layout_update_dialog_new, null);
        TextView showText = (TextView) view.findViewById(R.id.show_txt);
        final Button btnYes = (Button) view.findViewById(R.id.app_yes);
        final Button btnNo = (Button) view.findViewById(R.id.app_no);
        showText.setText(content);
        btnYes.setText(yes);
        if (StringUtils.isEmpty(no)) {
            btnNo.setVisibility(View.GONE);
        } else {
            btnNo.setText(no);
        }
        // The checkbox appears only when a listener is passed. It starts unchecked, and
        // setChecked(false) runs before the listener is attached, so that call does not fire the
        // listener.
        if (onCheckedChangeListener != null) {
            CheckBox swich = (CheckBox) view.findViewById(R.id.update_swich);
            swich.setChecked(false);
            swich.setVisibility(View.VISIBLE);
            swich.setOnCheckedChangeListener(onCheckedChangeListener);
        }
        final Dialog dlg = new Dialog(context, R.style.alertDialog);
        dlg.setContentView(view);
        // Not cancelable: the back key and touches outside do not close it, so the user must press
        // one of the buttons.
        dlg.setCancelable(false);
        dlg.show();

        Window window = dlg.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 * MyApplication.mScreenWidth);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYes != null) {
                    onYes.onClick(dlg, 0);
                }
                dlg.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNo != null) {
                    onNo.onClick(dlg, 0);
                }
                dlg.dismiss();
            }
        });

        return dlg;
    }


}
