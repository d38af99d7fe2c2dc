/*
 * An order list screen that pages through one of two server feeds into a pull-to-refresh list and
 * turns the adapter's row actions into order operations. setOrderStatus loads the regular order
 * feed, while setFrom stores a mode and loads the after-sales feed. Later refreshes, retries,
 * paging and onResume choose the feed from mFrom. Each request goes through the base view's
 * connection methods with an action code, and onProcessData routes each reply by that code. List
 * replies go to onGetSuccess, which replaces or appends rows and advances mPage; operation replies
 * either reload the list or open an after-sales screen.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.IsApplyBean;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.order.AfterDetailActivity;
import com.example.administrator.gst.ui.activity.order.AfterServiceActivity;
import com.example.administrator.gst.ui.activity.order.LogisticActivity;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.adapter.OrderlistAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListView extends BaseView implements CallBack, PageListView.PageListListener {

    /**
     * Each feed has separate refresh and load-more codes, so onProcessData can tell whether to
     * replace the rows or append to them.
     */
    private static final int ACTION_GET_ORDERLIST = 0x01;

    private static final int ACTION_GET_ORDERLIST_MORE = 0x02;

    private static final int ACTION_OPERATOR_ORDER = 0x03;
    private static final int ACTION_IS_APPLY = 0x05;

    private static final int ACTION_GET_ORDERLIST_AFTER = 11;

    private static final int ACTION_GET_ORDERLIST_AFTER_MORE = 22;


    private PageListView mOrderList;

    private OrderlistAdapter mAdapter;

    private int mOrderType = 0;

    private String mOrderStatus;

    /**
     * Next page to request, starting at 1. It is reset to 1 on each refresh and advanced in
     * onGetSuccess only after a full page.
     */
    private int mPage = 1;

    /**
     * Sent to the server as the page size and also used to test for more data: a reply with
     * exactly this many rows is treated as not the last page.
     */
    private int mPageSize = 5;

    private boolean mHasMoreData;

    private List<OrderDatas.ResBean> mOrderDatas = new ArrayList<>();

    public int mOrderGYType = 0;


    /**
     * Feed mode: "1" selects the after-sales feed, and any other value, including null, selects
     * the regular feed. Only setFrom assigns it.
     */
    private String mFrom;

    /**
     * These rows are kept in fields because their dialogs, or the check reply, are handled after
     * the method that received them has returned. afterbean is read when the ACTION_IS_APPLY reply
     * arrives.
     */
    private OrderDatas.ResBean afterbean;
    private OrderDatas.ResBean receivebean;

    public OrderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_order_view, this);

        initView();
    }


    public OrderListView(Context context) {
        this(context, null);
    }

    public OrderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ListView list;

    private void initView() {

        mOrderList = (PageListView) findViewById(R.id.recycle_order);
        mOrderList.setScrollingWhileRefreshingEnabled(true);
        mOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderList.setCanPull(false);
        mOrderList.setPageListListener(this);
        list = mOrderList.getRefreshableView();
        mAdapter = new OrderlistAdapter(getContext());
        list.setAdapter(mAdapter);


        setListener();
    }

    private void setListener() {
        mAdapter.setmCallBack(this);
    }


    /**
     * Loads the regular feed at once but does not change mFrom, so after setFrom("1") later
     * reloads still use the after-sales feed.
     */
    public OrderListView setOrderStatus(String status, int orderType, int orderGYType) {
        mOrderStatus = status;

        mOrderType = orderType;

        mOrderGYType = orderGYType;

        requestDatas(mOrderStatus, mOrderType, orderGYType, true, true);
        return this;
    }

    /**
     * Builds the regular order list request; a null or empty status leaves out the status filter.
     */
    private void requestDatas(String status, int orderType, int orderGYType, boolean isRefresh, boolean isShowProgress) {

        Map<String, String> params = NetApi.getParams();

        params.put("login_token", PreferencesUtils.getToken(getContext()));

        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }

        // Example: orderType 2 with orderGYType 1 sends type lx2 and order_type down. orderType 2
        // with orderGYType 3 sends type lx2 and no order_type. orderType 1 sends neither
        // parameter.
        if (orderType == 0) {
            params.put("type", "lx1");
            params.put("order_type", "def");
        } else if (orderType == 2) {

            params.put("type", "lx2");
            if (orderGYType == 0) {
                params.put("order_type", "def");
            } else if (orderGYType == 1) {
                params.put("order_type", "down");
            }
        }

        // On refresh the assignment resets mPage to 1 before it is sent. When loading more, the
        // current mPage, already advanced by onGetSuccess, is sent.
        int page = isRefresh ? mPage = 1 : mPage;
        params.put("page", String.valueOf(page));

        params.put("pagesize", mPageSize + "");

        // Both branches send the same request; the flag only chooses whether the base view shows a
        // progress indicator.
        if (isShowProgress) {
            connectionWithProgress(isRefresh ? ACTION_GET_ORDERLIST : ACTION_GET_ORDERLIST_MORE,
                    NetApi.getPostNetTask("shop_order/orderlist", params, OrderDatas.class));
        } else {
            connection(isRefresh ? ACTION_GET_ORDERLIST : ACTION_GET_ORDERLIST_MORE, NetApi.getPostNetTask("shop_order/orderlist", params, OrderDatas.class));
        }
    }

    /**
     * Same paging scheme as requestDatas, but against the after-sales feed. It sends no status or
     * type parameters, so orderType and orderGYType are not used.
     */
    private void requestAfterDatas(int orderType, int orderGYType, boolean isRefresh, boolean isShowProgress) {

        Map<String, String> params = NetApi.getParams();

        params.put("login_token", PreferencesUtils.getToken(getContext()));


        int page = isRefresh ? mPage = 1 : mPage;
        params.put("page", String.valueOf(page));

        params.put("pagesize", mPageSize + "");

        if (isShowProgress) {
            connectionWithProgress(isRefresh ? ACTION_GET_ORDERLIST_AFTER : ACTION_GET_ORDERLIST_AFTER_MORE,
                    NetApi.getPostNetTask("shop_orderthtk/afterLalesOrderList", params, OrderDatas.class));
        } else {
            connection(isRefresh ? ACTION_GET_ORDERLIST_AFTER : ACTION_GET_ORDERLIST_AFTER_MORE, NetApi.getPostNetTask("shop_orderthtk/afterLalesOrderList", params, OrderDatas.class));
        }
    }

    /**
     * 操作订单
     *
     * @param optype // qx:取消订单 msh:买家收货
     * @param bean
     * @param from
     */
    private void requestOperaOrder(String optype, OrderDatas.ResBean bean, String from) {
        // The token comes from UserInfoManager here, while the list requests read it from
        // PreferencesUtils. For "opera", an optype other than qx or msh sends orderOp without
        // data_optype. A from value other than opera or after sends nothing.
        Map<String, String> params = NetApi.getParams();

        params.put("login_token", UserInfoManager.getInstance(getContext()).getToken());
        params.put("orderid", bean.getOrderid());

        if (TextUtils.equals(from, "opera")) {
            if (TextUtils.equals(optype, "qx"))
                params.put("data_optype", "qx");

            if (TextUtils.equals(optype, "msh"))
                params.put("data_optype", "msh");

            connectionWithProgress(ACTION_OPERATOR_ORDER, NetApi.getPostNetTask("shop_order/orderOp", params, OkResponse.class));
        } else if (TextUtils.equals(from, "after")) {
            connectionWithProgress(ACTION_IS_APPLY, NetApi.getPostNetTask("shop_orderthtk/check", params, IsApplyBean.class));
        }
    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);

        // Progress, the refresh indicator and the empty view are cleared for every reply before
        // dispatch. A successful reply with no res field then returns with the current rows still
        // shown and no empty view.
        dismissLodingProgress();
        mOrderList.onRefreshComplete();
        hideEmpty();

        switch (action) {
            case ACTION_GET_ORDERLIST:
            case ACTION_GET_ORDERLIST_MORE:
                if (response.isSuccess()) {
                    OrderDatas datas = (OrderDatas) response;
                    if (datas == null || datas.getRes() == null) {
                        return;
                    }
                    List<OrderDatas.ResBean> orderdatas = datas.getRes();
                    onGetSuccess(orderdatas, action == ACTION_GET_ORDERLIST_MORE);
                } else {
                    // A failure with no rows loaded yet shows a retry view. If rows are already
                    // shown, only a toast appears and the existing list stays.
                    if (mOrderDatas == null || mOrderDatas.isEmpty()) {
                        tryAgain(response);

                    } else {
                        showLongToast(getContext().getResources().getString(R.string.fail_orders));
                    }
                }
                break;

            case ACTION_GET_ORDERLIST_AFTER:
            case ACTION_GET_ORDERLIST_AFTER_MORE:
                if (response.isSuccess()) {
                    OrderDatas datas = (OrderDatas) response;
                    if (datas == null || datas.getRes() == null) {
                        return;
                    }
                    List<OrderDatas.ResBean> orderdatas = datas.getRes();
                    onGetSuccess(orderdatas, action == ACTION_GET_ORDERLIST_AFTER_MORE);
                } else {
                    if (mOrderDatas == null || mOrderDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showLongToast(getContext().getResources().getString(R.string.fail_orders));
                    }
                }

                break;


            case ACTION_OPERATOR_ORDER:
                if (response.isSuccess()) {
                    // After a successful cancel or receipt, the regular feed is reloaded from page
                    // 1 without progress, so the list shows the server's current state.
                    requestDatas(mOrderStatus, mOrderType, mOrderGYType, true, false);
                } else {
                    showLongToast(getContext().getResources().getString(R.string.fail_operateorder));
                }
                break;

            case ACTION_IS_APPLY:
                if (response.isSuccess()) {
                    IsApplyBean result = (IsApplyBean) response;
                    // Reply "1" opens AfterDetailActivity and "2" opens AfterServiceActivity, both
                    // for afterbean. An empty or any other value does nothing.
                    if (result != null && !TextUtils.isEmpty(result.getRes())) {
                        if (TextUtils.equals(result.getRes(), "1")) {
                            AfterDetailActivity.startADactivity(getContext(), afterbean);
                        } else if (TextUtils.equals(result.getRes(), "2")) {
                            AfterServiceActivity.startAfter(getContext(), afterbean);
                        }
                    }
                } else {
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
                break;
        }
    }


    /**
     * Shows the error empty view, with the no-network icon when the reply was a network error and
     * the generic empty icon otherwise.
     */
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, "客官，订单列表数据请求失败了", getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries the feed that matches the current mode.
                        if (TextUtils.equals(mFrom, "1")) {
                            requestAfterDatas(mOrderType, mOrderGYType, true, true);
                        } else {
                            requestDatas(mOrderStatus, mOrderType, mOrderGYType, true, true);
                        }
                    }
                }, null, response.isNetWorkError());
    }


    /**
     * Example with mPageSize 5: a refresh returning 5 rows clears the list, adds them, sets mPage
     * to 2 and marks more data. A following load-more returning 3 rows appends them, marks no more
     * data and leaves mPage at 2. Any exception while updating is printed and swallowed.
     */
    private void onGetSuccess(List<OrderDatas.ResBean> datas, boolean isMore) {
        mOrderList.onRefreshComplete();
        if (datas == null) {
            return;
        }
        try {
            if (!isMore) {
                mOrderDatas.clear();
            }
            if (datas != null) {
                int dataSize = datas.size();
                if (dataSize > 0) {
                    mOrderDatas.addAll(datas);

                    if (dataSize == mPageSize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            } else {
                mHasMoreData = false;
            }
            // In after-sales mode the adapter receives the mode string "1" in place of an order
            // status, and setOrderIsGY is not called.
            if (TextUtils.equals(mFrom, "1")) {
                mAdapter.setData(mOrderDatas, mFrom);
            } else {
                /**刷新适配器   按类型判断*/
                mAdapter.setOrderIsGY(mOrderType);
                mAdapter.setData(mOrderDatas, mOrderStatus);
            }


            // The empty view is chosen from the adapter's count after setData, not from the reply,
            // so an empty load-more on a non-empty list keeps the rows shown.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty("客官，暂时没有相关订单信息，敬请期待");
            }
            mOrderList.loadCompleted(true, mHasMoreData, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action codes from the adapter's row callbacks: 4 opens payment with the order id and amount,
     * 3 and 6 ask for confirmation before a cancel or a receipt, 5 opens logistics, and 8 checks
     * after-sales eligibility. Any other code is ignored.
     */
    @Override
    public void onBackData(int action, Object obj) {
        switch (action) {
            case 4:
                OrderDatas.ResBean bean = (OrderDatas.ResBean) obj;
                PayforModelActivity.startPayforModelActivity(getContext(), "buy", bean.getOrderid(), bean.getOrder_price_pay(),null);
                break;

            case 3:
                // 请求网络取消订单

                final OrderDatas.ResBean canclebean = (OrderDatas.ResBean) obj;

                // The first listener only dismisses the dialog; the request is sent only from the
                // second, so declining leaves the order unchanged.
                FashionSSFKDialog.showAlertDialog(getContext(), null, "确认取消订单吗？", false, "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestOperaOrder("qx", canclebean, "opera");
                    }
                });

                break;

            case 5:
                OrderDatas.ResBean bean1 = (OrderDatas.ResBean) obj;
                LogisticActivity.startLogisticActivity(getContext(), bean1);
                break;

            case 6:
                // 请求网络确认收货
                receivebean = (OrderDatas.ResBean) obj;

                // The confirm listener reads receivebean when it is clicked, not when the dialog
                // opens. A later action 6 before confirming therefore replaces the row that is
                // sent.
                FashionSSFKDialog.showAlertDialog(getContext(), null, "确认收货吗？", false, "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestOperaOrder("msh", receivebean, "opera");
                    }
                });
                break;

            case 8:
                afterbean = (OrderDatas.ResBean) obj;
                requestOperaOrder(null, afterbean, "after");
                break;
        }
    }

    /**
     * Pull-down always reloads page 1; the after-sales feed shows progress here, while the regular
     * feed does not.
     */
    @Override
    public void onPullDownToRefresh() {
        if (TextUtils.equals(mFrom, "1")) {
            requestAfterDatas(mOrderType, mOrderGYType, true, true);
        } else {
            requestDatas(mOrderStatus, mOrderType, mOrderGYType, true, false);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        // Without more data no request is sent, so the refresh indicator is completed here, since
        // no reply will arrive to complete it.
        if (mHasMoreData) {
            if (TextUtils.equals(mFrom, "1")) {
                requestAfterDatas(mOrderType, mOrderGYType, false, false);

            } else {
                requestDatas(mOrderStatus, mOrderType, mOrderGYType, false, false);

            }
        } else {
            mOrderList.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads page 1 of the current feed with progress, which replaces any pages
        // loaded by pull-up.
        if (TextUtils.equals(mFrom, "1")) {
            requestAfterDatas(mOrderType, mOrderGYType, true, true);
        } else {
            requestDatas(mOrderStatus, mOrderType, mOrderGYType, true, true);
        }
    }

    /**
     * Switches to after-sales mode and loads page 1 at once. Later reloads check for mode "1", so
     * a different from value still loads the after-sales feed here but reloads the regular feed
     * afterwards.
     */
    public OrderListView setFrom(String from, int orderType, int orderGYType) {

        mFrom = from;

        mOrderType = orderType;

        mOrderGYType = orderGYType;

        requestAfterDatas(mOrderType, mOrderGYType, true, true);
        return this;
    }
}
