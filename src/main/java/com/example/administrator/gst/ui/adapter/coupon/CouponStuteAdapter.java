/*
 * Shows CouponListBean entries as coupon rows from item_coupons_unused with the selection box
 * hidden. setData swaps in the list and refreshes; getView reuses recycled rows through a holder
 * in each row's tag and rebinds them by position. Binding fills amount, title, time and remark. A
 * long press on a row, not a tap, reports the row and position to the OnItemClickListener.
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
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.CouponListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

public class CouponStuteAdapter extends BaseAdapter {

    /**
     * Held by reference; while it is null the adapter reports zero rows.
     */
    private List<CouponListBean.ResBean> mDatas;
    private Context mCotent;
    private LayoutInflater mInflate;
    private String mStatu;
    private OnItemClickListener mOnItemClickListener;
    private String mFrom;

    public CouponStuteAdapter(Context context) {
        this.mCotent = context;
        mInflate = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the value; unlike setData it does not call notifyDataSetChanged.
     */
    public void setStatu(String statu) {

        this.mStatu=statu;
    }

    /**
     * Replaces the list by reference and redraws; null empties the list.
     */
    public void setData(List<CouponListBean.ResBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CouponListBean.ResBean getItem(int position) {
        // Gives null rather than throwing while no list is set, so callers must check the result.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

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

        View mItemView;
        private TextView mCouponMoney;

        private CheckBox mCbSelected;
        View mMenBan;
        private TextView mCouponTitle;
        private TextView mTvTime;
        private TextView mCouponDetail;

        @Override
        public void initView(View itemView) {
            this.mItemView = itemView;

            mCouponMoney = (TextView) mItemView.findViewById(R.id.coupon_money);
            mCbSelected = (CheckBox) mItemView.findViewById(R.id.cb_choice);
            mMenBan = mItemView.findViewById(R.id.menban);
            mCouponTitle = (TextView) mItemView.findViewById(R.id.tv_title_coupon);
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            mCouponDetail = (TextView) mItemView.findViewById(R.id.tv_stubtitle);

            // The layout's box is hidden as soon as the row is built; bindData hides it again on
            // each bind.
            mCbSelected.setVisibility(View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindData(final int position) {

           // Reads mDatas without a null check; getView only asks for positions below getCount,
           // which keeps the index valid.
           CouponListBean.ResBean bean=mDatas.get(position);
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

                mCbSelected.setVisibility(View.GONE);


                    // Only a long press reports to the listener; the row gets no tap handler here.
                    // The handler is set anew on each bind so the captured position matches the
                    // entry now shown.
                    mItemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(view, mItemView, position);
                            }


                            // Returning false tells the framework the long press was not consumed.
                            return false;
                        }
                    });


        }

    }

}
