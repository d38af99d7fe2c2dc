/*
 * Shows one store's detail and its reviews for the store id passed as an Intent extra. The detail
 * request waits for the first location answer so it can send the device coordinates, while tab "1"
 * of the reviews is requested at once. Reviews are kept per tab in three parallel sets of page
 * counter, page size, more-data flag and list. Each request id encodes both the tab and whether it
 * refreshes or loads more, which lets onProcessData drop replies for a tab that is no longer
 * selected. Header callbacks dial the store phone, switch review tabs or pass the store
 * coordinates to an installed map app.
 */
package com.example.administrator.gst.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.service.SerDetailBean;
import com.example.administrator.gst.bean.service.SerappraiseBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.location.LocationManager;
import com.example.administrator.gst.manager.location.MapLocation;
import com.example.administrator.gst.manager.share.ShareMessageInfo;
import com.example.administrator.gst.manager.share.UMShareManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.SerAppraiseAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.ui.view.SertopPageView;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DialPhoneUtils;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 门店的详情的界面
 */
public class SerDetailActivity extends BaseActivity implements View.OnClickListener, PageScrollView.PageListListener, CallBack, LocationManager.OnLocationResultListener {
    /**
     * Request code shared by the dial call and onRequestPermissionsResult, so a permission reply
     * with this code leads to dialing mTel.
     */
    private static final int REQUEST_CODE_PHONE_PERMISION =101 ;
    private static final String ACTION_BEAN_ID="action_bean_id";
    /**
     * Ids 2 and 3 are handled by the same branch. The only difference is that 3 means the page is
     * appended rather than replacing the list. Review requests add ten times their tab's value.
     */
    private static final int ACTION_GET_SERCATEDETAIL=1;
    private static final int ACTION_GET_APPRAISELIST=2;
    /**
     * For example, a load-more for tab "3" is sent as 3 + 30 = 33, while the detail request keeps
     * plain id 1.
     */
    private static final int ACTION_GET_APPRAISELIST_MORE=3;
    private SertopPageView mTopView;
    private PageScrollView mRefresh;
    private NoScrollRecycleView mRecycle;
    private String mBeanId;
    private SerAppraiseAdapter mAdapter;
    private String mClickValue;
    /**
     * Page counters start at 1 and return to 1 on refresh; each one grows only after a full page
     * arrives for its tab.
     */
    private int mPage=1;
    private int mPagesize=10;
    private int mPage2=1;
    private int mPagesize2=10;
    private int mPage3=1;
    private int mPagesize3=10;
    /**
     * Each flag is true only while the last page received for its tab was full; onLoadMore checks
     * it before asking for more.
     */
    private boolean mHasMoreData;
    private boolean mHasMoreData2;
    private boolean mHasMoreData3;
    /**
     * Accumulated reviews per tab; after each accepted response the adapter is pointed at the
     * selected tab's list.
     */
    private List<SerappraiseBean.ResBean> mDatas = new ArrayList<>();
    private List<SerappraiseBean.ResBean> mDatas2 = new ArrayList<>();
    private List<SerappraiseBean.ResBean> mDatas3 = new ArrayList<>();
    private String mTel;
    private UMShareManager mUmShareManager;
    private String mShareLinkurl;
    private LocationManager mLocationManager;
    /**
     * Store position as a "lat,lng" string from the detail response, used by the navigation
     * intents.
     */
    private String mShopLocation;
    /**
     * Set by the first location callback so that later callbacks do nothing.
     */
    private boolean mIsLocationFinish;
    /**
     * wei and jin hold the two halves of mShopLocation for one of the map routes; resultWei and
     * resultJin are the device coordinates sent with the detail request.
     */
    private String wei;
    private double resultWei;
    private String jin;
    private double resultJin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicedetail);
        getBeanId();
        // The detail is requested once the location answer arrives (onLocationResult).
        initLocation();
        // initView sets mClickValue to "1", so it has to run before the first review request,
        // which switches on that value.
        initView();
        // The first page of tab "1" is requested right away with a progress indicator, independent
        // of the location result.
        requestAppraiseDatas(true,true,mClickValue);
    }

    /**
     * 获取到跳转过来的数据
     */
    private void getBeanId() {
        mBeanId=getIntent().getStringExtra(ACTION_BEAN_ID);
    }

    private void initView() {
        initTitle();
        mRefresh = (PageScrollView) findViewById(R.id.sv_top);
        initPullToRefreshScrollView();
        mTopView = (SertopPageView) findViewById(R.id.firstView);
        mTopView.setCallBack(this);
        mRecycle = (NoScrollRecycleView) findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(manager);
        mAdapter=new SerAppraiseAdapter(this);
        mRecycle.setAdapter(mAdapter);
        mClickValue="1";
        setListener();
    }

    /**
     * 头部
     */
    private void initTitle() {
        setTopBarTitle("门店详情");
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarRightIconButton(R.drawable.ic_serdeshare,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is the preference-stored base URL with the store id added as the
                // storeid query parameter.
                mShareLinkurl = PreferencesUtils.getShareSerDetUrl(SerDetailActivity.this)+"?storeid="+mBeanId;
                if(!TextUtils.isEmpty(mShareLinkurl)){
                    // The share manager is built on the first tap and reused afterwards.
                    if(mUmShareManager == null){
                        mUmShareManager = new UMShareManager(SerDetailActivity.this);
                    }
                    ShareMessageInfo.ShareMessageData shareMessageData=new ShareMessageInfo.ShareMessageData();
                    shareMessageData.resId=R.mipmap.ic_launcher;
                    shareMessageData.image="2131427328";
                    shareMessageData.link=mShareLinkurl;
                    shareMessageData.message=getResources().getString(R.string.app_describer);
                    shareMessageData.title=getResources().getString(R.string.app_name);
                    mUmShareManager.showSharePlatForm(shareMessageData);
                }
            }
        });
    }

    private void initPullToRefreshScrollView() {
        // Both pull directions are enabled, and this activity receives the page events as the
        // listener.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.getRefreshableView().setFillViewport(true);
        mRefresh.setPageListListener(this);
    }

    private void setListener() {

    }

    public static void startSerDetailActivity(Context context,String beanId){
        Intent intent=new Intent(context,SerDetailActivity.class);
        intent.putExtra(ACTION_BEAN_ID,beanId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    private void requestData(){
        Map<String, String> map = NetApi.getParams();
        // Coordinates are sent as "latitude,longitude"; before any fix, or after a failed one,
        // this is "0.0,0.0".
        map.put("latlng",resultWei+","+resultJin);
        map.put("did",mBeanId);
        // Sent without a progress indicator and with plain id 1, so action / 10 is 0 for it.
        connection(ACTION_GET_SERCATEDETAIL, NetApi.getPostNetTask("services/getRows", map, SerDetailBean.class));
    }

    private void requestAppraiseDatas(boolean isRefresh,boolean isLoading,String selectValue){
        Map<String, String> map = NetApi.getParams();
        map.put("did",mBeanId);
        // The tab is also sent as "value"; every caller passes mClickValue as selectValue, so the
        // two agree.
        map.put("value",mClickValue);
        switch (selectValue){
            case "1":
                // A refresh restarts the tab at page 1; a load-more sends the counter as already
                // advanced by the last full page.
                if(isRefresh){
                    mPage=1;
                }
                map.put("page",String.valueOf(mPage));
                map.put("pagesize",""+mPagesize);
                break;
            case "2":
                if(isRefresh){
                    mPage2=1;
                }
                map.put("page",String.valueOf(mPage2));
                map.put("pagesize",""+mPagesize2);
                break;
            case "3":
                if(isRefresh){
                    mPage3=1;
                }
                map.put("page",String.valueOf(mPage3));
                map.put("pagesize",""+mPagesize3);
                break;
        }
        if(isLoading){
            // For example, a tab "2" refresh is sent as 2 + 20 = 22; isLoading only decides
            // whether a progress indicator is shown.
            connectionWithProgress((isRefresh ? ACTION_GET_APPRAISELIST : ACTION_GET_APPRAISELIST_MORE) + 10 * Integer.parseInt(selectValue), NetApi.getPostNetTask("services/getPllist", map, SerappraiseBean.class));
        }else{
            connection((isRefresh ? ACTION_GET_APPRAISELIST : ACTION_GET_APPRAISELIST_MORE) + 10 * Integer.parseInt(selectValue), NetApi.getPostNetTask("services/getPllist", map, SerappraiseBean.class));
        }
    }


    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Every response, including the detail, ends the pull-to-refresh state and dismisses the
        // progress indicator.
        mRefresh.loadCompleted();
        dismissLodingProgress();
        // The last digit picks the request kind: 1 for detail, 2 for refresh, 3 for load-more; for
        // example, 33 % 10 = 3 is a load-more.
        switch (action % 10) {
            case ACTION_GET_SERCATEDETAIL:
                if (response.isSuccess()) {
                    SerDetailBean bean = (SerDetailBean) response;
                    if (bean != null) {
                        if (bean.getRes() != null) {
                            onGetDataSuccess(bean.getRes());
                        }
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_APPRAISELIST:
            case ACTION_GET_APPRAISELIST_MORE:
                if (response.isSuccess()) {
                    SerappraiseBean bean = (SerappraiseBean) response;
                    if (bean != null) {
                        if (bean.getRes() != null) {
                            boolean isloard=false;
                            if(action % 10==ACTION_GET_APPRAISELIST_MORE){
                                isloard=true;
                            }
                            // action / 10 recovers the tab; a reply for a tab the user has since
                            // left, such as 12 arriving while mClickValue is "2", is dropped, and
                            // its page counter is not touched.
                            if(String.valueOf(action / 10).equals(mClickValue)){
                                onGetSuccessAppraise(bean.getRes(),isloard);
                            }
                        }
                    }
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 获得评论数据
     */
    private void onGetSuccessAppraise(List<SerappraiseBean.ResBean> res,boolean isload) {
        // Only responses requested for the selected tab reach here; others are dropped in
        // onProcessData.
        switch (mClickValue){
            case "1":
                setClickOne(res,isload);
                // The adapter always gets the tab's whole accumulated list, not only the new page.
                mAdapter.setDatas(mDatas);
                break;
            case "2":
                setClickTwo(res,isload);
                mAdapter.setDatas(mDatas2);
                break;
            case "3":
                setClickThree(res,isload);
                mAdapter.setDatas(mDatas3);
                break;
        }
    }


    /**
     * 获得数据
     */
    private void onGetDataSuccess(SerDetailBean.ResBean res) {
      if(res!=null){
          if(!TextUtils.isEmpty(res.getLatlng())){
              // An empty latlng keeps the previous store location instead of erasing it.
              mShopLocation=res.getLatlng();
          }
          if(mTopView!=null){
              mTopView.setGoodDatas(res);
          }
      }
    }


    private void initLocation() {
        if (!mIsLocationFinish) {
            // The manager is a shared instance; this activity unregisters itself after the first
            // answer in onLocationResult.
            mLocationManager = LocationManager.getInstance(this);
            mLocationManager.registerLocationResultListener(this);
            mLocationManager.startRequestLocation();
        }
    }

    @Override
    public void onLocationResult(int resultType, MapLocation location) {
        // The first answer, fix or not, requests the detail; later fixes belong to other screens.
        if (!mIsLocationFinish) {
            mIsLocationFinish = true;
            mLocationManager.unRegisterLocationResultListener(this);
            // Only result type 1 is read as a fix; any other type leaves both coordinates at 0.0.
            if (resultType == 1) {
                resultWei = location.getLatitude();
                resultJin = location.getLongitude();
            }
            requestData();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the detail with the coordinates from the first answer and restarts the
        // selected tab at page 1 without a progress indicator.
        requestData();
        requestAppraiseDatas(true,false,mClickValue);
    }

    @Override
    public void onLoadMore() {
        switch (mClickValue){
            case "1":
                // When a tab has no more data, no request is made, so loadCompleted is called here
                // to end the pull-up state, which onProcessData would otherwise end.
                if(mHasMoreData){
                    requestAppraiseDatas(false,false,mClickValue);
                }else{
                    mRefresh.loadCompleted();
                }
                break;
            case "2":
                if(mHasMoreData2){
                    requestAppraiseDatas(false,false,mClickValue);
                }else{
                    mRefresh.loadCompleted();
                }
                break;
            case "3":
                if(mHasMoreData3){
                    requestAppraiseDatas(false,false,mClickValue);
                }else{
                    mRefresh.loadCompleted();
                }
                break;
        }
    }


    @Override
    public void onBackData(int what, Object obj) {
        switch (what) {
            case 1://直接拨号
                // Kept in a field because the permission result handler dials this number later.
                mTel=(String)obj;
                showTelpop(mTel);
                break;
            case 222://点击第评论
                // Choosing a tab always reloads it from page 1, so that tab's earlier pages are
                // discarded when the reply arrives.
                mClickValue="1";
                requestAppraiseDatas(true,false,mClickValue);
                break;
            case 333://点击第评论
                mClickValue="2";
                requestAppraiseDatas(true,false,mClickValue);
                break;
            case 444://点击第评论
                mClickValue="3";
                requestAppraiseDatas(true,false,mClickValue);
                break;
            case 555://开始导航
                // Map apps are tried in a fixed order and only the first installed one is
                // launched, with nothing happening if none is found; each one receives
                // mShopLocation in its own URI form.
                if(isPackageInstalled("com.baidu.BaiduMap")){
                    startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse("baidumap://map/geocoder?location="+mShopLocation)));
                }else if(isPackageInstalled("com.autonavi.minimap")){
                    if(!TextUtils.isEmpty(mShopLocation)&&mShopLocation.contains(",")){
                        // Splits at the first comma; for example, "30.5, 114.3" gives wei "30.5"
                        // and jin "114.3".
                        wei = mShopLocation.substring(0,mShopLocation.indexOf(",")).trim();
                        jin = mShopLocation.substring(mShopLocation.indexOf(",")+1).trim();
                        startActivity(new Intent("android.intent.action.VIEW",android.net.Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname="+"我的位置"+"&dlat="+wei+"&dlon="+jin+"&dname="+ "目的地" +"&dev=0&t=2")));
                    }
                }else if(isPackageInstalled("com.tencent.map")){
                    startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to="+ "目的地" +"&tocoord="+mShopLocation+"&policy=0&referer=appName")));
                }
                break;
        }
    }

    /**
     * 点击第一个
     */
    private void setClickOne(List<SerappraiseBean.ResBean> res, boolean isload) {
        try{
            // A refresh reply, or any reply while the counter is still 1, replaces the list;
            // otherwise the page is appended. For example, a first reply of 10 moves mPage to 2
            // and sets the flag, and a later reply of 4 is appended and clears it.
            if (!isload||mPage==1) {
                mDatas.clear();
            }
            if (res != null) {
                int size = res.size();
                if (size > 0) {
                    mDatas.addAll(res);
                    // Only an exactly full page counts as possibly having more; a shorter page
                    // leaves the counter unchanged.
                    if (size == mPagesize) {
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same rules as setClickOne, applied to tab "2" with mPage2, mPagesize2, mHasMoreData2 and
     * mDatas2.
     */
    private void setClickTwo(List<SerappraiseBean.ResBean> res, boolean isload) {
        try{
            if (!isload||mPage2==1) {
                mDatas2.clear();
            }
            if (res != null) {
                int size = res.size();
                if (size > 0) {
                    mDatas2.addAll(res);
                    if (size == mPagesize2) {
                        mPage2++;
                        mHasMoreData2 = true;
                    } else {
                        mHasMoreData2 = false;
                    }
                } else {
                    mHasMoreData2 = false;
                }
            } else {
                mHasMoreData2 = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same rules as setClickOne, applied to tab "3" with the fields ending in 3.
     */
    private void setClickThree(List<SerappraiseBean.ResBean> res, boolean isload) {
        try{
            if (!isload||mPage3==1) {
                mDatas3.clear();
            }
            if (res != null) {
                int size = res.size();
                if (size > 0) {
                    mDatas3.addAll(res);
                    if (size == mPagesize3) {
                        mPage3++;
                        mHasMoreData3 = true;
                    } else {
                        mHasMoreData3 = false;
                    }
                } else {
                    mHasMoreData3 = false;
                }
            } else {
                mHasMoreData3 = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PHONE_PERMISION) {
            // An empty result array, which Android delivers when the request is interrupted, ends
            // here with no action.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    // The dialog names the phone permission only when that was the first
                    // permission in the request; otherwise the name is empty.
                    String permisionName = Manifest.permission.CALL_PHONE.equals(permissions[0]) ?"电话拨打权限": "";
                    FashionSSFKDialog.showAlertDialog(this, null, getString(R.string.app_name) + "app" + "需要" + permisionName, false, getString(R.string.to_setting), getString(R.string.suanle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goset();
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Once the permission is granted, the stored mTel is dialed.
                DialPhoneUtils.callPhone(this, REQUEST_CODE_PHONE_PERMISION, mTel);
            }
        }
    }

    private void showTelpop(final String tel) {
        // The first button only closes the dialog; the second dials the given number.
        FashionSSFKDialog.showAlertDialog(this, "是否拨打客服电话", tel, true, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialPhoneUtils.callPhone(SerDetailActivity.this, REQUEST_CODE_PHONE_PERMISION, tel);

            }
        });
    }

    private void goset() {
        startActivity(LinkUtils.getAppDetailSettingIntent(this));
    }

    //根据包管理器能否找到该包判断是否已安装
    public boolean isPackageInstalled(String packagename) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is turned into false.
            getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
