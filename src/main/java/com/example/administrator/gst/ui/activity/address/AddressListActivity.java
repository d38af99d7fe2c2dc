/*
 * Shows the signed-in user's shipping addresses as a paged pull-to-refresh list and lets them add,
 * edit, delete or mark one as default. Every network call goes through the base activity's
 * connection helpers with one of the ACTION_ codes, and each reply comes back to onProcessData,
 * which dispatches on that code. Loading keeps a page cursor and a more-data flag: a reset load
 * restarts at page 1 and replaces the list, while a load-more appends the next page. When an
 * address is marked as default, the screen either returns it to the caller and closes, or reloads
 * the list, depending on the from value passed in the intent.
 */
package com.example.administrator.gst.ui.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AddressListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.AddressListAdpter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收货地址列表
 */

public class AddressListActivity extends BaseActivity implements View.OnClickListener, PageListView.PageListListener, OnItemClickListener {
    /**
     * Request codes sent with each network call and handed back to onProcessData to tell the
     * replies apart; the two list codes decide whether a reply replaces mDatas or extends it.
     */
    private static final int ACTION_GET_ADDLIST = 1;
    private static final int ACTION_GET_ADDLIST_MORE = 2;
    private static final int ACTION_GET_ADDLIST_DELETE = 3;
    private static final int ACTION_SETDEFAULT_ADDRESS = 4;
    private static final String KEYFROM = "keyfrom";
    /**
     * Result-intent keys for the address just made default; which key is used depends on mFrom
     * being 1 or 11.
     */
    public static final String ACTION_SELDEFAULT_ADDRESS = "action_seldefault_address";
    public static final String ACTION_SELDEF_ADDRESS = "action_seldef_address";
    private PageListView mAddressList;
    private ListView mList;
    private AddressListAdpter mAdapter;
    private Button mBtbAdd;

    //刷新请求数据
    private int mPage = 1;
    /**
     * A reply with exactly this many rows is taken as a sign that another page exists; fewer rows
     * end paging.
     */
    private int mPagesize = 5;    // 每页多少条数据
    /**
     * Set only from list replies and read by onPullUpToRefresh to decide whether another page is
     * requested.
     */
    private boolean mHasMoreData;
    private String mToken; //登录标记

    /**
     * Rows gathered across pages; the adapter gets this list after each successful load, and item
     * clicks index into it by position.
     */
    private List<AddressListBean.ResBean> mDatas = new ArrayList<>();    // 数据列表，用来存放上下拉后正确的数据
    /**
     * Read from the KEYFROM extra, defaulting to 1 when the extra is missing; 1 and 11 make a
     * successful default change return the address to the caller, and any other value just reloads
     * the list.
     */
    private int mFrom; //来源
    /**
     * Kept from the click so onSetSuccess can put the same bean in the result intent once the
     * server confirms.
     */
    private AddressListBean.ResBean mSelDefaultBean; //选中默认的
    private CheckBox mIsdefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        mToken = PreferencesUtils.getToken(this);
        getFrom();
        // The first load resets to page 1 and shows the progress dialog; later reloads from
        // onResume and pull-down skip the dialog.
        checkrequestAddlist(true, true);
        initView();
    }

    private void getFrom() {
        Intent intent = getIntent();
        mFrom = intent.getIntExtra(KEYFROM, 1);
    }

    private void initView() {
        initTitle();
        mBtbAdd = (Button) findViewById(R.id.btn_add);
        mAddressList = (PageListView) findViewById(R.id.address_list);
        mAddressList.setScrollingWhileRefreshingEnabled(true);
        mAddressList.setMode(PullToRefreshBase.Mode.BOTH);
        mAddressList.setCanPull(false);
        mAddressList.setPageListListener(this);
        mList = mAddressList.getRefreshableView();
        mAdapter = new AddressListAdpter(this);
        mList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        setListener();
    }

    private void setListener() {
        mBtbAdd.setOnClickListener(this);
    }

    private void initTitle() {
        setTopBarTitle("我的收货地址");
        setTopBarLeftButton(R.drawable.ic_back, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:    // 返回
                finish();
                break;
            case R.id.btn_add:    // 添加地址
                // Mode 0 with no bean opens the add screen empty; the new address appears because
                // onResume reloads page 1 on return.
                AddaddressActivity.startAddaddressActivity(this, 0, null);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        checkrequestAddlist(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // With no further page known, the pull-up spinner is stopped at once and no request is
        // sent.
        if (mHasMoreData) {
            checkrequestAddlist(false, false);
        } else {
            mAddressList.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 without a progress dialog each time the screen comes back to the front,
        // so adds and edits made in AddaddressActivity show up.
        checkrequestAddlist(true, false);
    }

    /**
     * The context must be an Activity because of the cast below; a signed-out user is sent to the
     * login screen instead.
     */
    public static void startAddressListActivity(Context context, int reqcode, int from) {
        UserInfoManager manager = UserInfoManager.getInstance(context);
        boolean islogin = manager.isLogin();
        if (!islogin) {
            //没有登陆
            LinkUtils.startToLogin(context);
        } else {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra(KEYFROM, from);
            ((Activity) context).startActivityForResult(intent, reqcode);
        }
    }

    @Override
    public void onItemClick(View view, View itemView, final int position) {
        switch (view.getId()) {
            case R.id.cb_isdefault:    //设置默认地址
                // The bean and the checkbox are stored before the request so onSetSuccess can hand
                // back the same address.
                mSelDefaultBean = mDatas.get(position);
                mIsdefault = (CheckBox) view;
                // Server flag: 1 when the checkbox reads checked at click time, 2 otherwise.
                int isdef = mIsdefault.isChecked() ? 1 : 2;
                requestDefAddress(mDatas.get(position), isdef);
                break;
            case R.id.tv_editor:    //编辑
                // Code 11 together with the row's bean opens the same screen to edit that address.
                AddaddressActivity.startAddaddressActivity(this, 11, mDatas.get(position));
                break;
            case R.id.tv_deleteaddress:    //删除地址
                FashionSSFKDialog.showAlertDialog(this, null, "您确认删除这条地址吗？", false, "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is captured from the click, so the id is read from mDatas at
                        // the moment the user confirms.
                        checkrequestDeleteAddress(mDatas.get(position).getId());
                    }
                });
                break;
        }
    }

    private void requestDefAddress(AddressListBean.ResBean resBean, int isdef) {
        // Sends the whole address back to the save endpoint with only isdefault changed; the name,
        // address, phone and postal code are trimmed first.
        Map<String, String> params = NetApi.getParams();
        String token = PreferencesUtils.getToken(this);
        params.put("login_token", token);
        params.put("id", resBean.getId());
        params.put("man", resBean.getMan().trim());
        params.put("address", resBean.getAddress().trim());
        params.put("tel", resBean.getTel().trim());
        params.put("postal_code", resBean.getPostal_code().trim());
        params.put("area_ids", resBean.getArea_ids());
        params.put("area_names", resBean.getArea_names());
        params.put("isdefault", isdef + "");
        connectionWithProgress(ACTION_SETDEFAULT_ADDRESS, NetApi.getPostNetTask("member_address/memberAddressSave", params, OkResponse.class));
    }

    private void checkrequestDeleteAddress(String id) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", mToken);
        params.put("id", id);
        connectionWithProgress(ACTION_GET_ADDLIST_DELETE, NetApi.getPostNetTask("member_address/memberAddreeDel", params, OkResponse.class));
    }

    /**
     * Both list codes use the same endpoint: reset picks ACTION_GET_ADDLIST and rewinds mPage to
     * 1, otherwise the current mPage is requested as ACTION_GET_ADDLIST_MORE. When signed out,
     * nothing is requested and login opens.
     */
    private void checkrequestAddlist(boolean reset, boolean isProgress) {
        UserInfoManager manager = UserInfoManager.getInstance(this);
        boolean islogin = manager.isLogin();
        if (!islogin) {
            //没有登陆
            LinkUtils.startToLogin(this);
        } else {
            Map<String, String> params = NetApi.getParams();
            params.put("login_token", mToken);
            if (reset) {
                mPage = 1;
            }
            params.put("page", String.valueOf(mPage));
            params.put("pagesize", "" + mPagesize);
            if (isProgress) {
                connectionWithProgress(reset ? ACTION_GET_ADDLIST : ACTION_GET_ADDLIST_MORE, NetApi.getPostNetTask("member_address/memberAddressList", params, AddressListBean.class));
            } else {
                connection(reset ? ACTION_GET_ADDLIST : ACTION_GET_ADDLIST_MORE, NetApi.getPostNetTask("member_address/memberAddressList", params, AddressListBean.class));
            }
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Every reply, whatever its action, stops the pull spinner, clears the empty view and
        // closes the progress dialog before it is handled.
        mAddressList.onRefreshComplete();
        hideEmpty();
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_ADDLIST:
            case ACTION_GET_ADDLIST_MORE:
                if (response.isSuccess()) {
                    AddressListBean addressListBean = (AddressListBean) response;
                    if (addressListBean == null || addressListBean.getRes() == null) {
                        showEmpty(R.drawable.base_ic_empty, getResources().getString(R.string.no_address), "", null, false);
                    } else {
                        // Only ACTION_GET_ADDLIST_MORE appends; the reset code makes
                        // onGetAddressSuccess clear mDatas first.
                        onGetAddressSuccess(addressListBean.getRes(), action == ACTION_GET_ADDLIST_MORE ? true : false);
                    }
                } else {
                    String errmess = response.getErrorMessage();
                    // An empty page comes back as a failure with the message "无数据". On load-more
                    // it only ends paging, on a reset load it shows the empty view, and any other
                    // failure shows a retry view.
                    if (TextUtils.equals(errmess, "无数据") && action == ACTION_GET_ADDLIST_MORE) {
                        mHasMoreData = false;
                        mAddressList.loadCompleted(true, false, false, null);
                    } else if (TextUtils.equals(errmess, "无数据")) {
                        showEmpty(R.drawable.base_ic_empty, "客官，您的收货地址列表空空如也", "", null, false);
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            case ACTION_GET_ADDLIST_DELETE:
                if (response.isSuccess()) {
                    // After a delete, page 1 is reloaded so mDatas and the list positions match
                    // the server again.
                    checkrequestAddlist(true, false);
                    showShortToast(getResources().getString(R.string.delete_address));
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_SETDEFAULT_ADDRESS:
                if (response.isSuccess()) {
                    onSetSuccess();
                } else {
                    showLongToast(getResources().getString(R.string.fail_setdefault));
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // Network errors get the no-wifi image, other errors the empty image; both offer a retry
        // button that reloads page 1 with the progress dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkrequestAddlist(true, true);
            }
        }, null, response.isNetWorkError());
    }

    /**
     * 设置成功后
     */
    private void onSetSuccess() {
        // Origins 1 and 11 differ only in the extra key, so the caller reads the address under
        // ACTION_SELDEFAULT_ADDRESS or ACTION_SELDEF_ADDRESS; other origins stay on the list and
        // reload it.
        if (mFrom == 1) {
            Intent intent = new Intent();
            intent.putExtra(ACTION_SELDEFAULT_ADDRESS, mSelDefaultBean);
            setResult(RESULT_OK, intent);
            finish();
        } else if (mFrom == 11) {
            Intent intent = new Intent();
            intent.putExtra(ACTION_SELDEF_ADDRESS, mSelDefaultBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            checkrequestAddlist(true, false);
        }
    }

    /**
     * 设置数据
     *
     * @param resBeen
     */
    private void onGetAddressSuccess(List<AddressListBean.ResBean> resBeen, boolean isMore) {
        mAddressList.onRefreshComplete();
        if (resBeen != null) {
            try {
                // 刷新默认应该是刷新第1页，所以当刷新时，删除原来的数据，重新开启
                if (!isMore) {
                    mDatas.clear();
                }
                List<AddressListBean.ResBean> datas = resBeen;    // 请求得到的正确的一页数据
                if (datas != null) {
                    int counts = datas.size();
                    if (counts > 0) {
                        mDatas.addAll(datas);

                        // Example with mPagesize 5: a reset load returning 5 rows sets mPage to 2,
                        // and a load-more of page 2 returning 5 sets it to 3. A following
                        // load-more returning 3 rows leaves mPage at 3 and clears mHasMoreData.
                        if (counts == mPagesize) {
                            // 有完整一页数据，很有可能还有更多
                            mPage = isMore ? mPage + 1 : 2;
                            mHasMoreData = true;
                        } else {
                            // 不完整一页数据，说明是百分百没有更多数据
                            mHasMoreData = false;
                        }
                    } else {
                        // 数据大小为0，表示没有数据了，
                        mHasMoreData = false;
                    }
                } else {
                    // 数据为空，表示没有数据了，
                    mHasMoreData = false;
                }
                // The adapter is refreshed even when no rows were added, and its count decides
                // between showing the list and the no-address empty view.
                mAdapter.setAddressData(mDatas);
                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    showEmpty(getResources().getString(R.string.no_address));
                }
                // Tells the list view whether pull-up should still offer more data.
                mAddressList.loadCompleted(true, mHasMoreData, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Below API 19 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {    //适配状态栏
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
