/*
 * Shows the home page coupon area. A coupon image opens the coupon center, a value image opens the
 * value screen, and a line of text states an amount. setData writes that amount between two string
 * resources, and both image clicks open their screens directly.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.ui.activity.CouponCenterActivity;
import com.example.administrator.gst.ui.activity.person.ValueActivity;
import com.brinetor.app.base.BaseView;

/**
 * 首页红包View
 * <p>
 */

public class HomeCouponView extends BaseView implements View.OnClickListener{

    private ImageView mImgCoupon;
    private ImageView mImgValue;
    private TextView mTvMoney;

    private CallBack mCallBack;

    private String mData;

    public HomeCouponView(Context context) {
        this(context, null);
    }

    public HomeCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_coupon, this);
        initView();
    }

    private void initView() {
        mImgCoupon = (ImageView) findViewById(R.id.img_coupon);
        mImgValue = (ImageView) findViewById(R.id.img_value);
        mTvMoney = (TextView) findViewById(R.id.tv_money_help);
        setListener();
    }

    private void setListener() {
        mImgCoupon.setOnClickListener(this);
        mImgValue.setOnClickListener(this);
    }

    /**
     * The text is the home_money string, then the given string as is, then the yuan string.
     * Example: "5" yields home_money + "5" + yuan, and a null argument is appended as "null" by
     * string concatenation.
     */
    public void setData(String coupons) {
        mData = coupons;

        mTvMoney.setText(getContext().getResources().getString(R.string.home_money)
                + coupons
                + getContext().getResources().getString(R.string.yuan));
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View view) {
        // Each image opens its own screen directly, without a login check or a callback.
        switch (view.getId()) {
            case R.id.img_coupon:
                CouponCenterActivity.startCenterActivity(getContext());
                break;
            case R.id.img_value:
                ValueActivity.startValueActivity(getContext());
                break;
        }
    }
}
