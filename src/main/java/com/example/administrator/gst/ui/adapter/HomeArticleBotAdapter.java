/*
 * Shows a list of articles in a ListView, with each row drawn in one of two layouts picked by its
 * show type. getView inflates item_home_articlebot only when no recycled view is passed in, keeps
 * an LVHolder in the view's tag, and binds on every call. bindData reads the row from mData and
 * shows either the text block with a small image or a single big image. It also formats the read
 * count and a signed points value. A click on a row sends its position and that points string to
 * the CallBack registered through setCallBack.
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

public class HomeArticleBotAdapter extends BaseAdapter {
    /**
     * Action code passed as the first argument of CallBack.onBackData with every row click from
     * this adapter.
     */
    public static final int ACTION_ITEM_BOT = 992;
    private List<HomeArticleBotBean.ResBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public HomeArticleBotAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so the ListView draws nothing and never
        // calls getView.
        return mData == null ? 0 : mData.size();
    }

    public List<HomeArticleBotBean.ResBean> getDatas() {
        return mData;
    }

    @Override
    public HomeArticleBotBean.ResBean getItem(int position) {
        // Returns null before setData; otherwise the position must lie in 0..size-1 or List.get
        // throws.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private CallBack mCallBack;

    /**
     * 设置回调监听
     *
     * @param callBack
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LVHolder holder = null;
        // A null convertView means there is no view to recycle, so a new one is inflated and gets
        // a fresh holder in its tag; a recycled view already carries one.
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it, since the ListView adds the returned view itself.
            convertView = mInflater.inflate(R.layout.item_home_articlebot, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so every shown row reflects the current
        // data at this position.
        holder.bindData(position);
        return convertView;
    }


    /**
     * Keeps the given list itself, not a copy, and notifies the ListView so it asks again for the
     * count and the rows.
     */
    public void setData(List<HomeArticleBotBean.ResBean> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {

        private TextView mTvTitle, mTvValue;
        private TextView mTvMoney, mTvRead;
        private SimpleDraweeView mImg, mImgBig;
        /**
         * Signed points string that the click reports; each bind of show type "1" or "2" sets it
         * again.
         */
        private String mValue;
        private LinearLayout mLlytContent, mllytreadnum;
        private FrameLayout mflyttag;
        View mItemView;

        @Override
        public void initView(View itemView) {
            mItemView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
            mTvRead = (TextView) itemView.findViewById(R.id.tv_read);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mLlytContent = (LinearLayout) itemView.findViewById(R.id.llyt_content);
            mflyttag = (FrameLayout) itemView.findViewById(R.id.llyt_tag);
            mllytreadnum = (LinearLayout) itemView.findViewById(R.id.llyt_readnum);
            mImgBig = (SimpleDraweeView) itemView.findViewById(R.id.img_big);

        }


        @Override
        public void bindData(final int position) {
            // getView only calls this while getCount is above zero, so mData is set here.
            HomeArticleBotBean.ResBean resBean = mData.get(position);
            // A null entry skips all binding, so the row keeps what the recycled view last showed
            // and its earlier click listener.
            if (resBean == null) return;
            // Show type "1" uses the text layout and hides the big image; "2" does the reverse.
            // Any other value changes neither view, and the click then reports mValue from this
            // view's previous bind.
            if (TextUtils.equals(resBean.getShowtype(), "1")) {
                mLlytContent.setVisibility(View.VISIBLE);
                mImgBig.setVisibility(View.GONE);
                // The tag frame is shown only when name1 has text, so an empty tag takes no space.
                if (!TextUtils.isEmpty(resBean.getName1())) {
                    mTvMoney.setText(resBean.getName1());
                    mflyttag.setVisibility(View.VISIBLE);
                } else {
                    mflyttag.setVisibility(View.GONE);
                }
                // An empty name leaves the title from the recycled row unchanged.
                if (!TextUtils.isEmpty(resBean.getName())) {
                    mTvTitle.setText(resBean.getName());
                }

                if (!TextUtils.isEmpty(resBean.getPic())) {
                    ImageLoader.loadImage(mImg, resBean.getPic());
                }

                // The read label from resources is placed before the count, e.g. num_click "35"
                // gives the read label followed by "35". The whole row is hidden when the count is
                // empty.
                if (!TextUtils.isEmpty(resBean.getNum_click())) {
                    mTvRead.setText(mContext.getResources().getString(R.string.read) + resBean.getNum_click());
                    mllytreadnum.setVisibility(View.VISIBLE);
                } else {
                    mllytreadnum.setVisibility(View.GONE);
                }

                // A sent credit wins over a deducted one, and "0" counts as absent. For example,
                // send "5" gives "+5积分" and mValue "+5"; send "0" with del "3" gives "-3积分" and
                // "-3"; with neither, the text is cleared and mValue is "0".
                if (!TextUtils.isEmpty(resBean.getCredit_send_1()) && !TextUtils.equals(resBean.getCredit_send_1(), "0")) {
                    mTvValue.setText("+" + resBean.getCredit_send_1() + "积分");
                    mValue = "+" + resBean.getCredit_send_1();
                } else if (!TextUtils.isEmpty(resBean.getCredit_del_1()) && !TextUtils.equals(resBean.getCredit_del_1(), "0")) {
                    mTvValue.setText("-" + resBean.getCredit_del_1() + "积分");
                    mValue = "-" + resBean.getCredit_del_1();
                } else {
                    mTvValue.setText("");
                    mValue = "0";
                }
            } else if (TextUtils.equals(resBean.getShowtype(), "2")) {
                mLlytContent.setVisibility(View.GONE);
                mImgBig.setVisibility(View.VISIBLE);
                // Big-image rows carry no points, so their click reports "0".
                mValue = "0";
                if (!TextUtils.isEmpty(resBean.getPic())) {
                    ImageLoader.loadImage(mImgBig, resBean.getPic());
                }
            }

            // The listener is rebuilt on every bind so the click reports this position and the
            // mValue set by this bind; show type "2" rows report "0".
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback registered, a click does nothing.
                    if (mCallBack != null) {
                        Data data = new Data();
                        data.position = position;
                        data.data1 = mValue;
                        mCallBack.onBackData(ACTION_ITEM_BOT, data);
                    }
                }
            });
        }
    }

}
