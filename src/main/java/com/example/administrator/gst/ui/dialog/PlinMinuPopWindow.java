/*
 * Wraps a Dialog that holds a PlusMinusZeroPdf counter and OK/cancel buttons. The constructor
 * builds the dialog and seeds the counter with the start count, and the counter's type-1 callback
 * updates mEndCount whenever its value is above zero. showAtLocation places and shows the window.
 * Cancel only closes it, while OK reports mEndCount to the callback, resets the counter to 0 and
 * closes.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.utils.PlusMinusZeroPdf;

/**
 * A dialog that lets the user change a count, starting from startCount. OK reports the last
 * positive count through ItemClickCallBack.
 */
public class PlinMinuPopWindow implements View.OnClickListener {
    private Context mContext;
    private PlusMinusZeroPdf mCount;
    private Dialog popWindow;
    private View view;
    private int width;
    private int height;
    private ItemClickCallBack callBack;
    private Button mBtnCancle;
    /**
     * mEndCount keeps the last count above zero from the counter. It starts at mStartCount when
     * that is above zero, so OK without any change reports the start count.
     */
    public long mEndCount, mCurretcount;
    /**
     * The counter shows this value when the dialog is built. If it is zero or below, mEndCount
     * stays at its default 0 until the counter reports a positive value.
     */
    private long mStartCount;

    public PlinMinuPopWindow(Context mContext, long startCount, int width, int height) {
        this.mContext = mContext;
        this.mStartCount = startCount;
        this.width = width;
        this.height = height;
        // popWindow is null at this point, so initPopView always builds the dialog here.
        initPopView();
    }

    public void setCallBack(ItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    private void initPopView() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            getPop();
        }
    }

    private void getPop() {
        view = View.inflate(mContext, R.layout.layout_cartcount_pop, null);
        initView();
        popWindow = new Dialog(mContext,R.style.alertDialog);
        popWindow.setContentView(view);
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popWindow.dismiss();
            }
        });
    }

    private void initView() {
        if (view != null) {
            mCount = (PlusMinusZeroPdf) view.findViewById(R.id.cartCount_pop);
            mCount.setCount(mStartCount);
            if (mStartCount > 0) {
                mEndCount = mStartCount;
            }
            Button mBtnOk = (Button) view.findViewById(R.id.btn_ok);
            mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);
            mBtnCancle.setOnClickListener(this);
            mBtnOk.setOnClickListener(this);
            mCount.setCallBack(new CallBack() {
                @Override
                public void onBackData(int type, Object data) {
                    // Only type-1 events with a positive current count are kept. If the counter
                    // reports 2, then 1, then 0 as type-1 events, mEndCount ends at 1.
                    if (type == 1) {
                        if (mCount.getCurrentCount() > 0) {
                            mEndCount = mCount.getCurrentCount();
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
     * 控制窗口背景色透明
     *
     * @param alpha 窗口透明度
     */
    public void backgroundAlpha(float alpha) {
        // mContext must be an Activity or the cast throws ClassCastException; the alpha is set on
        // that Activity's window attributes.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_ok:
                // The callback is optional. Either way, the counter is set back to 0 before the
                // dialog closes.
                if (callBack != null) callBack.onItemClick(mEndCount);
                mCount.setCount(0);
                dismiss();
                break;
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(long position);
    }

    /**
     * Here the window size wraps the content in both directions. align sets the gravity, and x and
     * y offset the window from the edges that gravity names.
     */
    public void showAtLocation(int align, int x, int y) {
        Window win = popWindow.getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style);
        win.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.gravity = align;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        popWindow.show();
    }


    public void dismiss() {
        popWindow.dismiss();
    }
}
