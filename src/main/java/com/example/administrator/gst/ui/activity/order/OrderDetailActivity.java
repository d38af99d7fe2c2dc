/*
 * Shows one order's detail screen, taking the list entry and a mode flag from the launching Intent
 * and then fetching the full order from the server. The bottom buttons are set from the list
 * entry's status and the mode flag. Address, goods, times and the status header are filled only
 * when the detail response arrives in onProcessData. The same four button views take different
 * roles in each state, and their clicks lead to confirm dialogs, a dialer, logistics or
 * after-sales screens, or an order operation request. A successful operation closes the screen.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.DetailOrderBean;
import com.example.administrator.gst.bean.IsApplyBean;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.pay.PayforModelActivity;
import com.example.administrator.gst.ui.adapter.OrderDetailAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.TimeCountDownView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.DialPhoneUtils;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollListView;

import java.util.Map;

/**
 * Handles its own clicks only for the llyt_lx row. Each button instead gets its own anonymous
 * listener inside the state methods.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra keys written by startOrderDetailActivity and read back in getStatuData.
     */
    private static final String ACTION_STATU = "action_statu";
    private static final String ACTION_ISGY = "action_isgy";

    private TextView mTvStu;
    private LinearLayout mLlytLX;
    /**
     * List entry passed in by the caller. It is the source of the status used for the buttons and
     * of the order id for the requests, so it must be set before requestData or initBottomBtn run.
     */
    private OrderDatas.ResBean mOrderBean;
    private TimeCountDownView mTimeCountDown;
    private SimpleDraweeView mImgStu;
    private NoScrollListView mGoodList;
    private TextView mTvAddressTel;
    private TextView mTvAddressMen;
    private TextView mTvAddress;
    private TextView mTvPayTime;
    private TextView mTvCreatTime;
    private TextView mTvOrderNum;
    private TextView mBtnCancle;
    private TextView mBtnGopay;
    private TextView mBtnAfter;
    private TextView mBtnLogistic;

    /**
     * Customer service number read from preferences in initBottomBtn. The call buttons and the
     * retry after a permission grant use it, and they do nothing while it is empty.
     */
    private String mTel;
    /**
     * Full detail from the server. It stays null until a detail request succeeds, and until then
     * the pay button does nothing.
     */
    private DetailOrderBean.ResBean mCurretOrderBean;
    private LinearLayout mLlytTime;
    /**
     * Mode flag from the Intent, 0 when the extra is absent. Only the values 0 and 2 get their own
     * branches in the button and status code.
     */
    private int mOrderIsGY =0;


    /**
     * Request ids: connectionWithProgress is given one, and onProcessData switches on it to route
     * the response.
     */
    private static final int ACTION_DETAIL_ORDER =1;
    private static final int ACTION_OPERATOR_ORDER =2;
    private static final int ACTION_GET_SETTLE =3;
    private static final int ACTION_PRICEDIFF_ORDER =4;
    private static final int ACTION_IS_APPLY =5;
    /**
     * Request code handed to DialPhoneUtils.callPhone and checked again in
     * onRequestPermissionsResult to recognise the call permission answer.
     */
    private static final int REQUEST_CODE_PHONE_PERMISION = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oderdetail);
        // Has to run before requestData and initView, because both dereference mOrderBean.
        getStatuData();
        requestData("orderdetail");
        // The buttons are set up here from the list entry's status without waiting for the detail
        // response. The header and address views are filled later, in onGetDetailSuccess.
        initView();
    }

    private void initView(){
        initTitle();
        mLlytLX = $(R.id.llyt_lx);
        mLlytTime = $(R.id.llyt_time);
        mBtnCancle = $(R.id.btn_cancle);
        mBtnGopay = $(R.id.btn_gopay);
        mBtnAfter = $(R.id.btn_aftersale);
        mBtnLogistic = $(R.id.btn_logistic);
        mTvStu = $(R.id.tv_statu);
        mTimeCountDown = $(R.id.timeCountDown);
        mImgStu = $(R.id.img_statu);
        mTvAddressTel = $(R.id.tv_tel);
        mTvAddress = $(R.id.tv_address);
        mTvAddressMen = $(R.id.tv_name);
        mGoodList = $(R.id.goods);
        mTvOrderNum = $(R.id.tv_order_num);
        mTvCreatTime = $(R.id.tv_creattime);
        mTvPayTime = $(R.id.tv_num);
        // Runs after every view field is looked up, because the state methods below change
        // visibility and listeners on those fields.
        initBottomBtn();
        setlistener();
    }
    private void setlistener(){
        mLlytLX.setOnClickListener(this);
    }
    /**
     * Picks one layout of the bottom bar from the list entry's status string. Any status other
     * than "20", "30", "50" or "60" leaves the buttons as the layout declares them.
     */
    private void initBottomBtn(){
        mTel = PreferencesUtils.getTel(this);
        // status codes: 20 wait pay, 30 wait put, 50 wait receive, 60 success
        if(TextUtils.equals(mOrderBean.getStatus(),"20")){
            waitpayButton();
        }else if(TextUtils.equals(mOrderBean.getStatus(),"30")){
            waitputButton();
        }else if(TextUtils.equals(mOrderBean.getStatus(),"50")){
            waitreceiveButton();
        }else if(TextUtils.equals(mOrderBean.getStatus(),"60")){
            successButton();
        }


    }

    /**
     * The same views get different jobs per mode. In mode 0, mBtnCancle confirms receipt and
     * mBtnLogistic opens tracking. In mode 2, mBtnGopay starts after-sales and the llyt_lx row is
     * shown.
     */
    private void waitreceiveButton(){
        if(mOrderIsGY ==0){//伙伴待收货
            mLlytLX.setVisibility(View.GONE);
            mTvPayTime.setVisibility(View.VISIBLE);
            mBtnCancle.setVisibility(View.VISIBLE);
            mBtnGopay.setVisibility(View.GONE);
            mBtnAfter.setVisibility(View.VISIBLE);
            mBtnLogistic.setVisibility(View.VISIBLE);
            mBtnCancle.setText(getResources().getString(R.string.order_receive));
            mBtnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FashionSSFKDialog.showAlertDialog(OrderDetailActivity.this, null, "确认收货吗？", false, "取消", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the order id from mCurretOrderBean once the detail request
                            // succeeds, before that from the list's order.
                            requestOperatorOrder("msh");
                        }
                    });
                }
            });
            mBtnLogistic.setText(getResources().getString(R.string.order_logistic));
            mBtnLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticActivity.startLogisticActivity(OrderDetailActivity.this,mOrderBean);
                }
            });
        }else if(mOrderIsGY==2){//立享
            mLlytLX.setVisibility(View.VISIBLE);
            mBtnAfter.setVisibility(View.VISIBLE);
            mBtnGopay.setVisibility(View.VISIBLE);
            mTvPayTime.setVisibility(View.GONE);
            mBtnCancle.setVisibility(View.GONE);
            mBtnLogistic.setVisibility(View.GONE);
            // After-sales first asks the server whether an application exists; onProcessData then
            // chooses the screen from the "isapply" answer.
            mBtnGopay.setText(getResources().getString(R.string.order_after));
            mBtnGopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData( "isapply");

                }
            });
        }
        // Runs for every mode, so the call button is wired even when mOrderIsGY is neither 0 nor
        // 2.
        mBtnAfter.setText(getResources().getString(R.string.call));
        mBtnAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mTel)){
                    showTelpop(mTel);
                }
            }
        });

    }
    /**
     * Confirm dialog that shows the number as its message; only the confirm listener dials. All
     * callers pass mTel, which is why the permission callback can reuse mTel.
     */
    private void showTelpop(final String tel){
        FashionSSFKDialog.showAlertDialog(this, "是否拨打客服电话", tel, true, "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // callPhone receives the request code, so a permission prompt it raises is
                // answered in onRequestPermissionsResult below.
                DialPhoneUtils.callPhone(OrderDetailActivity.this,REQUEST_CODE_PHONE_PERMISION,tel);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the dial permission request is handled; other codes just go to the superclass.
        if (requestCode == REQUEST_CODE_PHONE_PERMISION) {
            // An empty grantResults, such as an interrupted request, counts as a refusal and goes
            // to the settings prompt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialPhoneUtils.callPhone(this,REQUEST_CODE_PHONE_PERMISION, mTel);
            } else {
                // If permissions is empty, permissions[0] throws; the catch then only logs it, and
                // no dialog is shown.
                try {
                    String tip = "";
                    // tip names the call permission when that is the one refused.
                    if("android.permission.CALL_PHONE".equals(permissions[0])){
                        tip = "电话拨打权限";
                    }
                    FashionSSFKDialog.showAlertDialog(
                            this,
                            null,
                            getString(R.string.app_name)+"app需要"+tip,
                            false,
                            getString(R.string.to_setting)
                            ,getString(R.string.suanle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goset();
                                }
                            }
                    ,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Opens this app's system settings page so the user can grant the refused permission by hand.
     */
    private void goset() {
        Intent intent = LinkUtils.getAppDetailSettingIntent(this);
        startActivity(intent);
    }

    /**
     * Status "30" leaves only the call button, whatever the mode.
     */
    private void waitputButton(){
        mTvPayTime.setVisibility(View.GONE);
        mLlytLX.setVisibility(View.GONE);
        mBtnLogistic.setVisibility(View.GONE);
        mBtnGopay.setVisibility(View.GONE);
        mBtnCancle.setVisibility(View.GONE);
        mBtnAfter.setVisibility(View.VISIBLE);
        mBtnAfter.setText(getResources().getString(R.string.call));
        mBtnAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mTel)){
                    showTelpop(mTel);
                }
            }
        });

    }

    /**
     * Mode 0 offers after-sales on mBtnGopay plus logistics and call. Mode 2 shows only the call
     * button. For other modes, visibility is left unchanged.
     */
    private void successButton(){
        if(mOrderIsGY==0){//伙伴
            mLlytLX.setVisibility(View.GONE);
            mTvPayTime.setVisibility(View.VISIBLE);
            mBtnLogistic.setVisibility(View.VISIBLE);
            mBtnAfter.setVisibility(View.VISIBLE);
            mBtnGopay.setVisibility(View.VISIBLE);
            mBtnCancle.setVisibility(View.GONE);
            mBtnGopay.setText(getResources().getString(R.string.order_after));
            mBtnGopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData( "isapply");

                }
            });
            mBtnLogistic.setText(getResources().getString(R.string.order_logistic));
            mBtnLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticActivity.startLogisticActivity(OrderDetailActivity.this,mOrderBean);
                }
            });
            mBtnAfter.setText(getResources().getString(R.string.call));
            mBtnAfter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(mTel)){
                        showTelpop(mTel);
                    }
                }
            });
        }else if (mOrderIsGY==2){ //立享
            mTvPayTime.setVisibility(View.VISIBLE);
            mBtnAfter.setVisibility(View.VISIBLE);
            mBtnLogistic.setVisibility(View.GONE);
            mBtnGopay.setVisibility(View.GONE);
            mBtnCancle.setVisibility(View.GONE);
            mBtnAfter.setText(getResources().getString(R.string.call));
            mBtnAfter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(mTel)){
                        showTelpop(mTel);
                    }
                }
            });
        }


    }
    /**
     * Status "20" shows cancel, pay and call, and hides logistics and the pay time line, whatever
     * the mode.
     */
    private void waitpayButton(){
        mTvPayTime.setVisibility(View.GONE);
        mBtnCancle.setVisibility(View.VISIBLE);
        mLlytLX.setVisibility(View.GONE);
        mBtnGopay.setVisibility(View.VISIBLE);
        mBtnAfter.setVisibility(View.VISIBLE);
        mBtnLogistic.setVisibility(View.GONE);
        mBtnAfter.setText(getResources().getString(R.string.call));
        mBtnAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(mTel)){
                    showTelpop(mTel);
                }
            }
        });
        mBtnCancle.setText(getResources().getString(R.string.order_cancle));
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FashionSSFKDialog.showAlertDialog(OrderDetailActivity.this, null, "确认取消订单吗？", false, "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses mCurretOrderBean for the order id once the detail is loaded,
                        // before that the list's order.
                        requestOperatorOrder("qx");
                    }
                });
            }
        });
        // Payment needs the amount from the detail response. A tap before the response has
        // arrived, or after a failed one, is ignored.
        mBtnGopay.setText(getResources().getString(R.string.order_gopay));
        mBtnGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the detail's own order id and price, not the list entry's, together with
                // the "buy" type.
                if(mCurretOrderBean!=null){
                    PayforModelActivity.startPayforModelActivity(OrderDetailActivity.this, "buy",mCurretOrderBean.getOrderid()
                            , mCurretOrderBean.getOrder_price(),null);
                }


            }
        });
    }



    private void initTitle(){
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTopBarTitle(getResources().getString(R.string.orderdetail));
    }

    /**
     * Reads both extras written by startOrderDetailActivity. The cast assumes the ACTION_STATU
     * extra holds an OrderDatas.ResBean.
     */
    private void getStatuData(){
        mOrderBean = (OrderDatas.ResBean) getIntent().getSerializableExtra(ACTION_STATU);
        // A missing ACTION_ISGY extra yields 0, the same as mode 0.
        mOrderIsGY = getIntent().getIntExtra(ACTION_ISGY,0);
    }
    /**
     * Fills the goods list, the order number, the creation time, the fh_code line and the status
     * header from the detail. Each text is set only when its value is non-empty.
     */
    private void initGoodsList( DetailOrderBean.ResBean bean){
        if(bean!=null && bean.getGoods()!=null &&!bean.getGoods().isEmpty()){
            OrderDetailAdapter adapter = new OrderDetailAdapter(this);
            adapter.setProductsBeans(bean.getGoods());
            mGoodList.setAdapter(adapter);
            mGoodList.setVisibility(View.VISIBLE);
        }
        // The null check above covers only the goods block; from here on bean is dereferenced
        // directly.
        if(!TextUtils.isEmpty(bean.getOrderid())){
            mTvOrderNum.setText(getResources().getString(R.string.ordertxtnum) + bean.getOrderid());
        }
        if(!TextUtils.isEmpty(bean.getCreat_at())){
            mTvCreatTime.setText(getResources().getString(R.string.creattime)+bean.getCreat_at());
        }
        // The fh_code value is written after the paytime label into mTvPayTime, the view looked up
        // as tv_num.
        if(!TextUtils.isEmpty(bean.getFh_code())){
            mTvPayTime.setText(getResources().getString(R.string.paytime)+bean.getFh_code());
        }
        if(!TextUtils.isEmpty(bean.getStatus())){
            switch (bean.getStatus()){
                case "20":
                    // The countdown is set up only when both timestamps are present; otherwise the
                    // time row keeps its layout visibility.
                    if(!TextUtils.isEmpty(bean.getEnd_time())&&!TextUtils.isEmpty(bean.getCurrent_time())){
                        // The server values are parsed as seconds and scaled to milliseconds. For
                        // example, end "1000" and current "400" give 1,000,000 and 400,000. A
                        // non-numeric string makes parseLong throw here.
                        long endtime = Long.parseLong(bean.getEnd_time())*1000;
                        long curtime = Long.parseLong(bean.getCurrent_time())*1000;
                        // With current 400,000 and end 1,000,000, the row shows a countdown from
                        // the server's current time. Once current reaches end, the row and the
                        // view are hidden instead.
                        if(curtime< endtime){
                            mLlytTime.setVisibility(View.VISIBLE);
                            mTimeCountDown.setVisibility(View.VISIBLE);
                            mTimeCountDown.setTimeNotxt(endtime,curtime);
                        }else {
                            mLlytTime.setVisibility(View.GONE);
                            mTimeCountDown.setVisibility(View.GONE);
                        }
                        // onStart is called in both branches, even when the countdown view has
                        // just been hidden.
                        mTimeCountDown.onStart();
                    }
                    mTvStu.setText(getResources().getString(R.string.wait_pay_detail));
                    ImageLoader.loadDrawable(mImgStu,R.drawable.ic_waitpay_order);
                    break;
                case "30":
                    mLlytTime.setVisibility(View.GONE);
                    mTvStu.setText(getResources().getString(R.string.wait_put_detail));
                    ImageLoader.loadDrawable(mImgStu,R.drawable.ic_waitput_order);
                    break;
                case "50":
                    mLlytTime.setVisibility(View.GONE);
                    // Only status "50" looks at the mode: mode 0 gets the wait-receive header, and
                    // mode 2 gets the llyt_lx wait header. Other modes leave the header unchanged.
                    if(mOrderIsGY==0){
                        mTvStu.setText(getResources().getString(R.string.wait_receive_detail));
                        ImageLoader.loadDrawable(mImgStu,R.drawable.ic_waitreceive_order);
                    }else if(mOrderIsGY==2){
                        mTvStu.setText(getResources().getString(R.string.wait_lx_shop));
                        ImageLoader.loadDrawable(mImgStu,R.drawable.ic_waitlx);
                    }

                    break;
                case "60":
                    mLlytTime.setVisibility(View.GONE);
                    mTvStu.setText(getResources().getString(R.string.wait_success_detail));
                    ImageLoader.loadDrawable(mImgStu,R.drawable.ic_finish_order);
                    break;
            }

        }

    }
    /**
     * Entry point for callers. The bean travels as a Serializable extra, and isGY becomes
     * mOrderIsGY.
     */
    public static void startOrderDetailActivity(Context context, OrderDatas.ResBean bean,int isGY){
        Intent in  = new Intent(new Intent(context, OrderDetailActivity.class));
        in.putExtra(ACTION_STATU,bean);
        in.putExtra(ACTION_ISGY,isGY);
        context.startActivity(in);
    }
    /**
     * Both actions send the login token and the list entry's order id. An action other than
     * "orderdetail" or "isapply" builds the params but sends nothing.
     */
    private void requestData(String action) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // Uses mOrderBean, so retries and after-sales checks keep the order id from the list even
        // after the detail has loaded.
        params.put("orderid",mOrderBean.getOrderid());
        if(TextUtils.equals(action,"orderdetail")){
            connectionWithProgress(ACTION_DETAIL_ORDER, NetApi.getPostNetTask("shop_order/orderRows", params, DetailOrderBean.class));
        }else if(TextUtils.equals(action,"isapply")){
            connectionWithProgress(ACTION_IS_APPLY, NetApi.getPostNetTask("shop_orderthtk/check", params, IsApplyBean.class));
        }

    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        dismissLodingProgress();
        switch (actionId){
            case ACTION_DETAIL_ORDER:
               if(result.isSuccess()){
                   DetailOrderBean bean =(DetailOrderBean) result;
                   // A successful response with a null res changes nothing on screen.
                   if(bean.getRes()!=null){
                       onGetDetailSuccess(bean.getRes());
                   }
                }else {
                   // Only a failed detail request offers a retry. The other actions only show a
                   // toast on failure.
                   tryAgain(result);

               }
                break;
            case ACTION_OPERATOR_ORDER:
                if(result.isSuccess()){
                    // Any successful cancel or confirm-receipt closes the screen and then shows
                    // the toast.
                    finish();
                    showLongToast(getResources().getString(R.string.success_operateorder));
                }else {
                    showLongToast(getResources().getString(R.string.fail_operateorder));

                }
                break;
            case ACTION_IS_APPLY:
                if(result.isSuccess()){
                  IsApplyBean bean =(IsApplyBean) result;
                  // Only "1" and "2" lead anywhere. Any other non-empty res, and an empty one,
                  // does nothing.
                  if(bean!=null&&!TextUtils.isEmpty(bean.getRes())){
                      // Both target screens receive the list entry mOrderBean, not the loaded
                      // detail.
                      if(TextUtils.equals(bean.getRes(),"1")){//不存在
                          AfterDetailActivity.startADactivity(this,mOrderBean);
                      }else if(TextUtils.equals(bean.getRes(),"2")){
                          AfterServiceActivity.startAfter(this,mOrderBean);//展示列表
                      }

                  }

                }else {
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
                break;

        }
    }
    /**
     * Shows the empty state: the no-wifi icon for network errors, otherwise the empty icon, with
     * the server's message. Its retry button re-sends the detail request.
     */
    private void tryAgain(Response result) {
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty,
                result.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData("orderdetail");
                    }
                }, null, result.isNetWorkError());
    }

    /**
     * Stores the detail first, so that pay and order operations use it before the views are
     * filled.
     */
    private void onGetDetailSuccess( DetailOrderBean.ResBean resBean) {
        mCurretOrderBean = resBean;
        setAddressInfo(resBean);
        initGoodsList(resBean);
    }
    /**
     * Fields that are empty keep whatever text the layout holds. Only the contact name gets a
     * label prefix.
     */
    private void setAddressInfo(DetailOrderBean.ResBean bean){
        if(bean!=null && bean.getAddress()!=null){
            if(!TextUtils.isEmpty(bean.getAddress().getMan())){
                mTvAddressMen.setText(getResources().getString(R.string.men_address)+bean.getAddress().getMan());
            }
            if(!TextUtils.isEmpty(bean.getAddress().getAddress())){
                mTvAddress.setText(bean.getAddress().getAddress());
            }
            if(!TextUtils.isEmpty(bean.getAddress().getPhone())){
                mTvAddressTel.setText(bean.getAddress().getPhone());
            }
        }
    }
    /**
     * Takes its token from UserInfoManager, while requestData reads it from PreferencesUtils. A
     * type other than "qx" or "msh" is sent without data_optype.
     */
    private void requestOperatorOrder(String type) {

        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("orderid",mCurretOrderBean != null ? mCurretOrderBean.getOrderid() : mOrderBean.getOrderid());
        if(TextUtils.equals(type,"qx")){
            params.put("data_optype","qx");
        }
        if(TextUtils.equals(type,"msh")){
            params.put("data_optype","msh");
        }
        // The reply is parsed as OkResponse. onProcessData only checks isSuccess on it to decide
        // between finishing and a failure toast.
        connectionWithProgress(ACTION_OPERATOR_ORDER, NetApi.getPostNetTask("shop_order/orderOp", params, OkResponse.class));

    }
    @Override
    protected void setStatusBar() {
        // The status bar color and light mode are applied only on KitKat or newer. Older versions
        // keep the default from the base class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the llyt_lx row is registered with this listener, and it opens LxActivity with the
        // list entry's order id.
        switch (v.getId()){
            case R.id.llyt_lx:
                LxActivity.startLxActivity(this,mOrderBean.getOrderid());
                break;
        }
    }
}
