/*
 * Runs the checkout screen. It fetches the settlement data for a cart or flash-sale purchase and
 * shows the goods, delivery address, default coupon, discount and a computed payable amount, then
 * posts an order and hands the order id to the payment screen. Network replies arrive in
 * onProcessData, keyed by the action code passed to connectionWithProgress. The server's default
 * address and first coupon are kept alongside the user's later picks from the address list and
 * coupon screens, which come back through onActivityResult; the picks win both in the displayed
 * total and in the order request. The pay button is enabled only while a usable address is known.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AddressListBean;
import com.example.administrator.gst.bean.OrderGrowBean;
import com.example.administrator.gst.bean.cart.CheckStandBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.address.AddaddressActivity;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.adapter.SettleOrderAdapter;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.List;
import java.util.Map;

public class CheckStandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTvZk;
    private TextView mTvMoneyGood;
    private TextView mTvMoneyEnd;
    private TextView mTvPayfor;
    private TextView mTvCouponMoney;
    private TextView mTvCouMoney;
    private RelativeLayout mRlytAddress;
    /**
     * Goods currently shown; initGoodsList empties the previously held list before replacing this
     * field.
     */
    private List<CheckStandBean.ResBean.CartlistBean> mGoodDatas;
    /**
     * Action codes passed to connectionWithProgress and matched again in onProcessData to route
     * each reply.
     */
    private static final int ACTION_GET_ALLDATA = 1;
    private static final int ACTION_CREAT_ORDER = 4; // 创建订单
    /**
     * Intent extra key for the purchase source; its value is also sent as the order's type field.
     */
    private static final String ACTION_FROM = "action_from"; // 1.buyx 限时抢购
    private String mFrom;
    /**
     * True until the first onResume has fetched data.
     */
    private boolean isFirst = true;
    /**
     * Set before opening the add-address screen so that the next onResume fetches the settlement
     * data again.
     */
    private boolean mAddingAddress;
    /**
     * Request codes for the address list and coupon screens, matched in onActivityResult.
     */
    private static final int ACTION_SELDEFAULT_ADDRESS = 0X60;
    private static final int ACTION_SEL_COUPON = 0X63;  // 选择优惠券
    private CheckStandBean.ResBean.AddressBean mAddresses; // 结算数据中的收货地址
    /**
     * True when a usable address is known; handlerCommitBtn turns it into the pay button's enabled
     * state.
     */
    private boolean mAddresses_ok;
    private TextView mTvName; // 收货人姓名
    private TextView mTvTel; // 收货人电话
    private TextView mTvAddress; // 收货人地址
    private TextView mTvAllMoney; //总计
    private TextView mTvNoAddress;
    private NoScrollListView mGoodList;
    private LinearLayout mLlytCouponSel;
    private RelativeLayout mRlytAddressInfo;
    private LinearLayout mLlytZK;
    private LinearLayout mLlytYH;
    /**
     * Address the user picked from the address list; when set, it overrides mAddresses in the
     * order request.
     */
    private AddressListBean.ResBean mEndAddress;
    /**
     * Value of the default first coupon; setCoupon clears it when no coupon applies, so
     * getTotalMoney stops subtracting it.
     */
    private String mStartCouponMoney;
    /**
     * Default coupon (first in the server list) and the coupon the user picked; mEndCoupon takes
     * precedence in both the total and the order.
     */
    private CheckStandBean.ResBean.QuanBean.ListdataBean mStartCoupon;
    private CheckStandBean.ResBean.QuanBean.ListdataBean mEndCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstand);
        // The source must be read before requestAllData, which uses it to choose the request type.
        getFrom();
        initView();
        requestAllData();
    }

    private void getFrom() {
        mFrom = getIntent().getStringExtra(ACTION_FROM);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity; mFrom is
     * stored under ACTION_FROM and read back by getFrom.
     */
    public static void startCheckStandActivity(Context mContext, String mFrom) {
        Intent mIntent = new Intent(mContext, CheckStandActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra(ACTION_FROM, mFrom);
        mContext.startActivity(mIntent);
    }

    private void initView() {
        mTvCouMoney = $(R.id.tv_couponmoney);
        mTvAllMoney = $(R.id.tv_momey);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvZk = (TextView) findViewById(R.id.tv_zk);
        mTvMoneyGood = (TextView) findViewById(R.id.tv_money_good);
        mTvMoneyEnd = (TextView) findViewById(R.id.tv_money_end);
        mTvPayfor = (TextView) findViewById(R.id.tv_payfor);
        mTvCouponMoney = (TextView) findViewById(R.id.tv_money_coupon);
        mRlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mGoodList = (NoScrollListView) findViewById(R.id.goods);
        mTvNoAddress = (TextView) findViewById(R.id.tv_noaddredss);
        mRlytAddressInfo = (RelativeLayout) findViewById(R.id.rlyt_addressinfo);
        mLlytCouponSel = (LinearLayout) findViewById(R.id.llyt_coupon);
        mLlytZK = (LinearLayout) findViewById(R.id.llyt_zk);
        mLlytYH = (LinearLayout) findViewById(R.id.llyt_yh);
        setListener();
    }

    private void setListener() {
        mTvPayfor.setOnClickListener(this);
        mLlytCouponSel.setOnClickListener(this);
        mRlytAddress.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }


    // 商品列表
    private void initGoodsList(List<CheckStandBean.ResBean.CartlistBean> mGoodDatas) {
        // The old list is emptied before the field is replaced; a null or empty new list only
        // hides the list view.
        if (this.mGoodDatas != null) {
            this.mGoodDatas.clear();
        }
        if (mGoodDatas == null || mGoodDatas.isEmpty()) {
            mGoodList.setVisibility(View.GONE);
            return;
        }
        this.mGoodDatas = mGoodDatas;
        SettleOrderAdapter mGoodAdapter = new SettleOrderAdapter(this);
        mGoodAdapter.setProductsBeans(mGoodDatas);
        mGoodList.setAdapter(mGoodAdapter);
        mGoodList.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: // 返回
                finish();
                break;
            case R.id.llyt_coupon: // 可用优惠券
                // Passes the coupon group from the last settlement reply; the choice comes back
                // under ACTION_SEL_COUPON.
                CouponActivity.startCouponActivity(this, mShowData.getQuan(), ACTION_SEL_COUPON);
                break;
            case R.id.rlyt_address: // 选择地址
                // With a server address the user picks from the list; without one the add screen
                // opens, and mAddingAddress makes onResume refetch so the new address is loaded.
                if (mAddresses != null) {
                    AddressListActivity.startAddressListActivity(this, ACTION_SELDEFAULT_ADDRESS, 1);
                } else {
                    mAddingAddress = true;
                    AddaddressActivity.startAddaddressActivity(this, 3, null);
                }

                break;
            case R.id.tv_payfor: // 立即支付
                requestCreatOrder();
                break;
        }
    }


    /**
     * 创建订单
     */

    private void requestCreatOrder() {
        Map<String, String> mStringStringMap = NetApi.getParams();
        mStringStringMap.put("login_token", PreferencesUtils.getToken(this));
        mStringStringMap.put("type", mFrom);
        // 收货人信息：选过的地址优先
        if (mEndAddress == null && mAddresses != null && !TextUtils.isEmpty(mAddresses.getId())) {
            mStringStringMap.put("address_id", mAddresses.getId());
        } else if (mEndAddress == null || TextUtils.isEmpty(mEndAddress.getId())) {
            showLongToast(getResources().getString(R.string.empty_address));
            return;
        } else {
            mStringStringMap.put("address_id", mEndAddress.getId());
        }

        // 优惠券id
        if (mEndCoupon != null) {
            // The user's pick is sent ahead of the default coupon; after choosing no coupon both
            // fields are null and couponid is left out.
            mStringStringMap.put("couponid", mEndCoupon.getId());
        } else if (mStartCoupon != null) {
            mStringStringMap.put("couponid", mStartCoupon.getId());
        }

        // The reply returns through onProcessData under ACTION_CREAT_ORDER.
        connectionWithProgress(ACTION_CREAT_ORDER, NetApi.getPostNetTask("shop_order/orderAdd", mStringStringMap, OrderGrowBean.class));

    }


    // 获取信息
    private void requestAllData() {
        Map<String, String> mStringStringMap = NetApi.getParams();
        mStringStringMap.put("login_token", PreferencesUtils.getToken(this));
        // Only the two known sources set type; any other value, including null, sends no type.
        if (TextUtils.equals(mFrom, "buyx")) { // 限时抢购
            mStringStringMap.put("type", "buyx");
        } else if (TextUtils.equals(mFrom, "buy")) {  // 商品购买
            mStringStringMap.put("type", "buy");
        }
        // The reply returns through onProcessData under ACTION_GET_ALLDATA.
        connectionWithProgress(ACTION_GET_ALLDATA, NetApi.getPostNetTask("shop_cart/cartlist", mStringStringMap, CheckStandBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Progress and empty views are cleared for every action before dispatch.
        dismissLodingProgress();
        hideEmpty();
        switch (action) {
            case ACTION_GET_ALLDATA: // 获取结算信息
                if (response.isSuccess()) {
                    CheckStandBean mCheckStandBean = (CheckStandBean) response;
                    // A successful reply without res leaves the screen unchanged.
                    if (mCheckStandBean.getRes() != null) {
                        onGetAllDataSuccess(mCheckStandBean.getRes());
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_CREAT_ORDER:
                if (response.isSuccess()) {
                    OrderGrowBean mOrderMessageBean = (OrderGrowBean) response;
                    if (mOrderMessageBean != null && !TextUtils.isEmpty(mOrderMessageBean.getRes())) {
                        // The payment screen receives the source, the order id from res and the
                        // text in mTvMoneyEnd, so the total must already be computed. The checkout
                        // closes on success even when res is empty.
                        PayforModelActivity.startPayforModelActivity(CheckStandActivity.this,
                                mFrom, mOrderMessageBean.getRes(), mTvMoneyEnd.getText().toString(), null);
                    }
                    finish();
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Last settlement reply; read by getTotalMoney and by the coupon screen launch.
     */
    private CheckStandBean.ResBean mShowData;

    private void onGetAllDataSuccess(CheckStandBean.ResBean mRes) {
        if (mRes != null) {
            mShowData = mRes;
            // 商品数据
            if (mRes.getCartlist() != null && mRes.getCartlist().size() > 0) {
                // An empty or missing cart list leaves the previous goods display as it was.
                initGoodsList(mRes.getCartlist());
            }
            mAddresses = mRes.getAddress();

            // An address counts as usable only when both the bean and its address text are
            // present.
            if (mAddresses != null && mAddresses.getAddress() != null) {
                mAddresses_ok = true;
            } else {
                mAddresses_ok = false;
            }
            handlerCommitBtn();
            if (mAddresses != null) {
                UpdateAddress(mAddresses.getMan(), mAddresses.getPhone(), mAddresses.getAddress());
            } else {
                UpdateAddress(null, null, null);
            }

            // 优惠券，默认取第一张

            if (mRes.getQuan() != null && mRes.getQuan().getListdata() != null && !mRes.getQuan().getListdata().isEmpty() && mRes.getQuan().getListdata().size() > 0) {
                // Defaults to the first coupon; setCoupon then updates both coupon labels and the
                // total.
                mStartCoupon = mRes.getQuan().getListdata().get(0);
                mStartCouponMoney = mRes.getQuan().getListdata().get(0).getValue();
                setCoupon(mRes.getQuan().getListdata().get(0));
                mLlytCouponSel.setVisibility(View.VISIBLE);
                mLlytYH.setVisibility(View.VISIBLE);
            } else {
                mLlytCouponSel.setVisibility(View.GONE);
                mLlytYH.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mRes.getGoods_total_price())) {
                mTvMoneyGood.setText(getResources().getString(R.string.unit) + mRes.getGoods_total_price());
            }
            if (!TextUtils.isEmpty(mRes.getPrice_zk())) {
                mTvZk.setText("-" + getResources().getString(R.string.unit) + mRes.getPrice_zk());
                mLlytZK.setVisibility(View.VISIBLE);
            } else {
                mLlytZK.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mRes.getGoods_total_price())) {
                mTvAllMoney.setText(getResources().getString(R.string.util) + mRes.getGoods_total_price());
            }
            // Recomputed after mShowData is set, since getTotalMoney reads the discount and goods
            // total from it.
            setTotalMoney();
        }
    }

    private void setCoupon(CheckStandBean.ResBean.QuanBean.ListdataBean mBean) {
        if (mBean != null && !TextUtils.isEmpty(mBean.getValue())) {
            mTvCouponMoney.setText("省" + getResources().getString(R.string.unit) + mBean.getValue() + getResources().getString(R.string.yuan));
            mTvCouMoney.setText("-" + getResources().getString(R.string.unit) + mBean.getValue() + getResources().getString(R.string.yuan));
        } else {
            mTvCouponMoney.setText("省 0 元");
            mTvCouMoney.setText("-0元");
            // Clearing the default amount stops getTotalMoney from subtracting it once no coupon
            // applies.
            mStartCouponMoney = "";
        }
        // Every coupon change refreshes the payable amount.
        setTotalMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst stops a repeat fetch when returning from the address list or coupon screens, which
        // would otherwise overwrite the user's picks with the defaults. Returning from the
        // add-address screen refetches so the new address is shown.
        if (isFirst || mAddingAddress) {
            requestAllData();
            isFirst = false;
            mAddingAddress = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void handlerCommitBtn() {
        if (mAddresses_ok) {
            mTvPayfor.setEnabled(true);
        } else {
            mTvPayfor.setEnabled(false);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_SELDEFAULT_ADDRESS: // 地址选择
                    // A picked address replaces the shown one and, through mEndAddress, the
                    // address sent with the order.
                    mEndAddress = (AddressListBean.ResBean) data.getSerializableExtra("action_seldefault_address");
                    if (mEndAddress != null) {
                        mAddresses_ok = true;
                    } else {
                        mAddresses_ok = false;
                    }
                    handlerCommitBtn();
                    UpdateAddress(mEndAddress.getMan(), mEndAddress.getTel(), mEndAddress.getAddress());
                    break;
                case ACTION_SEL_COUPON: // 优惠券选择
                    // A null extra means "no coupon": setCoupon(null) shows zero savings and
                    // clears the default coupon money, and the default coupon is not sent either.
                    mEndCoupon = (CheckStandBean.ResBean.QuanBean.ListdataBean) data.getSerializableExtra("action_sel_coupon");
                    if (mEndCoupon != null) {
                        setCoupon(mEndCoupon);
                    } else {
                        mStartCoupon = null;
                        setCoupon(mEndCoupon);
                    }
                    break;
            }

        }
    }

    // 送货地址处理
    private void UpdateAddress(String name, String tel, String location) {
        // The address block is shown only when all three fields are non-empty; otherwise the
        // no-address hint is shown instead.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(location)) {
            mRlytAddressInfo.setVisibility(View.GONE);
            mTvNoAddress.setVisibility(View.VISIBLE);
        } else {
            mTvName.setText(name);
            mTvAddress.setText(location);
            mTvTel.setText(tel);
            mRlytAddressInfo.setVisibility(View.VISIBLE);
            mTvNoAddress.setVisibility(View.GONE);
        }
    }


    private void setTotalMoney() {
        mTvMoneyEnd.setText("");
        mTvMoneyEnd.setText(Utils.formatDoubleSecond(getTotalMoney()));
    }

    /**
     * Starts at zero, subtracts the coupon value (the user's pick first, else the default amount)
     * and the discount, then adds the goods total; missing strings count as zero. Example: goods
     * total "100", discount "10" and coupon "5" give -5 - 10 + 100 = 85.0. A non-numeric string
     * makes parseDouble throw NumberFormatException.
     */
    private double getTotalMoney() {
        double mTotal = 0.00;
        // 优惠卷
        if (mEndCoupon != null && !TextUtils.isEmpty(mEndCoupon.getValue())) {
            mTotal -= Double.parseDouble(mEndCoupon.getValue());
        } else if (!TextUtils.isEmpty(mStartCouponMoney)) {
            mTotal -= Double.parseDouble(mStartCouponMoney);
        }

        // 折扣
        if (mShowData != null && !TextUtils.isEmpty(mShowData.getPrice_zk())) {
            mTotal -= Double.parseDouble(mShowData.getPrice_zk());
        }

        // 商品
        if (mShowData != null && !TextUtils.isEmpty(mShowData.getGoods_total_price())) {
            mTotal += Double.parseDouble(mShowData.getGoods_total_price());
        }

        return mTotal;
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
