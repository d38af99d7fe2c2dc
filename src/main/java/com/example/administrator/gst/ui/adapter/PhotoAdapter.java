/*
 * Backs a grid of picked photos in which position 0 is always an add-photo tile and later
 * positions show picture URLs from the list. onCreateCoustomViewHolder inflates item_pic into a
 * Holder, and onBindCustomViewHolder passes the position on to Holder.bindData. Add and delete
 * taps go to the CallBack with ACTION_ADD_PIC or ACTION_DELETE_PIC and the position, so any change
 * to the list is up to the host.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class PhotoAdapter extends CustomRecycViewAdapter<String> {
    private Context mContext;
    private List<String> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private  String mFrom;
    /**
     * Codes sent as the first argument of onBackData. The second argument is the row position, not
     * a URL.
     */
    public  static final int ACTION_DELETE_PIC=1;
    public  static final int ACTION_ADD_PIC=11;
    private CallBack mCallBack;

    public PhotoAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setDatas(List<String> datas) {
        mData=datas;
        notifyDataSetChanged();
    }

    @Override
    public List<String> getDatas() {
        return mData;
    }

    @Override
    public int getItemCounts() {
        // An empty or null list gives no rows at all, not even the add tile.
        return mData==null?0:mData.size();
    }

    @Override
    public CustomViewHolder onCreateCoustomViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_pic, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindCustomViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.bindData(i);
    }

    public class Holder extends CustomViewHolder {

        private View mItemView;
        private SimpleDraweeView mImg;
        private ImageButton mBtnDelete;

        public Holder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mImg = (SimpleDraweeView) itemView.findViewById(R.id.img);
            mBtnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
        }

        @Override
        public void bindData(final int i) {
            // Index 0 is read but never displayed. The list therefore needs an entry at 0 for the
            // add tile, and real pictures start at 1.
            String picUrl = mData.get(i);
            if (i==0){
                ImageLoader.loadDrawable(mImg,R.drawable.ic_addphoto);
                mBtnDelete.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(picUrl)){
                ImageLoader.loadImage(mImg,picUrl);
                // Picture rows show the delete button.
                mBtnDelete.setVisibility(View.VISIBLE);
            }
            // Set on every row, but it can only be tapped where the button is visible, which is
            // never at position 0.
            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack!=null){
                        mCallBack.onBackData(ACTION_DELETE_PIC,i);
                    }
                }
            });
            // Only the add tile reports a row tap. Other rows get a listener that does nothing,
            // which replaces any add listener a reused holder still carries.
            if (i==0){
                mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack!=null){
                        mCallBack.onBackData(ACTION_ADD_PIC,i);
                    }
                }
            });
            }else{
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }

    public void setState(String state) {
        this.mFrom = state;
    }
}
