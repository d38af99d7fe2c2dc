/*
 * Lists accounts in a ListView, one item_count row per account. Each row has a name line, an
 * account code line, an edit icon and a selection checkbox. setAddressData replaces the list and
 * refreshes the view, and getDatas returns that same list. getView reuses recycled rows through
 * the holder kept in the view tag, and bindData fills the row. Taps on the edit icon and on the
 * checkbox both go to the same item-click listener with the position, so they can be told apart
 * only by the clicked view passed first.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.AcountListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

/**
 * Des：帐号列表
 */

public class DepositListAdpter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    /**
     * Stays null until setAddressData is called. Until then getCount returns 0 and getItem returns
     * null.
     */
    private List<AcountListBean.ResBean> mData;

    public DepositListAdpter(Context context) {
        this.mConText = context;
        this.mInflater = LayoutInflater.from(mConText);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    /**
     * Returns the stored list itself, so any change a caller makes to an item, such as its isCheck
     * flag, shows at the next bind of that row.
     */
    public List<AcountListBean.ResBean> getDatas() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // A row is inflated only when there is no recycled view. Its LVHolder is kept in the tag
        // so a reused row can find its views again without new lookups.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_count, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }


    public void setAddressData(List<AcountListBean.ResBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {

        private TextView mTvName, mTvCount;
        private ImageView mImgEdit;
        View mItemView;
        private CheckBox mCb;

        public void initView(View itemView) {
            mItemView = itemView;
            mTvName = (TextView) mItemView.findViewById(R.id.tv_name);
            mTvCount = (TextView) mItemView.findViewById(R.id.tv_count);
            mImgEdit = (ImageView) mItemView.findViewById(R.id.tv_editor);
            mCb = (CheckBox) mItemView.findViewById(R.id.cb_selected_alone);
        }

        @Override
        public void bindData(final int i) {
            final AcountListBean.ResBean item = mData.get(i);
            if (!TextUtils.isEmpty(item.getMan())) {
                // Each line is a label string followed by the value, for example the usename label
                // followed by the man field. A missing value clears the line.
                mTvName.setText(mConText.getResources().getString(R.string.usename) + item.getMan());
            } else {
                mTvName.setText("");
            }
            if (!TextUtils.isEmpty(item.getCode())) {
                mTvCount.setText(mConText.getResources().getString(R.string.usecount) + item.getCode());
            } else {
                mTvCount.setText("");
            }
            // isCheck is compared as text: "0" unchecks the box and "1" checks it. The box is set
            // here because the checkbox is reused along with its row.
            if (TextUtils.equals(item.isCheck, "0")) {
                mCb.setChecked(false);
            } else if (TextUtils.equals(item.isCheck, "1")) {
                mCb.setChecked(true);
            }
            // Both listeners hold this bind's position i. They are set again on every bind,
            // replacing the listeners left by the row's previous item.
            mImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, i);
                    }
                }
            });
            // Nothing here writes item.isCheck, so on the next bind the box again follows that
            // flag.
            mCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, i);
                    }
                }
            });

        }
    }
}
