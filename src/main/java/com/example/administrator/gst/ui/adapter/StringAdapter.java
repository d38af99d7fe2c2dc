/*
 * Shows a plain list of strings as tappable rows in the item_category layout and reports each tap,
 * with its position, to the OnItemClickListener. setDatas stores the list and refreshes, and each
 * Holder reads its text from the shared mData.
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
public class StringAdapter extends CustomRecycViewAdapter<String> {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Null until setDatas runs, so getItemCounts reports 0 and no row binds.
     */
    private List<String> mData;

    public StringAdapter(Context context) {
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

    @Override
    public void setDatas(List<String> title) {
        this.mData = title;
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
        // Uses the same item_category layout as ServiceCategoryAdapter but binds only the title.
        // The layout's count view is left as it was inflated.
        View convertView = mInflater.inflate(R.layout.item_category, parent, false);
        Holder h = new Holder(convertView);
        return h;
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int position) {
        customViewHolder.bindData(position);
    }


    public class Holder extends CustomRecycViewAdapter.CustomViewHolder {
        private CheckBox mCB;
        private TextView mTvTitle;
        private View mItemView;

        public Holder(View convertView) {
            super(convertView);
            mItemView = convertView;
            mTvTitle = (TextView) mItemView.findViewById(R.id.tv_title);
        }


        @Override
        public void bindData(final int position) {
            // position must lie within mData, because the string is read without a bounds check.
            String str = mData.get(position);

            if (!TextUtils.isEmpty(str)) {
                mTvTitle.setText(str);
            }

            // A new listener on each bind keeps the captured position current when a row is
            // reused. mOnItemClickListener is read at click time, so it can be set later.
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
