/*
 * Collects a refund request for one order: the order bean arrives as a serializable intent extra,
 * the user types an amount and a description, picks a reason from a list fetched from the server,
 * and uploads photos one at a time. Three readiness flags (amount typed, at least one photo,
 * reason picked) live in fields, and every change to them calls handlerCommitBtn, so the commit
 * button is enabled only when all three hold. Uploaded image URLs are appended to mDatas after a
 * blank first entry. On commit they are joined into a comma-separated "pics" parameter and posted
 * with the other fields, and a successful response closes the screen.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.FileImgBean;
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.bean.ResultBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.PhotoAdapter;
import com.example.administrator.gst.ui.dialog.ResultPopup;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.loadimg.CameraGallaryUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.upload.DefaultProgressListener;
import com.brinetor.app.net.upload.UploadManager;
import com.brinetor.app.view.ClearEditText;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 售后申请
 */
public class AfterServiceActivity extends BaseActivity implements View.OnClickListener, CallBack, CameraGallaryUtils.CameraGallaryBack, UploadManager.UploadListener {
    /**
     * Extra key under which startAfter stores the order bean and getBean reads it back.
     */
    private static final String KEY_ORDERID = "key_orderid";
    /**
     * Action codes sent with each request so onProcessData can tell responses apart;
     * ACTION_UPLOAD_HEAD goes to the upload manager instead, and its result arrives in onUpload.
     */
    private static final int ACTION_GET_AFTER = 1;
    private static final int ACTION_UPLOAD_HEAD = 2;
    private static final int ACTION_GET_RESULT = 3;
    private NoScrollRecycleView mPhotoRecycle;
    private PhotoAdapter mAdapter;
    private ClearEditText mEditResult;
    private LinearLayout mLlytResult;
    private TextView mTvReturnResult;
    private ResultPopup mResultPop;
    private CameraGallaryUtils mCameraGallaryUtils;
    private OrderDatas.ResBean mOrderBean;
    private TextView mTvOrderNum;
    private Button mBtn;
    /**
     * Assigned only in the popup click handler, in the same step that sets mResult_OK, so an
     * enabled commit button implies a reason is present for requestAfterData to read.
     */
    private ResultBean.ResBean mSelBean;

    private ClearEditText mEditMoney;

    /**
     * Readiness flags combined by handlerCommitBtn: an amount has been typed, at least one photo
     * is uploaded, a reason has been chosen.
     */
    public boolean mMoney_ok;
    private boolean mPic_ok;
    private boolean mResult_OK;

    /**
     * Rebuilt from scratch by getPic on every commit, so repeated submits never carry an earlier
     * picture list.
     */
    private StringBuffer mPicsBuffer;
    /**
     * Backs the photo grid; index 0 is the blank entry added in initView, and each uploaded URL
     * follows it, so the number of real pictures is size() - 1.
     */
    private List<String> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after);
        // The bean must be read before initView, because setData inside it shows the bean's order
        // id.
        getBean();
        initView();
    }

    private void getBean() {
        mOrderBean = (OrderDatas.ResBean) getIntent().getSerializableExtra(KEY_ORDERID);
    }

    private void initView() {
        initTitlebar();
        mTvReturnResult = (TextView) $(R.id.tv_go);
        mPhotoRecycle = (NoScrollRecycleView) $(R.id.gridview_photo);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mPhotoRecycle.setLayoutManager(layoutManager);
        mAdapter = new PhotoAdapter(this);
        // Blank first slot that getPic skips and that the size checks in onBackData and initPic
        // count as one entry.
        mDatas.add("");
        mAdapter.setDatas(mDatas);
        mPhotoRecycle.setAdapter(mAdapter);
        mAdapter.setCallBack(this);
        mEditResult = (ClearEditText) $(R.id.edit_result);

        mLlytResult = (LinearLayout) $(R.id.llyt_result);
        mTvOrderNum = (TextView) $(R.id.tv_ordernum);
        mBtn = (Button) $(R.id.btn_commit);
        // Stays disabled until handlerCommitBtn sees all three readiness flags set.
        mBtn.setEnabled(false);
        mEditMoney = (ClearEditText) $(R.id.edit_money_retuen);
        setListener();
        setData();
    }

    private void setData() {
        // A missing bean or empty order id leaves the order number view unchanged.
        if (mOrderBean != null && !TextUtils.isEmpty(mOrderBean.getOrderid())) {
            mTvOrderNum.setText(mOrderBean.getOrderid());
        }

        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text sets the flag and clearing the field resets it, so the button
                // is re-evaluated on every edit.
                mMoney_ok = !TextUtils.isEmpty(s);
                handlerCommitBtn();
            }
        });
    }

    private void setListener() {
        mBtn.setOnClickListener(this);
        mLlytResult.setOnClickListener(this);
    }

    private void initTitlebar() {
        setTopBarTitle("退款处理");
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the refund form: type is fixed to "tk", money and content come straight from the two
     * text fields, and the reason id and name come from mSelBean.
     */
    private void requestAfterData() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        params.put("orderid", mOrderBean.getOrderid());
        params.put("type", "tk");
        params.put("money", mEditMoney.getText().toString());
        params.put("res_id", mSelBean.getId());
        params.put("res", mSelBean.getName());
        params.put("content", mEditResult.getText().toString());
        // getPic must run first so mPicsBuffer holds this submission's pictures.
        getPic();
        params.put("pics", mPicsBuffer.toString());
        connectionWithProgress(ACTION_GET_AFTER, NetApi.getPostNetTask("shop_orderthtk/refundApplication", params, OkResponse.class));
    }

    /**
     * Appends every entry after index 0 followed by a comma; e.g. mDatas ["", "a.jpg", "b.jpg"]
     * gives "a.jpg,b.jpg,". With only the blank entry the result is an empty string.
     */
    private void getPic() {
        mPicsBuffer = new StringBuffer();
        if (mDatas == null || mDatas.isEmpty() || mDatas.size() <= 0) {
            return;
        }
        for (int i = 1; i < mDatas.size(); i++) {
            mPicsBuffer.append(mDatas.get(i) + ",");
        }
    }

    private void handlerCommitBtn() {
        if (mMoney_ok && mPic_ok && mResult_OK) {
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
    }

    /**
     * Fetches the reason list with no extra parameters; the reply is handled under
     * ACTION_GET_RESULT and opens the popup.
     */
    private void requestResultData() {
        Map<String, String> params = NetApi.getParams();
        connectionWithProgress(ACTION_GET_RESULT, NetApi.getGetNetTask(this, "http://app.shop.example/", params, "shop_tree/refundReasonList", ResultBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Both requests handled here were started with connectionWithProgress, so the loading
        // indicator is dismissed before branching.
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_AFTER:
                if (response.isSuccess()) {
                    // On success the screen closes and a toast confirms; on failure the server's
                    // message is shown and the form keeps its input.
                    finish();
                    showLongToast(getResources().getString(R.string.success_commit));
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_RESULT:
                if (response.isSuccess()) {
                    ResultBean bean = (ResultBean) response;
                    // An empty payload returns silently, with no popup and no message.
                    if (bean == null || bean.getRes() == null) {
                        return;
                    }
                    showResultPop(bean.getRes());
                } else {
                    showLongToast(getResources().getString(R.string.error_getresult_detail));
                }
                break;
        }
    }

    /**
     * Passes the whole order bean as a serializable extra, which getBean reads back.
     */
    public static void startAfter(Context context, OrderDatas.ResBean resBean) {
        Intent intent = new Intent(context, AfterServiceActivity.class);
        intent.putExtra(KEY_ORDERID, resBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                requestAfterData();
                break;
            // Each tap on the reason row requests the list again, and the popup is built from that
            // response.
            case R.id.llyt_result:
                requestResultData();
                break;
        }
    }

    /**
     * A new popup is created for each response. A click whose parent is llyt_item stores that
     * reason, shows its name and re-evaluates the button, and any click dismisses the popup.
     */
    private void showResultPop(final List<ResultBean.ResBean> res) {
        mResultPop = new ResultPopup(this, res, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, new OnItemClickListener() {
            @Override
            public void onItemClick(View parent, View v, int position) {
                if (parent.getId() == R.id.llyt_item) {
                    mSelBean = res.get(position);
                    mTvReturnResult.setText(mSelBean.getName());
                    mResult_OK = true;
                    handlerCommitBtn();
                }

                mResultPop.dismiss();
            }
        });
        mResultPop.show(mLlytResult);
        // The background is dimmed only if the popup actually appeared; the dismiss listener
        // undoes it.
        if (mResultPop.isShowing()) {
            backgroundAlpha(0.5f);
        }
        mResultPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Callback registered on the photo adapter: action 1 carries an adapter position to delete,
     * and action 11 opens the camera/gallery picker.
     */
    @Override
    public void onBackData(int action, Object backData) {
        switch (action) {
            case 1:
                int position = (int) backData;
                mDatas.remove(position);
                mPhotoRecycle.getAdapter().notifyItemRemoved(position);
                // Items after the removed one shift down a position, so the rest of the grid is
                // rebound.
                mPhotoRecycle.getAdapter().notifyItemRangeChanged(position, mPhotoRecycle.getAdapter().getItemCount());
                // More than one entry means a real picture remains besides the blank slot; e.g.
                // removing the only photo leaves size 1 and disables commit.
                mPic_ok = mDatas.size() > 1;
                handlerCommitBtn();
                break;
            case 11:
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // The picker helper is created once and reused; cropping is off, and picked images come
        // back through getImageAndFile.
        if (mCameraGallaryUtils == null) {
            mCameraGallaryUtils = new CameraGallaryUtils(this, 300, 400, 300);
            mCameraGallaryUtils.setGallaryBack(this);
            mCameraGallaryUtils.setCrop(false);
        }

        mCameraGallaryUtils.popSelectDialog(0, getWindow().getDecorView(), mPhotoRecycle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes handled by CameraGallaryUtils
        switch (requestCode) {
            case 222:
            case 444:
            case 777:
                // Results are forwarded only once the helper exists; otherwise they are dropped.
                if (mCameraGallaryUtils != null) {
                    mCameraGallaryUtils.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to the helper whenever it exists, whatever the
        // request code.
        if (mCameraGallaryUtils != null) {
            mCameraGallaryUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    //上传图片
    @Override
    public void getImageAndFile(int mode, Bitmap bitmap, File file) {
        // Uploads are attempted only for a logged-in user; otherwise the login screen opens and
        // the picked file is not sent.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        // Posts the file as form field "file" to the image upload endpoint; the result comes back
        // through onUpload.
        UploadManager.getInstance()
                .setUploadListener(this)
                .upload(ACTION_UPLOAD_HEAD, "other/uploadImageByForm", "file", NetApi.getParams(), file, new DefaultProgressListener(new Handler(), 0), FileImgBean.class);
    }

    @Override
    public void onUpload(int action, Response response) {
        // A successful upload with a non-null URL is added to the grid; a null URL is ignored
        // without a message.
        if (response.isSuccess()) {
            FileImgBean bean = (FileImgBean) response;
            if (bean.getRes() != null) {
                initPic(bean.getRes());
            }
        } else {
            showLongToast(response.getErrorMessage());
        }
    }

    private void initPic(String res) {
        if (mAdapter == null) {
            mAdapter = new PhotoAdapter(this);
        }
        // Size 7 is the blank entry plus six pictures, the limit the toast announces.
        if (mDatas.size() >= 7) {
            showLongToast("客官，最多上传6张图片哦");
            return;
        }
        mDatas.add(res);
        // The adapter is reattached rather than notified, which rebinds the whole grid.
        mAdapter.setDatas(mDatas);
        mPhotoRecycle.setAdapter(mAdapter);

        // Always true after the add, so each accepted picture sets the photo flag.
        if (mDatas != null && (mDatas.size() > 0) && !mDatas.isEmpty()) {
            mPic_ok = true;
            handlerCommitBtn();
        }
    }

}
