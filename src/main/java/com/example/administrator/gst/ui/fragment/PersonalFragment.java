/*
 * Shows the personal center: the user's balance, commission, credit, name, avatar and level, plus
 * entries that open the order, account and settings screens. onViewCreated binds the views, routes
 * every tap to one onClick that switches on the view id, fills the screen from the cached user
 * bean and registers for login changes. onResume and a login success request fresh member info
 * while logged in; onProcessData stores the result in UserInfoManager and redraws it through
 * setData. Logging out, or resuming while logged out, redraws the placeholder state, and the login
 * listener is removed in onDestroy.
 */
package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.CouponListsActivity;
import com.example.administrator.gst.ui.activity.SetActivity;
import com.example.administrator.gst.ui.activity.address.AddressListActivity;
import com.example.administrator.gst.ui.activity.order.OrsAcitvity;
import com.example.administrator.gst.ui.activity.person.BalanceActivity;
import com.example.administrator.gst.ui.activity.person.CommissionActivity;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.ui.activity.person.LevelActivity;
import com.example.administrator.gst.ui.activity.person.NewSaleActivity;
import com.example.administrator.gst.ui.activity.person.PersonInfoActivity;
import com.example.administrator.gst.ui.activity.person.ValueActivity;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, LoginSuccessManager.LoginSuccessListener {

    /**
     * Label bound to R.id.commission; it opens the same commission screen as the amount
     * mTvCommission.
     */
    private TextView mCommission;
    /*详细会员等级*/
    private Button mLevel;
    /*设置按钮*/
    private ImageView mImgSet;
    /*用户头像*/
    private SimpleDraweeView mImgHeadUrl;
    /*用户名称*/
    private TextView mTvName;
    /*跳转到个人信息*/
    private ImageView mGoUserInfo;
    /*我的余额*/
    private TextView mTvBalance;

    /*我的佣金*/
    private TextView mTvCommission;
    /*我的积分*/
    private TextView mTvValue;
    /*我的全部订单*/
    private RelativeLayout mRlytOrder;
    /*待支付*/
    private TextView mTvWaitPay;
    /*待发货*/
    private TextView mTvPut;
    /*待收货*/
    private TextView mTvWaitReceive;
    /*已完成*/
    private TextView mTvFinish;
    /*售后服务*/
    private TextView mTvAfterservice;
    /*供应商 布局*/
    private RelativeLayout mRlytGYOrder;
    /*供应商待支付*/
    private TextView mTvWaitPayGY;
    /*供应商待自提  提货*/
    private TextView mTvLX;
    /*供应商完成列表*/
    private TextView mTvFinishGY;
    /*供应商售后*/
    private TextView mTvAfterGY;
    /*分销中心*/
    private TextView mTvDistribution;
    /*我的优惠券*/
    private TextView mTvCoupon;
    /*收货地址管理*/
    private TextView mTvLocation;
    /*关于我们*/
    private TextView mTvAbout;

    /**
     * Label bound to R.id.yue; it opens the balance screen, as mTvBalance does.
     */
    private TextView mTvYue;

    /**
     * Label bound to R.id.txt_value; it opens the credit screen, as mTvValue does.
     */
    private TextView mValue;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Registered after initView, so a login callback that calls setData finds every view field
        // already bound.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    /**
     * $(...) looks views up in the fragment layout. Every lookup must finish before setListener,
     * which calls setOnClickListener on each field. The final setData call seeds the screen from
     * the cached bean, so the last known values show before the onResume request returns.
     */
    private void initView() {
        mLevel = (Button) $(R.id.btn_level);

        mImgSet = (ImageView) $(R.id.set);

        mImgHeadUrl = (SimpleDraweeView) $(R.id.img_head);

        mTvName = (TextView) $(R.id.tv_name);

        mGoUserInfo = (ImageView) $(R.id.img_gouserinfo);

        mTvYue = (TextView) $(R.id.yue);

        mTvBalance = (TextView) $(R.id.tv_balance);

        mTvCommission = (TextView) $(R.id.tv_commission);

        mCommission = (TextView) $(R.id.commission);

        mTvValue = (TextView) $(R.id.tv_value);

        mValue = (TextView) $(R.id.txt_value);

       /*全部订单*/
        mRlytOrder = (RelativeLayout) $(R.id.layout_allOrder);
        /*待支付*/
        mTvWaitPay = (TextView) $(R.id.tv_waitpay);
        /*待发货*/
        mTvPut = (TextView) $(R.id.tv_put);
        /*待收货*/
        mTvWaitReceive = (TextView) $(R.id.tv_waitreceive);
        /*已完成*/
        mTvFinish = (TextView) $(R.id.tv_finish);
        /*售后服务*/
        mTvAfterservice = (TextView) $(R.id.tv_afterservice);

        /*供应商待支付*/
        mRlytGYOrder = (RelativeLayout) $(R.id.rlyt_gy);
        mTvWaitPayGY = (TextView) $(R.id.tv_waitpay_gy);
        /*供应商待自提  提货*/
        mTvLX = (TextView) $(R.id.tv_lx);
        /*供应商完成列表*/
        mTvFinishGY = (TextView) $(R.id.tv_finish_gy);
        /*供应商售后*/
        mTvAfterGY = (TextView) $(R.id.tv_after_gy);
        /*分销中心*/
        mTvDistribution = (TextView) $(R.id.tv_distribution);
        /*我的优惠券*/
        mTvCoupon = (TextView) $(R.id.tv_coupon);
        /*收获地址管理*/
        mTvLocation = (TextView) $(R.id.tv_location);
        /*关于我们*/
        mTvAbout = (TextView) $(R.id.tv_aboutus);

        setListener();

        //设置默认值
        setData(UserInfoManager.getInstance(getActivity()).getUserBean());
    }

    /**
     * Null means logged out: all three amounts become "000", the level is cleared, and the default
     * name string and head drawable are shown. With a bean, a field whose value is empty keeps its
     * current text. For example, balance "12.50" and commission "" show 12.50 and leave the old
     * commission text. Missing account info sets all three amounts to "0.00".
     */
    private void setData(UserInfo.ResBean resBean) {
        if (resBean != null) {//已登录
            if (resBean.getAccountinfo() != null) {
                if (!TextUtils.isEmpty(resBean.getAccountinfo().getBalance())) {
                    mTvBalance.setText(resBean.getAccountinfo().getBalance());
                }

                if (!TextUtils.isEmpty(resBean.getAccountinfo().getCommission())) {
                    mTvCommission.setText(resBean.getAccountinfo().getCommission());
                }

                if (!TextUtils.isEmpty(resBean.getAccountinfo().getCredit())) {
                    mTvValue.setText(resBean.getAccountinfo().getCredit());
                }
            } else {
                mTvBalance.setText("0.00");

                mTvCommission.setText("0.00");

                mTvValue.setText("0.00");
            }

            // Name and avatar are replaced only by non-empty values, so a partial bean leaves the
            // previous ones on screen.
            if (!TextUtils.isEmpty(resBean.getFinalname())) {
                mTvName.setText(resBean.getFinalname());
            }

            if (!TextUtils.isEmpty(resBean.getPic())) {
                ImageLoader.loadImage(mImgHeadUrl, resBean.getPic());
            }

            // The level name is shown only when the user has a level with a non-empty name.
            if (resBean.getLevel() != null && !TextUtils.isEmpty(resBean.getLevel().getName())) {
                mLevel.setText(resBean.getLevel().getName());
            }
        } else {
            // Logged-out placeholders; the name comes from the yourname string resource.
            mTvBalance.setText("000");
            mTvCommission.setText("000");
            mTvValue.setText("000");
            mLevel.setText("");
            mTvName.setText(getResources().getString(R.string.yourname));
            ImageLoader.loadDrawable(mImgHeadUrl, R.drawable.ic_head);
        }
    }

    /**
     * Balance, commission and credit each register both the amount and its label, so a tap on
     * either opens the same screen. A registered view whose id has no case in onClick does
     * nothing.
     */
    private void setListener() {
        mLevel.setOnClickListener(this);
        mValue.setOnClickListener(this);
        mCommission.setOnClickListener(this);
        mTvYue.setOnClickListener(this);
        mImgSet.setOnClickListener(this);
        mTvBalance.setOnClickListener(this);
        mTvCommission.setOnClickListener(this);
        mTvValue.setOnClickListener(this);
        mRlytOrder.setOnClickListener(this);
        mRlytGYOrder.setOnClickListener(this);

        mTvWaitPay.setOnClickListener(this);
        mTvPut.setOnClickListener(this);
        mTvWaitReceive.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvAfterservice.setOnClickListener(this);

        mTvWaitPayGY.setOnClickListener(this);
        mTvLX.setOnClickListener(this);
        mTvFinishGY.setOnClickListener(this);
        mTvAfterGY.setOnClickListener(this);
        mTvDistribution.setOnClickListener(this);
        mTvCoupon.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mGoUserInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For order lists, the first argument is 0 for the buyer entries and 2 for the supplier
        // entries. The second argument follows the entry order in each row: buyer 0 all, 1 wait
        // pay, 2 wait ship, 3 wait receive, 4 finished, 5 after-sale; supplier 0 all, 1 wait pay,
        // 2 pickup, 3 finished, 4 after-sale.
        switch (v.getId()) {
            case R.id.btn_level://会员等级
                LevelActivity.startLevelActivity(getActivity());
                break;
            case R.id.set://设置
                SetActivity.startSetActivity(getActivity());
                break;
            case R.id.tv_balance://余额
            // Falls through from tv_balance, so the label and the amount share one action.
            case R.id.yue:
                BalanceActivity.startBalanceActivity(getActivity());
                break;
            case R.id.tv_commission://佣金
            case R.id.commission:
                CommissionActivity.startCommissionActivity(getActivity());
                break;
            case R.id.tv_value://积分
            case R.id.txt_value:
                ValueActivity.startValueActivity(getActivity());
                break;
            case R.id.img_gouserinfo:
                PersonInfoActivity.startPersonInfoActivity(getActivity());
                break;
            case R.id.layout_allOrder://全部订单
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 0);
                break;
            case R.id.tv_waitpay://待支付
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 1);
                break;
            case R.id.tv_put://待发货
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 2);
                break;
            case R.id.tv_waitreceive://待收货
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 3);
                break;
            case R.id.tv_finish://已完成
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 4);
                break;
            case R.id.tv_afterservice://售后服务
                OrsAcitvity.startOrderListAcitvity(getActivity(), 0, 5);
                break;
            case R.id.rlyt_gy:
                OrsAcitvity.startOrderListAcitvity(getActivity(), 2, 0);
                break;
            case R.id.tv_waitpay_gy:
                OrsAcitvity.startOrderListAcitvity(getActivity(), 2, 1);
                break;
            case R.id.tv_lx:
                OrsAcitvity.startOrderListAcitvity(getActivity(), 2, 2);
                break;
            case R.id.tv_finish_gy:
                OrsAcitvity.startOrderListAcitvity(getActivity(), 2, 3);
                break;
            case R.id.tv_after_gy:
                OrsAcitvity.startOrderListAcitvity(getActivity(), 2, 4);
                break;
            case R.id.tv_distribution://分销中心
                NewSaleActivity.startSaleActivity(getActivity());
                break;
            case R.id.tv_coupon://我的优惠券
                // The "person" string is passed to the coupon list as its mode argument.
                CouponListsActivity.startCouponListActivity(getActivity(), "person");
                break;
            case R.id.tv_location://地址管理
                AddressListActivity.startAddressListActivity(getActivity(), 0, 0);
                break;
            case R.id.tv_aboutus://关于我们
                InFoActivity.startInFoActivity(getActivity(), "about", null);
                break;

        }
    }


    /**
     * Action code that tags the member info request, so onProcessData can match its response.
     */
    private static final int ACTION_GET_USERINFO = 0x0b;

    /**
     * Logged out, this opens the login screen instead of requesting. Logged in, it posts
     * member/memberInfo with the stored login token, shows progress, and delivers the parsed
     * UserInfo to onProcessData under ACTION_GET_USERINFO.
     */
    private void requestUserInfo() {
        if (!UserInfoManager.getInstance(getActivity()).isLogin()) {//没有登录
            LinkUtils.startToLogin(getActivity());
        } else {
            Map<String, String> params = NetApi.getParams();
            params.put("login_token", PreferencesUtils.getToken(getActivity()));
            connectionWithProgress(ACTION_GET_USERINFO, NetApi.getPostNetTask("member/memberInfo", params, UserInfo.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }


    @Override
    public void onProcessData(int action, Response response) {
        // Closes the progress that connectionWithProgress opened, whatever the outcome.
        dismissLodingProgress();
        super.onProcessData(action, response);

        // Only the member info action is handled. On failure the error message is toasted and the
        // screen keeps its current values.
        if (action == ACTION_GET_USERINFO) {
            if (response.isSuccess()) {
                UserInfo userInfo = (UserInfo) response;
                if (userInfo != null && userInfo.getRes() != null) {
                    onGetUserInfoSuccess(userInfo.getRes());
                }
            } else {
                showLongToast(response.getErrorMessage());
            }
        }
    }

    /**
     * The cache is updated before the redraw, so later reads of UserInfoManager, including the
     * next initView, get the fresh bean.
     */
    private void onGetUserInfoSuccess(UserInfo.ResBean res) {
        if (res != null) {
            //更新用户信息
            UserInfoManager.getInstance(getActivity()).setUserBean(res);

            setData(res);
        }
    }

    @Override
    public void onLoginSuccess() {
        requestUserInfo();//登录成功
    }

    @Override
    public void onLoginOut() {
        setData(null);//退出登录
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check here keeps a logged-out resume from opening the login screen through
        // requestUserInfo. The screen is reset to placeholders instead, with no request.
        if (UserInfoManager.getInstance(getActivity()).isLogin()) {
            requestUserInfo();
        } else {
            setData(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, login changes no longer reach setData on this fragment's views.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
    }
}
