/*
 * Backs a ListView of after-sales order goods (AfterDetailBean.ResBean.GoodsBean) through
 * BaseAdapter. setProductsBeans swaps the list and triggers a refresh, while getCount and getItem
 * treat a null list as empty. getView inflates item_order_return only when no recycled view is
 * supplied, stores a SettleOrderViewHolder in the view's tag, and on reuse pulls that holder back
 * out, so each row view keeps one holder for its lifetime. The holder then fills the picture,
 * price, quantity and name from the item at the given position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AfterDetailBean;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 售后订单详情list适配器
 */
public class RetDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AfterDetailBean.ResBean.GoodsBean> mProductsBeans;

    public RetDetailAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setProductsBeans(List<AfterDetailBean.ResBean.GoodsBean> mProductsBeans) {
        this.mProductsBeans = mProductsBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductsBeans == null ? 0 : mProductsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list set, an out-of-range position throws from List.get rather than returning
        // null.
        return mProductsBeans == null ? null : mProductsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        SettleOrderViewHolder holder;
        View view;
        // The tag set in this branch is what the else branch casts back, so every view this
        // adapter returns has passed through here once.
        if (convertView == null) {
            holder = new SettleOrderViewHolder();

            view = mInflater.inflate(R.layout.item_order_return, null);

            holder.initView(view);

            view.setTag(holder);
        } else {
            holder = (SettleOrderViewHolder) convertView.getTag();

            view = convertView;
        }

        holder.bindData(position);

        return view;
    }


    /**
     * Text fields with empty values are skipped, not cleared, so a recycled row can show text from
     * an earlier item; an empty picture clears the image.
     */
    public class SettleOrderViewHolder extends ViewHolder {
        View mItemView;
        private TextView mTvOrderNum;
        private SimpleDraweeView mImg;
        private TextView mTvGoDetail;
        private TextView mTvCount;
        private TextView mTvMoney;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvOrderNum = (TextView) mItemView.findViewById(R.id.tv_ordernum);
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvGoDetail = (TextView) mItemView.findViewById(R.id.tv_detail);
            mTvCount = (TextView) mItemView.findViewById(R.id.tv_count);
            mTvMoney = (TextView) mItemView.findViewById(R.id.tv_order_money);

        }

        @Override
        public void bindData(int position) {
            // Reads the adapter's current list, so it must be non-null and hold this position.
            AfterDetailBean.ResBean.GoodsBean resBean = mProductsBeans.get(position);


            if (!TextUtils.isEmpty(resBean.getPic())) {
                ImageLoader.loadImage(mImg, resBean.getPic(), 1100, 850);
            } else {
                // The cast picks the Uri overload of setImageURI; passing null clears the picture
                // left by a previous item.
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(resBean.getPrice())) {
                mTvMoney.setText(resBean.getPrice());
            }
            if (!TextUtils.isEmpty(resBean.getNumber())) {
                // The count text is the R.string.empty resource followed by the raw number string.
                mTvCount.setText(mContext.getResources().getString(R.string.empty) + resBean.getNumber());
            }
            if (!TextUtils.isEmpty(resBean.getName())) {
                mTvGoDetail.setText(resBean.getName());
            }

        }
    }
}
