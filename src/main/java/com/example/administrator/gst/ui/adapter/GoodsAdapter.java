/*
 * Shows products in a ListView, one item_good row per product, with the picture, name, sales
 * count, stock and price. setData swaps in a new list and refreshes the view. getView reuses
 * recycled rows through the LVHolder kept in the view tag, and bindData fills the row from the
 * product at that position. A tap on a row opens the product detail activity with that product's
 * id, starting it directly rather than through the item-click listener.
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
import com.example.administrator.gst.bean.ProductBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setData is called. Until then getCount returns 0 and getItem returns null.
     */
    private List<ProductBean.ResBean> mDatas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public GoodsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ProductBean.ResBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LVHolder holder;
        // A row is inflated and its views looked up only once. Recycled rows take their LVHolder
        // back from the tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_good, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }


    public void setData(List<ProductBean.ResBean> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }


    public class LVHolder extends ViewHolder {

        /**
         * A SimpleDraweeView is used so the Fresco-based ImageLoader can load the picture into it
         * from a URL.
         */
        private SimpleDraweeView mImg;
        private TextView mTvTitle, mTvMoney, mTvSell, mTvCount;
        private View mItemView;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) mItemView.findViewById(R.id.tv_momey);
            mTvSell = (TextView) mItemView.findViewById(R.id.tv_sell);
            mTvCount = (TextView) mItemView.findViewById(R.id.tv_count);

        }

        @Override
        public void bindData(int i) {
            // The item is final so the click listener below can use it.
            final ProductBean.ResBean item = mDatas.get(i);
            // With no picture URL the image is cleared, so a reused row does not show the
            // earlier product's picture.
            if (!TextUtils.isEmpty(item.getPic_1())) {
                ImageLoader.loadImage(mImg, item.getPic_1());
            } else {
                // The cast selects the Uri form of setImageURI for the null argument.
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(item.getName())) {
                mTvTitle.setText(item.getName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(item.getNum_sell())) {
                // The sales text puts the count first and the sell label after it, for example
                // "12" followed by the label. The stock text puts the count label first, for
                // example the label followed by "30".
                mTvSell.setText(item.getNum_sell() + mContext.getResources().getString(R.string.sell));
            } else {
                mTvSell.setText("");
            }
            if (!TextUtils.isEmpty(item.getNum_sku())) {
                mTvCount.setText(mContext.getResources().getString(R.string.count) + item.getNum_sku());
            } else {
                mTvCount.setText("");
            }
            if (!TextUtils.isEmpty(item.getPrice_sell())) {
                mTvMoney.setText(item.getPrice_sell());
            } else {
                mTvMoney.setText("");
            }
            // The listener holds this bind's item, so a reused row opens the product it was last
            // bound to.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the Context given to the constructor to start the activity, passing
                    // only the product's id.
                    ProductDetailActivity.startProductDetailActivity(mContext, item.getId());
                }
            });
        }
    }
}
