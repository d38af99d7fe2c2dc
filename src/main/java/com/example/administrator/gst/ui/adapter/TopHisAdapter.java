/*
 * Lists top-up history records in a ListView, one item_tophis row per entry showing its creation
 * time and value. setData stores the list and refreshes. getView inflates a row once and keeps an
 * LVHolder in its tag for reuse, and the holder reads the entry from mDatas by position.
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
import com.example.administrator.gst.bean.person.TopHisBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

/**
 * 充值历史
 */
public class TopHisAdapter extends BaseAdapter {

    /**
     * The caller's list itself; while null, the adapter reports no rows.
     */
    private List<TopHisBean.ResBean> mDatas;
    private Context mConText;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public TopHisAdapter(Context context) {

        this.mConText = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LVHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled one brings its LVHolder back
        // from the tag, so lookups by id happen once per row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tophis, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);

        } else {
            holder = (LVHolder) convertView.getTag();

        }
        holder.bindData(position);


        return convertView;
    }

    public void setData(List<TopHisBean.ResBean> datas) {
        // Notifying after the swap makes the ListView ask getCount and getView again against the
        // new list.
        this.mDatas = datas;
        notifyDataSetChanged();

    }


    public class LVHolder extends ViewHolder {

        View mItemView;
        private TextView mTvTitle;
        private TextView mTvCreatTime;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvCreatTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);


        }

        @Override
        public void bindData(int position) {
            // position comes from getView, which the ListView asks only for positions below
            // getCount, so mDatas is non-null here.
            TopHisBean.ResBean bean = mDatas.get(position);

            // An empty time or value leaves the matching TextView as it was.
            if (!TextUtils.isEmpty(bean.getCreat_at())) {
                mTvCreatTime.setText(bean.getCreat_at());

            }

            if (!TextUtils.isEmpty(bean.getValue())) {
                mTvTitle.setText(bean.getValue());

            }


        }
    }

}
