/*
 * Shows team members in a ListView, one item_team row each with nickname, creation time, the gettc
 * value and a circular avatar. setData hands in the list and triggers a refresh. getView inflates
 * a row only when the list passes none back and keeps a CouponUseedViewHolder in the view tag. The
 * holder then reads each entry straight from the adapter's mDatas by position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.TeamMenBean;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.DensityUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 我的团队adapter
 */
public class TeamAdapter extends BaseAdapter {

    private Context mCotent;
    /**
     * Holds the caller's list itself, not a copy; while null, getCount reports no rows and getItem
     * returns null.
     */
    private List<TeamMenBean.ResBean.ListdataBean.ListsBean> mDatas;
    private LayoutInflater mInflate;
    private String mStatu;

    public TeamAdapter(Context mCotent) {
        this.mCotent = mCotent;
        this.mInflate = LayoutInflater.from(mCotent);
    }

    public void setStatu(String mStatu) {
        this.mStatu = mStatu;
    }

    public void setData(List<TeamMenBean.ResBean.ListdataBean.ListsBean> datas) {

        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, a position outside it makes List.get throw rather than return null.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow an entry's place in the list, not the
        // member.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponUseedViewHolder holder = null;
        // A row is inflated and its views looked up only the first time; later the holder stored
        // as the tag is reused, so the tag must be a CouponUseedViewHolder or the cast below
        // fails.
        if (convertView == null) {
            holder = new CouponUseedViewHolder();
            convertView = mInflate.inflate(R.layout.item_team, parent, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponUseedViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }

    public class CouponUseedViewHolder extends ViewHolder {

        View mItemView;
        private SimpleDraweeView mImg;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvMoney;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindData(int position) {
            TeamMenBean.ResBean.ListdataBean.ListsBean bean = mDatas.get(position);


            // Each text field is written only when it is non-empty; otherwise that TextView is
            // left unchanged.
            if (!TextUtils.isEmpty(bean.getNickname())) {
                mTvName.setText(bean.getNickname());

            }
            if (!TextUtils.isEmpty(bean.getCreat_at())) {
                mTvTime.setText(bean.getCreat_at());

            }

            if (!TextUtils.isEmpty(bean.getGettc())) {
                mTvMoney.setText(bean.getGettc());

            }


            // getRoundingParams can return null when no rounding was set, so new params are built
            // from the radius; existing ones are updated in place. Either way they go back through
            // setRoundingParams, which is what makes the hierarchy apply them.
            RoundingParams params = mImg.getHierarchy().getRoundingParams();
            if (params == null) {
                params = RoundingParams.fromCornersRadius(DensityUtil.dip2px(mCotent, 45));
            } else {
                params.setCornersRadius(DensityUtil.dip2px(mCotent, 45));

            }
            // With round-as-circle on, the avatar is drawn as a circle fitted to the view.
            params.setRoundAsCircle(true);
            mImg.getHierarchy().setRoundingParams(params);


            // With no picture URL the recycled row's avatar is cleared.
            if (!TextUtils.isEmpty(bean.getPic())) {
                ImageLoader.loadImage(mImg, bean.getPic());

            } else {
                mImg.setImageURI((Uri) null);
            }

        }


    }
}
