/*
 * Shows a store's detail header: an image banner, name, distance, address, phone, remark, three
 * review-count labels and a horizontal tag strip, all filled from one SerDetailBean.ResBean by
 * setGoodDatas. The constructor inflates the layout, finds the views, attaches the tag adapter and
 * registers click listeners. onClick turns each click into an integer action code and sends it
 * through the CallBack given to setCallBack. The phone number saved by setGoodDatas is the only
 * state that onClick reads, so the phone label sends nothing until data with a non-empty phone has
 * arrived.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.service.SerDetailBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.ui.adapter.SerwifiAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

/**
 * 服务列表首页
 */

public class SertopPageView extends BaseView implements View.OnClickListener {

    private LayoutInflater mInflate;
    private ServiceHeadView mProductHeadView;
    private TextView mTvAddress;
    private ImageView mImgGPS;
    private TextView mTvTitle, mTvRemark, mTvKM, mTvTel;
    private TextView mTVGood, mTVMin, mTVBad;
    private NoScrollRecycleView mRecycleTag;
    private LinearLayoutManager layoutManager;
    private SerwifiAdapter mAdater;
    private CallBack mCallBack;
    /**
     * Holds the last non-empty phone from setGoodDatas; a later empty phone leaves the older value
     * in place. onClick sends it as the payload of ACTION_TEL.
     */
    private String mtel;

    /**
     * Action codes passed as the first argument of CallBack.onBackData. Only ACTION_TEL carries a
     * payload; the other codes send an empty string.
     */
    public static final int ACTION_GOOD = 222;
    public static final int ACTION_MIN = 333;
    public static final int ACTION_BAD = 444;
    public static final int ACTION_GPS = 555;
    public static final int ACTION_TEL = 1;

    public SertopPageView(Context context) {
        this(context, null);
    }

    public SertopPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SertopPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflate = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById calls in initView depend on.
        mInflate.inflate(R.layout.layout_service_first_page, this);
        initView();
    }

    private void initView() {
        mProductHeadView = (ServiceHeadView) findViewById(R.id.goodsImages);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvKM = (TextView) findViewById(R.id.tv_km);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mImgGPS = (ImageView) findViewById(R.id.img_gps);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTVGood = (TextView) findViewById(R.id.tv_good);
        mTVMin = (TextView) findViewById(R.id.tv_min);
        mTVBad = (TextView) findViewById(R.id.tv_bad);
        mRecycleTag = (NoScrollRecycleView) findViewById(R.id.recycle_tag);
        // Tags are laid out in a single horizontal row in normal order.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecycleTag.setLayoutManager(layoutManager);
        mAdater = new SerwifiAdapter(getContext());
        mRecycleTag.setAdapter(mAdater);

        setListener();
    }

    private void setListener() {
        mTvTel.setOnClickListener(this);
        mTVGood.setOnClickListener(this);
        mTVMin.setOnClickListener(this);
        mTVBad.setOnClickListener(this);
        mImgGPS.setOnClickListener(this);
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Does nothing for a null bean. Each text field is written only when it is non-empty, so a
     * blank value keeps whatever the label showed before instead of clearing it. The picture list
     * goes to the banner without a check, and ServiceHeadView.setData skips its setup for a null
     * or empty list.
     */
    public void setGoodDatas(SerDetailBean.ResBean resBean) {
        if (resBean != null) {
            mProductHeadView.setData(resBean.getStore_pics());
            if (!TextUtils.isEmpty(resBean.getStore_name())) {
                mTvTitle.setText(resBean.getStore_name());
            }

            if (!TextUtils.isEmpty(resBean.getDjl_f())) {
                // The distance label is the R.string.dis text directly followed by djl_f, with no
                // separator added.
                mTvKM.setText(getContext().getResources().getString(R.string.dis) + resBean.getDjl_f());
            }

            if (!TextUtils.isEmpty(resBean.getStore_address())) {
                mTvAddress.setText(resBean.getStore_address());
            }

            if (!TextUtils.isEmpty(resBean.getPhone())) {
                mtel = resBean.getPhone();
                mTvTel.setText(resBean.getPhone());
            }

            if (!TextUtils.isEmpty(resBean.getStore_remark())) {
                mTvRemark.setText(resBean.getStore_remark());
            }

            if (resBean.getPlcnts() != null) {
                if (!TextUtils.isEmpty(resBean.getPlcnts().getCnt1())) {
                    // Example: cnt1 "12" yields the R.string.good text followed by "(12)". The min
                    // and bad labels use the same pattern with cnt2 and cnt3.
                    mTVGood.setText(getContext().getResources().getString(R.string.good) + "(" + resBean.getPlcnts().getCnt1() + ")");
                }

                if (!TextUtils.isEmpty(resBean.getPlcnts().getCnt2())) {
                    mTVMin.setText(getContext().getResources().getString(R.string.min) + "(" + resBean.getPlcnts().getCnt2() + ")");
                }

                if (!TextUtils.isEmpty(resBean.getPlcnts().getCnt3())) {
                    mTVBad.setText(getContext().getResources().getString(R.string.bad) + "(" + resBean.getPlcnts().getCnt3() + ")");
                }
            }

            // The tag strip is hidden when the list is null or empty, so an empty row takes no
            // space.
            if (resBean.getStore_tag() != null && !resBean.getStore_tag().isEmpty()) {
                mAdater.setDatas(resBean.getStore_tag());
                mRecycleTag.setVisibility(View.VISIBLE);
            } else {
                mRecycleTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each clickable view to its action code. The callback is optional, and a click with
        // no callback set is ignored.
        switch (v.getId()) {
            case R.id.tv_good:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_GOOD, "");
                }
                break;
            case R.id.tv_min:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_MIN, "");
                }
                break;
            case R.id.tv_bad:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_BAD, "");
                }
                break;
            case R.id.img_gps:
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_GPS, "");
                }
                break;

            case R.id.tv_tel:
                // A phone click is dropped until a phone has been received, so the receiver never
                // gets an empty number.
                if (!TextUtils.isEmpty(mtel)) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TEL, mtel);
                    }
                }
                break;


        }
    }
}
