/*
 * Shows GetCouponBean entries as coupon rows inflated from item_coupons_center, with no selection
 * box. setData swaps in the list and refreshes; getView reuses recycled rows through a holder kept
 * in each row's tag and rebinds them by position. Binding fills amount, title, time and remark,
 * sets a fixed background, and routes a tap on the row to the OnItemClickListener. getItem returns
 * the entry type, so callers need no cast.
 */
package com.example.administrator.gst.ui.adapter.coupon;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.GetCouponBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CouponCenterAdapter extends BaseAdapter {

    /**
     * Held by reference; while it is null the adapter reports zero rows.
     */
    private List<GetCouponBean.ResBean> mDatas;
    private Context mCotent;
    private LayoutInflater mInflate;
    private OnItemClickListener mOnItemClickListener;

    public CouponCenterAdapter(Context context) {
        this.mCotent = context;
        mInflate = LayoutInflater.from(context);
    }

    public void setData(List<GetCouponBean.ResBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, the same list the rows are bound from.
     */
    public List<GetCouponBean.ResBean> getData() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public GetCouponBean.ResBean getItem(int position) {
        // Gives null rather than throwing while no list is set, so callers must check the result.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * JELLY_BEAN marks API 16, the level that setBackground, called from bindData, needs.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final CouponUseedViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // from the tag.
        if (view == null) {
            // 如果holder为空则新创建一个holder给view添加标记
            holder = new CouponUseedViewHolder();
            view = mInflate.inflate(R.layout.item_coupons_center, parent,
                    false);

            holder.initView(view);
            view.setTag(holder);//设置tag
        } else {
            //如果holder不为空则直接获取holder
            holder = (CouponUseedViewHolder) view.getTag();//获取tag
        }
        // Runs for new and recycled rows alike, so every row shows the entry at its current
        // position.
        holder.bindData(position);
        return view;
    }



    /**
     * listview的holder
     */
    public class CouponUseedViewHolder extends com.example.administrator.gst.ui.holder.ViewHolder {

        private RelativeLayout mLlytRoot;
        View mItemView;
        private TextView mCouponMoney;
        private RelativeLayout mRlytbg;
        View mMenBan;
        private SimpleDraweeView mImgTag;
        private TextView mCouponTitle;
        private TextView mTvTime;
        private TextView mCouponDetail;

        @Override
        public void initView(View itemView) {
            this.mItemView = itemView;
            mLlytRoot = (RelativeLayout) mItemView.findViewById(R.id.llyt_root);

            mCouponMoney = (TextView) mItemView.findViewById(R.id.coupon_money);
            mRlytbg = (RelativeLayout) mItemView.findViewById(R.id.rlyt_bg);
            mImgTag = (SimpleDraweeView) mItemView.findViewById(R.id.imgtag);
            mCouponTitle = (TextView) mItemView.findViewById(R.id.tv_title_coupon);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mCouponDetail = (TextView) mItemView.findViewById(R.id.tv_stubtitle);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindData(final int position) {

          // Reads mDatas without a null check; getView only asks for positions below getCount,
          // which keeps the index valid.
          GetCouponBean.ResBean bean=mDatas.get(position);
            // Each field is set when non-empty and cleared otherwise, so a recycled row keeps no older text.
            if (!TextUtils.isEmpty(bean.getValue())){
                mCouponMoney.setText(bean.getValue());
            } else {
                mCouponMoney.setText("");
            }

            if (!TextUtils.isEmpty(bean.getName1())){
                mCouponTitle.setText(bean.getName1());
            } else {
                mCouponTitle.setText("");
            }

            if (!TextUtils.isEmpty(bean.getCreat_at())){
                mTvTime.setText(bean.getCreat_at());
            } else {
                mTvTime.setText("");
            }

            if (!TextUtils.isEmpty(bean.getRemark())){
                mCouponDetail.setText(bean.getRemark());
            } else {
                mCouponDetail.setText("");
            }

            // The background is the same for all rows and is reapplied on every bind.
            mRlytbg.setBackground(mCotent.getResources().getDrawable(R.drawable.ic_couponuse_center));


            // The handler is replaced on each bind so the captured position belongs to the entry
            // now in the row; the listener field is read at tap time, so one set later still takes
            // effect.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });
        }

    }

}
