/*
 * Shows the logged-in user's shopping cart in a swipe list and lets them tick rows, change
 * quantities, delete rows and send the ticked rows to settlement. Every server call goes through
 * connection or connectionWithProgress with an action code, and its result comes back in
 * onProcessData, which switches on that code. The ticked rows live in mSelectedCartInfos, and the
 * total price, the settle button label, the settle id string and the select-all box are all
 * derived from it. The adapter keeps its own per-row check state through updateCheck and
 * initCheckMap. Quantity changes wait 300 ms in mHandler before shop_cart/saveCartNum is posted.
 * The list is reloaded on every onResume, after a delete, after a pop-window quantity change and
 * after a new login.
 */
package com.example.administrator.gst.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.cart.CartBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.CheckStandActivity;
import com.example.administrator.gst.ui.adapter.CartAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.ui.dialog.PlinMinuPopWindow;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PlusMinusView;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.Utils;
import com.brinetor.app.view.PageSwipeListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.brinetor.app.view.swipemenulistview.SwipeMenu;
import com.brinetor.app.view.swipemenulistview.SwipeMenuCreator;
import com.brinetor.app.view.swipemenulistview.SwipeMenuItem;
import com.brinetor.app.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the settle and select-all clicks, for row clicks from the
 * adapter, for login changes, for the adapter's CallBack (onBackData) and for pull-to-refresh.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener,
                                                          OnItemClickListener,
                                                          LoginSuccessManager.LoginSuccessListener,
                                                          CallBack, PageSwipeListView.PageListListener
{

    /**
     * 购物车列表
     */
    private static final int ACTION_GET_CARTLIST = 2;
    /**
     * 删除的商品
     */
    private static final int ACTION_DELETE_GOODS = 3;
    /**
     * 点击结算
     */
    private static final int ACTION_GET_SETTLE = 4;

    private SwipeMenuListView mList;
    /**
     * TopBar
     */
    private ImageButton      mTvBack;
    private CheckBox         mCbAll;
    private TextView         mTotalPrices;
    private TextView         mTvBuy;
    /**
     * 自定义PullToRefreshListView
     */
    private PageSwipeListView mPullToRefreshListView;
    /**
     * LayoutInflater
     */
    private LayoutInflater    mInflater;

    /**
     * Comma-joined cart ids built by initMoreFlag and sent as "id" by requestSettle. It is only
     * rebuilt when at least one row is ticked.
     */
    private String            value;
    private CartAdapter       mCartAdapter;
    /**
     * The row picked from the swipe delete menu, read again in onProcessData when the delete
     * succeeds. initSelectedCart also writes this field while it matches rows.
     */
    private CartBean.ResBean.CartlistBean selectItem;

    /**
     * Rows the user has ticked. Membership is checked with contains before each add, so a row is
     * never listed twice.
     */
    private List<CartBean.ResBean.CartlistBean> mSelectedCartInfos       = new ArrayList<>();
    /**
     * List that initSelectedCart matches earlier selections against by goods id, and whose size
     * isChoiseAll compares with the selection.
     */
    private List<CartBean.ResBean.CartlistBean> mCurretSelectedCartInfos = new ArrayList<>();
    /**
     * Latest cart rows from the server, handed to the adapter. It is cleared and refilled on each
     * successful load.
     */
    private List<CartBean.ResBean.CartlistBean> mDatas                   = new ArrayList<>();

    /**
     * Built lazily on first use and reused afterwards, so its starting count comes from the row it
     * was first opened for.
     */
    private PlinMinuPopWindow mCartCountPop;
    /**
     * Payload from onBackData. Its cartbean names the row whose count is being typed in the pop
     * window.
     */
    private Data              mPopCount;
    private String            mFrom;
    /**
     * Value 1, which is also the literal passed to mHandler.removeMessages in onItemClick, so the
     * two must stay equal.
     */
    private static final int  CARTUPDATE   = 1;
    /**
     * Row whose plus/minus control was tapped last. The price totals use the live widget count for
     * this row's goods instead of the stored number.
     */
    private CartBean.ResBean.CartlistBean mCurrentCartInfoBean;
    /**
     * 自定义加减号view
     */
    private PlusMinusView     mPlusMinus;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Here it
     * only delays the quantity requests by 300 ms.
     */
    private Handler mHandler         = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Posted after a plus/minus tap; the item may have been cleared in the 300 ms
                // before this runs.
                case CARTUPDATE:
                    if (mCurrentCartInfoBean == null) {
                        showLongToast("客官，该商品不存在，或已下架哦");
                        return;
                    }
                    // Type 1 sends the tapped row's stored number.
                    requestEditCount(1);
                    break;
                // Posted after a count is picked in the pop window; it reads mPopCount at delivery
                // time, not at posting time.
                case CARTUPDATE_CARTINPUT:
                    //购物车数量弹框
                    if (mPopCount.cartbean == null) {

                        showLongToast("客官，该商品不存在，或已下架哦");
                        return;
                    }
                    // Type 2 sends mEndCartCount, the count chosen in the pop window.
                    requestEditCount(2);
                    break;

            }
        }
    };

    /**
     * Stores the caller's type under "from_page"; onCreate reads it back into mFrom.
     */
    public static CartFragment getInstance(String type)
    {
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_page", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getString("from_page");
        }
        mInflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before the login check, so they exist even when the user is sent to the
        // login page.
        initView();
        if (UserInfoManager.getInstance(getActivity()).isLogin() == false) {
            //进入登陆页面
            LinkUtils.startToLogin(getActivity());
            return;
        }
        // Registered only when the user is already logged in here; onDestroy removes it in every
        // case.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    /**
     * Order matters: initRefreshView creates mCartAdapter, which allChoice needs, and
     * setTotalMoney writes to mTotalPrices and mTvBuy, so those must be found first.
     */
    private void initView()
    {
        //初始化数据
        initTitle();
        mTvBack = (ImageButton) findViewById(R.id.button_left);
        mTvBuy = (TextView) findViewById(R.id.btn_settle);
        mCbAll = (CheckBox) findViewById(R.id.cb_selected_all);
        mTotalPrices = (TextView) findViewById(R.id.goodsTotal_price);
        initRefreshView();
        allChoice(true);
        setTotalMoney();
        setListener();
    }

    private void initTitle()
    {
        setTopBarTitle("购物车");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();

            }
        });
    }

    /**
     * Both types post to shop_cart/saveCartNum with login_token, number and id. They use different
     * action codes so that onProcessData only recomputes the total for type 1 but reloads the
     * whole list for type 2. Any other type sends nothing.
     */
    private void requestEditCount(int type)
    {
        if (UserInfoManager.getInstance(getActivity()).isLogin() == false) {
            LinkUtils.startToLogin(getActivity());
            return;
        }
        if (type == 1) {
            if (mCurrentCartInfoBean != null) {
                Map<String, String> params = NetApi.getParams();
                params.put("login_token", PreferencesUtils.getToken(getActivity()));
                params.put("number", String.valueOf(mCurrentCartInfoBean.getNumber()));
                params.put("id", mCurrentCartInfoBean.getId());
                connection(ACTION_CHANGE_ACCOUNT, NetApi.getPostNetTask("shop_cart/saveCartNum", params, OkResponse.class));
            }
        } else if (type == 2) {
            if (mPopCount.cartbean != null) {
                Map<String, String> params = NetApi.getParams();
                params.put("login_token", PreferencesUtils.getToken(getActivity()));
                params.put("number", String.valueOf(mEndCartCount));
                params.put("id", mPopCount.cartbean.getId());
                connection(ACTION_CHANGE_ACCOUNT_INPUT, NetApi.getPostNetTask("shop_cart/saveCartNum", params, OkResponse.class));
            }
        }
    }

    /**
     * Sets up the swipe list with one delete item per row. Because that item is the only one
     * added, menu index 0 always means delete.
     */
    private void initRefreshView()
    {
        mPullToRefreshListView = (PageSwipeListView) findViewById(R.id.cartList);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setPageListListener(this);
        mPullToRefreshListView.setCanPull(false);
        mList = mPullToRefreshListView.getRefreshableView();
        mCartAdapter = new CartAdapter(getActivity());
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F2623B")));
                // set item width
                deleteItem.setWidth(dp2px(72));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mList.setMenuCreator(creator);
        // step 2. listener item click event
        mList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                if (index == 0) {
                    if (mCartAdapter != null) {
                        // Only a confirmation dialog is shown at this point; the row leaves the
                        // list when ACTION_DELETE_GOODS succeeds and the list is reloaded.
                        selectItem = (CartBean.ResBean.CartlistBean) mCartAdapter.getItem(position);
                        requestDeleteCart(selectItem);
                        mCartAdapter.notifyDataSetChanged();
                    }

                }

                return false;
            }
        });
        mList.setAdapter(mCartAdapter);
        mCartAdapter.setOnItemClickListener(this);
        mCartAdapter.setCallBack(this);
    }

    private void setListener()
    {
        mTvBuy.setOnClickListener(this);
        mCbAll.setOnClickListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_cart;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // initMoreFlag has to run first so that value holds the ids of the rows ticked right
            // now.
            case R.id.btn_settle:
                //结算
                initMoreFlag();
                requestSettle();
                break;
            case R.id.cb_selected_all:
                //全选
                allChoice(mCbAll.isChecked());
                setTotalMoney();
                break;
            default:
                break;

        }
    }

    /**
     * 拼接选中商品的id，用逗号分隔
     */
    private void initMoreFlag()
    {
        List<String> list = new ArrayList<>();
        if (mSelectedCartInfos == null || mSelectedCartInfos.isEmpty()) {
            showShortToast(getActivity().getResources().getString(R.string.choice_goods));
        } else {
            for (int i = 0; i < mSelectedCartInfos.size(); i++) {
                list.add(mSelectedCartInfos.get(i).getId());
            }
            String[] ids = list.toArray(new String[list.size()]);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                sb.append(ids[i]).append(",");
            }
            value = sb.substring(0, sb.length() - 1);

        }

    }

    /**
     * 全部选择
     *
     * @param choiceAll 全部标识
     */
    private void allChoice(boolean choiceAll)
    {
        // Because the list is emptied first, it afterwards holds every adapter row when choiceAll
        // is true and nothing when it is false.
        mSelectedCartInfos.clear();
        List<CartBean.ResBean.CartlistBean> cartsDatas = mCartAdapter.getCartsDatas();
        for (int i = 0; i < mCartAdapter.getCount(); i++) {
            CartBean.ResBean.CartlistBean cartInfo = cartsDatas.get(i);
            // The adapter's check state and the bean's own check flag are set together so the row
            // view and the data stay in step.
            mCartAdapter.updateCheck(i, choiceAll);
            cartInfo.setCheck(choiceAll);
            if (choiceAll) {
                if (mSelectedCartInfos.contains(cartInfo) == false) {
                    mSelectedCartInfos.add(cartInfo);
                }
            } else {
                if (mSelectedCartInfos.contains(cartInfo)) {
                    mSelectedCartInfos.remove(cartInfo);
                }
            }
        }
        mCartAdapter.initCheckMap();
    }

    /**
     * 初始化 mCartAdapter中购物车数据最新的被选中的商品
     */
    private void initSelectedCart()
    {
        List<CartBean.ResBean.CartlistBean> newData = new ArrayList<>();
        if (mSelectedCartInfos == null || mSelectedCartInfos.isEmpty()) {
        } else {
            for (int i = 0; i < mSelectedCartInfos.size(); i++) {
                CartBean.ResBean.CartlistBean oldCartInfo = mSelectedCartInfos.get(i);
                for (int j = 0; j < mCurretSelectedCartInfos.size(); j++) {
                    selectItem = mCurretSelectedCartInfos.get(j);
                    if (selectItem.getGoods().getId() == oldCartInfo.getGoods().getId()) {
                        selectItem.setCheck(true);
                        newData.add(selectItem);
                    }
                }
            }
            mSelectedCartInfos.clear();
            mSelectedCartInfos.addAll(newData);
            setTotalMoney();
        }
        mCartAdapter.initCheckMap();
        isChoiseAll(mCurretSelectedCartInfos);
    }

    /**
     * 设置总金额
     */
    private void setTotalMoney()
    {
        mTotalPrices.setText("");
        mTotalPrices.setText(Utils.formatDoubleSecond(getTotalMoney()));
        if (mSelectedCartInfos != null && mSelectedCartInfos.size() > 0) {
            mTvBuy.setText(getActivity().getResources().getString(R.string.btn_settle) + "(" + mSelectedCartInfos.size() + ")");
        } else {
            mTvBuy.setText(getActivity().getResources().getString(R.string.btn_settle));
        }
    }

    /**
     * 商品总金额
     */
    private double getTotalMoney()
    {
        double totalMoney = 0;
        for (CartBean.ResBean.CartlistBean cartInfo : mSelectedCartInfos) {
            // For the goods last changed with plus/minus, when the widget count differs from the
            // stored number, the widget count is used, so the total follows the tap before the
            // server confirms it.
            if (mCurrentCartInfoBean != null && mCurrentCartInfoBean.getGoods().getId() == cartInfo.getGoods().getId()
                    && mPlusMinus != null && cartInfo.getNumber() != mPlusMinus.getCurrentCount()) {

                totalMoney += Double.parseDouble(cartInfo.getPrices().getPrice_sell().replace(",", "")) * mPlusMinus.getCurrentCount();
            } else {
                totalMoney += Double.parseDouble(cartInfo.getPrices().getPrice_sell().replace(",", "")) * cartInfo.getNumber();;
            }

        }
        return totalMoney;
    }

    /**
     * 设置总金额
     */
    private void setAllMoney()
    {
        mTotalPrices.setText("");
        mTotalPrices.setText(Utils.formatDoubleSecond(getAllMoney()));
        if (mSelectedCartInfos != null && mSelectedCartInfos.size() > 0) {
            mTvBuy.setText(getActivity().getResources().getString(R.string.btn_settle) + "(" + mSelectedCartInfos.size() + ")");
        } else {
            mTvBuy.setText(getActivity().getResources().getString(R.string.btn_settle));
        }
    }

    /**
     * 商品总金额
     */
    private double getAllMoney()
    {
        double totalMoney = 0;
        for (CartBean.ResBean.CartlistBean cartInfo : mSelectedCartInfos) {
            if (mCurrentCartInfoBean != null && mCurrentCartInfoBean.getGoods().getId() == cartInfo.getGoods().getId()
                    && mPlusMinus != null && cartInfo.getNumber() != mPlusMinus.getCurrentCount()) {

                totalMoney += Double.parseDouble(cartInfo.getPrices().getPrice_sell().replace(",", "")) * mPlusMinus.getCurrentCount();
            } else {
                totalMoney += Double.parseDouble(cartInfo.getPrices().getPrice_sell().replace(",", "")) * cartInfo.getNumber();;
            }

        }
        return totalMoney;
    }

    @Override
    public void onPullDownToRefresh()
    {
        // A pull-down reloads the whole cart; there is no paging.
        checkrequestCartList();
    }

    @Override
    public void onPullUpToRefresh()
    {

        // Only ends the refresh indicator; no more rows are loaded.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(View convertView, View view, int position)
    {
        // The adapter reports the clicked child view, and its id tells a quantity change apart
        // from a row tick.
        switch (convertView.getId())
        {
            case R.id.cartCount_cart:
                if (mCartAdapter != null) {
                    mPlusMinus = (PlusMinusView) convertView;
                    CartBean.ResBean.CartlistBean data = mCartAdapter.getCartsDatas().get(position);
                    // Debounce: a new tap on the same goods cancels the pending update. Example:
                    // three taps within 300 ms on one row end in a single saveCartNum carrying the
                    // final number.
                    if (mCurrentCartInfoBean != null && mCurrentCartInfoBean.getGoods().getId() == data.getGoods().getId()) {
                        mHandler.removeMessages(1);
                    }
                    mCurrentCartInfoBean = data;
                    Message msg = new Message();
                    msg.what = CARTUPDATE;
                    mHandler.sendMessageDelayed(msg, 300);
                }
                break;
            //选中商品
            case R.id.cb_selected_alone:
                if (mCartAdapter != null) {
                    List<CartBean.ResBean.CartlistBean> cartsDatas = mCartAdapter.getCartsDatas();
                    CartBean.ResBean.CartlistBean data = cartsDatas.get(position);
                    if (data != null && convertView instanceof CheckBox) {
                        CheckBox cb = (CheckBox) convertView;
                        if (cb.isChecked()) {
                            //选中商品
                            if (mSelectedCartInfos.contains(data) == false) {
                                mSelectedCartInfos.add(data);
                            }
                        } else {
                            //取消选中
                            if (mSelectedCartInfos.contains(data)) {
                                mSelectedCartInfos.remove(data);
                            }
                        }
                        // The list, the bean flag and the adapter's check state are updated
                        // together, and then the total and the select-all box are worked out again
                        // from the list.
                        data.setCheck(cb.isChecked());
                        mCartAdapter.updateCheck(position, cb.isChecked());
                        //改变商品总金额
                        setTotalMoney();
                        isChoiseAll(cartsDatas);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实时改变全选按钮的状态，如果当前商品都被选中那么全选按钮的状态要和他同步
     */
    private void isChoiseAll(List<CartBean.ResBean.CartlistBean> allData)
    {

        List<CartBean.ResBean.CartlistBean> newAll = new ArrayList<>();

        for (int m = 0; m < allData.size(); m++) {
            newAll.add(allData.get(m));
        }

        if (mSelectedCartInfos.size() != 0) {
            if (newAll.size() == mSelectedCartInfos.size()) {
                mCbAll.setChecked(true);
            } else {
                mCbAll.setChecked(false);
            }
        } else {
            mCbAll.setChecked(false);
        }

    }

    public static final int ACTION_CHANGE_ACCOUNT        = 5;
    public static final int ACTION_CHANGE_ACCOUNT_INPUT  = 6;
    /**
     * Count picked in the pop window. It is read when the delayed CARTUPDATE_CARTINPUT message
     * arrives, not when it is posted.
     */
    private              long mEndCartCount;

    /**
     * 请求购物车数据
     */
    private void checkrequestCartList()
    {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(getActivity()));
        params.put("type", "cart");
        connectionWithProgress(ACTION_GET_CARTLIST, NetApi.getPostNetTask("shop_cart/cartlist", params, CartBean.class));
    }

    /**
     * 删除当前购物车商品
     *
     * @param data 当前删除的购物车商品
     */
    private void requestDeleteCart(final CartBean.ResBean.CartlistBean data)
    {
        // The delete request is sent only from the dialog's positive button; data is final so the
        // anonymous listener can read it. The cancel button has no listener.
        if (data == null) {
            showLongToast("客官，请选择要删除的商品");
        } else {
            FashionSSFKDialog.showAlertDialog(getActivity(), null, getString(R.string.deletedescrible), false, getString(R.string
                            .ok), getString(R.string.cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Map<String, String> params = NetApi.getParams();
                            params.put("login_token", UserInfoManager.getInstance(getActivity()).getToken());
                            params.put("id", data.getId());
                            connectionWithProgress(ACTION_DELETE_GOODS, NetApi.getPostNetTask("shop_cart/cartDel", params, OkResponse
                                    .class));
                        }
                    }
                    , null);
        }
    }

    /**
     * 请求结算
     */
    private void requestSettle()
    {
        if (mSelectedCartInfos.size() == 0) {
            showLongToast("客官，请选择要结算的商品");
        } else {
            Map<String, String> params = NetApi.getParams();
            params.put("login_token", PreferencesUtils.getToken(getActivity()));
            params.put("type", "cart");
            params.put("totype", "buy");
            params.put("id", value);
            connectionWithProgress(ACTION_GET_SETTLE, NetApi.getPostNetTask("shop_cart/cartjs", params, OkResponse.class));
        }

    }

    @Override
    public void onProcessData(int what, Response result)
    {
        super.onProcessData(what, result);
        // Progress, empty page and refresh indicator are reset before branching, so every result,
        // whatever its action, clears them.
        dismissLodingProgress();
        hideEmpty();
        mPullToRefreshListView.onRefreshComplete();

        switch (what)
        {
            case ACTION_GET_CARTLIST:
                if (result.isSuccess()) {
                    CartBean response = (CartBean) result;
                    // Both a missing res and an empty cart list lead to the empty page, whose
                    // button opens MainActivity with "3".
                    if (response.getRes() != null && response.getRes().getCartlist().isEmpty() == false) {
                        onGetCartListSuccess(response.getRes().getCartlist());
                    } else {
                        //数据的缺省页
                        showEmpty(R.drawable.base_ic_empty, "客官，您的购物袋空空如也", "去逛逛", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                MainActivity.startMainActivity(getActivity(), "3");
                            }
                        }, false);

                    }
                } else {
                    tryAgain(result);
                }
                break;
            case ACTION_DELETE_GOODS:
                if (result.isSuccess()) {
                    // The local removal lets the empty check below run before the reloaded list
                    // arrives; the reload then rebuilds the adapter.
                    mDatas.remove(selectItem);
                    //重新获取购物车列表
                    checkrequestCartList();
                    if (mDatas.isEmpty()) {
                        //数据的缺省页
                        showEmpty(R.drawable.base_ic_empty, "客官，您的购物袋空空如也", "去逛逛", new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                MainActivity.startMainActivity(getActivity(), "3");
                            }
                        }, false);
                    } else {
                        if (mSelectedCartInfos.contains(selectItem)) {
                            mSelectedCartInfos.remove(selectItem);
                            //刷新结算总金额
                            setTotalMoney();
                        } else {
                            // Returns when the deleted row was not ticked, because then the total
                            // does not change.
                            return;
                        }
                    }
                } else {
                    showLongToast(result.getErrorMessage());
                }

                break;
            case ACTION_GET_SETTLE:
                if (result.isSuccess()) {
                    CheckStandActivity.startCheckStandActivity(getActivity(), "buy");
                } else {
                    showLongToast(result.getErrorMessage());
                }
                break;
            case ACTION_CHANGE_ACCOUNT:
                if (result.isSuccess()) {
                    // A plus/minus success only recomputes the total, because the widget count is
                    // already shown in the row.
                    setTotalMoney();

                }
                break;
            case ACTION_CHANGE_ACCOUNT_INPUT:
                if (result.isSuccess()) {
                    // The pop-window path reloads the list, since its count is not written into
                    // any row bean here.
                    checkrequestCartList();
                    setTotalMoney();

                }
                break;
            default:
                break;
        }
    }

    /*
    * 尝试再次访问
    * */
    private void tryAgain(Response result)
    {
        if (UserInfoManager.getInstance(getActivity()).isLogin() == false) {
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LinkUtils.startToLogin(getActivity());
                }
            }, false);
            return;
        }
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, "客官，购物车数据请求失败了", "再试一次", "再试一次",
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        checkrequestCartList();
                    }
                }, null, result.isNetWorkError());
    }

    /**
     * 成功获取购物车信息
     */
    private void onGetCartListSuccess(List<CartBean.ResBean.CartlistBean> datas)
    {
        if (datas != null) {
            hideEmpty();
            if (mDatas != null) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
            boolean isInit = mSelectedCartInfos.isEmpty() == true ? true : false;
            mCartAdapter.setCartsDatas(mDatas, isInit);
            initSelectedCart();
            if (mCartAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.base_ic_empty, "客官，您的购物袋空空如也", "去逛逛", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                }, false);
            }
        } else {
            showEmpty(R.drawable.base_ic_empty, "客官，您的购物袋空空如也", "去逛逛", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            }, false);
        }
        initAllMoney();
    }

    /**
     * 初始化商品全选按钮的值
     */
    private void initAllMoney()
    {
        mCbAll.setChecked(false);
        allChoice(false);
        setTotalMoney();
        setAllMoney();
    }

    @Override
    public void onLoginSuccess()
    {
        //用户重新登录，请求购物车数据
        checkrequestCartList();
    }

    @Override
    public void onLoginOut()
    {
        // Closes the host activity so the cart is not shown after logout.
        getActivity().finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removed in every case, even if onViewCreated returned before registering it.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads each time the fragment becomes visible, which through initAllMoney also clears
        // the selection.
        checkrequestCartList();

    }

    @Override
    public void onBackData(int what, Object object)
    {
        // Code 2 from the adapter carries a Data payload for the quantity pop window; other codes
        // are ignored.
        if (what == 2) {
            mPopCount = (Data) object;
            showCartCountPop();
        }

    }

    /**
     * The callback stores the picked count and posts CARTUPDATE_CARTINPUT 300 ms later. Earlier
     * messages are not removed, so each pick posts its own message. The window is shown in the
     * centre.
     */
    private void showCartCountPop()
    {

        if (mCartCountPop == null) {
            mCartCountPop = new PlinMinuPopWindow(getContext(), mPopCount.cartbean.getNumber(), WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
            ;
            mCartCountPop.setCallBack(new PlinMinuPopWindow.ItemClickCallBack()
            {
                @Override
                public void onItemClick(long count)
                {

                    mEndCartCount = count;
                    if (mCartAdapter != null) {
                        Message msg = new Message();
                        msg.what = CARTUPDATE_CARTINPUT;
                        mHandler.sendMessageDelayed(msg, 300);
                    }
                }
            });
        }
        mCartCountPop.showAtLocation(Gravity.CENTER, 0, 0);
    }

    /**
     * Must differ from CARTUPDATE (1), since both go to the same handler.
     */
    private static final int CARTUPDATE_CARTINPUT = 22;
    /**
     * Example: 72 dp at density 2.0 gives 144.0, and the cast drops any fraction.
     */
    private              int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
