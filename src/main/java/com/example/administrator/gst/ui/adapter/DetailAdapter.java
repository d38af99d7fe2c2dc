/*
 * Shows balance records in a ListView, one item_detailall row per record, with the creation time,
 * the remark, an order-id title and the amount. setData swaps in a new list and refreshes the
 * view. getView inflates a row only when none is recycled and keeps its LVHolder in the view tag.
 * bindData then copies the record at that position into the four text views.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.ValueBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

public class DetailAdapter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    /**
     * Stays null until setData is called. Until then getCount returns 0 and getItem returns null.
     */
    private List<ValueBean.ResBean.ListBean> mBalanceRecordData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public DetailAdapter(Context context) {
        this.mConText = context;
        this.mInflater=LayoutInflater.from(mConText);
    }

    @Override
    public int getCount() {
        return mBalanceRecordData==null?0:mBalanceRecordData.size();
    }

    @Override
    public Object getItem(int position) {
        return mBalanceRecordData==null?null:mBalanceRecordData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the list slot, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LVHolder holder;
        // A new row gets a holder that is stored in its tag. A recycled row gets its holder back
        // from the tag, and both kinds are bound the same way.
        if(null==convertView){
            convertView=mInflater.inflate(R.layout.item_detailall,parent,false);
            holder=new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder= (LVHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }





    public void setData(List<ValueBean.ResBean.ListBean> data) {
        this.mBalanceRecordData=data;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {

        private TextView mTvCreatTime,mTvRemark,mTvTitle;
        View mItemView;
        private TextView mTvValue;

        @Override
        public void initView(View itemView) {
            mItemView=itemView;
            mTvCreatTime= (TextView) mItemView.findViewById(R.id.tv_creattime);
            mTvRemark= (TextView) mItemView.findViewById(R.id.tv_remark);
            mTvTitle= (TextView) mItemView.findViewById(R.id.tv_title);
            mTvValue= (TextView) mItemView.findViewById(R.id.tv_value);

        }

        @Override
        public void bindData(int i) {
            // Time, remark and amount are cleared when empty, so a reused row keeps no text from
            // the record shown before.
            final ValueBean.ResBean.ListBean item=mBalanceRecordData.get(i);
                if(!TextUtils.isEmpty(item.getCreat_at())) {
                    mTvCreatTime.setText(item.getCreat_at());
                }else {
                    mTvCreatTime.setText("");
                }
                if(!TextUtils.isEmpty(item.getRemark())){
                    mTvRemark.setText(item.getRemark());
                }else {
                    mTvRemark.setText("");
                }

                if(!TextUtils.isEmpty(item.getOrderid())){
                    // The title reads as the orderid label followed by the id, for example label +
                    // "A1".
                    mTvTitle.setText(mConText.getResources().getString(R.string.orderid)+item.getOrderid());
                    // VISIBLE is set again because a recycled row may have been hidden by an
                    // earlier record that had no order id.
                    mTvTitle.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE keeps the title's space in the layout, so every row keeps the same
                    // shape. The old text stays in the view but is not shown.
                    mTvTitle.setVisibility(View.INVISIBLE);
                }
                if(!TextUtils.isEmpty(item.getValue())){
                    mTvValue.setText(item.getValue());
                }else {
                    mTvValue.setText("");
                }
        }
    }
}
