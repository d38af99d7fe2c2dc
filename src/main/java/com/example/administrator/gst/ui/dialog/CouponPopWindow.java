/*
 * Shows a list of coupons in a full-width dialog and reports which one the user taps. The
 * constructor keeps the given list, inflates the layout, fills a CouponAdapter and builds the
 * Dialog at once, so showAtLocation, isShowing and dismiss can be called right after construction.
 * Tapping an item row whose id is R.id.llyt passes its position to the registered
 * ItemClickCallBack and closes the dialog. The btn_addCart view only closes it.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.GetCouponBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.CouponAdapter;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

public class CouponPopWindow implements OnItemClickListener {
    private Context mContext;
    private CouponAdapter mAdapter;
    private Dialog popWindow;
    private View view;
    private int width;
    private int height;
    private TextView mTvDissmiss;
    private ItemClickCallBack callBack;
    private List<GetCouponBean.ResBean> mCoupontDatas = new ArrayList<>();

    public CouponPopWindow(Context mContext, List<GetCouponBean.ResBean> mCoupon) {
        if (mCoupontDatas == null || mCoupontDatas.isEmpty()) {

        } else {
            mCoupontDatas.clear();
        }
        // The field now refers to the caller's list object itself; the assignment makes no copy.
        mCoupontDatas = mCoupon;

        this.mContext = mContext;
        this.width = MyApplication.mScreenWidth;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // popWindow is still null here, so initPopView takes the getPop branch and the dialog is
        // built before the constructor returns.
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
        view = View.inflate(mContext, R.layout.layout_project_dialog, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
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
            mTvDissmiss = (TextView) view.findViewById(R.id.btn_addCart);
            NoScrollRecycleView mRecy = (NoScrollRecycleView) view.findViewById(R.id.list);
            mAdapter = new CouponAdapter(mContext);
            mRecy.setLayoutManager(new LinearLayoutManager(mContext));
            for (int i = 0; i < mCoupontDatas.size(); i++) {
                mAdapter.setDatas(mCoupontDatas);
            }
            mRecy.setAdapter(mAdapter);
            // Item clicks from the adapter come back to this object's onItemClick, which filters
            // them by the clicked view's id.
            mAdapter.setOnItemClickListener(this);
            mTvDissmiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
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
        // mContext must be an Activity or the cast throws ClassCastException; the alpha goes on
        // that Activity's window, so 0.5f makes it half transparent and 1f restores full opacity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    @Override
    public void onItemClick(View v, final View view, final int position) {
        int id = v.getId();
        switch (id) {
            // Clicks the adapter reports for any other view id fall through the switch and are
            // ignored.
            case R.id.llyt:
                // The callback is optional; without one, a tap on the row still closes the dialog.
                if (callBack != null) callBack.onItemClick(position);
                dismiss();
                break;

        }
    }

    public void showAtLocation(int align, int x, int y) {
        Window win = popWindow.getWindow();


        win.setWindowAnimations(R.style.mypopwindow_anim_style);


        win.setBackgroundDrawableResource(R.color.transparent);
        // Gravity, offsets and size are written into the dialog window's attributes before show();
        // x and y are offsets from the edges chosen by align, so Gravity.BOTTOM with y = 0 sits
        // flush with the screen bottom.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.gravity = align;
        // The width always spans the screen width stored in MyApplication, while the height
        // follows the content.
        lp.width = MyApplication.mScreenWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        popWindow.show();

    }

    public void dismiss() {
        popWindow.dismiss();
    }


}
