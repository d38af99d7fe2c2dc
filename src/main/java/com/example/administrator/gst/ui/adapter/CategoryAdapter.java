/*
 * Shows a list of plain strings in a recycler-style list, one item_category row per string, with
 * the string as the row title and the count view hidden. setDatas replaces the list and refreshes
 * the list view. The inner Holder reads the adapter's current list each time a row is bound. A tap
 * on a row goes to the item-click listener, if one is set, along with the row's position.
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
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

public class CategoryAdapter extends CustomRecycViewAdapter<String> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setDatas is called, and getItemCounts reports zero rows while it is null.
     */
    private List<String> mData;
    private CallBack mCallBack;
    public CategoryAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setDatas(List<String> data) {
        this.mData = data;
        // The caller's list is stored as is. Changes made to it later appear only after another
        // refresh.
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_category, parent, false);
        return new CategoryAdapter.Holder(v);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    /**
     * The class is inner rather than static, so bindData can read the adapter's mData and
     * mOnItemClickListener directly.
     */
    public class Holder extends CustomViewHolder {

        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvCount;
        private CheckBox mCB;
        public Holder(View itemView) {
            super(itemView);
            this.mItemView=itemView;
            mTvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            mTvCount= (TextView) itemView.findViewById(R.id.tv_count);
        }

        @Override
        public void bindData(final int position) {
            final String item=mData.get(position);
            // The count view is hidden on every bind, so a row shows only its title.
            mTvCount.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(item)){
                mTvTitle.setText(item);
            }
            // A new listener is set on every bind. It holds this bind's position, so a reused row
            // always reports the position it was last bound to.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
        }
    }
    private String mFrom;
    public void setFrom(String from) {
        this.mFrom=from;
    }
}
