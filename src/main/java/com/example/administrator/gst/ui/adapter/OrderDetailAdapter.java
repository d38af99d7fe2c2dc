/*
 * Lists the goods of one order in a ListView, one item_order_detail row per GoodsBean.
 * setProductsBeans swaps the list and asks the view to refresh. getView reuses the row's
 * SettleOrderViewHolder from the view tag and binds the goods at that position: picture, price,
 * quantity and name. Rows get no click handling.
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
import com.example.administrator.gst.bean.DetailOrderBean;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setProductsBeans is called; getCount is then 0, so bindData is never reached with
     * a null list.
     */
    private List<DetailOrderBean.ResBean.GoodsBean> mProductsBeans;

    public OrderDetailAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setProductsBeans(List<DetailOrderBean.ResBean.GoodsBean> productsBeans) {
        mProductsBeans = productsBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductsBeans == null ? 0 : mProductsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mProductsBeans == null ? null : mProductsBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SettleOrderViewHolder holder=null;
        // A null view means a new row: the layout is inflated and the holder is stored in its tag
        // for later reuse. A reused view returns that same holder.
        if (view == null) {
            holder = new SettleOrderViewHolder();
            // Inflated without a parent, so the root layout attributes of item_order_detail are
            // not applied when it is inflated.
            view = mInflater.inflate(R.layout.item_order_detail,null);
            holder.initView(view);
            view.setTag(holder);
        } else{
            holder = (SettleOrderViewHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public class SettleOrderViewHolder extends ViewHolder {
        View mItemView;
        private TextView mTvOrderNum;
        private SimpleDraweeView mImg;
        private TextView mTvGoDetail;
        private TextView mTvCount;
        private TextView mTvMoney;

        @Override
        public void initView(View view) {
            mItemView=view;
            mTvOrderNum = (TextView) view.findViewById(R.id.tv_ordernum);
            mImg = (SimpleDraweeView) view.findViewById(R.id.img);
            mTvGoDetail = (TextView) view.findViewById(R.id.tv_detail);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
            mTvMoney = (TextView) view.findViewById(R.id.tv_order_money);
        }

        @Override
        public void bindData(int position) {
            // The position comes from getView and lies below getCount, so the list is non-null and
            // the index is in range.
            final DetailOrderBean.ResBean.GoodsBean goodsBean = mProductsBeans.get(position);
            // An empty picture clears the image rather than keeping the previous goods' picture. A
            // non-empty one is loaded with the two size arguments shown.
            if (!TextUtils.isEmpty(goodsBean.getPic())){
                ImageLoader.loadImage(mImg,goodsBean.getPic(),1100,850);
            }else {
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(goodsBean.getPrice())){
                mTvMoney.setText(goodsBean.getPrice());
            }
            if (!TextUtils.isEmpty(goodsBean.getNumber())){
                // The count is prefixed with the R.string.empty text; text fields that are empty
                // keep the recycled row's old value.
                mTvCount.setText(mContext.getResources().getString(R.string.empty)+goodsBean.getNumber());
            }
            if (!TextUtils.isEmpty(goodsBean.getName())){
                mTvGoDetail.setText(goodsBean.getName());
            }
        }
    }
}
