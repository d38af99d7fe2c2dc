/*
 * A Dialog-based panel with a three-choice grid, a remark field and a commit button; it hands the
 * choice and the remark to an ItemClickCallBack. The constructor inflates the layout, builds the
 * choice list and adapter, and wires the listeners, but shows nothing; callers then use
 * showAtLocation to place and show it. Grid clicks update the selected index string and the
 * adapter's highlight. The commit button is enabled only while the remark has text, and tapping it
 * sends a Data carrying the index string and the trimmed remark, then dismisses.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.AppraiseAdapter;
import com.brinetor.app.view.ClearEditText;
import com.brinetor.app.view.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is not a window itself; it holds a Dialog, passes show and dismiss calls to it, and listens
 * for clicks on the commit button, the close icon and the grid items.
 */
public class AppraisePopWindow implements View.OnClickListener, OnItemClickListener {


    private ImageView mImgDismiss;
    private View view;
    private Dialog popWindow;
    private boolean mIsNeedPopDialog = true;
    private AppraiseAdapter mAdapter;
    private ArrayAdapter<String> mPayAdapter;
    private LinearLayout mLlytChoice;
    private ItemClickCallBack callBack;

    private List<Data> mDatas = new ArrayList<>();
    private Context mContext;
    private int width;
    private int height;


    private Spinner mSpinnerPay;
    private ClearEditText mEditRemark;
    private TextView mBtnCommit;
    /**
     * Index string of the chosen entry, set to "1" in initView until the grid is tapped.
     */
    private String method;
    private String money;
    private boolean mRemark_ok = false;



    /**
     * x and y are kept as width and height; the dialog's size is actually set in showAtLocation.
     */
    public AppraisePopWindow(Context context, int x, int y) {
        mContext = context;
        width = x;
        height = y;
        initPopView();
    }


    public void setCallBack(ItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化弹出窗口
     */
    private void initPopView() {
        // popWindow is still null when the constructor calls this, so getPop builds the dialog
        // then.
        if (!(popWindow != null && popWindow.isShowing())) {
            getPop();
        } else {
            //隐藏
            popWindow.dismiss();
        }
    }

    /**
     * 获取弹出窗口
     */
    private void getPop() {
        view = View.inflate(mContext, R.layout.layout_appraise_pop, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(view);
        //设置外面是否可点击
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * 初始化弹出窗口
     */
    private void initView() {
        if (view != null) {
            mImgDismiss= (ImageView) view.findViewById(R.id.img_dismiss);
            mBtnCommit = (TextView) view.findViewById(R.id.btn_commit);

            // The grid is wired inside this method and only reached through listeners afterward,
            // so it is not kept in a field.
            NoScrollGridView mListPayMethod = (NoScrollGridView) view.findViewById(R.id.appraise_lsit);
            mListPayMethod.setNumColumns(3);
            method = "1";
            // Must run before setData so the adapter receives the three entries.
            initData();
            mAdapter = new AppraiseAdapter(mContext);
            mAdapter.setOnItemClickListener(this);
            mListPayMethod.setAdapter(mAdapter);
            mAdapter.setData(mDatas);
            mEditRemark = (ClearEditText) view.findViewById(R.id.tv_remark);

            //默认是false的
            mBtnCommit.setEnabled(false);
            mBtnCommit.setOnClickListener(this);
            mImgDismiss.setOnClickListener(this);

            mEditRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counts raw characters, so a remark of only spaces enables the button but is
                    // sent as an empty text1 after trimming.
                    int length = s.length();
                    if (length > 0) {
                        mRemark_ok = true;
                    } else {
                        mRemark_ok = false;
                    }
                    handlerCommitBtn();
                }
            });
        }

    }

    /**
     * Enabled state follows mRemark_ok, which the watcher recomputes on every edit.
     */
    private void handlerCommitBtn() {
        if (mRemark_ok) {
            mBtnCommit.setEnabled(true);
        } else {
            mBtnCommit.setEnabled(false);
        }
    }


    /**
     * Fills mDatas with indices 1, 2, 3, so grid position p holds index p + 1.
     */
    private void initData() {
        if (mDatas != null) {
            mDatas.clear();
        }

        Data payMethodsBean = new Data();
        payMethodsBean.index = 1;
        mDatas.add(payMethodsBean);

        payMethodsBean = new Data();
        payMethodsBean.index = 2;
        mDatas.add(payMethodsBean);
        payMethodsBean = new Data();
        payMethodsBean.index = 3;
        mDatas.add(payMethodsBean);
    }


    public boolean isShowing() {
        return popWindow.isShowing();
    }


    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.btn_commit:
                if (callBack != null) {
                    // A fresh Data each commit; text is the index string, such as "2", not a
                    // label.
                    mBean = new Data();
                    mBean.text = method;
                    mBean.text1 = mEditRemark.getText().toString().trim();

                    callBack.onItemClick(mBean);
                }
                dismiss();
                break;
            case R.id.img_dismiss:
                dismiss();
                break;
        }
    }


    @Override
    public void onItemClick(View parent, View view, int postion) {


        // Tapping the second cell gives postion 1, which reads index 2, so method becomes "2" and
        // the highlight moves there.
        switch (parent.getId()) {

            case R.id.cb_selected:
            case R.id.root:
                method = String.valueOf(mDatas.get(postion).index);
                mAdapter.setSelectPosition(postion);
                break;
        }
    }

    /**
     * Sets the window animation, a transparent background, and the gravity with its x and y
     * offsets, then forces full screen width and wrap-content height before showing; each call
     * reapplies all of these.
     */
    public void showAtLocation(int gravity, int x, int y) {
        Window window = popWindow.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.gravity = gravity;

        lp.width = MyApplication.mScreenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        popWindow.show();
    }

    /**
     * Also called after a commit, so the dialog closes whether or not a callback was set.
     */
    public void dismiss() {
        popWindow.dismiss();
    }


    /**
     * Data from the latest commit, replaced on each commit.
     */
    private Data mBean;

    public interface ItemClickCallBack {
        void onItemClick(Data payMethodsBean);
    }
}
