/*
 * Shows a confirmation screen for exchanging a points-shop item. It reads the chosen item from the
 * launching intent, then fetches order details (default address, tag text and unit price) from
 * "integral_shop/integralOrder". The user can change the quantity, and each change recomputes the
 * displayed total. Submitting posts the item id, quantity and address id to
 * "integral_shop/exchange", and both replies come back through onProcessData, keyed by the action
 * constants. Tapping the address row opens the address list for a result, and the picked address
 * replaces the id sent on submit. mUnitPrice stays null until the first details reply arrives.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AddressListBean;
import com.example.administrator.gst.bean.person.OrderValueBean;
import com.example.administrator.gst.bean.person.ValueComBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.address.AddaddressActivity;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PlusMinusView;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

/**
 * 兑换确认页
 */

public class ValueOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key: startValueOrderActivity stores the item under it and getBean reads it
     * back.
     */
    private static final String ACTION_SEL_LIST = "action_sel_list";
    /**
     * Action codes passed to connectionWithProgress so that onProcessData can tell the details
     * reply from the exchange reply.
     */
    private static final int ACTION_USER_VALUES = 1;
    private static final int ACTION_COM_VALUES = 2;
    /**
     * Request code for the address-list screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int ACTION_SELDEFAULT_ADDRESS = 111;
    /**
     * Item being exchanged; both requests send its id, so it must be present before requestData
     * runs.
     */
    private ValueComBean.ResBean mOrderBean;
    private SimpleDraweeView mImg;
    private TextView mTvGoodTitle;
    private TextView mTvGoodTag;
    private TextView mTvComNum;
    private LinearLayout mLlytContent;

    /**
     * Address from the details reply; its id is sent as address_id on submit, and it stays null
     * until a reply carrying an address arrives.
     */
    private OrderValueBean.ResBean.AddressBean mAddressBean;
    private RelativeLayout mRlytAddressInfo;
    private RelativeLayout mRlytAddress;
    private TextView mTvNoAddress;
    private TextView mTvAddressName;
    private TextView mTvAddressInfo;
    private TextView mTvAddressTel;
    private PlusMinusView mPlusMinus;
    private Button mBtn;
    /**
     * Current quantity, starting at 1; each button handler writes it back into mPlusMinus so the
     * two stay in step.
     */
    private long num;
    /**
     * Unit price text from the server; while it is null, quantity changes update the counter but
     * not the total.
     */
    private String mUnitPrice;
    private AddressListBean.ResBean mEndAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_order);
        // getBean must run before initView, because setGoodData and requestData both read
        // mOrderBean.
        getBean();
        initView();
        requestData();
    }

    private void getBean() {
        mOrderBean = (ValueComBean.ResBean) getIntent().getSerializableExtra(ACTION_SEL_LIST);
    }

    private void initView() {
        initTitle();
        mLlytContent = $(R.id.llyt);
        mRlytAddressInfo = (RelativeLayout) findViewById(R.id.rlyt_addressinfo);
        mRlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        mTvNoAddress = (TextView) findViewById(R.id.tv_noaddredss);
        mTvAddressName = $(R.id.tv_name);
        mTvAddressInfo = $(R.id.tv_address);
        mTvAddressTel = $(R.id.tv_tel);
        mTvGoodTitle = $(R.id.goodsName);
        mTvGoodTag = $(R.id.tv_tag_gy);
        mPlusMinus = $(R.id.cartCount_cart);
        mTvComNum = $(R.id.tv_num);
        mImg = $(R.id.goodsImage);
        mBtn = $(R.id.btn_com);
        setListener();
        setGoodData();
    }

    /**
     * Fills the image and name only when they are non-empty, so the layout defaults stay
     * otherwise, and it resets the quantity to 1.
     */
    private void setGoodData() {
        if (mOrderBean != null) {
            if (!TextUtils.isEmpty(mOrderBean.getPic_1())) {
                ImageLoader.loadImage(mImg, mOrderBean.getPic_1());
            }
            if (!TextUtils.isEmpty(mOrderBean.getName())) {
                mTvGoodTitle.setText(mOrderBean.getName());
            }
        }
        num = 1;
        mPlusMinus.setCount(num);
        mPlusMinus.setPlusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper bound on the quantity.
                num = num + 1;
                mPlusMinus.setCount(num);
                if (mUnitPrice != null) {
                    setTotalNumaValue(mUnitPrice, num);
                }
            }
        });
        mPlusMinus.setMinusOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button checks the view's count rather than num, and it refuses to go
                // below 1.
                if (mPlusMinus.getCurrentCount() == 1) {
                    showLongToast("客官，数量不能再少了哦");
                    return;
                }
                num = num - 1;
                mPlusMinus.setCount(num);
                if (mUnitPrice != null) {
                    setTotalNumaValue(mUnitPrice, num);
                }
            }
        });
    }

    private void setListener() {
        mBtn.setOnClickListener(this);
        mRlytAddress.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //初始化Title
    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTopBarTitle("积分兑换订单");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_com:
                requestCom();
                break;
            case R.id.rlyt_address:
                // A tap opens the address list only when the server supplied a complete address
                // (address, contact name and phone). Otherwise it shows the login prompt and opens
                // the add-address screen with mode 3.
                if (mAddressBean != null && !TextUtils.isEmpty(mAddressBean.getAddress())
                        && !TextUtils.isEmpty(mAddressBean.getMan())
                        && !TextUtils.isEmpty(mAddressBean.getPhone())) {
                    AddressListActivity.startAddressListActivity(this, ACTION_SELDEFAULT_ADDRESS, 11);
                } else {
                    showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkUtils.startToLogin(ValueOrderActivity.this);
                        }
                    }, false);
                    AddaddressActivity.startAddaddressActivity(this, 3, null);
                }
                break;
        }
    }

    //兑换
    private void requestCom() {
        // The login check only toggles content visibility and shows a prompt; the request below is
        // built whether or not the user is logged in.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            mLlytContent.setVisibility(View.GONE);
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.startToLogin(ValueOrderActivity.this);
                }
            }, false);
        } else {
            mLlytContent.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        params.put("id", mOrderBean.getId());
        // The quantity sent is read from the view, not from num.
        params.put("number", String.valueOf(mPlusMinus.getCurrentCount()));
        // Without an address from the details reply, the exchange is not sent and a toast is shown
        // instead.
        if (mAddressBean == null) {
            showLongToast(R.string.empty_address);
            return;
        }
        params.put("address_id", mAddressBean.getId());
        connectionWithProgress(ACTION_COM_VALUES, NetApi.getPostNetTask("integral_shop/exchange", params, OkResponse.class));
    }

    //请求兑换积分订单
    private void requestData() {
        // Called from onCreate and again from onResume, so it runs twice on first launch. It also
        // runs each time the screen returns, for example from the address list.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            mLlytContent.setVisibility(View.GONE);
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.startToLogin(ValueOrderActivity.this);
                }
            }, false);
        } else {
            mLlytContent.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        params.put("id", mOrderBean.getId());
        connectionWithProgress(ACTION_USER_VALUES, NetApi.getPostNetTask("integral_shop/integralOrder", params, OrderValueBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // The progress indicator is dismissed before dispatch, whatever the action or outcome.
        dismissLodingProgress();
        switch (action) {
            case ACTION_USER_VALUES:
                if (response.isSuccess()) {
                    // This cast holds because requestData declares OrderValueBean.class as the
                    // reply type for this action.
                    OrderValueBean mValueBean = (OrderValueBean) response;
                    if (mValueBean != null && mValueBean.getRes() != null) {
                        onGetData(mValueBean.getRes());
                    }
                } else {
                    showLongToast("客官，您请求数据失败了");
                }
                break;
            case ACTION_COM_VALUES:
                if (response.isSuccess()) {
                    // The success dialog shows totalMoney as last computed by getTotalMoney.
                    showSuccessPop();
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on resultCode, so a cancelled pick leaves the current address
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ACTION_SELDEFAULT_ADDRESS:
                        mEndAddress = (AddressListBean.ResBean) data.getSerializableExtra("action_seldef_address");
                        // Only the id of mAddressBean is overwritten. The picked address's name,
                        // tel and address are displayed directly, while mAddressBean keeps the
                        // server's name and phone.
                        mAddressBean.setId(mEndAddress.getId());
                        UpdateAddress(mEndAddress.getMan(), mEndAddress.getTel(), mEndAddress.getAddress());
                        break;
                }
        }

    }

    //地址默认的名字电话地址
    private void UpdateAddress(String man, String tel, String address) {
        // If any of the three fields is empty, the address block is hidden and the no-address text
        // is shown instead.
        if (TextUtils.isEmpty(man) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
            mRlytAddressInfo.setVisibility(View.GONE);
            mTvNoAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddressName.setText(man);
            mTvAddressInfo.setText(address);
            mTvAddressTel.setText(tel);
            mRlytAddressInfo.setVisibility(View.VISIBLE);
            mTvNoAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Set as a side effect of getTotalMoney and read by showSuccessPop, so it holds the total from
     * the latest quantity or price update.
     */
    private double totalMoney;

    //兑换成功；
    private void showSuccessPop() {
        // String concatenation uses Java's default double text, for example 30.0, not the
        // formatting applied to the on-screen total.
        FashionSSFKDialog.showSuccessDialog(this, totalMoney + "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.startMainActivity(ValueOrderActivity.this, "0");
            }
        });
    }

    /**
     * 设置请求回来的数据
     */
    private void onGetData(OrderValueBean.ResBean res) {
        if (res != null) {
            if (res.getAddress() != null) {
                // When the screen is refetched on resume, a reply carrying an address replaces the
                // stored address and the displayed one.
                mAddressBean = res.getAddress();
                UpdateAddress(res.getAddress().getMan(), res.getAddress().getPhone(), res.getAddress().getAddress());
            }
            if (!TextUtils.isEmpty(res.getName1())) {
                mTvGoodTag.setText(res.getName1());
            }
            if (!TextUtils.isEmpty(res.getPrice())) {
                // Storing the price lets the quantity handlers recompute the total from now on.
                mUnitPrice = res.getPrice();
                //设置总价
                setTotalNumaValue(res.getPrice(), num);
            }
        }
    }

    //设置商品总数据
    private void setTotalNumaValue(String price, long current) {
        mTvComNum.setText("");
        // For example, price "1,200.5" with quantity 2 has its comma stripped and gives 1200.5 × 2
        // = 2401.0, which Utils.formatDoubleSecond then formats for display.
        mTvComNum.setText(Utils.formatDoubleSecond(getTotalMoney(price, current)));
    }

    /**
     * 商品总金额
     */
    private double getTotalMoney(String price, long current) {
        // Reset on every call, so the result is simply price times count and never accumulates
        // across updates.
        totalMoney = 0;
        // When both the price and the view are present, the price is multiplied by the count;
        // otherwise it is multiplied by 1.
        if (price != null && mPlusMinus != null) {
            totalMoney = totalMoney + Double.parseDouble(price.replace(",", "")) * current;
        } else {
            totalMoney = totalMoney + Double.parseDouble(price.replace(",", "")) * 1;
        }
        return totalMoney;
    }



    /**
     * The bean is read back with getSerializableExtra, so it travels in the intent as a
     * Serializable extra.
     */
    public static void startValueOrderActivity(Context mContext, ValueComBean.ResBean bean) {
        Intent intent = new Intent(mContext, ValueOrderActivity.class);
        intent.putExtra(ACTION_SEL_LIST, bean);
        mContext.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The status bar colour and light mode are applied only on API 19 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the order details each time the screen becomes visible again.
        requestData();
    }
}
