/*
 * Shows CheckStandBean coupon entries as rows with a selection box. setData swaps in the list and
 * refreshes; getView inflates item_coupons_unused rows and reuses recycled ones through a
 * CouponUseedViewHolder stored in the tag. Binding fills amount, title, time and remark, ticks the
 * box from the entry's selected value, and sets a fixed background and tag image. Taps on the box
 * or the row go to the OnItemClickListener with the position. The adapter keeps no selection of
 * its own, so a choice survives scrolling only if the listener records it in the entries.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.cart.CheckStandBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class CouponCHAdapter extends BaseAdapter {

    /**
     * Held by reference; while it is null the adapter reports zero rows.
     */
    private List<CheckStandBean.ResBean.QuanBean.ListdataBean> mDatas;
    private Context mCotent;
    private LayoutInflater mInflate;
    private OnItemClickListener mOnItemClickListener;

    public CouponCHAdapter(Context context) {
        this.mCotent = context;
        mInflate = LayoutInflater.from(context);
    }

    public void setData(List<CheckStandBean.ResBean.QuanBean.ListdataBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the very list the adapter reads, so edits made through it show once the list view
     * redraws, for example after notifyDataSetChanged.
     */
    public List<CheckStandBean.ResBean.QuanBean.ListdataBean> getData() {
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
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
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
            view = mInflate.inflate(R.layout.item_coupons_unused, parent,
                    false);

            holder.initView(view);
            view.setTag(holder);//设置tag
        } else {
            //如果holder不为空则直接获取holder
            holder = (CouponUseedViewHolder) view.getTag();//获取tag
        }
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
        private CheckBox mCbSelected;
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
            mCbSelected = (CheckBox) mItemView.findViewById(R.id.cb_choice);
            mMenBan = mItemView.findViewById(R.id.menban);
            mImgTag = (SimpleDraweeView) mItemView.findViewById(R.id.imgtag);
            mCouponTitle = (TextView) mItemView.findViewById(R.id.tv_title_coupon);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mCouponDetail = (TextView) mItemView.findViewById(R.id.tv_stubtitle);
            // The overlay is hidden and the box shown once per inflated row; bindData never
            // changes their visibility, so both hold for the row's whole life.
            mMenBan.setVisibility(View.GONE);
            mCbSelected.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindData(final int position) {

            // Reads mDatas without a null check; getView only asks for positions below getCount,
            // which keeps the index valid.
            CheckStandBean.ResBean.QuanBean.ListdataBean bean=mDatas.get(position);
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

            // The box follows the entry's selected mark, so a recycled row shows its own coupon.
            mCbSelected.setChecked(TextUtils.equals(bean.getSelected(), "1"));

            // Background and tag image are the same for every row and are reapplied on each bind.
            mRlytbg.setBackground(mCotent.getResources().getDrawable(R.drawable.ic_couponuse));
            ImageLoader.loadDrawable(mImgTag,R.drawable.ic_canuse);

            // A CheckBox toggles its own checked state before this listener runs; the next bind
            // resets it from the entry's selected value, so only what the listener writes into the
            // entries lasts.
            mCbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        // The first argument is the box here or the row below, letting the
                        // listener tell the two taps apart.
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }
                }
            });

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
