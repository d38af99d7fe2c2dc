/*
 * Fills a ListView of service stores using the BaseAdapter convertView pattern. getView inflates
 * item_service_list once per row view, keeps an LVHolder in the view's tag and rebinds that holder
 * for each position. setAddressData supplies the list of SerListBean.ResBean and refreshes. Each
 * row shows the store's first picture, name, address, order count and getDjl_f text, plus a
 * horizontal strip of store tags drawn by a nested SerwifiAdapter. Row taps go to the
 * OnItemClickListener with the row's position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.service.SerListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;

public class ServiceListAdpter extends BaseAdapter {
    private Context mConText;

    private List<SerListBean.ResBean> mData;
    private LayoutInflater mInflater;

    public ServiceListAdpter(Context conText) {
        this.mConText = conText;
        mInflater = LayoutInflater.from(mConText);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Reports 0 until setAddressData has supplied a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SerListBean.ResBean getItem(int position) {
        // Returns null when no list is set. With a list set, position must be in range.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder  holder;
        // A recycled convertView already carries its LVHolder in its tag, so inflation and view
        // lookups happen only for new row views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_list, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /**
     * Stores the given list itself and redraws. Passing null leaves the list with no rows.
     */
    public void setAddressData(List<SerListBean.ResBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvTitle, mTvAddress, mTvOrderNum,mTvJu;
        private SerwifiAdapter mAdater;
        private LinearLayoutManager layoutManager;
        private NoScrollRecycleView mRecycleTag;
        @Override
        public void initView(View view) {
            this.mItemView = view;
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvAddress = (TextView) mItemView.findViewById(R.id.tv_address);
            mTvOrderNum = (TextView) mItemView.findViewById(R.id.tv_ordernum);
            mTvJu = (TextView) mItemView.findViewById(R.id.tv_ju);
            mRecycleTag = (NoScrollRecycleView) mItemView.findViewById(R.id.recycle_tag);
            // Each row view builds its own horizontal tag list and adapter once, here. Rebinding
            // then only swaps the tag data instead of creating new adapters.
            layoutManager = new LinearLayoutManager(mConText, LinearLayoutManager.HORIZONTAL, false);
            mRecycleTag.setLayoutManager(layoutManager);
            mAdater = new SerwifiAdapter(mConText);
            mRecycleTag.setAdapter(mAdater);
        }

        @Override
        public void bindData(final int position) {
            // position comes from getView, which the ListView keeps below getCount.
            SerListBean.ResBean bean = mData.get(position);
            // A null entry binds nothing and sets no click listener.
            if (bean != null) {
                // Shows only the first store picture, and only when the picture list has one that
                // is not empty.
                if (bean.getStore_pics() != null && bean.getStore_pics().size() > 0 && !TextUtils.isEmpty(bean.getStore_pics().get(0))) {
                    ImageLoader.loadImage(mImg, bean.getStore_pics().get(0));
                }

                if (!TextUtils.isEmpty(bean.getStore_name())) {
                    mTvTitle.setText(bean.getStore_name());
                }
                if (!TextUtils.isEmpty(bean.getStore_address())) {
                    mTvAddress.setText(bean.getStore_address());
                }
                if (!TextUtils.isEmpty(bean.getOrder_cnt())) {
                    mTvOrderNum.setText(bean.getOrder_cnt());
                }
                if (!TextUtils.isEmpty(bean.getDjl_f())) {
                    mTvJu.setText(bean.getDjl_f());
                }

               // The tag strip is filled with the store's tags when there are any, or set to GONE
               // otherwise. For example, tags ["WiFi","Parking"] give two tag cells.
               if (bean.getStore_tag() != null && !bean.getStore_tag().isEmpty()){
                    mAdater.setDatas(bean.getStore_tag());
                    mRecycleTag.setVisibility(View.VISIBLE);
                }else {
                   mRecycleTag.setVisibility(View.GONE);
               }
                // The listener is set again on each bind so the captured position is the current
                // one.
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
    }
}
