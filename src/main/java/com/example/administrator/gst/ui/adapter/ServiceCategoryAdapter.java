/*
 * Lists service categories by title in item_category rows, each with an optional count. Titles and
 * counts arrive as two parallel lists through the two-list setDatas. setFrom chooses how the count
 * is shown: "2" hides it, and "3" shows a non-empty count with 家 appended. A tap on a row is
 * reported to the OnItemClickListener together with the row's position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

//服务品类列表
public class ServiceCategoryAdapter extends CustomRecycViewAdapter<String> {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * mData holds the titles and mCounts the matching counts. Both are read at the same index, so
     * mCounts needs at least as many entries as mData.
     */
    private List<String> mData, mCounts;
    /**
     * Read on every bind, so a call to setFrom after rows are shown takes effect only as rows are
     * bound again.
     */
    private String mFrom;

    public ServiceCategoryAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Replaces both lists together and refreshes. The item count follows the titles list only.
     */
    public void setDatas(List<String> title, List<String> count) {
        this.mData = title;
        this.mCounts = count;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_category, parent, false);
        Holder h = new Holder(convertView);
        return h;
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int position) {
        customViewHolder.bindData(position);
    }

    /**
     * Ignores its argument, so data reaches this adapter only through the two-list setDatas.
     */
    @Override
    public void setDatas(List<String> list) {

    }

    public class Holder extends CustomRecycViewAdapter.CustomViewHolder {
        private CheckBox mCB;
        private TextView mTvTitle,mTvCount;
        private View mItemView;

        public Holder(View convertView) {
            super(convertView);
            mItemView = convertView;
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
            mTvCount = (TextView) mItemView.findViewById(R.id.tv_count);
        }

        @Override
        public void bindData(final int position) {
            String str = mData.get(position);
            String count = mCounts.get(position);
            // For mFrom "2" the count view is set to GONE.
            if (TextUtils.equals(mFrom, "2")){
                mTvCount.setVisibility(View.GONE);
            }

            // For mFrom "3" a non-empty count is shown with 家 appended. For example, a count of
            // "12" shows as 12家.
            if (TextUtils.equals(mFrom,"3") && !TextUtils.isEmpty(count)){
                mTvCount.setText(count+"家");
                mTvCount.setVisibility(View.VISIBLE);

            }
            if (!TextUtils.isEmpty(str)) {
               mTvTitle.setText(str);
            }
            // A new listener is set on every bind so the captured position matches the row's
            // current item. mOnItemClickListener is read at click time, so it can be set after
            // binding.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (mOnItemClickListener!=null){
                       mOnItemClickListener.onItemClick(v,mItemView,position);
                   }
                }
            });
        }
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }
}
