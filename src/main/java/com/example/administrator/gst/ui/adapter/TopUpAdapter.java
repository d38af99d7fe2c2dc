/*
 * Renders top-up amount options in a ListView as item_topup rows, each a CheckBox labelled with
 * the amount and checked according to the entry's ischeck flag. setData supplies the list and
 * refreshes, and getView reuses rows through the LVHolder kept in the view tag. Clicks on the
 * CheckBox or on the row are both forwarded to the OnItemClickListener given to
 * setOnItemClickListener.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.TopUpBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

public class TopUpAdapter extends BaseAdapter {

    private Context mConText;
    private List<TopUpBean.ResBean.ListBean> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public TopUpAdapter(Context context) {
        this.mConText = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public TopUpBean.ResBean.ListBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LVHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_topup, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);

        } else {
            holder = (LVHolder) convertView.getTag();

        }
        holder.bindData(position);


        return convertView;
    }

    public void setData(List<TopUpBean.ResBean.ListBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();

    }


    public class LVHolder extends ViewHolder {

        View mItemView;
        private CheckBox mCBMoney;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mCBMoney = (CheckBox) itemView.findViewById(R.id.tv_money);


        }

        @Override
        public void bindData(final int position) {
            TopUpBean.ResBean.ListBean bean = mDatas.get(position);

            if (!TextUtils.isEmpty(bean.getMoney_buy())) {
                mCBMoney.setText(bean.getMoney_buy());

            }
            // TextUtils.equals accepts null: only the exact string "1" checks the box, while null,
            // "0" or anything else unchecks it, so a reused row does not carry over the previous
            // entry's state.
            if (TextUtils.equals(bean.getIscheck(), "1")) {
                mCBMoney.setChecked(true);

            } else {
                mCBMoney.setChecked(false);
            }

            // Clicking a CheckBox toggles its own checked state before this listener runs; what it
            // shows after the next bind comes only from getIscheck.
            mCBMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, mItemView, position);

                    }

                }
            });
            // Both listeners pass the clicked view first, so the receiver can tell a box click
            // (the CheckBox) from a row click (the row view). Listeners are replaced on every
            // bind, so the captured position matches the entry now shown.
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
