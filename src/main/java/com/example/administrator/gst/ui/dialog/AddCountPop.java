/*
 * A popup form with a name field, a code field, and a three-column grid for choosing one of three
 * methods; it hands the result to a CallBack. The constructor inflates the layout and fills the
 * shared list with three method entries. It then attaches the grid adapter with this popup as its
 * item listener, pre-fills the fields when editing, and adds text watchers that enable the submit
 * button. Grid clicks update the shared method string and the adapter's checked position. The
 * button click packs both fields, the bean id and a method label into a Data, sends it with
 * ACTION_ADDCOUNT, and dismisses.
 */
package com.example.administrator.gst.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.person.AcountListBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.adapter.ResultListAdapter;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.view.ClearEditText;
import com.brinetor.app.view.noscroll.NoScrollGridView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup is its own listener twice over: the submit button's click listener and the method
 * grid's item listener.
 */
public class AddCountPop extends PopupWindow implements View.OnClickListener, OnItemClickListener {

    /**
     * Receives ACTION_ADDCOUNT and the filled Data on submit; if it stays null, the submit button
     * only dismisses the popup.
     */
    private CallBack callBack;

    /**
     * Right-edge margin subtracted from the x offset in show().
     */
    protected final int LIST_PADDING = 10;
    private Context mContext;
    private ClearEditText mEditName;
    private ClearEditText mEditCount;

    /**
     * Set true by the code watcher on non-empty text or by editor mode; the watchers only ever set
     * these flags true, never back to false.
     */
    private boolean mCount_ok;
    private boolean mName_ok;
    private Button mBtn;
    /**
     * Existing entry: in editor mode its man and code pre-fill the fields, and its id goes into
     * data2 on submit whatever the type.
     */
    private AcountListBean.ResBean mBean;
    /**
     * Only the exact value "editor" pre-fills the fields; any other value, null included, starts
     * them empty.
     */
    private String mType;

    /**
     * Delegates with WRAP_CONTENT for both the width and the height.
     */
    public AddCountPop(Context context, String type, AcountListBean.ResBean resBean) {
        this(context, type, resBean, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * Builds the whole popup, so it is ready for show() once this returns; the width and height
     * arguments are what finally take effect.
     */
    public AddCountPop(Context context, String type, AcountListBean.ResBean resBean, int width, int height) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        this.mBean = resBean;
        this.mType = type;
        // These two calls are replaced by setWidth(width) and setHeight(height) just below.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setWidth(width);
        setHeight(height);
        // A non-null background is what lets PopupWindow close on outside touches and back presses
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.addcount_pop, null));
        mListPayMethod = (NoScrollGridView) getContentView().findViewById(R.id.payLsit);
        mListPayMethod.setNumColumns(3);
        // Default "1" matches the adapter's initial checked position 0, which holds the index-1
        // entry, so the bank label is sent if the user never taps the grid.
        method = "1";
        // Fills payMethodsBeans before the adapter is attached, so the grid's first layout already
        // sees three items.
        initData();
        mPaymethodAdapter = new PaymethodAdapter(mContext);
        mPaymethodAdapter.setOnItemClickListener(this);
        mListPayMethod.setAdapter(mPaymethodAdapter);


        mEditName = (ClearEditText) getContentView().findViewById(R.id.edit_name);
        mEditCount = (ClearEditText) getContentView().findViewById(R.id.edit_count);
        mBtn = (Button) getContentView().findViewById(R.id.btn);

        // Stays disabled until hintBtn sees both flags true.
        mBtn.setEnabled(false);

        // Runs before the watchers are added, so its setText calls do not fire them; editor mode
        // sets the flags directly instead.
        setEditor();
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves mName_ok unchanged rather than clearing it.
                if (!TextUtils.isEmpty(s)) {
                    mName_ok = true;
                    hintBtn();
                }
            }
        });
        mEditCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name watcher, applied to mCount_ok.
                if (!TextUtils.isEmpty(s)) {
                    mCount_ok = true;
                    hintBtn();
                }
            }
        });
        mBtn.setOnClickListener(this);
    }

    private void setEditor() {

        if (mBean!=null) {

            if (TextUtils.equals(mType,"editor")) {

                if (!TextUtils.isEmpty(mBean.getMan())) {
                    mEditName.setText(mBean.getMan());
                }
                if (!TextUtils.isEmpty(mBean.getCode())) {
                    mEditCount.setText(mBean.getCode());
                }

                // Both flags are forced true even when the bean's man or code was empty, so the
                // button is enabled at once in editor mode.
                mCount_ok = true;
                mName_ok = true;
                hintBtn();
            } else {
                mEditName.setText("");
                mEditCount.setText("");
            }

        }else {
            mEditName.setText("");
            mEditCount.setText("");
        }
    }

    /**
     * Enables the button only when both flags are true; for example, name typed but code still
     * untouched leaves it disabled.
     */
    private void hintBtn() {
        if (mName_ok && mCount_ok) {
            mBtn.setEnabled(true);
        } else {
            mBtn.setEnabled(false);
        }
    }


    public static final int ACTION_ADDCOUNT = 1;
    /**
     * String form of the chosen entry's index: "1", "2" or "3".
     */
    private String method;
    private NoScrollGridView mListPayMethod;
    private PaymethodAdapter mPaymethodAdapter;

    /**
     * Rebuilds the list as three entries with index 1, 2, 3 in that order, so grid position p
     * holds index p + 1.
     */
    private void initData() {
        if (payMethodsBeans != null) {
            payMethodsBeans.clear();
        }

        Data payMethodsBean = new Data();
        payMethodsBean.index = 1;
        payMethodsBeans.add(payMethodsBean);

        payMethodsBean = new Data();
        payMethodsBean.index = 2;
        payMethodsBeans.add(payMethodsBean);
        payMethodsBean = new Data();
        payMethodsBean.index = 3;
        payMethodsBeans.add(payMethodsBean);
    }


    /**
     * With TOP|RIGHT gravity, x is an offset from the right edge: mScreenWidth minus LIST_PADDING
     * minus half of getWidth(). y is the anchor's bottom on screen; an anchor at (40, 200) sized
     * 100x50 gives mRect (40, 200, 140, 250) and y = 250.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
    }

    private int mScreenWidth;

    private int mScreenHeight;

    private NoScrollRecycleView mRecycle;

    /**
     * Reused buffers for the anchor's screen position and bounds, overwritten on every show()
     * call.
     */
    private Rect mRect = new Rect();

    private final int[] mLocation = new int[2];

    private ResultListAdapter mAdapter;

    private int popupGravity = Gravity.TOP | Gravity.RIGHT;


    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; the grid reports through onItemClick.
        if (v.getId() == R.id.btn) {
            if (callBack != null) {
                Data data = new Data();
                data.text1 = mEditName.getText().toString().trim();
                data.text2 = mEditCount.getText().toString().trim();
                if (mBean != null) {
                    // data2 holds the existing entry's id, or null when there is no bean to edit.
                    data.data2 = mBean.getId();
                } else {
                    data.data2 = null;
                }
                // Index-to-label map matching bindData: "1" gives bank, "2" gives wechat, "3"
                // gives alipay, so tapping the third cell sends "alipay".
                if (!TextUtils.isEmpty(method)) {
                    switch (method) {
                        case "1":
                            data.text = ("bank");
                            break;
                        case "3":
                            data.text = ("alipay");
                            break;
                        case "2":
                            data.text = ("wechat");
                            break;
                    }
                }
                callBack.onBackData(ACTION_ADDCOUNT, data);
            }

            // Dismisses whether or not a callback was set.
            dismiss();
        }

    }


    /**
     * parent is the clicked view, the row root or its checkbox; the adapter forwards both with the
     * row position.
     */
    @Override
    public void onItemClick(View parent, View view, int postion) {


        switch (parent.getId()) {

            case R.id.cb_selected:
            case R.id.root:
                // Position 2 reads index 3, so method becomes "3"; setSelectPosition then moves
                // the check mark to that cell.
                method = String.valueOf(payMethodsBeans.get(postion).index);
                mPaymethodAdapter.setSelectPosition(postion);
                break;
        }
    }

    /**
     * Shared by the popup and the inner adapter; this initializer runs before the constructor
     * body, so initData can fill it there.
     */
    private List<Data> payMethodsBeans = new ArrayList<>();

    public class PaymethodAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Starts at 0, the first cell, matching the default method "1".
         */
        private int mSelectPosition;

        public PaymethodAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            notifyDataSetChanged();
        }


        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }


        @Override
        public int getCount() {
            // Reads the outer list live, so changes to payMethodsBeans show up on the next
            // notifyDataSetChanged.
            return payMethodsBeans == null ? 0 : payMethodsBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return payMethodsBeans == null ? null : payMethodsBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PayMethodViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new PayMethodViewHolder();
                view = this.mInflater.inflate(R.layout.item_pop_method, parent, false);
                holder.initView(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PayMethodViewHolder) view.getTag();
            }
            holder.bindData(position);
            return view;
        }

        /**
         * Redraws every visible row so only the cell at selectPosition shows as checked.
         */
        public void setSelectPosition(int selectPosition) {
            mSelectPosition = selectPosition;
            notifyDataSetChanged();
        }

        public class PayMethodViewHolder extends ViewHolder {

            View mItemView;

            SimpleDraweeView mPayIcon;

            TextView mPayName;

            CheckBox mCbSelected;

            @Override
            public void initView(View view) {
                mItemView = view;
                mPayIcon = (SimpleDraweeView) mItemView.findViewById(R.id.payIcon);
                mPayName = (TextView) mItemView.findViewById(R.id.payName);
                mCbSelected = (CheckBox) mItemView.findViewById(R.id.cb_selected);
            }

            @Override
            public void bindData(final int position) {
                Data payMethodsBean = payMethodsBeans.get(position);
                // Checks only the cell at mSelectPosition and clears every other one, so a
                // recycled row does not keep a stale check.
                if (position == mSelectPosition) {
                    mCbSelected.setChecked(true);
                } else {
                    mCbSelected.setChecked(false);
                }
                // Each index picks an icon URI and a string resource; an index outside 1 to 3
                // would leave a recycled row's previous icon and text in place.
                switch (payMethodsBean.index) {
                    case 1:
                        Uri uri = Uri.parse("res:// /2131165390");
                        mPayIcon.setImageURI(uri);
                        mPayName.setText(getContentView().getResources().getString(R.string.pay_bank));
                        break;
                    case 2:
                        mPayIcon.setImageURI(Uri.parse("res:// /2131165515"));
                        mPayName.setText(getContentView().getResources().getString(R.string.wechat));
                        break;
                    case 3:
                        mPayIcon.setImageURI(Uri.parse("res:// /2131165387"));
                        mPayName.setText(getContentView().getResources().getString(R.string.alipay));
                        break;
                }

                // The listeners are replaced on every bind, so the captured position always
                // matches the row currently shown in this view.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, mItemView, position);
                        }
                    }
                });
                // The checkbox forwards its own view as the first argument, so its id,
                // cb_selected, reaches the popup's switch.
                mCbSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, mItemView, position);
                        }
                    }
                });

            }
        }

    }

    public interface ItemClickCallBack {
        void onItemClick(Data payMethodsBean);
    }

}
