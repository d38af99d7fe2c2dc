/*
 * Shows a single-choice list of rating options built from Data items, reusing the
 * item_pop_pay_method row layout. Each item's index picks the label: 1, 2 and 3 map to the good,
 * min and bad strings. mSelectPosition decides which row's checkbox is checked, and
 * setSelectPosition moves that mark and redraws. Clicks on a row or its checkbox only forward the
 * position to the OnItemClickListener. The checked state is rebuilt from mSelectPosition on every
 * bind.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AppraiseAdapter extends BaseAdapter {

    private Context mConText;
    private List<Data> mData;
    private LayoutInflater mInflater;
    /**
     * Defaults to 0, so the first row shows as checked until setSelectPosition is called.
     */
    private int mSelectPosition;

    public AppraiseAdapter(Context mConText) {

        this.mConText = mConText;
        this.mInflater = LayoutInflater.from(mConText);
        // mData is still null here, so any observer would see a count of zero.
        this.notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws; mSelectPosition is not reset, so the previous
     * selection index carries over to the new list.
     */
    public void setData(List<Data> mData) {

        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MethodViewHolder holder;
        if (convertView == null) {
            holder = new MethodViewHolder();
            convertView = mInflater.inflate(R.layout.item_pop_pay_method, parent, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MethodViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    /**
     * Any int is accepted; a value outside the list, such as -1, leaves every row unchecked
     * because no position equals it.
     */
    public void setSelectPosition(int SelectPosition) {
        this.mSelectPosition = SelectPosition;
        this.notifyDataSetChanged();
    }


    public class MethodViewHolder extends ViewHolder {
        View mItemView;
        TextView mPayName;
        SimpleDraweeView mPayIcon;

        CheckBox mCbSelected;

        @Override
        public void initView(View mItemView) {
            this.mItemView = mItemView;
            mPayName = (TextView) this.mItemView.findViewById(R.id.payName);
            mCbSelected = (CheckBox) this.mItemView.findViewById(R.id.cb_selected);

        }

        @Override
        public void bindData(final int position) {
            Data bean = mData.get(position);
            // Both branches set the box so a recycled row drops a check left over from its
            // previous position.
            if (position == mSelectPosition) {
                mCbSelected.setChecked(true);
            } else {
                mCbSelected.setChecked(false);
            }
            // An index other than 1, 2 or 3 sets no text.
            switch (bean.index) {
                case 1:
                    mPayName.setText(AppraiseAdapter.this.mConText.getResources().getString(R.string.good));
                    break;
                case 2:
                    mPayName.setText(AppraiseAdapter.this.mConText.getResources().getString(R.string.min));
                    break;
                case 3:
                    mPayName.setText(AppraiseAdapter.this.mConText.getResources().getString(R.string.bad));
                    break;

            }

            // The whole row and its checkbox report the same callback, each passing itself as the
            // first argument and the row as the second.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });
            mCbSelected.setOnClickListener(new View.OnClickListener() {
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
