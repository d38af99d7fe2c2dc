/*
 * Shows the refund detail for one order passed in through startADactivity: onCreate reads the
 * serialized order bean, requests the detail from the server, then binds the views. The reply
 * arrives in onProcessData, and onGetDatasSuccess fills the text fields that have values. It also
 * colours the status header and a two-step progress indicator according to the status text, and
 * lists the goods. A support button offers to dial the phone number stored in preferences, and the
 * permission callback either retries the call or points the user to the app's settings page.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AfterDetailBean;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.RetDetailAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DialPhoneUtils;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;
import java.util.Map;

/**
 * 退款详情
 */
public class AfterDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action codes tag network replies for onProcessData; REQUEST_CODE_PHONE_PERMISION links the
     * dial call to onRequestPermissionsResult.
     */
    private static final int ACTION_GET_DETAIL = 1;
    private static final int REQUEST_CODE_PHONE_PERMISION = 3;
    private static final int ACTION_OPERATOR_ORDER = 2;
    /**
     * Extra key under which startADactivity stores the whole order bean, not just its id.
     */
    private static final String KEY_ORDERID = "key_orderid";
    private OrderDatas.ResBean mOrderBean;
    private TextView mBtnCall;
    private String mTel;
    private TextView mTvGoodDetil;
    private TextView mTvGoodMoney;
    private TextView mTvGoodCount;
    private TextView mTvStu;
    private TextView mTvStuTime;
    private TextView mTvAllMoney;
    private TextView mTvMoney;
    private TextView mTvReResult;
    private TextView mTvReInfo;
    private LinearLayout mLlytStu;
    private SimpleDraweeView mGoodImg;
    private NoScrollListView mGoodList;
    private TextView mCirclstep;
    private TextView mCirclstepaRe;
    private View mLineStep;
    private TextView mTvDescri;
    private TextView mTvDescriRe;
    private TextView mTvStepTime;
    private TextView mTvStepTimeRe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afterdetail);
        // getBean must run first because requestAD reads the order id from mOrderBean.
        getBean();
        requestAD();
        initView();
    }

    private void getBean() {
        Intent intent = getIntent();
        // startADactivity put the bean in as a Serializable, so it is read back with
        // getSerializableExtra and cast.
        mOrderBean = (OrderDatas.ResBean) intent.getSerializableExtra(KEY_ORDERID);
    }

    private void initView() {
        initTitlbar();
        mGoodList = $(R.id.goods);
        mGoodImg = $(R.id.img);
        mTvGoodDetil = $(R.id.tv_detail);
        mTvGoodMoney = $(R.id.tv_order_money);
        mTvGoodCount = $(R.id.tv_count);
        mTvStu = $(R.id.tv_statu);
        mTvStuTime = $(R.id.tv_currttime);
        mTvAllMoney = $(R.id.tv_moneyall);
        mTvMoney = $(R.id.tv_money);
        mTvReResult = $(R.id.tv_returnresult);
        mTvReInfo = $(R.id.tv_returninfo);
        // The support number is read once here; the call button does nothing while it is empty.
        mTel = PreferencesUtils.getTel(this);
        mLlytStu = $(R.id.llyt_stute);
        mBtnCall = $(R.id.btn_service);
        mCirclstep = $(R.id.tv_step1);
        mCirclstepaRe = $(R.id.tv_step2);
        mLineStep = $(R.id.line_step1);
        mTvDescri = $(R.id.tv_descri_step1);
        mTvDescriRe = $(R.id.tv_descri_step2);
        mTvStepTime = $(R.id.tv_step1_time);
        mTvStepTimeRe = $(R.id.tv_step2_time);
        setListener();
    }

    private void setListener() {
        mBtnCall.setOnClickListener(this);
    }

    private void initTitlbar() {
        setTopBarTitle("退款详情");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestAD() {
        Map<String, String> params = NetApi.getParams();
        params.put("orderid", mOrderBean.getOrderid());
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        connectionWithProgress(ACTION_GET_DETAIL, NetApi.getPostNetTask("shop_orderthtk/afterLalesOrderRows", params, AfterDetailBean.class));
    }

    private void requestOperaOrder() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("orderid", mOrderBean.getOrderid());
        params.put("data_optype", "qx");
        connectionWithProgress(ACTION_OPERATOR_ORDER, NetApi.getPostNetTask("shop_order/orderOp", params, OkResponse.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        dismissLodingProgress();
        // The progress dialog is closed for every reply before the detail reply is handled; a
        // failed detail request shows a toast and leaves the views unbound.
        if (action == ACTION_GET_DETAIL) {
            if (response.isSuccess()) {
                AfterDetailBean bean = (AfterDetailBean) response;
                // A successful reply without a res object leaves the screen as laid out.
                if (bean != null && bean.getRes() != null) {
                    onGetDatasSuccess(bean.getRes());
                }
            } else {
                showLongToast(getResources().getString(R.string.error_get_detail));
            }
        }
    }

    private void onGetDatasSuccess(AfterDetailBean.ResBean res) {
        if (res != null) {
            // The header uses col_theme only for the status "审核失败"; every other status, including
            // a missing one, gets col_F2623B.
            if (!TextUtils.isEmpty(res.getStatus_ame()) && TextUtils.equals(res.getStatus_ame(), "审核失败")) {
                mLlytStu.setBackgroundColor(getResources().getColor(R.color.col_theme));
            } else {
                mLlytStu.setBackgroundColor(getResources().getColor(R.color.col_F2623B));
            }
            // Each text field is set only when its value is non-empty, so otherwise the view keeps
            // the text from its layout.
            if (!TextUtils.isEmpty(res.getMoney())) {
                mTvAllMoney.setText(res.getMoney());
            }
            if (!TextUtils.isEmpty(res.getStatus_ame())) {
                mTvStu.setText(res.getStatus_ame());
            }
            if (!TextUtils.isEmpty(res.getEdit_at())) {
                mTvStuTime.setText(res.getEdit_at());
            }
            if (!TextUtils.isEmpty(res.getMoney_true())) {
                mTvMoney.setText(res.getMoney_true());
            }
            if (!TextUtils.isEmpty(res.getRes())) {
                mTvReResult.setText(res.getRes());
            }
            if (!TextUtils.isEmpty(res.getContent())) {
                mTvReInfo.setText(res.getContent());
            }
            // A null status is treated as an empty string, like the checks above. An unknown
            // status leaves the step indicator
            // untouched.
            switch (res.getStatus_ame() == null ? "" : res.getStatus_ame()) {
                // "待审核": step one and the connecting line use col_F2623B, step two stays grey, and
                // the edit time goes under step one.
                case "待审核":
                    mCirclstep.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orangeplan_circle));
                    mLineStep.setBackgroundColor(getResources().getColor(R.color.col_F2623B));
                    mCirclstepaRe.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_greyb9_circle));
                    mTvDescri.setText(res.getEdit_at());
                    mTvDescri.setTextColor(getResources().getColor(R.color.col_F2623B));
                    break;
                // "审核失败": both circles and the line are grey, and the edit time appears under step
                // two in grey.
                case "审核失败":
                    mCirclstep.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_greyb9_circle));
                    mLineStep.setBackgroundColor(getResources().getColor(R.color.col_B2B1B1));
                    mCirclstepaRe.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_greyb9_circle));
                    mTvDescriRe.setText(res.getEdit_at());
                    mTvDescriRe.setTextColor(getResources().getColor(R.color.col_B2B1B1));
                    break;
                // "审核成功": both circles and the line use the col_F2623B highlight, with the edit
                // time under step two.
                case "审核成功":
                    mCirclstep.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orangeplan_circle));
                    mLineStep.setBackgroundColor(getResources().getColor(R.color.col_F2623B));
                    mCirclstepaRe.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orangeplan_circle));
                    mTvDescriRe.setText(res.getEdit_at());
                    mTvDescriRe.setTextColor(getResources().getColor(R.color.col_F2623B));
                    break;
            }
            if (res.getGoods() != null && !res.getGoods().isEmpty()) {
                initGood(res.getGoods());
            }
        }
    }



    /**
     * The list is made visible only once an adapter holding goods is attached; with no goods it
     * keeps its layout visibility.
     */
    private void initGood(List<AfterDetailBean.ResBean.GoodsBean> goodsBeans) {
        if (goodsBeans != null && !goodsBeans.isEmpty()) {
            RetDetailAdapter adapter = new RetDetailAdapter(this);
            adapter.setProductsBeans(goodsBeans);
            mGoodList.setAdapter(adapter);
            mGoodList.setVisibility(View.VISIBLE);
        }
    }

    public static void startADactivity(Context context, OrderDatas.ResBean resBean) {
        Intent intent = new Intent(context, AfterDetailActivity.class);
        // The bean is passed as a Serializable extra and read back under the same key in getBean.
        intent.putExtra(KEY_ORDERID, resBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_service:    //客服
                // With no stored number the tap is ignored.
                if (!TextUtils.isEmpty(mTel)) {
                    showTelpop(mTel);
                }
                break;
            case R.id.btn_cancle:
                requestOperaOrder();
                break;
        }
    }

    /**
     * 显示客服电话
     *
     * @param tel
     */
    private void showTelpop(final String tel) {
        // The confirm button dials with REQUEST_CODE_PHONE_PERMISION, the same code that
        // onRequestPermissionsResult checks before calling mTel again.
        FashionSSFKDialog.showAlertDialog(this, "是否拨打客服电话", tel, true, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击拨号
                DialPhoneUtils.callPhone(AfterDetailActivity.this, REQUEST_CODE_PHONE_PERMISION, tel);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PHONE_PERMISION) {
            // An empty result array, which Android can deliver when the request is interrupted,
            // is ignored.
            if (grantResults.length == 0) {
                return;
            }
            // On grant, the call is repeated with mTel; on denial, a dialog explains what is
            // needed and offers the settings page.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialPhoneUtils.callPhone(this, REQUEST_CODE_PHONE_PERMISION, mTel);
            } else {
                try {
                    String permissionName = "";
                    // A readable label is added to the message only for the CALL_PHONE permission.
                    if ("android.permission.CALL_PHONE".equals(permissions[0])) {
                        permissionName = "电话拨打权限";
                    }

                    FashionSSFKDialog.showAlertDialog(this, null, getString(R.string.app_name) + "app需要" + permissionName, false, getString(R.string.to_setting), getString(R.string.suanle), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first button, labelled to_setting, opens the settings page
                            // through goset; the second button gets a null listener.
                            goset();
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 去App设置权限
     */
    private void goset() {
        startActivity(LinkUtils.getAppDetailSettingIntent(this));
    }

}
