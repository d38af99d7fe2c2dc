/*
 * Lists people through CustomRecycViewAdapter, one item_men row each. onCreateCoustomViewHolder
 * inflates the row into a Holder, and onBindCustomViewHolder passes the position to
 * Holder.bindData. bindData shows the nickname, a circular avatar, and the vv and ph values in the
 * money and level texts. setDatas replaces the list and notifies, and getItemCounts treats a
 * missing list as empty.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.ListDatas;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public  class MenAdapter extends CustomRecycViewAdapter<ListDatas.ResBean> {
    private List<ListDatas.ResBean> mData;
    private Context mConText;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public MenAdapter(Context context) {
        this.mConText = context;
        this.mInflater = LayoutInflater.from(mConText);
    }


    @Override
    public void setDatas(List<ListDatas.ResBean> datas) {
        // Stores the caller's list itself, not a copy.
        mData = datas;

        notifyDataSetChanged();
    }

    @Override
    public List<ListDatas.ResBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // Zero rows until setDatas is called, so bindData never reads a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_men, parent, false);
        // Views are looked up once per holder, in its constructor.
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);
    }


    public class Holder extends CustomViewHolder {
        private TextView mTvName;
        private TextView mTvlevel;
        private TextView mTvMoney;
        View mItemView;
        private SimpleDraweeView mImg;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvName = (TextView) itemView.findViewById(R.id.tv_namemen);
            mTvlevel = (TextView) itemView.findViewById(R.id.tv_level);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_moneymen);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
        }


        @Override
        public void bindData(final int position) {
            ListDatas.ResBean resBean = mData.get(position);
            // Each text field is set only when present, so empty text fields keep the values of the
            // recycled row.
            if (!TextUtils.isEmpty(resBean.getNickname())) {
                mTvName.setText(resBean.getNickname());
            }

            if (!TextUtils.isEmpty(resBean.getPic())) {
                ImageLoader.loadImage(mImg, resBean.getPic());
            } else {
                // The Uri cast picks the setImageURI(Uri) overload; this clears the recycled row's
                // picture when there is no avatar.
                mImg.setImageURI((Uri) null);
            }

            // Reuses the rounding settings already on the image, or creates new ones with the 35dp
            // corner radius turned into pixels by dip2px. Round-as-circle is then switched on, so
            // the avatar is drawn as a circle.
            RoundingParams roundingParams = mImg.getHierarchy().getRoundingParams();
            if (null == roundingParams) {
                roundingParams = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mConText, 35.0F));
            } else {
                roundingParams.setCornersRadius(DensityUtil.dip2px(mConText, 35.0F));
            }
            roundingParams.setRoundAsCircle(true);
            // The settings are set back on the hierarchy so a newly created RoundingParams takes
            // effect.
            mImg.getHierarchy().setRoundingParams(roundingParams);

            // Empty vv or ph values leave the recycled row's text unchanged.
            if (!TextUtils.isEmpty(resBean.getVv())) {
                mTvMoney.setText(resBean.getVv());
            }
            if (!TextUtils.isEmpty(resBean.getPh())) {
                mTvlevel.setText(resBean.getPh());
            }
        }

    }
}
