/*
 * Binds video search results through CustomRecycViewAdapter, one item_videolist row per result
 * with title, subtitle, a points change, play count, an optional tag and a cover image. setDatas
 * stores the list and refreshes. onCreateCoustomViewHolder inflates a row into a Holder that looks
 * up its views once, and onBindCustomViewHolder hands the position to that holder's bindData,
 * which reads the entry from mData. Taps on the play icon or the whole row go to the
 * OnItemClickListener with the tapped view, the row and the position.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.SearchResultVideoBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 搜索结果视频页面数据显示
 */
public class VideoSearchAdapter extends CustomRecycViewAdapter<SearchResultVideoBean.ResBean> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getItemCounts treats null as zero rows.
     */
    private List<SearchResultVideoBean.ResBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    private String mFrom;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public VideoSearchAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public void setDatas(List<SearchResultVideoBean.ResBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public List<SearchResultVideoBean.ResBean> getDatas() {
        // Returns the same list the adapter binds from, so changes made through it appear when
        // rows are bound again.
        return mData;
    }

    @Override
    public int getItemCounts() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the parent's layout params apply while the list
        // itself adds the view.
        View view = mInflater.inflate(R.layout.item_videolist, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder holder, int position) {
        holder.bindData(position);

    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public class Holder extends CustomViewHolder {

        View mItemView;
        private SimpleDraweeView mImg;
        private RelativeLayout mRlytPlay;
        private TextView mTvTitle;
        private TextView mTvStuTitle;
        private TextView mTvPlayNum;
        private ImageView mImgPlay;
        private TextView mTvValue;
        private TextView mTvTag;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mRlytPlay = (RelativeLayout) itemView.findViewById(R.id.rlyt);
            mImgPlay = (ImageView) itemView.findViewById(R.id.img_play);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
            mTvStuTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            mTvPlayNum = (TextView) itemView.findViewById(R.id.tv_play);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);

        }


        @Override
        public void bindData(final int position) {
            SearchResultVideoBean.ResBean bean = mData.get(position);
            // A null entry is skipped entirely: no text, image or listener on the row is touched.
            if (bean != null) {

                if (!TextUtils.isEmpty(bean.getName())) {
                    mTvTitle.setText(bean.getName());

                }
                if (!TextUtils.isEmpty(bean.getName1())) {
                    mTvStuTitle.setText(bean.getName1());

                }

                // A non-empty credit other than "0" takes precedence and is shown as a gain, e.g.
                // "5" gives "+5积分"; a send of "0" with a deduct of "3" shows "-3积分".
                if (!TextUtils.isEmpty(bean.getCredit_send_1()) && !TextUtils.equals(bean.getCredit_send_1(), "0")) {

                    mTvValue.setText("+" + bean.getCredit_send_1() + "积分");

                } else {

                    // If both fields are empty, mTvValue is cleared.
                    if (!TextUtils.isEmpty(bean.getCredit_del_1())) {

                        mTvValue.setText("-" + bean.getCredit_del_1() + "积分");
                    } else {
                        mTvValue.setText("");
                    }
                }

                if (!TextUtils.isEmpty(bean.getNum_click())) {
                    // Prefixes the count with the playnum string resource; a num_click of "1200"
                    // is appended after that text unchanged.
                    mTvPlayNum.setText(mContext.getResources().getString(R.string.playnum) + bean.getNum_click());

                }
                // With no tag the view is hidden with GONE, not INVISIBLE, so it takes no space in
                // the row; a reused row shows it again only when the new entry has a tag.
                if (!TextUtils.isEmpty(bean.getMb())) {
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(bean.getMb());


                } else {
                    mTvTag.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getPic())) {
                    ImageLoader.loadImage(mImg, bean.getPic());
                }
                // The play icon and the row report the same position; the first argument is the
                // icon or the row, which tells the two taps apart.
                mImgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, mItemView, position);

                        }
                    }
                });

                // Re-registered on every bind so the captured position follows the entry now in
                // the row.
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


}
