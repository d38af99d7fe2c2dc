/*
 * Shows the result page after a payment or top-up, with the layout chosen by the order type extra:
 * "buy", "buyx" or "topup". For "topup" it fetches the top-up details from member_log/czDetails
 * and fills the top-up panel. For "buyx" it fetches pickup codes from shop_order/hxCode into a
 * list. Tapping a code opens a QR dialog when the code's status is "1" and an appraisal popup when
 * it is "2". A submitted appraisal is posted to shop_orderpl/addOrderPl and, on success, the codes
 * are fetched again. All replies come back through onProcessData, keyed by the ACTION_ constants.
 * The bottom buttons lead home or to the order list.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.CZBean;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.LXBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.example.administrator.gst.ui.adapter.LXCodeAdapter;
import com.example.administrator.gst.ui.dialog.AppraisePopWindow;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaySuccessActivity extends BaseActivity implements OnItemClickListener,View.OnClickListener {
    private static final String KEY_PAYTYPE = "key_paytype";
    private static final String KEY_GOODTYPE = "key_goodtype";//订单类型：buy、buyx、topup
    /**
     * Request codes used to tell the three network replies apart in onProcessData.
     */
    private static final int ACTION_GET_LXS = 1;
    private static final int ACTION_GET_CADETAIL = 2;
    private static final int ACTION_GET_APPRAISE = 3;
    private static final String KEY_ORDERID = "key_orderid";

    private String mOrderId;
    private String mPayType;
    private String mFrom;

    private TextView mTvSeeOrder;
    private TextView mTvHome;
    private TextView mTvTitlePay;
    private TextView mTvHintPay;
    private LinearLayout mLlytTopup;
    private TextView mTvTopMoney;
    private TextView mTvBalance;
    private TextView mTvCount;
    private TextView mTvNum;
    private TextView mTvTime;
    private LinearLayout mLlytBtn;
    private NoScrollRecycleView mRecycle;
    /**
     * Holds the same code entries the adapter is given in onGetLXDataSuccess.
     */
    private List<LXBean.ResBean> mDatas = new ArrayList<>();
    private LXCodeAdapter mCodeAdapter;

    private AppraisePopWindow mAppraisePop;
    /**
     * The code entry last tapped. showCodePop reads it for the QR dialog, and requestAppraise
     * reads it for the appraisal's code.
     */
    private LXBean.ResBean mSelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        getSendData();
        // "topup" loads the top-up details and "buyx" loads the pickup codes; "buy" makes no
        // request. The requests start before initView, while the views and adapter that
        // onProcessData fills are created inside initView.
        if(TextUtils.equals(mFrom,"topup")){
            requestLX("cz");
        }
        if(TextUtils.equals(mFrom,"buyx")){
            requestLX("lx2");
        }
        initView();
    }

    private void getSendData() {
        mPayType = getIntent().getStringExtra(KEY_PAYTYPE);
        mFrom = getIntent().getStringExtra(KEY_GOODTYPE);
        mOrderId = getIntent().getStringExtra(KEY_ORDERID);
    }

    private void initView() {
        intTitleBar();
        mTvSeeOrder = $(R.id.tv_seeorder);
        mTvHome = $(R.id.tv_home);
        mTvTitlePay = $(R.id.tv_pay_title);
        mTvHintPay  = $(R.id.tv_success);
        mLlytTopup = $(R.id.llyt_topup);
        mTvTopMoney = $(R.id.tv_topupmoney);
        mTvBalance = $(R.id.tv_balance);
        mTvCount = $(R.id.tv_count);
        mTvNum = $(R.id.tv_num);
        mTvTime = $(R.id.tv_time);
        mLlytBtn = $(R.id.llyt_btn);
        mRecycle = (NoScrollRecycleView) findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(manager);
        mCodeAdapter = new LXCodeAdapter(this);
        mRecycle.setAdapter(mCodeAdapter);

        initLayout();
        setListener();
    }

    private void initLayout() {
        // Each order type toggles the visible sections. Any other value matches no case and leaves
        // the layout's default visibility.
        switch (mFrom){
            case "buy":
                mRecycle.setVisibility(View.GONE);
                mLlytTopup.setVisibility(View.GONE);
                mLlytBtn.setVisibility(View.VISIBLE);
                mTvTitlePay.setVisibility(View.VISIBLE);
                mTvHintPay.setVisibility(View.VISIBLE);
                mTvTitlePay.setText(getResources().getString(R.string.paysuccess));
                mTvTitlePay.setTextColor(getResources().getColor(R.color.col_FF962F));
                break;
            case "buyx":
                mLlytTopup.setVisibility(View.GONE);
                // "buyx" differs from "buy" only in showing the code list.
                mRecycle.setVisibility(View.VISIBLE);
                mLlytBtn.setVisibility(View.VISIBLE);
                mTvTitlePay.setVisibility(View.VISIBLE);
                mTvHintPay.setVisibility(View.VISIBLE);
                mTvTitlePay.setText(getResources().getString(R.string.paysuccess));
                mTvTitlePay.setTextColor(getResources().getColor(R.color.col_FF962F));
                break;
            case "topup":
                mRecycle.setVisibility(View.GONE);
                mLlytBtn.setVisibility(View.GONE);
                // A top-up shows its detail panel instead of the action buttons and success hint,
                // and its title uses the theme colour.
                mLlytTopup.setVisibility(View.VISIBLE);
                mTvTitlePay.setVisibility(View.VISIBLE);
                mTvHintPay.setVisibility(View.GONE);
                mTvTitlePay.setText(getResources().getString(R.string.topupsuccess));
                mTvTitlePay.setTextColor(getResources().getColor(R.color.col_theme));
                break;
        }
    }

    private void intTitleBar() {
        // The back button only finishes this screen.
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle("青禾园收银台");
    }

    private void setListener() {
        mCodeAdapter.setOnItemClickListener(this);
        mTvSeeOrder.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
    }

    /**
     * goodType is read back as mFrom and decides both the layout and which request onCreate makes.
     */
    public static void startPaySuccessActivity(Context context,String goodType,String payType,String orderId){
        Intent intent = new Intent(context,PaySuccessActivity.class);
        intent.putExtra(KEY_GOODTYPE,goodType);
        intent.putExtra(KEY_PAYTYPE,payType);
        intent.putExtra(KEY_ORDERID,orderId);
        context.startActivity(intent);
    }
    /**
     * type:cz ——加载充值详情
     *      lx2——加载提货码
     * @param type
     */
    private void requestLX(String type){
        Map<String, String> params = NetApi.getParams();
        params.put("login_token",UserInfoManager.getInstance(this).getToken());
        params.put("orderid",mOrderId);
        // The type chooses the endpoint and the response class for parsing; any type other than
        // "lx2" or "cz" sends nothing.
        if(TextUtils.equals(type,"lx2")){
            connectionWithProgress(ACTION_GET_LXS,NetApi.getPostNetTask("shop_order/hxCode", params, LXBean.class));
        }else if(TextUtils.equals(type,"cz")){
            connectionWithProgress(ACTION_GET_CADETAIL,NetApi.getPostNetTask("member_log/czDetails", params, CZBean.class));
        }
    }

    /**
     * 用户评价
     * @param starts 星级
     * @param desc 评价内容
     */
    private void requestAppraise(String starts,String desc){
        Map<String, String> params = NetApi.getParams();
        params.put("login_token",UserInfoManager.getInstance(this).getToken());
        params.put("orderid",mOrderId);
        // mSelBean must already be set by onItemClick, because the appraisal is tied to the code
        // entry that was tapped.
        params.put("code",mSelBean.getCode());
        // The star rating is sent as a string together with the text in the content parameter.
        params.put("value",starts);
        params.put("content",desc);
        connectionWithProgress(ACTION_GET_APPRAISE,NetApi.getPostNetTask("shop_orderpl/addOrderPl", params, OkResponse.class));

    }

    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);
        dismissLodingProgress();
        switch (action){
            case ACTION_GET_LXS:
                if(data.isSuccess()){
                    // The cast matches the LXBean.class that requestLX passed for this action.
                    LXBean bean = (LXBean) data;
                    if(bean != null){
                        // A null or empty list leaves the current list unchanged instead of
                        // clearing it.
                        if(bean.getRes() != null && !bean.getRes().isEmpty()){
                            onGetLXDataSuccess(bean.getRes());
                        }
                    }
                }else{
                    showLongToast(data.getErrorMessage());
                }
                break;
            case ACTION_GET_CADETAIL:
                if(data.isSuccess()){
                    CZBean bean = (CZBean) data;
                    if(bean != null){
                        if(bean.getRes() != null){
                            onGetCZDataSuccess(bean.getRes());
                        }
                    }
                }else{
                    showLongToast(data.getErrorMessage());
                }
                break;
            case ACTION_GET_APPRAISE:
                if(data.isSuccess()){
                    showLongToast(getResources().getString(R.string.success_appraise));
                    // Fetches the pickup codes again, so the list shows the server's data after
                    // the appraisal.
                    requestLX("lx2");
                }else{
                    // On failure a fixed message is shown, not the server's error text.
                    showLongToast(getResources().getString(R.string.fail_appraise));
                }
                break;
        }

    }

    private void onGetCZDataSuccess(CZBean.ResBean bean) {
        if(bean != null){
            // Each field is filled only when its value is non-empty; otherwise the layout's
            // default text stays.
            if(!TextUtils.isEmpty(bean.getAdd_money())){
                mTvCount.setText(bean.getAdd_money());
            }
            if(!TextUtils.isEmpty(bean.getPay_money())){
                mTvTopMoney.setText(bean.getPay_money());
            }
            if(!TextUtils.isEmpty(bean.getBalance())){
                mTvBalance.setText(bean.getBalance());
            }
            if(!TextUtils.isEmpty(bean.getCreat_at())){
                mTvTime.setText(bean.getCreat_at());
            }
            if(!TextUtils.isEmpty(bean.getOrderid())){
                mTvNum.setText(bean.getOrderid());
            }
        }
    }

    private void onGetLXDataSuccess(List<LXBean.ResBean> data) {
        if(mDatas != null || !mDatas.isEmpty()) {
            mDatas.clear();
        }
        if(data != null){
            // The adapter gets the response list itself, and onItemClick reads its entries back
            // through the adapter's getDatas.
            mDatas.addAll(data);
            mCodeAdapter.setDatas(data);
        }
    }

    @Override
    public void onItemClick(View itemView, View v, int pos) {
        // Tapping the code button or the whole row both open the code entry at pos.
        switch (itemView.getId()){
            case R.id.btn_code:
            case R.id.root://查看二维码
                // pos indexes the adapter's current data, so it refers to the list set by the
                // latest onGetLXDataSuccess.
                mSelBean = (LXBean.ResBean) mCodeAdapter.getDatas().get(pos);
                showCodePop(mSelBean);
                break;
        }
    }

    /**
     * 打开二维码弹窗
     */
    private void showCodePop(LXBean.ResBean bean) {
        if(bean != null){
            // Status "1" opens the QR dialog and status "2" opens the appraisal popup; any other
            // status does nothing.
            if(TextUtils.equals(bean.getStatus(),"1")){
                // Passes the user's level name, or an empty string when there is no level, with
                // the code and its url_er image address.
                FashionSSFKDialog.showCodeDialog(this, UserInfoManager.getInstance(this).getUserBean().getLevel() != null ? UserInfoManager.getInstance(this).getUserBean().getLevel().getName() : "",mSelBean.getCode(),mSelBean.getUrl_er());
            }else if(TextUtils.equals(bean.getStatus(),"2")){
                showAppraisePop();
            }
        }
    }

    /**
     * 显示评价弹窗
     */
    private void showAppraisePop() {
        // The popup is built once and reused. Its callback reads mSelBean when the appraisal is
        // submitted, so it always uses the latest tapped code.
        if(mAppraisePop == null){
            mAppraisePop = new AppraisePopWindow(this,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            mAppraisePop.setCallBack(new AppraisePopWindow.ItemClickCallBack() {
                @Override
                public void onItemClick(Data data) {
                    // data.text carries the star rating and data.text1 the appraisal text.
                    requestAppraise(data.text,data.text1);
                }
            });
        }
        // Opens the popup at the bottom of the screen with no offset.
        mAppraisePop.showAtLocation(Gravity.BOTTOM,0,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_home:
                // Opens the main screen with the argument "0".
                MainActivity.startMainActivity(this,"0");
                break;
            case R.id.tv_seeorder:
                // "buyx" orders open the order list with arguments 2 and 0; all other types use 0
                // and 0. This screen then closes.
                if(TextUtils.equals(mFrom,"buyx")){//自提——自己的水果
                    OrsAcitvity.startOrderListAcitvity(this,2,0);
                }else{//货物订单
                    OrsAcitvity.startOrderListAcitvity(this,0,0);
                }
                finish();
                break;
        }
    }
}
