/*
 * Fills a ListView with commission detail records, one item_commissdetail row per record, showing
 * its time, order id, amount and remark. setData swaps in a new list and refreshes the view.
 * getView inflates a row only when no recycled view is passed in and keeps an LVHolder in that
 * view's tag; a reused view gives its holder back from the tag. In both cases LVHolder.bindData
 * then writes the record at that position into the row's four text views.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.CommissDetailBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

public class CommissDetailAdapter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    /**
     * Stays null until setData is called. Until then getCount returns 0 and getItem returns null.
     */
    private List<CommissDetailBean.ResBean> mDatas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public CommissDetailAdapter(Context context) {
        this.mConText = context;
        this.mInflater = LayoutInflater.from(mConText);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list has been set; otherwise it returns the record at that
        // position.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id belongs to a slot in the list, not to a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // A row is inflated, and its views looked up, only when there is no recycled view. The tag
        // keeps the holder with the view, so a reused row skips the findViewById calls.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_commissdetail, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // New and recycled rows are both bound here, so every field must be written each time.
        holder.bindData(position);
        return convertView;
    }

    public void setData(List<CommissDetailBean.ResBean> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }


    /**
     * initView must run before bindData, because bindData writes into the views that initView
     * finds.
     */
    public class LVHolder extends ViewHolder {

        private TextView mTvCreatTime, mTvTitle;
        View mItemView;
        private TextView mTvMoney;
        private TextView mTvStatu;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvCreatTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) mItemView.findViewById(R.id.tv_momey);
            mTvStatu = (TextView) mItemView.findViewById(R.id.tv_statu);
        }

        @Override
        public void bindData(int i) {
            // Empty fields are cleared, so a reused row does not keep the previous
            // item's value for that field.
            final CommissDetailBean.ResBean item = mDatas.get(i);
            if (!TextUtils.isEmpty(item.getCreat_at())) {
                mTvCreatTime.setText(item.getCreat_at());
            } else {
                mTvCreatTime.setText("");
            }
            if (!TextUtils.isEmpty(item.getValue())) {
                mTvMoney.setText(item.getValue());
            } else {
                mTvMoney.setText("");
            }

            if (!TextUtils.isEmpty(item.getOrderid())) {
                // The order id is shown in the title view.
                mTvTitle.setText(item.getOrderid());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                mTvStatu.setText(item.getRemark());
            } else {
                mTvStatu.setText("");
            }
        }
    }
}
