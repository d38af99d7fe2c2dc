/*
 * Binds search-result articles (SearchResultBean.ResBean.DocslistBean) to item_home_articlebot
 * rows in a CustomRecycViewAdapter. Each Holder picks a layout by showtype: "1" shows the text
 * block with title, tag, thumbnail, read count and a points label, while "2" hides that block and
 * shows only a large picture. A row click builds a Data carrying the bound position and the
 * holder's points string and sends it to the CallBack under ACTION_ITEM_SEARCH.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.SearchResultBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

/**
 * 搜索-文章适配器
 */

public class SearchArticleBotAdapter extends CustomRecycViewAdapter<SearchResultBean.ResBean.DocslistBean> {

    /**
     * Action code passed to CallBack.onBackData on each row click.
     */
    public static final int ACTION_ITEM_SEARCH =993;
    /**
     * Held by reference and read at bind time; null counts as zero rows.
     */
    private List<SearchResultBean.ResBean.DocslistBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;

    public SearchArticleBotAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public  void setCallBack(CallBack callBack){
        this.mCallBack = callBack;
    }

    @Override
    public void setDatas(List<SearchResultBean.ResBean.DocslistBean> Datas) {
        this.mData = Datas;
        notifyDataSetChanged();
    }

    @Override
    public List<SearchResultBean.ResBean.DocslistBean> getDatas() {
        return this.mData;
    }

    @Override
    public int getItemCounts() {
        return this.mData == null ? 0 : mData.size();

    }

    @Override
    public CustomRecycViewAdapter<SearchResultBean.ResBean.DocslistBean>.CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_articlebot, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindCustomViewHolder(CustomRecycViewAdapter<SearchResultBean.ResBean.DocslistBean>.CustomViewHolder holder, int position) {

        holder.bindData(position);
    }

    public class Holder extends CustomViewHolder {

        private View mItemView;
        private TextView mTvTitle;
        private TextView mTvMoney;
        private TextView mTvValue;
        private TextView mTvRead;
        private SimpleDraweeView mImg;
        private LinearLayout mLlytContent;
        private SimpleDraweeView mImgBig;
        /**
         * Points label for the bound item, handed to the callback on a click. It is updated for
         * showtype "1" and "2"; other types pass whatever value was last bound in this holder.
         */
        private String mValue;
        private FrameLayout mflyttag;
        private LinearLayout mllytreadnum;


        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_value);
            mTvRead = (TextView) itemView.findViewById(R.id.tv_read);
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mLlytContent = (LinearLayout) itemView.findViewById(R.id.llyt_content);
            mImgBig = (SimpleDraweeView) itemView.findViewById(R.id.img_big);
            mflyttag = (FrameLayout) itemView.findViewById(R.id.llyt_tag);
            mllytreadnum = (LinearLayout) itemView.findViewById(R.id.llyt_readnum);

        }

        @Override
        public void bindData(final int position) {

            // Reads mData directly, so the list must be set and hold this position when binding.
            final SearchResultBean.ResBean.DocslistBean docslistBean = mData.get(position);

            // A null entry skips all binding, including setting the click listener.
            if (docslistBean != null) {
                //类型是单张图的

                if (TextUtils.equals(docslistBean.getShowtype(), "1")) {

                    // Showtype "1" is the compact row: the text block is shown and the big image
                    // hidden, since a recycled holder may last have shown a type "2" row.
                    mLlytContent.setVisibility(View.VISIBLE);

                    mImgBig.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(docslistBean.getName1())) {
                        //tag
                        mTvMoney.setText(docslistBean.getName1());
                        // The tag frame is shown only when name1 has text and hidden otherwise, so
                        // it follows each item.
                        mflyttag.setVisibility(View.VISIBLE);
                    } else {
                        mflyttag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(docslistBean.getName())) {

                        mTvTitle.setText(docslistBean.getName());
                    }

                    if (!TextUtils.isEmpty(docslistBean.getPic())) {
                        //图片

                        ImageLoader.loadImage(mImg, docslistBean.getPic());
                    }

                    // Read count is R.string.read followed by num_click; with no value the whole
                    // read-count row is hidden.
                    if (!TextUtils.isEmpty(docslistBean.getNum_click())) {
                        mTvRead.setText(mContext.getResources().getString(R.string.read) + docslistBean.getNum_click());
                        mllytreadnum.setVisibility(View.VISIBLE);
                    } else {
                        mllytreadnum.setVisibility(View.GONE);
                    }

                    // credit_send_1 takes priority over credit_del_1, and "0" counts as absent.
                    // For example send "5" gives the label +5积分 and mValue "+5"; send "0" with del
                    // "3" gives -3积分 and "-3"; both absent or zero give an empty label and "0".
                    if (!TextUtils.isEmpty(docslistBean.getCredit_send_1()) && !TextUtils.equals(docslistBean.getCredit_send_1(), "0")) {

                        //阅读累积积分1  也就是正数

                        mTvValue.setText("+" + docslistBean.getCredit_send_1() + "积分");

                        mValue = "+" + docslistBean.getCredit_send_1();

                    } else if (!TextUtils.isEmpty(docslistBean.getCredit_del_1()) && !TextUtils.equals(docslistBean.getCredit_del_1(), "0")) {


                        //阅读累积积分1 负数
                        mTvValue.setText("-" + docslistBean.getCredit_del_1() + "积分");
                        mValue = "-" + docslistBean.getCredit_del_1();
                    } else {
                        // With no credit value the label text is cleared and mValue is "0".
                        mTvValue.setText("");
                        mValue ="0";
                    }
                } else if (TextUtils.equals(docslistBean.getShowtype(), "2")) {
                    //大图
                    mLlytContent.setVisibility(View.GONE);
                    // Showtype "2" is the big-picture row and its points value is fixed at "0";
                    // any other showtype changes neither the layout nor mValue.
                    mImgBig.setVisibility(View.VISIBLE);
                    mValue = "0";
                    if (!TextUtils.isEmpty(docslistBean.getPic())) {

                        ImageLoader.loadImage(mImgBig, docslistBean.getPic());
                    }

                }

                // The listener is replaced on each bind and captures this bind's position, while
                // mValue is read when the click happens, so it reflects the holder's latest bind.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no CallBack set, a click does nothing.
                        if (mCallBack != null) {
                            Data data = new Data();
                            data.position = position;
                            data.data1 = mValue;
                            mCallBack.onBackData(ACTION_ITEM_SEARCH,data);
                        }

                    }
                });

            }

        }


    }

}
