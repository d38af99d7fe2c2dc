/*
 * Shows the coupons passed in by the checkout screen and returns the user's choice as an activity
 * result under the key action_sel_coupon. On open, the first coupon and any coupon sharing its id
 * are marked selected. Tapping a coupon returns it and closes the screen; ticking the no-coupon
 * box marks every coupon "0" and sets a null result while the screen stays open. The title-bar
 * back button returns whatever was tapped, which is null when nothing was, so the caller treats it
 * as no coupon.
 */
package com.example.administrator.gst.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.cart.CheckStandBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.coupon.CouponCHAdapter;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private NoScrollListView mCouponList;
    private List<CheckStandBean.ResBean.QuanBean.ListdataBean> mCouponDatas = new ArrayList<>();
    private CouponCHAdapter mCouponUseedAdapter;
    private CheckBox mCbNoAll;
    /**
     * Result extra key; the checkout screen reads the same literal string.
     */
    public static final String ACTION_SEL_COUPON = "action_sel_coupon";
    private static final String ACTION_SEL_LIST = "action_sel_list";
    private CheckStandBean.ResBean.QuanBean mOrederInfo;
    /**
     * Stays null until an item is tapped, so a plain back press returns no coupon.
     */
    private CheckStandBean.ResBean.QuanBean.ListdataBean mSelBean; // 返回选择的优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        getCouponData();
    }

    private void initView() {
        initTitle();
        mCbNoAll = (CheckBox) findViewById(R.id.cb_choice_noall);
        mCouponList = (NoScrollListView) findViewById(R.id.coupon_list);
        mCouponUseedAdapter = new CouponCHAdapter(this);
        mCouponList.setAdapter(mCouponUseedAdapter);
        mCouponUseedAdapter.setOnItemClickListener(this);
        mCbNoAll.setOnCheckedChangeListener(this);
    }

    private void getCouponData() {
        // The coupon group arrives as a Serializable extra written by startCouponActivity; without
        // it the list stays empty.
        mOrederInfo = (CheckStandBean.ResBean.QuanBean) getIntent().getSerializableExtra(ACTION_SEL_LIST);
        if (mCouponDatas != null) {
            mCouponDatas.clear();
        }
        if (mOrederInfo != null) {
            mCouponDatas.addAll(mOrederInfo.getListdata());

        }
        initCompareSel(mCouponDatas);
        mCouponUseedAdapter.setData(mCouponDatas);
    }

    /**
     * mContext must be an Activity for the cast below; code becomes the request code that the
     * caller matches in onActivityResult.
     */
    public static void startCouponActivity(Context mContext, CheckStandBean.ResBean.QuanBean couponDatas, int code) {
        Intent intent = new Intent(mContext, CouponActivity.class);
        intent.putExtra(ACTION_SEL_LIST, couponDatas);
        ((Activity) mContext).startActivityForResult(intent, code);
    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra(ACTION_SEL_COUPON, mSelBean);
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(ACTION_SEL_COUPON, mSelBean);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        setTopBarTitle(getString(R.string.couponlist));
    }

    private void initCompareSel(List<CheckStandBean.ResBean.QuanBean.ListdataBean> mCouponDatas) {
        if (mCouponDatas == null || mCouponDatas.isEmpty() || mCouponDatas.size() <= 0) {
            return;
        }
        // Marks entries by id rather than position: with ids A, B, A the first and third become
        // "1" and the second "-1".
        CheckStandBean.ResBean.QuanBean.ListdataBean mStartBean = mCouponDatas.get(0);
        for (int i = 0; i < mCouponDatas.size(); i++) {
            if (TextUtils.equals(mCouponDatas.get(i).getId(), mStartBean.getId())) {
                mCouponDatas.get(i).setSelected("1");
            } else {
                mCouponDatas.get(i).setSelected("-1");
            }
        }
    }

    @Override
    public void onItemClick(View v, View target, int position) {
        switch (v.getId()) {
            case R.id.cb_choice:
            case R.id.llyt_root:
                mSelBean = new CheckStandBean.ResBean.QuanBean.ListdataBean();
                mSelBean = mCouponUseedAdapter.getData().get(position);
                // Unticking the box fires onCheckedChanged with false, which does nothing, so the
                // tapped coupon's result stands.
                mCbNoAll.setChecked(false); // 取消 不使用优惠券
                if (mSelBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra(ACTION_SEL_COUPON, mSelBean);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_choice_noall:
                if (isChecked) {
                    // Only ticking acts; unticking leaves the current result in place.
                    allChoice();
                }
                break;
        }

    }

    private List<CheckStandBean.ResBean.QuanBean.ListdataBean> mSelectedCartInfos = new ArrayList<>();

    /**
     * Choosing "no coupon" sets every entry to "0", which is distinct from the "1" and "-1" used
     * by initCompareSel. It returns no coupon (null). The screen stays open, and a later press of
     * the title-bar back button overwrites this result with the same null.
     */
    private void allChoice() {
        mSelectedCartInfos.clear();
        List<CheckStandBean.ResBean.QuanBean.ListdataBean> mDatas = mCouponUseedAdapter.getData();

        for (int i = 0; i < mCouponUseedAdapter.getCount(); i++) {
            mDatas.get(i).setSelected("0");
        }
        mCouponUseedAdapter.notifyDataSetChanged();

        // 返回空数据
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra, so the extra is present with a
        // null value.
        intent.putExtra(ACTION_SEL_COUPON, (CheckStandBean.ResBean.QuanBean.ListdataBean) null);
        setResult(RESULT_OK, intent);

    }


    @Override
    protected void setStatusBar() {
        // Status bar colouring is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
