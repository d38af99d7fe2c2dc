/*
 * Feeds a ListView with video entries: setData swaps in a list and refreshes, getCount and getItem
 * read it, and getView inflates item_videolist rows, reusing recycled rows through an LVHolder
 * kept in each row's tag. Each holder fills the title, subtitle, a signed points label, a play
 * count and a cover image from the entry at its position. It routes taps on the play icon and on
 * the whole row to the registered OnItemClickListener. The list and the listener are read at bind
 * or tap time, so setting them later affects rows bound or tapped afterwards.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.VideoBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class VideolistAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; while it is null the adapter reports zero rows.
     */
    private List<VideoBean.ResBean> mOrderDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public VideolistAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the backing list and asks the attached list view to redraw; passing null empties
     * it.
     */
    public void setData(List<VideoBean.ResBean> mOrderDatas) {
        this.mOrderDatas = mOrderDatas;
        notifyDataSetChanged();
    }

    public List<VideoBean.ResBean> getDatas() {
        return mOrderDatas;
    }

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public int getCount() {
        return mOrderDatas == null ? 0 : mOrderDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrderDatas == null ? null : mOrderDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot rather than a particular entry
        // across setData calls.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final LVHolder holder;
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // holder stored in the tag; otherwise the tag's holder already points at that row's child
        // views.
        if (view == null) {
            // 如果holder为空则新创建一个holder给view添加标记

            view = mInflater.inflate(R.layout.item_videolist, parent,
                    false);

            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);//设置tag
        } else {
            //如果holder不为空则直接获取holder
            holder = (LVHolder) view.getTag();//获取tag
        }

        // Binding runs for new and recycled rows alike, so the row is refilled from the entry at
        // its current position.
        holder.bindData(position);
        return view;
    }

    /**
     * listview的holder
     */
    public class LVHolder extends ViewHolder {
        /**
         * Root of the row, kept so the click handlers set in bindData can pass it to
         * OnItemClickListener.
         */
        View mItemView;
        private SimpleDraweeView mImg;
        private RelativeLayout mRlytPlay;
        private ImageView mImgPlay;
        private TextView mTvTitle;
        private TextView mTvValue;
        private TextView mTvStuTitle;
        private TextView mTvPlayNum;
        @Override
        public void initView(View itemView) {

            this.mItemView = itemView;

            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img);
            mRlytPlay = (RelativeLayout) mItemView.findViewById(R.id.rlyt);
            mImgPlay = (ImageView) mItemView.findViewById(R.id.img_play);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
            mTvStuTitle = (TextView) mItemView.findViewById(R.id.tv_subtitle);
            mTvPlayNum = (TextView) mItemView.findViewById(R.id.tv_play);

        }

        @Override
        public void bindData(final int position) {


            // Reads mOrderDatas without a null check, so position must lie inside the current
            // list, as it does when called from getView with positions below getCount.
            final VideoBean.ResBean bean= mOrderDatas.get(position);
            if (bean!=null){
                if (!TextUtils.isEmpty(bean.getName())) {
                    mTvTitle.setText(bean.getName());
                }

                if (!TextUtils.isEmpty(bean.getName1())){
                    mTvStuTitle.setText(bean.getName1());
                }


                // The points label prefers the granted amount, then the deducted one, and hides
                // when both are empty or "0": credit_send_1 "5" shows "+5积分"; credit_send_1 "0"
                // with credit_del_1 "3" shows "-3积分"; both "0" hide it.
                if (!TextUtils.isEmpty(bean.getCredit_send_1())&&!TextUtils.equals(bean.getCredit_send_1(),"0")) {
                    mTvValue.setText("+"+ bean.getCredit_send_1()+"积分");
                    mTvValue.setVisibility(View.VISIBLE);

                }else if (!TextUtils.isEmpty(bean.getCredit_del_1())&&!TextUtils.equals(bean.getCredit_del_1(),"0")){
                    mTvValue.setText("-"+bean.getCredit_del_1()+"积分");
                    mTvValue.setVisibility(View.VISIBLE);

                }else {
                    mTvValue.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getNum_click())){
                    // The text is the playnum string resource followed directly by num_click, so a
                    // count of "120" is appended after the resource text with nothing between.
                    mTvPlayNum.setText(mContext.getResources().getString(R.string.playnum)+bean.getNum_click());
                }

                if (!TextUtils.isEmpty(bean.getPic())){
                    ImageLoader.loadImage(mImg,bean.getPic());
                }

                // Handlers are set again on every bind so the captured position matches the entry
                // now shown in a recycled row.
                mImgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mOnItemClickListener != null) {
                            // The first argument is the tapped view, the play icon here or the row
                            // below, so one listener can tell the two taps apart while getting the
                            // same row and position.
                            mOnItemClickListener.onItemClick(view, mItemView, position);
                        }
                    }
                });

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
