/*
 * Lists the cart entries on the checkout page in a ListView, one item_order_settle row per
 * CheckStandBean cart entry. setProductsBeans swaps in the list and refreshes. getView reuses a
 * row view with the SettleOrderViewHolder kept in its tag, then binds the position. Each row shows
 * the goods picture, name and quantity, plus a tag label that only entries of type buyx can show.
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
import com.example.administrator.gst.bean.cart.CheckStandBean;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 结算页面商品adapter
 */

public class SettleOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setProductsBeans runs. Until then getCount reports 0.
     */
    private List<CheckStandBean.ResBean.CartlistBean> mProductsBeans;

    public SettleOrderAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }
    public void setProductsBeans(List<CheckStandBean.ResBean.CartlistBean> productsBeans) {
        mProductsBeans = productsBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mProductsBeans == null ? 0 : mProductsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before a list is set.
        return mProductsBeans == null ? null : mProductsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettleOrderViewHolder mViewHolder;
        // New row views get a holder stored in their tag. Recycled row views reuse that holder and
        // skip the view lookups.
        if (convertView == null) {
            mViewHolder = new SettleOrderViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_settle, null);
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (SettleOrderViewHolder) convertView.getTag();
        }
        mViewHolder.bindData(position);
        return convertView;
    }

    public class SettleOrderViewHolder extends ViewHolder {
        View mItemView;
        SimpleDraweeView mGoodsImage;
        TextView mGoodsName, mGoodsQautity;
        private TextView mTvTag;

        @Override
        public void initView(View view) {
            mItemView = view;
            mGoodsImage = (SimpleDraweeView) mItemView.findViewById(R.id.goodsImage);
            mGoodsName = (TextView) mItemView.findViewById(R.id.goodsName);
            mGoodsQautity = (TextView) mItemView.findViewById(R.id.goodsquantily);
            mTvTag = (TextView) mItemView.findViewById(R.id.tv_tag_gy);
        }

        @Override
        public void bindData(int position) {
            // position must be below getCount, because the entry is read without a bounds check.
            CheckStandBean.ResBean.CartlistBean b = mProductsBeans.get(position);
            // An entry without goods binds nothing at all, including the tag and the image.
            if (b.getGoods() != null) {
                // The tag shows name1 only for type buyx with a non-empty name1. Every other case
                // hides it with GONE, so a reused row never keeps an old tag.
                if (TextUtils.equals(b.getType(),"buyx")){
                    if (!TextUtils.isEmpty(b.getGoods().getName1())){
                        mTvTag.setVisibility(View.VISIBLE);
                        mTvTag.setText(b.getGoods().getName1());
                    }else {
                        mTvTag.setVisibility(View.GONE);
                    }
                }else {
                    mTvTag.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(b.getGoods().getPic())) {
                    ImageLoader.loadImage(mGoodsImage, b.getGoods().getPic(), 1100, 850);
                } else {
                    // Clears the image when there is no picture URL, so a reused row does not show
                    // the previous goods.
                    mGoodsImage.setImageURI((Uri) null);
                }
                if (!TextUtils.isEmpty(b.getGoods().getName())) {
                    mGoodsName.setText(b.getGoods().getName());
                }
                if (!TextUtils.isEmpty(b.getNumber())) {
                    // The quantity is prefixed with X. For example, a number of "3" shows as X3.
                    mGoodsQautity.setText("X" + b.getNumber());
                }
            }
        }
    }
}
