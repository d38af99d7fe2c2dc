/*
 * Feeds a list of ResultBean.ResBean items into a CustomRecycViewAdapter, inflating item_result
 * rows and showing each item's name as the row title. setDatas replaces the list and refreshes,
 * getItemCounts reports its size, and each Holder reads mData at bind time, so the list must be
 * set before rows bind. A row click is forwarded to the registered OnItemClickListener with the
 * bound position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.ResultBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 发现列表Adapter
 */

public class ResultListAdapter extends CustomRecycViewAdapter<ResultBean.ResBean> {

    /**
     * Held by reference, not copied; getDatas hands back this same list, and a null list counts as
     * zero rows.
     */
    private List<ResultBean.ResBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;

    public ResultListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setDatas(List<ResultBean.ResBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public List<ResultBean.ResBean> getDatas() {
        return this.mData;
    }

    @Override
    public int getItemCounts() {
        return this.mData == null ? 0 : mData.size();

    }

    @Override
    public CustomRecycViewAdapter<ResultBean.ResBean>.CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_result, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(com.example.administrator.gst.ui.adapter.CustomRecycViewAdapter<ResultBean.ResBean>.CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class Holder extends CustomViewHolder {

        private View mItemView;
        private TextView mTvTitle;
        private CheckBox mCB;


        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        }

        @Override
        public void bindData(final int position) {

            // Indexes mData directly, so position must be below getItemCounts when binding runs.
            final ResultBean.ResBean resBean = mData.get(position);

            // An empty name leaves the title unchanged, so a reused holder keeps the text of the
            // item it showed before.
            if (!TextUtils.isEmpty(resBean.getName())) {
                mTvTitle.setText(resBean.getName());
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {

                    // The listener is looked up at click time, so one registered after binding
                    // still receives clicks; with none set, a click does nothing.
                    if (mOnItemClickListener != null) {

                        // The position passed is the one captured when this row was last bound.
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });


        }
    }
}
