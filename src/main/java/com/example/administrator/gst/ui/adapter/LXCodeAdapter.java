/*
 * Lists codes with their state through CustomRecycViewAdapter, one item_codelx row each. bindData
 * shows the code and chooses the status text, colour and the state of the action button from the
 * status and pl fields. Status "1" shows the see-code button with the not-yet text in col_BA5337.
 * Status "2" shows the done text in the theme colour, and pl picks the button: "2" gives the
 * appraise button and "1" hides it. A tap on the row and a tap on the button both go to the
 * OnItemClickListener with the same position, and the clicked view tells them apart.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.LXBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

public class LXCodeAdapter extends CustomRecycViewAdapter<LXBean.ResBean> {
    private List<LXBean.ResBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public LXCodeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private CallBack mCallBack;

    /**
     * 设置回调监听
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<LXBean.ResBean> datas) {
        // Keeps the caller's list itself and redraws every row.
        mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public List<LXBean.ResBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // A missing list counts as zero rows, so nothing is bound before data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as LxAdapter, so both look up the same view ids.
        View view = mInflater.inflate(R.layout.item_codelx, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class Holder extends CustomViewHolder {
        private TextView mTvCodeLx, mTvStatu;
        private Button mBtnSeeCode;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvCodeLx = (TextView) itemView.findViewById(R.id.tv_codelx);
            mBtnSeeCode = (Button) itemView.findViewById(R.id.btn_code);
            mTvStatu = (TextView) itemView.findViewById(R.id.tv_statu);

        }


        @Override
        public void bindData(final int position) {
            LXBean.ResBean resBean = mData.get(position);
            // An empty code leaves the code text from the recycled row unchanged.
            if (!TextUtils.isEmpty(resBean.getCode())) {
                mTvCodeLx.setText(resBean.getCode());
            }
            if (TextUtils.equals(resBean.getStatus(), "1")) {
                mBtnSeeCode.setVisibility(View.VISIBLE);
                mBtnSeeCode.setText(mContext.getResources().getString(R.string.seecode));
                mTvStatu.setText(mContext.getResources().getString(R.string.hasno_lx));
                // The colour is read from resources on every bind, so a recycled row never keeps
                // the other status's colour.
                mTvStatu.setTextColor(mContext.getResources().getColor(R.color.col_BA5337));
            } else if (TextUtils.equals(resBean.getStatus(), "2")) {
                // A pl other than "1" or "2" leaves the button's visibility and text as the
                // previous bind set them.
                if (TextUtils.equals(resBean.getPl(), "2")) {
                    mBtnSeeCode.setVisibility(View.VISIBLE);
                    mBtnSeeCode.setText(mContext.getResources().getString(R.string.appraisecode));
                } else if (TextUtils.equals(resBean.getPl(), "1")) {
                    mBtnSeeCode.setVisibility(View.INVISIBLE);
                }
                mTvStatu.setText(mContext.getResources().getString(R.string.has_lx));
                mTvStatu.setTextColor(mContext.getResources().getColor(R.color.col_theme));
            } else {
                // Any status other than "1" or "2" hides the button but leaves the status text and
                // colour as they were.
                mBtnSeeCode.setVisibility(View.INVISIBLE);
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Here the first argument is the row itself, while the button's listener
                        // below passes the button. The listener can therefore tell the two taps
                        // apart by the clicked view.
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }

                }
            });
            // The button takes its own clicks, so a tap on it reaches only this listener, not the
            // row's.
            mBtnSeeCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the same position as a row tap, with the button as the clicked
                        // view.
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }


}
