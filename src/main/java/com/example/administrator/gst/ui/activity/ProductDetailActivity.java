/*
 * Shows one product, fetched by an id string from the launching Intent, and lets the user add it
 * to the cart or buy it. The detail request goes out in onCreate; onProcessData stores the result
 * and fills the top and bottom page views, which report back through onBackData. mEndCartCount is
 * the quantity shared by the quantity popup, the product popup and the bottom view. A buy or
 * add-to-cart tap opens ProductPopWindow; a positive count from it calls requestAddcart, which
 * needs a login and posts to the cart endpoint with a type. Success then either shows a toast or
 * opens the checkout with that type.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.product.ProductDetailBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.dialog.PlinMinuPopWindow;
import com.example.administrator.gst.ui.dialog.ProductPopWindow;
import com.example.administrator.gst.ui.view.ProDetailbtomPageView;
import com.example.administrator.gst.ui.view.ProDetailtopPageView;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements CallBack, View.OnClickListener,
        PageScrollView.PageListListener {
    private ProDetailbtomPageView mBottomView;
    private ProDetailtopPageView mTopView;
    private TextView mBtnAddCart;
    private TextView mBtnBuy;
    /**
     * Request codes matched in onProcessData: 1 is the detail, 2 add-to-cart, 3 buyx, 4 buy.
     */
    private static final int ACTION_GET_ADDCART = 2;
    private static final int ACTION_GET_BUYX = 3;
    private static final int ACTION_BUY_NORMAL = 4;
    private static final int ACTION_PRODUCT_DETAIL = 1;
    /**
     * Intent extra key for the product id: startProductDetailActivity writes it and getProductBean
     * reads it.
     */
    private static final String PRODUCT_BEAN = "product_bean";
    /**
     * Holds the id string, sent as "id" in the detail request and as "goods_id" when adding to the
     * cart.
     */
    private String mProductBean;
    private PageScrollView mRefresh;
    /**
     * Null until a detail reply succeeds; the buy button checks it to choose buy or buyx.
     */
    private ProductDetailBean.ResBean mProDetailBean;
    private PlinMinuPopWindow mCartCountPop;
    /**
     * Starts at 1 and is sent as "number"; each popup callback and onBackData codes 4 and 5
     * overwrite it.
     */
    private long mEndCartCount = 1;
    private ProductPopWindow mProductPop;
    private ImageView mImgBack;
    private ImageView mImgGoBag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetailleft_new);
        // The id must be read before requestDetailData puts it in the request parameters.
        getProductBean();
        requestDetailData();
        initView();
    }

    private void getProductBean() {
        mProductBean = getIntent().getStringExtra(PRODUCT_BEAN);
    }

    private void initView() {
        mImgBack = $(R.id.img_back);
        mImgGoBag = $(R.id.img_gobag);
        mRefresh = (PageScrollView)findViewById(R.id.sv_top);
        initPullToRefreshScrollView();
        mTopView = (ProDetailtopPageView) findViewById(R.id.firstView);
        mTopView.setCallBack(ProductDetailActivity.this);
        mBottomView = (ProDetailbtomPageView) findViewById(R.id.secondview);
        mBottomView.setCallBack(ProductDetailActivity.this);
        mBtnBuy = $(R.id.btn_buy);
        mBtnAddCart =$(R.id.btn_addCart);
        setListenner();
    }

    private void setListenner() {
        mBtnBuy.setOnClickListener(this);
        mBtnAddCart.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgGoBag.setOnClickListener(this);
    }

    private void initPullToRefreshScrollView() {
        // Only pulling from the top is enabled; the pull leads to onRefresh, which fetches the
        // detail again.
        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefresh.getRefreshableView().setFillViewport(true);
        mRefresh.setPageListListener(this);
    }

    public static void startProductDetailActivity(Context context,String proUrl) {
        Intent it = new Intent(context, ProductDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(PRODUCT_BEAN, proUrl);
        context.startActivity(it);
    }

    @Override
    public void onBackData(int action, Object data) {
        // Codes come from the top and bottom views through CallBack: 3 opens the quantity picker,
        // and 4 and 5 carry a new quantity as a boxed long. Any other type in data would throw
        // ClassCastException on the cast.
        switch (action) {
            case 3:
                showCartCountPop();
                break;
            case 4:
                mEndCartCount = (long) data;
                break;
            case 5:
                mEndCartCount = (long) data;
                break;
            default:
                break;
        }
    }

    private void showCartCountPop() {
        // The quantity popup is built once and reused on later opens.
        if (mCartCountPop == null) {
            mCartCountPop = new PlinMinuPopWindow(this, 1, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mCartCountPop.setCallBack(new PlinMinuPopWindow.ItemClickCallBack() {
                @Override
                public void onItemClick(long count) {
                    // A picked count updates the shared quantity and is pushed to the bottom view
                    // so both agree.
                    mEndCartCount = count;
                    mBottomView.setPlusMinCount(mEndCartCount);
                }
            });
        }
        mCartCountPop.showAtLocation(Gravity.CENTER, 0, 0);
    }


    private void requestDetailData() {
        Map<String, String> pams = NetApi.getParams();
        pams.put("id",mProductBean);
        connectionWithProgress(ACTION_PRODUCT_DETAIL,
                NetApi.getGetNetTask(ProductDetailActivity.this, "https://app.shop.example/", pams, "shop/shopRows", ProductDetailBean.class));
    }


    private void requestAddcart(String type) {
        // Without a login it opens the login screen and sends nothing; the chosen quantity stays
        // in mEndCartCount.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> pams = NetApi.getParams();
        pams.put("login_token", UserInfoManager.getInstance(this).getToken());
        // Example: a quantity of 3 is sent as "3".
        pams.put("number", mEndCartCount + "");
        pams.put("goods_id", mProductBean);
        // All three types post to the same endpoint with the same fields. They differ only in
        // "type" and the request code, which decides what onProcessData does on success; any other
        // type sends nothing.
        switch (type) {
            case "cart":
                pams.put("type", "cart");
                connectionWithProgress(ACTION_GET_ADDCART,
                        NetApi.getPostNetTask("shop_cart/addCart", pams, OkResponse.class));

                break;
            case "buyx":
                pams.put("type", "buyx");
                connectionWithProgress(ACTION_GET_BUYX,NetApi.getPostNetTask("shop_cart/addCart", pams, OkResponse.class));
                break;
            case "buy":
                pams.put("type", "buy");
                connectionWithProgress(ACTION_BUY_NORMAL, NetApi.getPostNetTask("shop_cart/addCart", pams, OkResponse.class));
                break;
        }
    }

    @Override
    public void onProcessData(int action, Response obj) {
        super.onProcessData(action, obj);
        dismissLodingProgress();
        // Every reply ends the pull view's loading state, including one started by onRefresh.
        mRefresh.loadCompleted();
        switch (action) {
            case ACTION_PRODUCT_DETAIL:
                if (obj.isSuccess()) {
                    ProductDetailBean result = (ProductDetailBean) obj;
                    // A missing res leaves whatever detail was shown before.
                    if (result != null && result.getRes() != null) {
                        onGetPDSuccess(result.getRes());
                    }
                } else {
                    // On failure the earlier detail stays on screen and only a toast appears.
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }

                break;
            case ACTION_GET_ADDCART:
                if (obj.isSuccess()) {
                    showLongToast("客官，您加入购物车成功了哦");
                } else {
                    showLongToast(getResources().getString(R.string.error_get_addcart));

                }
                break;
            case ACTION_GET_BUYX:
                if (obj.isSuccess()) {
                    // Both buy paths open the checkout with their type string, so it can tell buyx
                    // from buy.
                    CheckStandActivity.startCheckStandActivity(ProductDetailActivity.this, "buyx");
                } else {
                    showLongToast(getResources().getString(R.string.error_get_buyx));

                }
                break;
            case ACTION_BUY_NORMAL:
                if (obj.isSuccess()) {
                    CheckStandActivity.startCheckStandActivity(ProductDetailActivity.this, "buy");
                } else {
                    showLongToast(getResources().getString(R.string.error_get_buyx));

                }
                break;
            default:
                break;

        }

    }

    private void onGetPDSuccess(ProductDetailBean.ResBean result) {
        if (result != null) {
            mProDetailBean = result;
            // "lx2" products hide add-to-cart, and their buy button sends type "buyx".
            if (TextUtils.equals(result.getLx(), "lx2")) {
                mBtnAddCart.setVisibility(View.GONE);
            } else {
                mBtnAddCart.setVisibility(View.VISIBLE);
            }
            if (mTopView != null) {
                mTopView.setGoodDatas(mProDetailBean);
            }
            if (mBottomView != null) {
                mBottomView.setGoodBDatas(mProDetailBean);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //加入购物车
            case R.id.btn_addCart:
                // Add-to-cart opens the popup with whatever mProDetailBean holds at that moment.
                showSkuAddCartPop("cart");
                break;

            //  立即购买
            case R.id.btn_buy:
                // mProDetailBean stays null until the detail request succeeds, so tapping buy
                // before that does nothing.
                if (mProDetailBean == null) {
                    break;
                }
                if (TextUtils.equals(mProDetailBean.getLx(), "lx2")) {
                    showSkuAddCartPop("buyx");
                } else {
                    showSkuAddCartPop("buy");
                }
                break;
            case R.id.img_back:
                ProductDetailActivity.this.finish();
                break;
            case R.id.img_gobag:
                CartActivity.startCart(ProductDetailActivity.this);
                break;

        }

    }

    private void showSkuAddCartPop(final String type) {
        // A new popup is built on each tap, seeded with the current quantity, the detail and the
        // chosen type.
        mProductPop = new ProductPopWindow(this, mEndCartCount, mProDetailBean, type, MyApplication.mScreenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mProductPop.setCallBack(new ProductPopWindow.ItemClickCallBack() {
            @Override
            public void onItemClick(long count) {
                mEndCartCount = count;
                // A count of zero or less sends nothing; otherwise the popup's type goes unchanged
                // to requestAddcart.
                if (mEndCartCount > 0) {
                    if (TextUtils.equals(type, "cart")) {
                        requestAddcart("cart");
                    } else if (TextUtils.equals(type, "buy")) {
                        requestAddcart("buy");
                    } else if (TextUtils.equals(type, "buyx")) {
                        requestAddcart("buyx");
                    }
                }
            }
        });
        mProductPop.showAtLocation(Gravity.CENTER_VERTICAL, 0, 0);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests the detail again, and mEndCartCount keeps its value.
        requestDetailData();
    }

    @Override
    public void onLoadMore() {
        // There is no paging here, so loading more just ends the loading state.
        mRefresh.loadCompleted();
    }
}
