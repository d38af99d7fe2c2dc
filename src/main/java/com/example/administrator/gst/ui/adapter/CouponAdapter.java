/*
 * Shows coupons in a recycler-style list using the item_get_coupon layout. Each row shows the
 * coupon's value, its remark as the description, and a validity line built from its start and end
 * times. setDatas swaps in a new list and refreshes the view. Holder looks up its views once when
 * it is created and rewrites them on every bind from the adapter's current list. A tap anywhere on
 * the row goes to the item-click listener, if one is set, along with the row's position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.GetCouponBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

public class CouponAdapter extends CustomRecycViewAdapter<GetCouponBean.ResBean> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setDatas is called, and getItemCounts treats that as zero rows.
     */
    private List<GetCouponBean.ResBean> mData;
    private CallBack mCallBack;
    public CouponAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setDatas(List<GetCouponBean.ResBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<GetCouponBean.ResBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply to the row while the list
        // adds the view to itself later.
        View v = mInflater.inflate(R.layout.item_get_coupon, parent, false);
        return new CouponAdapter.Holder(v);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    /**
     * The class is inner, so bindData reads the adapter's mData, mContext and listener directly.
     */
    public class Holder extends CustomViewHolder {

        private View mItemView;
        private TextView mTvTitle,mTvMoney,mTvTime,mBtn;

        public Holder(View itemView) {
            super(itemView);
            this.mItemView=itemView;
            mTvTitle= (TextView) itemView.findViewById(R.id.tv_descri);
            mTvMoney= (TextView) itemView.findViewById(R.id.tv_money);
            mTvTime= (TextView) itemView.findViewById(R.id.tv_time);
            mBtn= (TextView) itemView.findViewById(R.id.btn_get);

        }

        @Override
        public void bindData(final int position) {
            final GetCouponBean.ResBean item=mData.get(position);

            // A missing value or remark is set to empty text, so a recycled row does not keep the
            // text of an earlier coupon.
            if(!TextUtils.isEmpty(item.getValue())){
                mTvMoney.setText(item.getValue());
            }else {
                mTvMoney.setText("");
            }
            if(!TextUtils.isEmpty(item.getRemark())){
                mTvTitle.setText(item.getRemark());
            }else {
                mTvTitle.setText("");
            }
            // The validity line is set only when both start and end are present, giving label +
            // start + "-" + end, e.g. label + "2" + "-" + "9", and cleared otherwise.
            if(!TextUtils.isEmpty(item.getUse_stime())&&!TextUtils.isEmpty(item.getUse_etime())){
                mTvTime.setText(mContext.getResources().getString(R.string.usecoupon)+item.getUse_stime()+"-"+item.getUse_etime());
            }else {
                mTvTime.setText("");
            }

            // The listener is replaced on every bind and holds that bind's position, so a reused
            // row reports the position it was last bound to.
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
