/*
 * Shows shop products in a grid or list through CustomRecycViewAdapter. onCreateCoustomViewHolder
 * inflates item_home_class into a Holder, and onBindCustomViewHolder hands the position to
 * Holder.bindData, which reads the product from mData. bindData fills in price, name and picture.
 * It then makes a tap open ProductDetailActivity for that product's id. setDatas replaces the list
 * and notifies, and getItemCounts treats a missing list as empty.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class HomeClassAdapter extends CustomRecycViewAdapter<HomeBean.ResBean.DataShopBean> {
    private List<HomeBean.ResBean.DataShopBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public HomeClassAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private CallBack mCallBack;

    /**
     * 设置回调监听
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setDatas(List<HomeBean.ResBean.DataShopBean> datas) {
        // Stores the caller's list itself, so the rows read from that same list on later binds.
        mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public List<HomeBean.ResBean.DataShopBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // Zero rows until setDatas is called, so bindData never runs against a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_class, parent, false);
        // Each holder looks up its views once here, and binds reuse them.
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class Holder extends CustomViewHolder {
        private TextView mTvTitle;
        private TextView mTvMoney;
        private SimpleDraweeView mImg;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }


        @Override
        public void bindData(final int position) {
            // Kept final so the click listener opens the product that was bound here, even after
            // the list changes.
            final HomeBean.ResBean.DataShopBean bean = mData.get(position);
            // Each field is set when present and cleared when empty, so nothing is left over
            // from the recycled view.
            if (!TextUtils.isEmpty(bean.getPrice_sell())) {
                // The price is followed by the currency word from resources, e.g. "12.5" shows as
                // "12.5" plus that word.
                mTvMoney.setText(bean.getPrice_sell() + mContext.getResources().getString(R.string.yuan));
            } else {
                mTvMoney.setText("");
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                mTvTitle.setText(bean.getName());
            } else {
                mTvTitle.setText("");
            }
            if (!TextUtils.isEmpty(bean.getPic())) {
                ImageLoader.loadImage(mImg, bean.getPic());
            } else {
                // The Uri cast picks the setImageURI(Uri) overload for a null argument; this
                // clears any picture left from the recycled row.
                mImg.setImageURI((Uri) null);
            }

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the product id.
                    ProductDetailActivity.startProductDetailActivity(mContext,bean.getId());
                }
            });
        }
    }


}
