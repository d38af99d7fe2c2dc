/*
 * Shows a ranking fetched from member/commissionRanking for a time_type value. The first three
 * entries fill three fixed slots, each with a circular image, a name and an amount, and the
 * remaining entries fill a vertical list below. setType stores the type and requests the data, and
 * onResume repeats the request with the stored type. onProcessData takes the response, setDataTou
 * fills the slots and then hands the full list to setPListData for the lower list. A slot field is
 * overwritten only when the new value is non-empty, so earlier text or images can remain.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.ListDatas;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.MenAdapter;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleView extends BaseView {

    /**
     * Ties the request made in requestDatas to its response in onProcessData.
     */
    private static final int ACTION_SALE_LIST = 0x01;
    private MenAdapter mAdapter;
    private ListView list;
    private TextView mFirstTName;
    private TextView mSecondTName;
    private TextView mThreeTName;
    private TextView mFirstTMoney;
    private TextView mSecondTMoney;
    private TextView mThreeTMoney;
    private SimpleDraweeView mFirstImg;
    private SimpleDraweeView mSecondImg;
    private SimpleDraweeView mThreeImg;
    private String mType;
    private NoScrollRecycleView mPList;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the entries from index 3 onward; the same list is cleared and refilled for each
     * response and passed to the adapter.
     */
    private List<ListDatas.ResBean> mData = new ArrayList<>();

    public SaleView(Context context) {
        this(context, null);
    }

    public SaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_sale, this);

        initView();
    }

    private void initView() {
        mFirstImg = (SimpleDraweeView) findViewById(R.id.img_1);
        mFirstTName = (TextView) findViewById(R.id.tv_name1);
        mFirstTMoney = (TextView) findViewById(R.id.tv_money1);

        mSecondImg = (SimpleDraweeView) findViewById(R.id.img_2);
        mSecondTName = (TextView) findViewById(R.id.tv_name2);
        mSecondTMoney = (TextView) findViewById(R.id.tv_money2);

        mThreeImg = (SimpleDraweeView) findViewById(R.id.img_3);
        mThreeTName = (TextView) findViewById(R.id.tv_name3);
        mThreeTMoney = (TextView) findViewById(R.id.tv_money3);

        // Reuses the image's existing rounding params or creates new ones with a 73 dp corner
        // radius, then also turns on circle mode.
        RoundingParams roundingParams1 = mFirstImg.getHierarchy().getRoundingParams();
        if (roundingParams1 == null) {
            roundingParams1 = RoundingParams.fromCornersRadius(DensityUtil.dip2px(getContext(), 73));
        } else {
            roundingParams1.setCornersRadius(DensityUtil.dip2px(getContext(), 73));
        }
        roundingParams1.setRoundAsCircle(true);
        mFirstImg.getHierarchy().setRoundingParams(roundingParams1);

        // Same setup as the first image, but with a 60 dp radius; the third image below is handled
        // the same way.
        RoundingParams roundingParams2 = mSecondImg.getHierarchy().getRoundingParams();
        if (roundingParams2 == null) {
            roundingParams2 = RoundingParams.fromCornersRadius(DensityUtil.dip2px(getContext(), 60));
        } else {
            roundingParams2.setCornersRadius(DensityUtil.dip2px(getContext(), 60));
        }
        roundingParams2.setRoundAsCircle(true);
        mSecondImg.getHierarchy().setRoundingParams(roundingParams2);

        RoundingParams roundingParams3 = mThreeImg.getHierarchy().getRoundingParams();
        if (roundingParams3 == null) {
            roundingParams3 = RoundingParams.fromCornersRadius(DensityUtil.dip2px(getContext(), 60));
        } else {
            roundingParams3.setCornersRadius(DensityUtil.dip2px(getContext(), 60));
        }
        roundingParams3.setRoundAsCircle(true);
        mThreeImg.getHierarchy().setRoundingParams(roundingParams3);

        mPList = (NoScrollRecycleView) findViewById(R.id.recycle_order);
        // A vertical, non-reversed layout for the entries after the top three.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mPList.setLayoutManager(layoutManager);
        mAdapter = new MenAdapter(getContext());
        mPList.setAdapter(mAdapter);
    }

    /**
     * Posts time_type and parses the reply as ListDatas, without a progress dialog.
     */
    private void requestDatas(String type) {
        Map<String, String> param = NetApi.getParams();
        param.put("time_type", type);
        connection(ACTION_SALE_LIST, NetApi.getPostNetTask("member/commissionRanking", param, ListDatas.class));
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // Clears any empty state first, so a successful response after an empty one shows the
        // content again.
        hideEmpty();
        if (action == ACTION_SALE_LIST) {
            if (result.isSuccess()) {
                ListDatas data = (ListDatas) result;
                // A missing or zero-length list shows the empty message and leaves the slots and
                // list below unchanged.
                if (data != null && data.getRes() != null && data.getRes().size() > 0) {
                    onGetSuccess(data.getRes());
                } else {
                    showEmpty("客官，暂时没有相关信息，敬请期待");
                }
            } else {
                // A failure only shows a toast; the content already shown is kept.
                showLongToast(result.getErrorMessage());
            }
        }
    }

    private void onGetSuccess(List<ListDatas.ResBean> data) {

        if (data != null) {
            setDataTou(data);
        }
    }

    /**
     * Slot i (0, 1 or 2) is filled from list.get(i) only when the list has more than i entries and
     * that entry is non-null. With 2 entries, for example, the third slot keeps whatever it showed
     * before.
     */
    private void setDataTou(List<ListDatas.ResBean> list) {
        if (list != null && list.size() > 0 && !list.isEmpty()) {
            if (list.size() > 0 && list.get(0) != null) {
                if (!TextUtils.isEmpty(list.get(0).getNickname())) {
                    mFirstTName.setText(list.get(0).getNickname());
                }
                if (!TextUtils.isEmpty(list.get(0).getVv())) {
                    // The amount text is the R.string.util prefix directly followed by vv, with no
                    // separator.
                    mFirstTMoney.setText(getContext().getResources().getString(R.string.util) + list.get(0).getVv());
                }
                if (!TextUtils.isEmpty(list.get(0).getPic())) {
                    ImageLoader.loadImage(mFirstImg, list.get(0).getPic());
                }
            }

            if (list.size() > 1 && list.get(1) != null) {
                if (!TextUtils.isEmpty(list.get(1).getNickname())) {
                    mSecondTName.setText(list.get(1).getNickname());
                }
                if (!TextUtils.isEmpty(list.get(1).getVv())) {
                    mSecondTMoney.setText(getContext().getResources().getString(R.string.util) + list.get(1).getVv());
                }
                if (!TextUtils.isEmpty(list.get(1).getPic())) {
                    ImageLoader.loadImage(mSecondImg, list.get(1).getPic());
                }
            }

            if (list.size() > 2 && list.get(2) != null) {
                if (!TextUtils.isEmpty(list.get(2).getNickname())) {
                    mThreeTName.setText(list.get(2).getNickname());
                }
                if (!TextUtils.isEmpty(list.get(2).getVv())) {
                    mThreeTMoney.setText(getContext().getResources().getString(R.string.util) + list.get(2).getVv());
                }
                if (!TextUtils.isEmpty(list.get(2).getPic())) {
                    ImageLoader.loadImage(mThreeImg, list.get(2).getPic());
                }
            }
            // Runs for any non-empty list, so a response of three or fewer entries empties the
            // lower list.
            setPListData(list);
        }
    }

    private void setPListData(List<ListDatas.ResBean> list) {
        if (list == null || list.isEmpty()) return;
        // Clearing first stops entries from piling up across repeated responses, such as each
        // onResume reload.
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
        }
        // With 3 or fewer entries the list below the top three is left empty.
        if (list.size() > 3) {
            // For example, 5 entries add indices 3 and 4, so the lower list shows 2 rows.
            for (int j = 3; j < list.size(); j++) {
                mData.add(list.get(j));
            }
        }
        mAdapter.setDatas(mData);

    }

    @Override
    public void onResume() {
        super.onResume();
        requestDatas(mType);
    }

    /**
     * Stores the type for later onResume reloads, requests the data right away, and returns this
     * for chaining.
     */
    public BaseView setType(String type) {
        this.mType = type;
        requestDatas(type);
        return this;
    }
}
