/*
 * Lists goods from a search result (SearchResultBean.ResBean.GoodslistBean) in a ListView through
 * BaseAdapter. setData replaces the list and refreshes. getView reuses a recycled item_good view
 * with the LVHolder kept in its tag, or inflates a new one. Each bind fills the picture, title,
 * sales, stock count and price, and a tap on the row opens the product detail screen for that
 * item's id.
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
import com.example.administrator.gst.bean.SearchResultBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 商品适配器
 */
public class SearchGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    //适配器的数据
    private List<SearchResultBean.ResBean.GoodslistBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public SearchGoodsAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    };

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public SearchResultBean.ResBean.GoodslistBean getItem(int position) {
        // Returns the bean type directly; a null list gives null, while an out-of-range index
        // throws from List.get.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not item ids, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_good,parent,false);
            holder = new LVHolder();
            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);

        return convertView;
    }


    //设置数据
    public void setData(List<SearchResultBean.ResBean.GoodslistBean> data) {
        // Kept by reference, not copied; null makes the list empty.
        this.mDatas = data;

        notifyDataSetChanged();

    }

    public class LVHolder extends ViewHolder {

        private View mItemView;

        private SimpleDraweeView mImg;
        private TextView mTvTitle;
        private TextView mTvMoney;
        private TextView mTvSell;
        private TextView mTvCount;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg = ((SimpleDraweeView) mItemView.findViewById(R.id.img));
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) mItemView.findViewById(R.id.tv_momey);
            mTvSell = (TextView) mItemView.findViewById(R.id.tv_sell);
            mTvCount = (TextView) mItemView.findViewById(R.id.tv_count);

        }

        /**
         * Empty image and text fields are cleared.
         */
        @Override
        public void bindData(final int position) {

            // Final so the click listener below can capture the item bound here.
            final SearchResultBean.ResBean.GoodslistBean item = mDatas.get(position);

            if (!TextUtils.isEmpty(item.getPic_1())) {

                ImageLoader.loadImage(mImg, item.getPic_1());
            } else {
                // The cast selects the Uri overload of setImageURI.
                mImg.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(item.getName())) {
                mTvTitle.setText(item.getName());

            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getNum_sell())) {
                // Sales text is the number followed by R.string.sell; for example num_sell "12"
                // becomes "12" plus that string.
                mTvSell.setText(item.getNum_sell()+mContext.getResources().getString(R.string.sell));
            } else {
                mTvSell.setText("");
            }

            if (!TextUtils.isEmpty(item.getNum_sku())) {

                // Stock text puts R.string.count before num_sku, the reverse order of the sales
                // line.
                mTvCount.setText(mContext.getResources().getString(R.string.count)+item.getNum_sku());
            } else {
                mTvCount.setText("");
            }

            if (!TextUtils.isEmpty(item.getPrice_sell())){
                mTvMoney.setText(item.getPrice_sell());
            } else {
                mTvMoney.setText("");
            }


            // A new listener on each bind captures this bind's item, so a recycled view opens the
            // product it currently shows.
            mItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Uses the adapter's Context to open the detail screen with the item's id.
                    ProductDetailActivity.startProductDetailActivity(mContext, item.getId());

                }
            });




        }
    }


}
