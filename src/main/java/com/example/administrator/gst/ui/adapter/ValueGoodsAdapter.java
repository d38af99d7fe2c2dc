/*
 * Backs a ListView of goods offered for points: each item_value_good row shows an image, the name,
 * a points price and a market value, plus a button. setData stores the list and refreshes, and
 * getView reuses rows through the LVHolder kept in the view tag. The holder reads each entry from
 * mDatas. Taps on the button or on the row go to one OnItemClickListener with the tapped view, the
 * row and the position.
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
import com.example.administrator.gst.bean.person.ValueComBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class ValueGoodsAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself; null reads as an empty adapter.
     */
    private List<ValueComBean.ResBean> mDatas;
    private OnItemClickListener mOnItemClickListener;


    public ValueGoodsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ValueComBean.ResBean getItem(int position) {
        // Returns the typed entry, so a click handler can look up the bean by the position it
        // receives.
        return mDatas == null ? null : mDatas.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // First use inflates the row and caches view lookups in a new holder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_value_good, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();


        }
        holder.bindData(position);

        return convertView;
    }

    public void setData(List<ValueComBean.ResBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {

        private View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvTitle;
        private TextView mTvMoney;
        private TextView mTvCom;
        private TextView mTvNum;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvNum = (TextView) mItemView.findViewById(R.id.tv_numvalue);
            mTvMoney = (TextView) mItemView.findViewById(R.id.tv_momey);
            mTvCom = (TextView) mItemView.findViewById(R.id.btn_com);

        }

        /**
         * Empty fields clear the text and image, so a recycled row keeps nothing from before.
         */
        @Override
        public void bindData(final int position) {
            ValueComBean.ResBean bean = mDatas.get(position);

            if (!TextUtils.isEmpty(bean.getPic_1())) {
                ImageLoader.loadImage(mImg, bean.getPic_1());
            } else {
                mImg.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(bean.getName())) {
                mTvTitle.setText(bean.getName());

            } else {
                mTvTitle.setText("");
            }

            if (!TextUtils.isEmpty(bean.getPrice_sell())) {
                // Appends the points suffix: a price_sell of "120" shows as "120积分".
                mTvNum.setText(bean.getPrice_sell() + "积分");

            } else {
                mTvNum.setText("");
            }

            if (!TextUtils.isEmpty(bean.getPrice_market())) {
                // Wraps the market price: "35" becomes "价值35元".
                mTvMoney.setText("价值" + bean.getPrice_market() + "元");

            } else {
                mTvMoney.setText("");
            }
            // The listener gets the button as the clicked view here and the row view for a row
            // tap, which is how the two can be told apart; both carry the same position.
            mTvCom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);
                    }

                }
            });

            // Listeners are set anew on every bind, so a recycled row reports the position it now
            // shows, not the one it was built for.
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
