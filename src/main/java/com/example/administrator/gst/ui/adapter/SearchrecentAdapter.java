/*
 * Shows recent search keywords, stored as HistorySearcheRecord entries, as
 * item_recycle_searchrecent rows in a CustomRecycViewAdapter. setDatas replaces the list and
 * refreshes, getItemCounts treats null as empty, and each Holder writes the record's key into its
 * text view. Tapping a row reports the view and bound position to the OnItemClickListener, which
 * must look the keyword up itself.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.greendao.gen.HistorySearcheRecord;

import java.util.List;

public class SearchrecentAdapter extends CustomRecycViewAdapter<HistorySearcheRecord> {

    private Context mContext;
    private LayoutInflater mInflate;
    private List<HistorySearcheRecord> mDataBeans;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }

    public SearchrecentAdapter(Context context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(List<HistorySearcheRecord> datas) {
        this.mDataBeans = datas;
        notifyDataSetChanged();
    }

    @Override
    public List<HistorySearcheRecord> getDatas() {
        return this.mDataBeans;
    }

    @Override
    public int getItemCounts() {
        return this.mDataBeans == null ? 0 : mDataBeans.size();

    }

    @Override
    public CustomRecycViewAdapter<HistorySearcheRecord>.CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_recycle_searchrecent, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomRecycViewAdapter<HistorySearcheRecord>.CustomViewHolder holder, int position) {

        holder.bindData(position);
    }


    class Holder extends CustomViewHolder {

        private TextView mTvHistory;
        private View mItemView;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvHistory = (TextView) itemView.findViewById(R.id.tv_history);
        }

        @Override
        public void bindData(final int position) {

            // Reads mDataBeans directly, so the list must be set and hold this position.
            final HistorySearcheRecord key = mDataBeans.get(position);
            // An empty key leaves the previous text in place on a reused holder.
            if (!TextUtils.isEmpty(key.getKey())) {
                mTvHistory.setText(key.getKey());
            }
            // The listener is replaced on each bind so it carries this bind's position.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time; with no listener set, the tap is ignored.
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,mItemView,position);
                    }
                }
            });

        }
    }
}
