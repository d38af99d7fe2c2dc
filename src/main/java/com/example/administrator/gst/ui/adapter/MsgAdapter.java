/*
 * Feeds a ListView with message rows built from a list of PinBean.ResBean items. getView inflates
 * item_msg only when no row is handed back for reuse, keeps an LVHolder in the view tag and calls
 * bindData, which reads the item at that position from the list given to setData. The mode set
 * through setFrom decides whether the picture, divider and detail link show, and tapping a row
 * opens InFoActivity for that item's id. Call setFrom before rows bind, because bindData reads
 * mFrom every time.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.home.PinBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class MsgAdapter extends BaseAdapter {

    private Context mConText;
    /**
     * Null until setData is called; until then getCount reports zero and getItem returns null.
     */
    private List<PinBean.ResBean> mMsgsData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MsgAdapter(Context conText) {
        mConText = conText;
        mInflater = LayoutInflater.from(conText);
    }

    @Override
    public int getCount() {
        return mMsgsData == null ? 0 : mMsgsData.size();
    }

    @Override
    public Object getItem(int i) {
        return mMsgsData == null ? null : mMsgsData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id names a slot, not a particular message.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        // A null view means there is no row to reuse, so the layout is inflated and its holder
        // cached in the tag. Otherwise the tag already holds the LVHolder made when that view was
        // first inflated.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_msg, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public void setData(List<PinBean.ResBean> datas){
        mMsgsData=datas;
        notifyDataSetChanged();
    }

    public class LVHolder extends ViewHolder {
        View mItemView;
        private TextView mTvMonth;
        private TextView mTvTitle;
        private TextView mTvDescri;
        private SimpleDraweeView mImg;
        private View mLine;

        @Override
        public void initView(View view) {
            mItemView = view;
            mTvMonth = (TextView) view.findViewById(R.id.tv_month);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvDescri = (TextView) view.findViewById(R.id.tv_decriber);
            mImg = (SimpleDraweeView) view.findViewById(R.id.img);
            mLine = view.findViewById(R.id.line);
            mTvGodDetail = (TextView) view.findViewById(R.id.tv_godetail);
        }

        private TextView mTvGodDetail;

        @Override
        public void bindData(final int position) {
            final PinBean.ResBean item = mMsgsData.get(position);
            // Modes 1 and 3 show the picture, divider and detail link, and mode 2 hides them. Any
            // other value, including the default 0, leaves them as the reused row had them.
            switch (MsgAdapter.this.mFrom) {
                case 1:
                    mImg.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mTvGodDetail.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mImg.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                    mTvGodDetail.setVisibility(View.GONE);
                    break;
                case 3:
                    mImg.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mTvGodDetail.setVisibility(View.VISIBLE);
                    break;
            }
            // An empty date hides the field, so a reused row never shows the previous item's date.
            if (!TextUtils.isEmpty(item.getCreat_at())) {
                mTvMonth.setText(item.getCreat_at());
                mTvMonth.setVisibility(View.VISIBLE);
            } else {
                mTvMonth.setVisibility(View.GONE);
            }
            // Empty title or content leave the previous text in place on a recycled row; an empty
            // picture clears the image.
            if (!TextUtils.isEmpty(item.getName())) {
                mTvTitle.setText(item.getName());
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                mTvDescri.setText(item.getContent());
            }
            if (!TextUtils.isEmpty(item.getPic_bg())) {
                ImageLoader.loadImage(mImg, item.getPic_bg());
            } else {
                mImg.setImageURI((Uri) null);
            }
            // The listener is replaced on every bind, so a reused row opens the item it now shows.
            // The item is captured final for this.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InFoActivity.startInFoActivity(mConText, "pin", item.getId());
                }
            });
        }
    }

    /**
     * Display mode read by bindData; it is 0 until setFrom is called.
     */
    private int mFrom;

    public void setFrom(int mFrom) {
        this.mFrom = mFrom;
    }
}
