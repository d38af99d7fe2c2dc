/*
 * Shows logistics tracking for one order. The order bean comes from the intent extra, and a POST
 * with its order id and the user's login token is sent at startup. The returned entries fill a
 * non-scrolling list, or an empty-state image and text appear when there are none.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.LogisticBean;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.ReturnfollowAdapter;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;
import java.util.Map;

public class LogisticActivity extends BaseActivity {
    private static final int ACTION_GET_LOGINSTIC = 1;
    private static final String KEY_ORDERID = "key_orderbean";
    private OrderDatas.ResBean mOrderBean;
    private NoScrollListView mLvLogistic;
    private ReturnfollowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic);
        getBean();
        // onGetDatasSuccess needs mAdapter from initView, so the response must not be handled
        // before initView has run.
        requestData();
        initView();
    }

    private void getBean() {
        // requestData reads the order id with no null check, so this screen must be started with
        // the bean, as startLogisticActivity does.
        mOrderBean = (OrderDatas.ResBean) getIntent().getSerializableExtra(KEY_ORDERID);
    }

    private void requestData() {
        Map<String, String> params = NetApi.getParams();
        params.put("orderid", mOrderBean.getOrderid());
        params.put("login_token",UserInfoManager.getInstance(this).getToken());
        connectionWithProgress(ACTION_GET_LOGINSTIC, NetApi.getPostNetTask("shop_order/orderLogisticsInfo",params, LogisticBean.class));
    }
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_LOGINSTIC:
                if (response.isSuccess()) {
                    LogisticBean data = (LogisticBean) response;
                    // An empty payload returns without showing either the list or the empty view.
                    if (data == null || data.getRes() == null) {
                        return;
                    }
                    onGetDatasSuccess(data.getRes());
                } else {
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
                break;
        }
    }

    private void onGetDatasSuccess(List<LogisticBean.ResBean> res) {
        if (res == null) {
            return;
        }
        // Replaces the adapter's rows with this response, then chooses between list and empty view
        // from the adapter's count.
        mAdapter.setData(res);
        if (mAdapter.getCount() > 0) {
            hideEmpty();
        } else {
            showEmpty(R.drawable.base_ic_empty, getResources().getString(R.string.no_logitic), "", null, false);
        }
    }

    private void initView() {
        initTitlebar();
        mLvLogistic = (NoScrollListView) findViewById(R.id.lv_logistics);
        mAdapter = new ReturnfollowAdapter(this);
        mLvLogistic.setAdapter(mAdapter);
    }

    private void initTitlebar() {
        setTopBarTitle("物流信息");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startLogisticActivity(Context context, OrderDatas.ResBean resBean) {
        Intent mIntent = new Intent(context, LogisticActivity.class);
        mIntent.putExtra(KEY_ORDERID, resBean);
        context.startActivity(mIntent);
    }

}
