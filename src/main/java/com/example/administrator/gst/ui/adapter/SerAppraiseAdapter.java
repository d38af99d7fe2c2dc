/*
 * Shows service reviews in a RecyclerView built on CustomRecycViewAdapter. setDatas stores the
 * caller's list and refreshes the view. onCreateCoustomViewHolder inflates layout_appraise into a
 * Holder, and onBindCustomViewHolder passes each position to Holder.bindData. Holder.bindData
 * reads the same list through the outer mData and copies the reviewer's avatar, nickname, time,
 * project, content and the merchant's reply into the row.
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
import com.example.administrator.gst.bean.service.SerappraiseBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class SerAppraiseAdapter extends CustomRecycViewAdapter<SerappraiseBean.ResBean> {
    public static final int ACTION_ADD_PIC = 11;
    public static final int ACTION_DELETE_PIC = 1;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Shared by every Holder and null until setDatas runs. setDatas stores the list reference it
     * is given, not a copy.
     */
    private List<SerappraiseBean.ResBean> mData;

    public SerAppraiseAdapter(Context context) {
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
    public void setDatas(List<SerappraiseBean.ResBean> list) {
        // Keeps the caller's list object itself, then refreshes so that every visible row binds
        // again against it.
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public List<SerappraiseBean.ResBean> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // Reports 0 before any list is set, so no row binds against a null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.layout_appraise, parent, false);
        Holder h = new Holder(convertView);
        return h;
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int position) {
        // Binding is handed to the holder, which as an inner class reads mData and mContext
        // directly.
        customViewHolder.bindData(position);
    }

    public class Holder extends CustomRecycViewAdapter.CustomViewHolder {
        private SimpleDraweeView mImg;
        private TextView  mTvName,  mTvTime, mTvProject, mTvContent,mTvReply;
        private View mItemView;

        public Holder(View convertView) {
            super(convertView);
            mItemView = convertView;
            mImg = (SimpleDraweeView) mItemView.findViewById(R.id.img_head);
            mTvName = (TextView) mItemView.findViewById(R.id.tv_name);
            mTvTime = (TextView)  mItemView.findViewById(R.id.tv_time);
            mTvProject = (TextView) mItemView.findViewById(R.id.tv_project);
            mTvContent = (TextView) mItemView.findViewById(R.id.tv_content);
            mTvReply = (TextView) mItemView.findViewById(R.id.tv_reply);
          }

        @Override
        public void bindData(final int position) {
            // position must lie within mData, because the item is read with no bounds check.
            SerappraiseBean.ResBean bean = mData.get(position);
            // The reply line appears only when there is a reply. For example, a reply of "Thanks"
            // shows as 商家回复：Thanks. With no reply the line is set to GONE so that it takes no
            // space.
            if (!TextUtils.isEmpty(bean.getReply())){
                mTvReply.setText("商家回复："+bean.getReply());
                mTvReply.setVisibility(View.VISIBLE);
            }else {
                mTvReply.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getContent())){
                mTvContent.setText(bean.getContent());
            }
            if (!TextUtils.isEmpty(bean.getPic())){
                ImageLoader.loadImage(mImg,bean.getPic());
            }else {
                // Clears the avatar when there is no picture URL, so a reused row does not keep
                // the previous reviewer's image.
                mImg.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(bean.getCreat_at())){
                mTvTime.setText(bean.getCreat_at());
            }
            if (!TextUtils.isEmpty(bean.getNickname())){
                mTvName.setText(bean.getNickname());
            }
            if (!TextUtils.isEmpty(bean.getName())){
                // The project line is the text of the string resource project followed by the
                // item's name.
                mTvProject.setText(mContext.getResources().getString(R.string.project)+bean.getName());
            }
        }
    }
}
