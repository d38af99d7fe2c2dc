/*
 * Lists home-page articles in item_home_articlebot rows that take one of two shapes chosen by
 * showtype. Value "1" shows the text block with tag name, title, read count, thumbnail and a
 * points label; value "2" hides that block and shows only a large image. Each bind also records
 * the row's points value in the holder field mValue. It then hooks a row click that sends
 * ACTION_ITEM to the CallBack set by setCallBack, with a Data bean holding the position and that
 * value. setData replaces the list reference and redraws.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class ArticleListAdpter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    /**
     * Action code sent to CallBack.onBackData for a row click, so the receiver can tell this event
     * apart from other actions.
     */
    public static final int ACTION_ITEM = 991;
    private CallBack mCallBack;

    public ArticleListAdpter(Context mConText) {

        this.mConText = mConText;
        this.mInflater = LayoutInflater.from(mConText);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setCallBack(CallBack mCallBack) {

        this.mCallBack = mCallBack;
    }


    /**
     * Null until setData runs; getCount and getItem report an empty list while it is null.
     */
    private List<HomeArticleBotBean.ResBean> mData;

    @Override

    public int getCount() {

        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the bean type instead of Object, so callers need no cast.
     */
    @Override
    public HomeArticleBotBean.ResBean getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the position and not the article.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows take the holder from
        // the tag and are rebound.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_articlebot, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        holder.bindData(position);

        return convertView;
    }

    public void setData(List<HomeArticleBotBean.ResBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvMoney;
        private SimpleDraweeView mImg;
        private LinearLayout mllytreadnum;
        private TextView mTvValue;
        private TextView mTvRead;
        private LinearLayout mLlytContent;
        private FrameLayout mflyttag;
        private SimpleDraweeView mImgBig;
        /**
         * Points value for the row's current binding: a signed amount such as "+5" or "-3", "0"
         * when neither credit applies, or null for large-image rows. The click handler reads it.
         */
        private String mValue;

        @Override
        public void initView(View itemview) {
            this.mItemView = itemview;
            mTvTitle = (TextView) itemview.findViewById(R.id.tv_title);
            mTvMoney = (TextView) itemview.findViewById(R.id.tv_money);
            mImg = (SimpleDraweeView) itemview.findViewById(R.id.img);
            mTvValue = (TextView) itemview.findViewById(R.id.tv_value);
            mTvRead = (TextView) itemview.findViewById(R.id.tv_read);
            mLlytContent = (LinearLayout) itemview.findViewById(R.id.llyt_content);
            mImgBig = (SimpleDraweeView) itemview.findViewById(R.id.img_big);
            mflyttag = (FrameLayout) itemview.findViewById(R.id.llyt_tag);
            mllytreadnum = (LinearLayout) itemview.findViewById(R.id.llyt_readnum);
        }

        @Override
        public void bindData(final int position) {

            HomeArticleBotBean.ResBean data = mData.get(position);

            // A null entry skips all binding, including the click listener.
            if (data != null) {
                // Each shape sets the visibility of both the text block and the large image, so a
                // recycled row can switch between shapes.
                if (TextUtils.equals(data.getShowtype(), "1")) {
                    mLlytContent.setVisibility(View.VISIBLE);
                    mImgBig.setVisibility(View.GONE);
                    //名称
                    if (!TextUtils.isEmpty(data.getName1())) {
                        // Name1 fills the tag label and shows its frame; without it the whole tag
                        // frame is hidden.
                        mTvMoney.setText(data.getName1());
                        mflyttag.setVisibility(View.VISIBLE);
                    } else {
                        mflyttag.setVisibility(View.GONE);
                    }
                    //标题
                    if (!TextUtils.isEmpty(data.getName())) {
                        mTvTitle.setText(data.getName());
                    }
                    //阅读量
                    if (!TextUtils.isEmpty(data.getNum_click())) {
                        // The read string resource is joined directly to the raw click count; with
                        // no count, the whole read-count row is hidden.
                        mTvRead.setText(mConText.getResources().getString(R.string.read) + data.getNum_click());
                        mllytreadnum.setVisibility(View.VISIBLE);

                    } else {
                        mllytreadnum.setVisibility(View.GONE);

                    }
                    //图片
                    if (!TextUtils.isEmpty(data.getPic())) {
                        ImageLoader.loadImage(mImg, data.getPic());
                    }
                    // Earned points take priority. A non-zero credit_send_1 of "5" shows "+5积分"
                    // and sets mValue to "+5". Only when that field is empty or "0" is
                    // credit_del_1 checked, where "3" gives "-3积分" and "-3".
                    if (!TextUtils.isEmpty(data.getCredit_send_1()) && !TextUtils.equals(data.getCredit_send_1(), "0")) {
                        mTvValue.setText("+" + data.getCredit_send_1() + "积分");
                        mValue = "+" + data.getCredit_send_1();

                    } else if (!TextUtils.isEmpty(data.getCredit_del_1()) && !TextUtils.equals(data.getCredit_del_1(), "0")) {
                        mTvValue.setText("-" + data.getCredit_del_1() + "积分");
                        mValue = "-" + data.getCredit_del_1();

                    } else {
                        // With no points the label text is cleared and mValue is reset to "0".
                        mTvValue.setText("");
                        mValue = "0";
                    }

                } else if (TextUtils.equals(data.getShowtype(), "2")) {
                    // 显示大图
                    mLlytContent.setVisibility(View.GONE);
                    mImgBig.setVisibility(View.VISIBLE);
                    // No points apply to the large-image shape, so the click bean carries null in
                    // data1.
                    mValue = null;
                    if (!TextUtils.isEmpty(data.getPic())) {

                        ImageLoader.loadImage(mImgBig, data.getPic());
                    }
                }
                // Set for any non-null entry and replaced on each bind, so the captured position
                // and holder belong to the current row.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {

                            // A new bean per click carries the row position and the points string
                            // to the callback.
                            Data bean = new Data();
                            bean.position = position;
                            // Reads this row's mValue at click time, as set by its last bind.
                            bean.data1 = mValue;
                            mCallBack.onBackData(ACTION_ITEM, bean);
                        }
                    }
                });

            }
        }
    }

}
