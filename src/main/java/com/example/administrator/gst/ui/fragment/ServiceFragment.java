/*
 * Shows a paged list of services near the device, filtered by an area and a sort option picked
 * from two title-bar popups. On view creation it registers for a location fix. The first fix
 * stores latitude and longitude and requests the category data, whose area and sort lists fill the
 * popups and title labels before the first list page is requested. Each list request carries the
 * coordinates, the selected area id and sort field, and a page number. Its action code tells
 * onProcessData whether the result replaces or extends mDatas.
 */
package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.service.SerCateBean;
import com.example.administrator.gst.bean.service.SerListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.location.LocationManager;
import com.example.administrator.gst.manager.location.MapLocation;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.SerDetailActivity;
import com.example.administrator.gst.ui.adapter.ServiceListAdpter;
import com.example.administrator.gst.ui.dialog.ServiceTitlePopup;
import com.example.administrator.gst.ui.dialog.TitlePopup;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends BaseFragment implements PageListView.PageListListener,LocationManager.OnLocationResultListener,OnItemClickListener,View.OnClickListener{
    /**
     * Action codes passed with each request and returned to onProcessData to pick the handler;
     * refresh and load-more list requests use separate codes so the response knows whether to
     * replace or append.
     */
    private static final int ACTION_GET_SERCATE=1;
    private static final int ACTION_GET_ADDLIST=2;
    private static final int ACTION_GET_ADDLIST_MORE=3;
    private TextView mTvRight;
    private TextView mTvLeft;
    private LocationManager mLocationManager;
    /**
     * Display names for the sort popup, built from the category response with empty names skipped.
     */
    private List<String> mCateLists=new ArrayList<>();
    /**
     * Display names for the area popup; mCounts holds the matching non-empty tn values shown
     * beside them.
     */
    private List<String> mAddressLists=new ArrayList<>();

    /**
     * Set when the last page came back full (mPagesize items); pull-up requests another page only
     * while this is true.
     */
    private boolean mHasMoreData;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a full page arrives.
     */
    private int mPage=1;
    private int mPagesize=5;
    private List<SerCateBean.ResBean.ListsSBean> mCateDatas=new ArrayList<>();
    private List<SerCateBean.ResBean.ListsABean.ListsBean> mAddressDatas=new ArrayList<>();
    /**
     * Currently chosen sort option; while it is null, no sortx parameter is sent.
     */
    public SerCateBean.ResBean.ListsSBean mSelCateBean;
    private SerCateBean.ResBean.ListsABean.ListsBean mSelAddressBean;
    /**
     * Coordinates of the first accepted fix, sent as the latlng parameter, so 31.2 and 121.5
     * become "31.2,121.5".
     */
    private double resultWei;
    private double resultJin;
    private PageListView mPageList;
    private ListView mList;
    private ServiceListAdpter mAdapter;
    private List<SerListBean.ResBean> mDatas=new ArrayList<>();
    private SerListBean.ResBean mSelService;
    /**
     * Set on the first accepted fix; initLocation uses it to decide between waiting for location
     * again and reusing what was already loaded.
     */
    private boolean mIsLocationFinish;
    private TitlePopup catePop;
    private ServiceTitlePopup titlePopup;
    private List<String> mCounts=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initLocation();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvLeft=findViewById(R.id.button_left);
        mTvRight=findViewById(R.id.button_right);
        mPageList=findViewById(R.id.address_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        // Both directions are enabled, so pulling down refreshes and pulling up loads the next
        // page through the listener set below.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mPageList.setPageListListener(this);
        mList=mPageList.getRefreshableView();
        mAdapter=new ServiceListAdpter(getContext());
        mList.setAdapter(mAdapter);
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mAdapter.setOnItemClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull refresh resets to page 1 without the progress dialog, since the pull indicator
        // already shows activity.
        requestData(true,false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When the last page was short there is nothing to fetch, so the pull indicator is closed
        // at once rather than left waiting for a response.
        if (mHasMoreData){
            requestData(false,false);
        }else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(View view, View group, int location) {
        // Only taps on the row root open details, and only for a service with a non-empty id.
        if (view.getId()==R.id.llyt_root){
            mSelService=mAdapter.getItem(location);
            if (!TextUtils.isEmpty(mSelService.getId())){
                SerDetailActivity.startSerDetailActivity(getActivity(),mSelService.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                // The popup is rebuilt on every click from the current lists, so names loaded
                // since the last click appear; the window is dimmed only if the popup actually
                // showed.
                showPopChoice(mAddressLists,mCounts,"3");
                titlePopup.show(v);
                if (titlePopup.isShowing()){
                    backgroundAlpha(0.5f);
                }
                break;
            case R.id.button_right:
               showtItlePopChoice(mCateLists,"2");
                catePop.show(v);
                if (catePop.isShowing()){
                    backgroundAlpha(0.5f);
                }
                break;
        }
    }
    /**
     * Builds the sort popup; the from tag is passed to TitlePopup and checked again in the click
     * handler.
     */
    private void showtItlePopChoice(final List<String> lists, final String from){
        catePop=new TitlePopup(getActivity(), lists,from,-1,-2, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, View group, int location) {
                if (view.getId()==R.id.llyt_item){
                    if (TextUtils.equals(from,"2")){
                        // Names in mCateLists skip empty entries, so a position may not line up
                        // with mCateDatas; the selection applies only when the name at that
                        // position equals the bean's name there, and then the list reloads from
                        // page 1 with progress.
                        if (TextUtils.equals(mCateLists.get(location),mCateDatas.get(location).getName())){
                            mSelCateBean= mCateDatas.get(location);
                            mTvRight.setText(mSelCateBean.getName());
                            requestData(true,true);
                        }
                    }
                }
                // Dismissing also fires the dismiss listener below, which restores full window
                // opacity.
                catePop.dismiss();
            }
        });
        catePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Same flow as the sort popup, for areas, with the count list passed alongside the names.
     */
    private void showPopChoice(final List<String> lists,List<String> countlists, final String from){
        titlePopup=new ServiceTitlePopup(getActivity(), lists,countlists,from,-1,-2,new OnItemClickListener() {
            @Override
            public void onItemClick(View view, View group, int location) {
                if (view.getId()==R.id.llyt_item){
                    if(TextUtils.equals(from,"3")){
                        // Same position check as for sort options, comparing area names against
                        // mAddressDatas.
                        if (TextUtils.equals(mAddressLists.get(location),mAddressDatas.get(location).getName())){
                            mSelAddressBean= mAddressDatas.get(location);
                            mTvLeft.setText(mSelAddressBean.getName());
                            requestData(true, true);
                        }
                    }
                }
                titlePopup.dismiss();
            }
        });
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置背景透明度
     * @param alph
     */
    public void backgroundAlpha(float alph){
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup
        // and 1 restores it.
        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        params.alpha=alph;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 请求一级导航
     */
    private void requestCate() {
        // Fetches the area and sort option lists for the current coordinates; the response is
        // handled by onGetCateSuccess.
        Map<String, String> params = NetApi.getParams();
        params.put("latlng", resultWei + "," + resultJin);
        connectionWithProgress(ACTION_GET_SERCATE, NetApi.getPostNetTask("services/getDatas",params, SerCateBean.class));
    }

    /**
     * 获取服务列表数据
     * @param showProgress
     * @param isRefresh
     */
    private void requestData(boolean isRefresh, boolean showProgress) {
        Map<String, String> params=NetApi.getParams();
        params.put("latlng", resultWei + "," + resultJin);
        // Area and sort filters are added only when selected and non-empty; otherwise the server
        // gets just coordinates and paging.
        if (null!=mSelAddressBean){
            if (!TextUtils.isEmpty(mSelAddressBean.getId())){
                params.put("area_id",mSelAddressBean.getId());
            }
        }

        if (null!=mSelCateBean){
            if (!TextUtils.isEmpty(mSelCateBean.getField())){
                params.put("sortx",mSelCateBean.getField());
            }
        }


        // With mPagesize 5, a refresh sends page 1; if five items arrive, mPage becomes 2 and the
        // next pull-up sends page 2.
        if (isRefresh) {
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pagesize", "" + mPagesize);
        if (showProgress) {
            // The action code records whether this was a refresh, which decides between replacing
            // and appending in onGetServiceDatas.
            connectionWithProgress(isRefresh ? ACTION_GET_ADDLIST : ACTION_GET_ADDLIST_MORE,NetApi.getPostNetTask("services/getLists",params, SerListBean.class));
        } else {
            connection(isRefresh ? ACTION_GET_ADDLIST: ACTION_GET_ADDLIST_MORE,NetApi.getPostNetTask("services/getLists",params, SerListBean.class));
        }
    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // The progress dialog and pull indicator are closed for every action before dispatch, so
        // neither stays open on failure.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_GET_SERCATE:
                if (response.isSuccess()) {
                    // The response is an instance of the bean class given to the network task for
                    // this action, so the cast matches.
                    SerCateBean bean= (SerCateBean) response;
                    if (null!=bean){
                        if (null!=bean.getRes()){
                            onGetCateSuccess(bean.getRes());
                        }
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_ADDLIST:
            case ACTION_GET_ADDLIST_MORE:
                if (response.isSuccess()) {
                    SerListBean bean= (SerListBean) response;
                    if (null!=bean){
                        if (null!=bean.getRes()){
                            onGetServiceDatas(bean.getRes(),action == ACTION_GET_ADDLIST_MORE);
                        }
                    }
                } else {
                    // With items already on screen, a failure only shows a toast; with none, it
                    // shows an empty view with a retry button.
                    if (mDatas != null && !mDatas.isEmpty()) {
                        showLongToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
        }
    }
    private void tryAgain(Response response) {
        // A network error gets the no-connection image and other errors the generic empty image;
        // the retry button reloads page 1 with progress.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi
                        : R.drawable.base_ic_empty,
                response.getErrorMessage(), getResources()
                        .getString(R.string.try_again), getResources()
                        .getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData(true, true);
                    }
                }, null, response.isNetWorkError());
    }
    /**
     * isAll is true for load-more responses, which append to mDatas, while refresh responses clear
     * it first; a page shorter than mPagesize, such as 3 of 5, ends paging and leaves mPage
     * unchanged.
     */
    private void onGetServiceDatas(List<SerListBean.ResBean> res, boolean isAll) {
        try {
        if (!isAll){
            mDatas.clear();
        }
        if (null!=res){
            int size = res.size();
            if (size > 0) {
                mDatas.addAll(res);
                if (size == mPagesize) {
                    mPage++;
                    mHasMoreData = true;
                } else {
                    mHasMoreData = false;
                }
            } else {
                mHasMoreData = false;
            }

        }


            // The adapter gets the whole accumulated list each time; if it ends up empty, the
            // no-service empty view is shown.
            mAdapter.setAddressData(mDatas);
        if (mAdapter.getCount()>0){
            hideEmpty();
        }else {
            showEmpty(R.drawable.base_ic_empty,
                    getResources().getString(R.string.no_service), "",null,false);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onGetCateSuccess(SerCateBean.ResBean res) {
     if (null!=res){
         // mAddressDatas and mCateLists are emptied before they are refilled from this response.
         if (null==mAddressDatas||mAddressDatas.isEmpty()){

         }else {
             mAddressDatas.clear();
         }

         if (null==mCateLists||mCateLists.isEmpty()){

         }else {
             mCateLists.clear();
         }
         if (null!=res.getLists_a()&&null!=res.getLists_a().getLists()&&!res.getLists_a().getLists().isEmpty()){
             mAddressDatas.addAll(res.getLists_a().getLists());
             if (null!=mAddressDatas&&mAddressDatas.size()>0){
                 // The left label shows the first area, but mSelAddressBean is not set here, so
                 // the request below sends no area_id until the user picks one.
                 mTvLeft.setText(mAddressDatas.get(0).getName());
             }
             for (int i = 0; i < res.getLists_a().getLists().size(); i++) {
                 if (null!=res.getLists_a()){
                     if (null!=res.getLists_a().getLists().get(i)){
                         if (!TextUtils.isEmpty(res.getLists_a().getLists().get(i).getName())){
                             mAddressLists.add(res.getLists_a().getLists().get(i).getName());
                         }
                         // Counts are added only when non-empty, so mCounts can be shorter than
                         // mAddressLists.
                         if (!TextUtils.isEmpty(res.getLists_a().getLists().get(i).getTn())){
                             mCounts.add(res.getLists_a().getLists().get(i).getTn());
                         }
                     }

                 }
             }
         }

        if (null!=res.getLists_s()&&!res.getLists_s().isEmpty()){
            mCateDatas.addAll(res.getLists_s());
            if (null!=mCateDatas&&mCateDatas.size()>0){
                mTvRight.setText(mCateDatas.get(0).getName());
            }
            for (int i = 0; i < res.getLists_s().size(); i++) {
                if (null!=res.getLists_s().get(i)){
                    if (!TextUtils.isEmpty(res.getLists_s().get(i).getName())){
                        mCateLists.add(res.getLists_s().get(i).getName());
                    }
                }
            }
        }
         // Loads the first list page once the popup lists are filled.
         requestData(true,true);
     }
    }

    /**
     * On first creation it waits for a location fix. When the view is created again on the same
     * instance after a fix, it refetches categories if none arrived; otherwise it restores the
     * labels from the current selection, or the first entry, and reloads page 1.
     */
    private void initLocation() {
        if (!mIsLocationFinish) {
            mLocationManager = LocationManager.getInstance(getActivity());
            mLocationManager.registerLocationResultListener(this);
            mLocationManager.startRequestLocation();
        } else if (mAddressDatas.isEmpty() && mCateDatas.isEmpty()) {
            requestCate();
        } else {
            if (!mAddressDatas.isEmpty()) {
                mTvLeft.setText((null != mSelAddressBean ? mSelAddressBean : mAddressDatas.get(0)).getName());
            }
            if (!mCateDatas.isEmpty()) {
                mTvRight.setText((null != mSelCateBean ? mSelCateBean : mCateDatas.get(0)).getName());
            }
            requestData(true, true);
        }
    }

    @Override
    public void onLocationResult(int resultType, MapLocation location) {
        // Only the first resultType 1 counts as a fix (later fixes are other screens' requests);
        // any other result leaves the screen waiting, and no category or list request is made.
        if (resultType == 1 && !mIsLocationFinish) {
            mIsLocationFinish = true;
            resultWei = location.getLatitude();
            resultJin = location.getLongitude();
            requestCate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initLocation so the manager stops holding a destroyed fragment.
        if (mLocationManager != null) {
            mLocationManager.unRegisterLocationResultListener(this);
        }
    }
}
