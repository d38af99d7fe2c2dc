/*
 * Offers a grid of top-up amounts and lets the user pick one and pay for it. On create it posts
 * member/czActiveList, and the reply fills the grid and renders the rules text. Tapping an option
 * marks it as the only checked one and enables the deposit button. Clicking the button posts
 * member/czAdd with the login token and the chosen option's id. A non-empty order number in the
 * reply opens the payment screen for that order and the option's money_buy amount.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.TopUpBean;
import com.example.administrator.gst.bean.person.TopUpGetBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.adapter.TopUpAdapter;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.RichHtmlUtil;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值专区
 */

public class TopUpActivity extends BaseActivity implements OnItemClickListener,View.OnClickListener {
    private static final int ACTION_GETTOPUP_LIST = 1;
    private static final int ACTION_GET_TOPUP = 2;

    private NoScrollGridView mGridView;
    private TopUpAdapter mAdapter;
    private TextView mTvRule;
    private TextView mBtn;
    /**
     * Set to true when a tap yields a non-null option; nothing in this class sets it back to
     * false, so after the first pick the button stays enabled.
     */
    private boolean mBtn_ok;
    private List<TopUpBean.ResBean.ListBean> mDatas = new ArrayList<>();
    /**
     * Taken from the tapped grid item; requestTopUp reads its id and onGetTopUpSuccess reads its
     * money_buy.
     */
    private TopUpBean.ResBean.ListBean mSelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        requestDatas();
        initView();
    }

    private void initView() {
        initTitleBar();
        mTvRule = $(R.id.tvrule);
        mBtn = $(R.id.btn_deposit);
        // The button stays disabled until an option is chosen.
        mBtn.setEnabled(false);
        mGridView = $(R.id.gv);
        mAdapter = new TopUpAdapter(this);
        mGridView.setNumColumns(3);
        mGridView.setVerticalSpacing(10);
        mGridView.setHorizontalSpacing(10);
        mAdapter.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);
        mBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTopBarTitle("充值专区");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startTopUpActivity(Context context) {
        Intent intent = new Intent(context, TopUpActivity.class);
        context.startActivity(intent);
    }

    private void requestDatas() {
        Map<String, String> params = NetApi.getParams();
        // The list request sends only the shared base parameters, with no login token.
        connectionWithProgress(ACTION_GETTOPUP_LIST, NetApi.getPostNetTask("member/czActiveList", params, TopUpBean.class));
    }

    private void requestTopUp() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // Uses the id of the option picked in onItemClick.
        params.put("id", mSelBean.getId());
        connectionWithProgress(ACTION_GET_TOPUP, NetApi.getPostNetTask("member/czAdd", params, TopUpGetBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        dismissLodingProgress();
        super.onProcessData(action, response);
        switch (action) {
            case ACTION_GETTOPUP_LIST:
                if (response.isSuccess()) {
                    TopUpBean entity = (TopUpBean) response;
                    if (entity != null && entity.getRes() != null) {
                        onGetData(entity.getRes());
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_TOPUP:
                if (response.isSuccess()) {
                    TopUpGetBean entity = (TopUpGetBean) response;
                    if (entity != null && entity.getRes() != null) {
                        onGetTopUpSuccess(entity.getRes());
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order number is passed on together with "topup" and the selected option's money_buy; an
     * empty order number opens nothing and shows no message.
     */
    private void onGetTopUpSuccess(String order_sn) {
        if (!TextUtils.isEmpty(order_sn)){
            PayforModelActivity.startPayforModelActivity(this,"topup",order_sn,mSelBean.getMoney_buy(),null);
        }
    }

    private void onGetData(TopUpBean.ResBean resBean) {
        if (mDatas.isEmpty() && mDatas != null) {
            mDatas.clear();
        }
        if (resBean != null) {
            if (!TextUtils.isEmpty(resBean.getRules())) {
                // The helper is built only for its effect on mTvRule, with 1 passed as given; the
                // object itself is not kept.
                new RichHtmlUtil(mTvRule, resBean.getRules(), 1);
            }
            // An empty or missing list leaves the grid unchanged.
            if (resBean.getList() != null && !resBean.getList().isEmpty()) {
                mDatas.addAll(resBean.getList());
                // The adapter gets the response list itself while mDatas holds the same elements,
                // so a later selection can find the tapped item in mDatas.
                mAdapter.setData(resBean.getList());
            }
        }
    }

    @Override
    public void onItemClick(View v, View parent, int position) {
        int id = v.getId();
        // Only taps on the item root or on its amount text select an option; taps on other child
        // views are ignored.
        if (id == R.id.root || id == R.id.tv_money) {
            mSelBean = mAdapter.getItem(position);
            for (int i = 0; i < mDatas.size(); i++) {
                // The comparison is by identity, so it matches only when getItem returns the very
                // object stored in mDatas. The match is marked "1" and every other element "2", so
                // at most one option is checked.
                if (mDatas.get(i) == mSelBean) {
                    mDatas.get(i).setIscheck("1");
                } else {
                    mDatas.get(i).setIscheck("2");
                }
            }
            // From here on the adapter shows mDatas with the new check flags and is told to
            // redraw.
            mAdapter.setData(mDatas);
            mAdapter.notifyDataSetChanged();
            if (mSelBean != null) {
                mBtn_ok = true;
            }
            handlerCommitBtn();
        }
    }

    private void handlerCommitBtn() {
        // The button's enabled state follows mBtn_ok.
        if (mBtn_ok) {
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deposit) {
            requestTopUp();
        }
    }
}
