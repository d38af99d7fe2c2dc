/*
 * Shows the lower half of a product page: rich HTML content, a flow image chosen by product type,
 * a quantity stepper and a coupon area. Tapping the coupon area sends a logged-in user's
 * coupon-list request. Its result opens a popup, and picking a coupon there sends a claim request.
 * Both network results return through onProcessData, matched by their action code. Stepper clicks
 * and stepper events are passed to the host callback under codes 3, 4 and 5. The field num is
 * shared by the plus and minus listeners and setPlusMinCount, and holds the count the next click
 * builds on.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.GetCouponBean;
import com.example.administrator.gst.bean.product.ProductDetailBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.dialog.CouponPopWindow;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PlusMinusZeroView;
import com.example.administrator.gst.utils.RichHtmlUtil;
import com.example.administrator.gst.utils.WordWrapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProDetailbtomPageView extends BaseView implements View.OnClickListener, CallBack {

    /**
     * Codes 1 and 2 go to connectionWithProgress and come back to onProcessData to say which
     * request finished; codes 3 to 5 are what the host receives in onBackData.
     */
    private static final int ACTION_GET_COUPON_LIST = 1;
    private static final int ACTION_GET_COUPON = 2; // 领取优惠券
    public static final int ACTION_TPOP_CHANGE = 3; // 选过优惠券使用的type
    public static final int ACTION_PLUS_CHANGE = 4; // 选过数量使用的type
    public static final int ACTION_MINUS_CHANGE = 5; // 选过数量使用的type
    /**
     * Host that receives quantity and stepper changes; it stays null until setCallBack, and each
     * forward checks for null first.
     */
    private CallBack mCallBack;


    private TextView mTvContent;
    private PlusMinusZeroView mPlusMinusView;
    private SimpleDraweeView mSimFlow;
    private LinearLayout mLlytCoupon;
    private WordWrapView mWord;
    private CouponPopWindow mCouponPop;
    /**
     * Coupon picked most recently in the popup; it is set before the claim request, so the success
     * branch knows which coupon was claimed.
     */
    private GetCouponBean.ResBean mSelCouponBean;

    private List<GetCouponBean.ResBean> mCouponDatas = new ArrayList<>();//优惠券列表

    private List<GetCouponBean.ResBean> mCouponSel = new ArrayList<>();//选中领取的优惠券

    private LayoutInflater mInflate;
    private long mCount;
    /**
     * Starts at 1 to match the smallest count the minus listener allows.
     */
    private int num=1;

    public ProDetailbtomPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflate = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it, so this must run
        // before initView looks them up.
        mInflate.inflate(R.layout.layout_product_second_page, this);
        initView();
    }

    /**
     * Delegates to the two-argument constructor, which inflates the layout and calls initView.
     */
    public ProDetailbtomPageView(Context context) {
        this(context, null);
    }

    public ProDetailbtomPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mPlusMinusView = (PlusMinusZeroView) findViewById(R.id.cartCount_cart);
        mSimFlow = (SimpleDraweeView) findViewById(R.id.img_flow);
        mLlytCoupon = (LinearLayout) findViewById(R.id.llyt_coupon);
        mWord = (WordWrapView) findViewById(R.id.word);
        // All three paddings are given in dp (0, 0 and 5) and converted to pixels for the current
        // screen density.
        mWord.setCoustomPadding(DensityUtil.dip2px(getContext(), 0),
                DensityUtil.dip2px(getContext(), 0),
                DensityUtil.dip2px(getContext(), 5));
        setListener();
    }

    private void setListener() {
        mLlytCoupon.setOnClickListener(this);
        mPlusMinusView.setCallBack(this);

        // No upper bound is checked here; for example num 3 becomes 4, the stepper shows 4 and the
        // host gets ACTION_PLUS_CHANGE with 4.
        mPlusMinusView.setPlusOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper count is driven from num, not read back; setPlusMinCount keeps num
                // in step with the displayed count.
                num = num+1;
                mPlusMinusView.setCount(num);
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_PLUS_CHANGE, mPlusMinusView.getCurrentCount());
                }
            }
        });

        mPlusMinusView.setMinusOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard reads the displayed count; at 1 it shows a toast and returns, so num
                // is left unchanged and the host is not told.
                if (mPlusMinusView.getCurrentCount() == 1) {
                    showShortToast("客官，商品数量不能再少了哦");
                    return;
                }
                num = num - 1;
                mPlusMinusView.setCount(num);
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_MINUS_CHANGE, mPlusMinusView.getCurrentCount());
                }
            }
        });
    }

    /**
     * The parameter type accepts only ProductDetailActivity, which is stored here as a plain
     * CallBack.
     */
    public void setCallBack(ProductDetailActivity callBack) {
        mCallBack = callBack;
    }

    public void setGoodBDatas(ProductDetailBean.ResBean resBean) {
        if (resBean != null) {
            // TextUtils.equals tolerates null, so a null or other type value falls through to the
            // default flow image.
            if (TextUtils.equals(resBean.getLx(), "lx2")) {
                ImageLoader.loadDrawable(mSimFlow, R.drawable.ic_gy_flow);
            } else {
                ImageLoader.loadDrawable(mSimFlow, R.drawable.ic_flow);
            }
            initImgInfo(resBean.getContent());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_coupon:
                requestCopon();
                break;
        }
    }

    /**
     * 获取优惠券列表
     */
    private void requestCopon() {
        // A user who is not logged in is sent to the login screen and no request is made, here and
        // in requestGetCoupon.
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
        } else {
            // Asks for the first page of at most 20 coupons of type "def", on top of the shared
            // base parameters from NetApi.
            Map<String, String> params = NetApi.getParams();
            params.put("type", "def");
            params.put("page", "1");
            params.put("pagesize", "20");
            connectionWithProgress(ACTION_GET_COUPON_LIST,
                    NetApi.getPostNetTask("shop_quan_list/coupons",
                            params, GetCouponBean.class));
        }
    }

    private void requestGetCoupon(GetCouponBean.ResBean resBean) {
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
        } else {
            Map<String, String> params = NetApi.getParams();
            // The claim carries the user's login token and the chosen coupon id; the reply is read
            // only for its success flag and error message.
            params.put("login_token", UserInfoManager.getInstance(getContext()).getToken());
            params.put("id", resBean.getId());
            connectionWithProgress(ACTION_GET_COUPON,
                    NetApi.getPostNetTask("member_quan/getCoupon",
                            params, OkResponse.class));
        }
    }

    @Override
    public void onProcessData(int action, Response baseBean) {
        super.onProcessData(action, baseBean);
        // The progress shown by connectionWithProgress is closed first, so it goes away on success
        // and on failure alike.
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_COUPON_LIST:
                if (baseBean.isSuccess()) {
                    // The cast holds because the list request named GetCouponBean.class as its
                    // response type.
                    GetCouponBean getCouponBean = (GetCouponBean) baseBean;
                    if (getCouponBean != null && getCouponBean.getRes() != null) {
                        onGetCouponDatasSuccess(getCouponBean.getRes());
                    }
                } else {
                    showLongToast(getResources().getString(R.string.error_get_couponlist));
                }
                break;

            case ACTION_GET_COUPON:
                if (baseBean.isSuccess()) {
                    // mCouponSel is created at declaration and never reassigned, so it is cleared
                    // here, and the code below leaves it holding the newly claimed coupon.
                    if (mCouponSel != null || !mCouponSel.isEmpty()) {
                        mCouponSel.clear();
                    }

                    if (mCouponSel != null && !mCouponSel.isEmpty()) {
                        for (int i = 0; i < mCouponSel.size(); i++) {
                            if (mSelCouponBean != mCouponSel.get(i)) {
                                mCouponSel.add(mSelCouponBean);
                            }
                        }
                    } else {
                        mCouponSel.add(mSelCouponBean);
                    }

                } else {
                    showLongToast(baseBean.getErrorMessage());
                }
                break;

        }
    }

    private void onGetCouponDatasSuccess(List<GetCouponBean.ResBean> lists) {
        // Old coupons are dropped before new ones are copied in; a non-null empty list still opens
        // the popup, empty, while a null list opens nothing.
        if (mCouponDatas != null || !mCouponDatas.isEmpty()) {
            mCouponDatas.clear();
        }

        if (lists != null) {
            if (!lists.isEmpty() && lists != null) {
                mCouponDatas.addAll(lists);
            }
            showCouponPop();
        }
    }

    private void showCouponPop() {
        // A new popup is built on each successful fetch; it reads mCouponDatas, so a clicked
        // position indexes the same list.
        mCouponPop = new CouponPopWindow(getContext(), mCouponDatas);
        mCouponPop.setCallBack(new CouponPopWindow.ItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                mSelCouponBean = mCouponDatas.get(position);
                requestGetCoupon(mSelCouponBean);
            }
        });
        mCouponPop.showAtLocation(80, 0, 0);
    }

    private void setWords() {
        for (int i = 0; i < mCouponSel.size(); i++) {
            TextView view = (TextView) mInflate.inflate(R.layout.item_socailappraiselist,
                    mWord, false);
            if (!TextUtils.isEmpty(mCouponSel.get(i).getValue())) {
                view.setText(mCouponSel.get(i).getValue());
                mWord.addView(view);
            }
        }
    }

    @Override
    public void onBackData(int action, Object obj) {
        // Only action 1 with a non-null payload is passed on, renamed ACTION_TPOP_CHANGE; other
        // actions are ignored.
        if (action == 1 && obj != null) {
            if (mCallBack != null) {
                mCallBack.onBackData(ACTION_TPOP_CHANGE, obj);
            }
        }
    }

    /**
     * Sets the displayed count and num, so the next plus or minus continues from this count.
     */
    public void setPlusMinCount(long count) {
        mCount = count;
        // The narrowing cast keeps only the low 32 bits, so a count above Integer.MAX_VALUE would
        // not carry over correctly into num.
        num = (int) count;
        mPlusMinusView.setCount(mCount);
    }

    private void initImgInfo(String data) {
        new RichHtmlUtil(mTvContent, data, 1);
    }

}
