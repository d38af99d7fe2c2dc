/*
 * Shows the same code list as LXCodeAdapter, but for a ListView. getView inflates item_codelx only
 * when there is no recycled view, keeps an LVHolder in the view's tag and binds on every call.
 * bindData reads from mDatas and shows the code. Status "1" gives the see-code button and the
 * not-yet text in col_BA5337. Status "2" gives the done text in the theme colour, with pl "2"
 * showing the appraise button and pl "1" hiding it. Row taps and button taps both reach the
 * OnItemClickListener with the position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.LXBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

public class LxAdapter extends BaseAdapter {
    private List<LXBean.ResBean> mDatas;
    private Context mConText;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public LxAdapter(Context mConText) {
        this.mConText = mConText;
        this.mInflater = LayoutInflater.from(mConText);
    }

    @Override
    public int getCount() {
        // With no list set there are no rows, so getView is never called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public LXBean.ResBean getItem(int position) {
        // Returns null before setData; otherwise the position must lie in 0..size-1.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // Only a null convertView needs a new view and holder; a recycled view already has its
        // holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_codelx, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // Binding happens for new and recycled views alike, so each row shows the data at its
        // current position.
        holder.bindData(position);
        return convertView;
    }


    public void setData(List<LXBean.ResBean> datas) {
        // Keeps the caller's list itself and asks the ListView to redraw.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {

        private TextView mTvCodeLx;
        private TextView mTvStatu;
        private Button mBtnSeeCode;
        View mItemView;


        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvCodeLx = (TextView) itemView.findViewById(R.id.tv_codelx);
            mTvStatu = (TextView) itemView.findViewById(R.id.tv_statu);
            mBtnSeeCode = (Button) itemView.findViewById(R.id.btn_code);
        }

        @Override
        public void bindData(final int position) {
            LXBean.ResBean resBean = mDatas.get(position);
            // An empty code leaves the code text from the recycled row unchanged.
            if (!TextUtils.isEmpty(resBean.getCode())) {
                mTvCodeLx.setText(resBean.getCode());
            }

            // Any status other than "1" or "2" changes neither the button nor the status text, so
            // both keep the recycled row's state.
            if (TextUtils.equals(resBean.getStatus(), "1")) {
                mBtnSeeCode.setVisibility(View.VISIBLE);
                mBtnSeeCode.setText(mConText.getResources().getString(R.string.seecode));
                mTvStatu.setText(mConText.getResources().getString(R.string.hasno_lx));
                mTvStatu.setTextColor(mConText.getResources().getColor(R.color.col_BA5337));
            } else if (TextUtils.equals(resBean.getStatus(), "2")) {
                // A pl other than "1" or "2" leaves the button's visibility and text from the
                // earlier bind.
                if (TextUtils.equals(resBean.getPl(), "2")) {
                    mBtnSeeCode.setVisibility(View.VISIBLE);
                    mBtnSeeCode.setText(mConText.getResources().getString(R.string.appraisecode));
                } else if (TextUtils.equals(resBean.getPl(), "1")) {
                    mBtnSeeCode.setVisibility(View.INVISIBLE);
                }
                mTvStatu.setText(mConText.getResources().getString(R.string.has_lx));
                mTvStatu.setTextColor(mConText.getResources().getColor(R.color.col_theme));
            }
            // Listeners are set again on each bind so they capture this call's position instead of
            // one from an earlier row.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // For a row tap, the first argument is the row itself.
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }

                }
            });
            // The button takes its own clicks, and the first argument here is the button, so the
            // listener can tell it from a row tap.
            mBtnSeeCode.setOnClickListener(new View.OnClickListener() {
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
