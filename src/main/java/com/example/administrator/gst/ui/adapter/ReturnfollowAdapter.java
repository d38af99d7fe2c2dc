/*
 * Shows after-sales logistics entries (LogisticBean.ResBean) in a ListView through BaseAdapter,
 * splitting each entry's timestamp into a date line and a time line beside its description.
 * setData replaces the list and refreshes. getView reuses convertView with its tagged LVHolder, or
 * inflates item_returndetail and creates one. Position 0 is styled with col_F2623B and the red dot
 * drawable, and every other position with color_9 and the grey dot.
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
import com.example.administrator.gst.bean.LogisticBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 售后物流信息
 */

public class ReturnfollowAdapter extends BaseAdapter {
    /**
     * Held by reference; null means zero rows, and getItem then returns null.
     */
    private List<LogisticBean.ResBean> mDatas;
    private Context mConText;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<LogisticBean.ResBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public ReturnfollowAdapter(Context conText) {
        this.mConText = conText;
        this.mInflater = LayoutInflater.from(conText);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LVHolder holder;
        if (convertView == null) {
            // Inflating against viewGroup with attachToRoot false applies the parent's layout
            // params without adding the row to the list yet.
            convertView = mInflater.inflate(R.layout.item_returndetail, viewGroup, false);
            holder = new LVHolder();
            holder.initView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();

        }

        holder.bindData(position);

        return convertView;
    }


    public class LVHolder extends ViewHolder {

        View mItemView;
        //拼接时间用的stringbuffer
        private StringBuffer stringbuffer;
        //日期控件
        private TextView mTvDay;
        //时间绑定控件
        private TextView mTvTime;
        //获取物流描述绑定即控件
        private TextView mTvInfo;
        //物流状态的圆点图片
        private SimpleDraweeView mImgCircle;
        //连接用的view
        private View mLine;

        @Override
        public void initView(View convertView) {

            mItemView = convertView;

            //实例化stringbuffer
            stringbuffer = new StringBuffer();

            //日期绑定
            mTvDay = (TextView) mItemView.findViewById(R.id.tv_day);
            //物流描述绑定的东西
            mTvInfo = (TextView) mItemView.findViewById(R.id.latestInfo);
            //获取时间的控件
            mTvTime = (TextView) mItemView.findViewById(R.id.tv_time);
            //控制物流状态的图片
            mImgCircle = (SimpleDraweeView) mItemView.findViewById(R.id.circle);
            //物流状态的连接线
            mLine = mItemView.findViewById(R.id.line);

        }

        @Override
        public void bindData(int position) {

            LogisticBean.ResBean resBean = mDatas.get(position);
            if (!TextUtils.isEmpty(resBean.getTime())) {
                // Resetting the length to zero reuses the holder's single buffer on each bind
                // instead of appending onto the previous item's time.
                stringbuffer.setLength(0);
                // The time string must be at least 19 characters or substring throws; for a value
                // shaped like YYYY-MM-DD hh:mm:ss, characters 0 to 9 give the YYYY-MM-DD date and
                // 11 to 18 give hh:mm:ss, skipping the separator at index 10.
                stringbuffer.append(resBean.getTime());
                //截取日期部分
                String mday = stringbuffer.substring(0, 10);
                //截取时间部分
                String mTime = stringbuffer.substring(11, 19);
                //设置物流外观
                mTvDay.setText(mday);
                // Date and time are written only when a time is present, so an entry without one
                // keeps the date and time of whatever row this view showed before.
                mTvTime.setText(mTime);
            }
            // An empty description likewise leaves the previous text in place.
            if (!TextUtils.isEmpty(resBean.getContext())) {
                mTvInfo.setText(resBean.getContext());
            }
            // Only the first entry is highlighted; colors and the dot image are set in both
            // branches, so a recycled view never carries the highlight to another position.
            if (position == 0) {
                //物流日期
                mTvDay.setTextColor(mConText.getResources().getColor(R.color.col_F2623B));
                //物流的描述
                mTvInfo.setTextColor(mConText.getResources().getColor(R.color.col_F2623B));
                //时间的设置
                mTvTime.setTextColor(mConText.getResources().getColor(R.color.col_F2623B));
                //连接线颜色
                mLine.setBackgroundColor(mConText.getResources().getColor(R.color.col_F2623B));
                //图片资源
                ImageLoader.loadDrawable(mImgCircle, R.drawable.ic_red_logistic);
            } else {
                //物流日期
                mTvDay.setTextColor(mConText.getResources().getColor(R.color.color_9));
                //物流的描述
                mTvInfo.setTextColor(mConText.getResources().getColor(R.color.color_9));
                //时间的设置
                mTvTime.setTextColor(mConText.getResources().getColor(R.color.color_9));
                //连接线颜色
                mLine.setBackgroundColor(mConText.getResources().getColor(R.color.color_9));
                //图片资源
                ImageLoader.loadDrawable(mImgCircle, R.drawable.ic_grey_logistic);


            }

        }
    }
}
