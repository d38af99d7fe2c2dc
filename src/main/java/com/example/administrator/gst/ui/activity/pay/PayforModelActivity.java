/*
 * Runs the payment screen for an order or a top-up. The launching screen supplies the source,
 * order id, amount and a password flag as intent extras, and the source decides which payment
 * methods are listed and which one is preselected. Tapping the go button either asks for the
 * balance password in a popup or goes straight to PayManager. PayManager reports back through
 * onPaySuccess or onPayFail. A user-info request made at creation refreshes the stored user bean,
 * whose code later decides which password popup type is shown.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.PayManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.dialog.BalancePwdPopWindow;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：支付
 */
public class PayforModelActivity extends BaseActivity implements View.OnClickListener, PayManager.PayResultListener, OnItemClickListener {

    /**
     * Intent extra keys shared by startPayforModelActivity, which writes them, and getOrderId,
     * which reads them back.
     */
    private static final String KEY_FROM="key_from";
    private static final String KEY_ORDERID="key_orderid";
    private static final String KEY_MONEY="key_money";
    private static final String KEY_PWD="key_pwd";
    private TextView mTvTitle;
    private TextView mBtnGo;
    private TextView mTvMoney;
    private LinearLayout mLlytcoupon;//优惠卷layout

    private NoScrollGridView mListPayMethod;

    private PayManager mPayManager;
    /**
     * Index of the chosen payment method as a string, for example "1" or "4"; toRealPay sends
     * nothing while it is null or empty.
     */
    private String method;//支付方式
    /**
     * Backing list for the adapter; initData refills it in place so the adapter keeps reading the
     * same list object.
     */
    private List<Data> payMethodsBeans=new ArrayList<>();
    private PaymethodAdapter mPaymethodAdapter;
    private BalancePwdPopWindow mPwdPop;
    private String mOrderId;
    /**
     * Expected to be "buy", "buyx" or "topup"; initLayout switches on it, and a switch on a null
     * String throws NullPointerException.
     */
    private String mFrom;//从那个页面跳过来的
    private String mEndMoney;//结束价格
    private String mPwdBalance;
    /**
     * Request code passed to connectionWithProgress so onProcessData can recognise the user-info
     * reply.
     */
    private static final int ACTION_GET_USERINFO=33;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_payfor);
        // Must run before initView, because initLayout reads mFrom and initView shows mEndMoney.
        getOrderId();
        // The reply arrives later in onProcessData, so the user bean that onClick reads may still
        // be the previously stored one.
        requestUserInfo();
        initView();
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        Map<String, String> map = NetApi.getParams();
        map.put("login_token", UserInfoManager.getInstance(this).getToken());
        connectionWithProgress(ACTION_GET_USERINFO, NetApi.getPostNetTask("member/memberInfo", map, UserInfo.class));
    }

    private void getOrderId(){
        mFrom = getIntent().getStringExtra(KEY_FROM);
        mOrderId = getIntent().getStringExtra(KEY_ORDERID);
        mEndMoney = getIntent().getStringExtra(KEY_MONEY);
        mPwdBalance = getIntent().getStringExtra(KEY_PWD);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void startPayforModelActivity(Context context,String from,String orderId,String money,String pwd){
        Intent it = new Intent(context,PayforModelActivity.class);
        it.putExtra(KEY_FROM,from);
        it.putExtra(KEY_MONEY,money);
        it.putExtra(KEY_ORDERID,orderId);
        it.putExtra(KEY_PWD,pwd);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private void initView() {
        mLlytcoupon = $(R.id.llyt_yh);
        mTvTitle = $(R.id.tv_title);
        mListPayMethod = (NoScrollGridView) findViewById(R.id.payLsit);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mBtnGo = (TextView) findViewById(R.id.btn_go);
        // The amount is displayed exactly as the caller passed it, with no formatting.
        mTvMoney.setText(mEndMoney);
        // Runs before the adapter is created, so payMethodsBeans is already filled when the grid
        // first asks for its count.
        initLayout();//初始化界面
        mPayManager = new PayManager(this, this);
        mPaymethodAdapter = new PaymethodAdapter(this);
        mPaymethodAdapter.setOnItemClickListener(this);
        mListPayMethod.setAdapter(mPaymethodAdapter);
        setListener();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // "buy" and "buyx" list three methods with indices 1 to 3 and preselect "1"; "topup" lists
        // indices 4 and 5 and preselects "4". Any other value leaves the list empty and method
        // null, so the go button does nothing.
        switch (mFrom){
            case "buyx":
            case "buy":
                initTitle("1");
                mListPayMethod.setNumColumns(3);
                // The default matches the adapter's mSelectPosition of 0, which is index 1, the
                // first item, so the checked box and method agree before any tap.
                method="1";
                initData("1");
                mLlytcoupon.setVisibility(View.GONE);
                mTvTitle.setText(getResources().getString(R.string.mustpay));
                break;
            case "topup":
                initTitle("0");
                initData("0");
                mListPayMethod.setNumColumns(2);
                method="4";
                mLlytcoupon.setVisibility(View.GONE);
                mTvTitle.setText(getResources().getString(R.string.must_topup));
                break;
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle(String type) {
        // Type "1" is used for purchases and "0" for top-ups; the back button is attached either
        // way.
        if (TextUtils.equals(type, "1")) {
            setTopBarTitle(getResources().getString(R.string.pay));
        } else if (TextUtils.equals(type, "0")) {
            setTopBarTitle(getResources().getString(R.string.top_up));
        }
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void setListener(){
        mBtnGo.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void initData(String type){
        // Clearing first lets initData be called again without duplicating entries.
        if (payMethodsBeans!=null){
            payMethodsBeans.clear();
        }
        if (TextUtils.equals(type, "1")){
            // Only the index is set; the adapter maps each index to an icon and a label in
            // bindData.
            Data data1 = new Data();
            data1.index=1;
            payMethodsBeans.add(data1);
            Data data2= new Data();
            data2.index=2;
            payMethodsBeans.add(data2);
            Data data3 = new Data();
            data3.index=3;
            payMethodsBeans.add(data3);
        } else if (TextUtils.equals(type, "0")){
            Data data1 = new Data();
            data1.index = 4;
            payMethodsBeans.add(data1);
            Data data2 = new Data();
            data2.index = 5;
            payMethodsBeans.add(data2);
        }
    }


    /**
     * 去支付
     */
    @Override
    public void onClick(View view) {
        // Only method "1" needs a password. A user code of "2" or "1" picks the popup type, and
        // any other code shows nothing. Every other method pays with no password.
        if (view.getId() == R.id.btn_go) {
            if (TextUtils.equals(method, "1")) {
                if (TextUtils.equals(UserInfoManager.getInstance(this).getUserBean().getCode(), "2")) {
                    showPwdInputPop("2");
                } else if (TextUtils.equals(UserInfoManager.getInstance(this).getUserBean().getCode(), "1")) {
                    showPwdInputPop("1");
                }
            } else {
                toRealPay(null);
            }
        }
    }

    /**
     * 弹出输入密码弹框
     */
    private void showPwdInputPop(String type){
        // The popup is built once, so the type passed on later calls is not applied to the reused
        // window.
        if (mPwdPop == null) {
            mPwdPop = new BalancePwdPopWindow(this,type);
            mPwdPop.setCallBack(new CallBack() {
                @Override
                public void onBackData(int requestCode, Object params) {
                    // Result codes from the popup: 1 opens the set-password screen and closes this
                    // one, 2 pays with the entered password, and 3 opens the reset screen while
                    // keeping this one open.
                    switch (requestCode){
                        case 1:
                            GoSetPwdActivity.startGoSetPwdActivity(PayforModelActivity.this,
                                    mFrom,mOrderId,mEndMoney);
                            finish();
                            break;
                        case 2:
                            String payPwd= (String) params;
                            // An empty password is ignored, so the popup stays the only way
                            // forward.
                            if (!TextUtils.isEmpty(payPwd)){
                                toRealPay(payPwd);
                            }
                            break;
                        case 3:
                            GoRepeatSetPwdActivity.startGoSetPwdActivity(PayforModelActivity.this,
                                    mFrom,mOrderId,mEndMoney);
                            break;
                    }
                }
            });
        }
        mPwdPop.showAtLocation(Gravity.BOTTOM,0,0);
    }

    /**
     * 支付
     */
    private void toRealPay(String payPwd) {
        // An empty or null password is sent as null, so for example "" and null both produce the
        // same password-free request.
        if (!TextUtils.isEmpty(method)) {
            if (!TextUtils.isEmpty(payPwd)){
                // The trailing true is passed unchanged on both branches.
                mPayManager.requestPayInfo(method, mOrderId, payPwd, true);
            }else{
                mPayManager.requestPayInfo(method, mOrderId, null, true);
            }
        }
    }

    /**
     * =========================
     * 支付回调
     * ===============================
     */
    @Override
    public void onPaySuccess(String code) {
        showShortToast("客官，您支付成功了");
        // Hands the code from PayManager to the success screen, then finishes so that back does
        // not return to a paid order.
        PaySuccessActivity.startPaySuccessActivity(this,mFrom,code,mOrderId);
        finish();
    }

    @Override
    public void onPayFail(String payName,String code,String msg){
        // Code "1" offers a retry or a password reset, and code "9" closes the password popup; the
        // failure toast is shown for every code.
        switch (code){
            case "1":
                showErrorHintPop();
                break;
            case "9":
                if (mPwdPop.isShowing()) {
                    mPwdPop.dismiss();
                }
                break;
        }
        showShortToast("客官，您支付失败了");
    }

    /**
     * 显示错误提示框
     */
    private void showErrorHintPop() {
        // The positive button reopens the type "1" password popup, and the second button opens the
        // reset-password screen.
        FashionSSFKDialog.showAlertDialog(PayforModelActivity.this, null, getResources().getString(R.string.error_pwd),
                false, getResources().getString(R.string.repeat), "修改密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showPwdInputPop("1");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        GoRepeatSetPwdActivity.startGoSetPwdActivity(PayforModelActivity.this,mFrom,mOrderId,mEndMoney);
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases PayManager when the screen is destroyed, so results arriving after that are not
        // handled by it.
        if (mPayManager != null)
            mPayManager.destory();
    }

    /**
     * 支付方式列表点击回调
     */
    @Override
    public void onItemClick(View parent, View v, int position) {
        // The adapter passes the clicked view as parent, so a tap on either the checkbox or the
        // row root selects the item. For example, position 2 in the buy list has index 3, so
        // method becomes "3".
        switch (parent.getId()){
            case R.id.cb_selected:
            case R.id.root:
                method = String.valueOf(payMethodsBeans.get(position).index);
                // Moves the checkmark to the tapped row through a full redraw, keeping exactly one
                // box checked.
                mPaymethodAdapter.setSelectPosition(position);
                break;
        }
    }


    /**
     * Inner class, so it reads the activity's payMethodsBeans directly instead of holding its own
     * copy.
     */
    public class PaymethodAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public PaymethodAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Nothing is bound yet at this point, so this call has no visible effect.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return payMethodsBeans == null ? 0 : payMethodsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return payMethodsBeans == null ? null : payMethodsBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            PayMethodViewHolder holder;
            // Standard view recycling: a new row is inflated only when none is offered, and its
            // holder is kept in the view tag.
            if (convertView == null) {
                holder = new PayMethodViewHolder();
                view = mInflater.inflate(R.layout.item_pop_pay_method, parent, false);
                holder.initView(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PayMethodViewHolder) view.getTag();
            }
            holder.bindData(position);

            return view;
        }

        /**
         * Defaults to 0, the first row, which is the item initLayout preselects.
         */
        private int mSelectPosition;

        public void setSelectPosition(int position) {
            this.mSelectPosition = position;
            notifyDataSetChanged();
        }

        public class PayMethodViewHolder extends ViewHolder {
            View mItemView;
            SimpleDraweeView mPayIcon;
            TextView mPayName;
            CheckBox mCbSelected;

            @Override
            public void initView(View view) {
                mItemView = view;
                mPayIcon = (SimpleDraweeView) mItemView.findViewById(R.id.payIcon);
                mPayName = (TextView) mItemView.findViewById(R.id.payName);
                mCbSelected = (CheckBox) mItemView.findViewById(R.id.cb_selected);
            }

            @Override
            public void bindData(final int position) {

                Data payBean = payMethodsBeans.get(position);

                // Every bind resets the checkbox, so a recycled row never keeps an old check
                // state.
                if (position == mSelectPosition) {
                    mCbSelected.setChecked(true);
                } else {
                    mCbSelected.setChecked(false);
                }

                // Indices 2 and 4 both show WeChat, and 3 and 5 both show Alipay; they differ only
                // in the method code sent to PayManager.
                switch (payBean.index) {
                    case 1:
                        mPayIcon.setImageURI(Uri.parse("res:// /" + R.drawable.icon_balance));
                        mPayName.setText(getString(R.string.pay_balance));
                        break;
                    case 2:
                        mPayIcon.setImageURI(Uri.parse("res:// /" + R.drawable.icon_wechat));
                        mPayName.setText(getString(R.string.pay_wechat));
                        break;
                    case 3:
                        mPayIcon.setImageURI(Uri.parse("res:// /" + R.drawable.icon_ali));
                        mPayName.setText(getString(R.string.pay_alipay));
                        break;
                    case 4:
                        mPayIcon.setImageURI(Uri.parse("res:// /" + R.drawable.icon_wechat));
                        mPayName.setText(getString(R.string.pay_wechat));
                        break;
                    case 5:
                        mPayIcon.setImageURI(Uri.parse("res:// /" + R.drawable.icon_ali));
                        mPayName.setText(getString(R.string.pay_alipay));
                        break;
                }


                // Listeners are set again on each bind so a recycled row reports its current
                // position rather than the one it was first built for.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, mItemView, position);
                        }
                    }
                });
                mCbSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, mItemView, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置状态栏颜色和模式
     */
    @Override
    protected void setStatusBar() {
        // The status bar colour and light mode are set only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        // Hides the progress indicator shown by connectionWithProgress before the base class
        // handles the response.
        dismissLodingProgress();
        super.onProcessData(action, response);
        if (action == ACTION_GET_USERINFO) {
            if (response.isSuccess()) {
                UserInfo userInfo = (UserInfo) response;
                // The response is cast to UserInfo, which is the class the request was created
                // with in requestUserInfo.
                if (userInfo != null && userInfo.getRes() != null) {
                    onGetUserInfoSuccess(userInfo.getRes());
                }
            } else {
                showLongToast(response.getErrorMessage());
            }
        }
    }

    private void onGetUserInfoSuccess(UserInfo.ResBean res) {
        if (res != null) {
            // Stores the fresh bean that onClick reads for its code, then tells login listeners
            // that the user data changed.
            UserInfoManager.getInstance(this).setUserBean(res);
            LoginSuccessManager.getInstance().dispatchLoginChanage();
        }
    }

}
