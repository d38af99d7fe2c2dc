/*
 * Backs a list of addresses. setAddressData stores the list and refreshes, getCount and getItem
 * read it, and getView inflates item_addresslist only for new rows, keeping an LVHolder in the
 * view's tag. Each bind copies the name, phone, combined address line and default flag into the
 * row. It also hooks the edit, delete and default-checkbox views to the one shared
 * OnItemClickListener. All three controls send the same callback with the clicked view, the row
 * view and the position, so a listener can tell them apart only by the view passed in.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AddressListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;

import java.util.List;

public class AddressListAdpter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list reference and is null until setAddressData runs; getCount reports
     * zero while it is null.
     */
    private List<AddressListBean.ResBean> mData;

    public AddressListAdpter(Context mConText) {

        this.mConText = mConText;
        this.mInflater = LayoutInflater.from(mConText);
    }

    /**
     * Optional: every click handler checks it for null, so clicks made before
     * setOnItemClickListener are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override

    public int getCount() {

        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; a position outside the list still goes straight to
        // List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow the position and not the address when
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LVHolder holder = null;
        // Inflation and view lookup happen only for new rows. Recycled rows reuse the holder from
        // the tag, so bindData has to reset every view it sets.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addresslist, parent, false);
            holder = new LVHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LVHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled rows alike, so the row always reflects mData at this
        // position.
        holder.bindData(position);

        return convertView;
    }

    public void setAddressData(List<AddressListBean.ResBean> mData) {

        this.mData = mData;
        // Makes the list ask getCount and getView again with the new data.
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views: initView caches the child views once, and bindData reapplies data and
     * listeners for whichever position the row shows now.
     */
    public class LVHolder extends ViewHolder {

        View mItemView;
        private TextView mTvName;
        private ImageView mTvEditor;
        private ImageView mTvDelete;
        private TextView mTvPhone;
        private TextView mTvAddInfo;

        private CheckBox mCbIsDefault;

        @Override
        public void initView(View itemview) {
            this.mItemView = itemview;
            mTvName = (TextView) itemview.findViewById(R.id.tv_name);
            mTvEditor = (ImageView) itemview.findViewById(R.id.tv_editor);
            mTvDelete = (ImageView) itemview.findViewById(R.id.tv_deleteaddress);
            mTvPhone = (TextView) itemview.findViewById(R.id.tv_phone);
            mTvAddInfo = (TextView) itemview.findViewById(R.id.addressinfo);
            mCbIsDefault = (CheckBox) itemview.findViewById(R.id.cb_isdefault);
        }

        @Override
        public void bindData(final int position) {

            // Reads mData directly, so it relies on a non-null list that contains this position,
            // as getCount implies for rows the list asks for.
            final AddressListBean.ResBean data = mData.get(position);

            // Empty fields clear the text, so a recycled row does not show another address's
            // name, phone or address.
            if (!TextUtils.isEmpty(data.getMan())) {
                mTvName.setText(data.getMan());
            } else {
                mTvName.setText("");
            }

            // Only the value "1" checks the box; any other non-empty value unchecks it.
            if (!TextUtils.isEmpty(data.getIsdefault())) {
                String isDefault = data.getIsdefault();
                if (TextUtils.equals(isDefault, "1")) {
                    mCbIsDefault.setChecked(true);
                } else {
                    mCbIsDefault.setChecked(false);
                }
            }

            if (!TextUtils.isEmpty(data.getTel())) {
                mTvPhone.setText(data.getTel());

            } else {
                mTvPhone.setText("");
            }
            // The address line is set only when both the area names and the street address are
            // present, and cleared otherwise; they are joined with no separator.
            if (!TextUtils.isEmpty(data.getArea_names()) && !TextUtils.isEmpty(data.getAddress())) {
                mTvAddInfo.setText(data.getArea_names() + data.getAddress());

            } else {
                mTvAddInfo.setText("");
            }
            // Listeners are replaced on each bind so the captured position matches the row's
            // current data; the row view goes in as the second argument.
            mTvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });

            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                        // Refreshes after the listener returns, so any change the listener made to
                        // the list held here is redrawn at once.
                        notifyDataSetChanged();

                    }
                }
            });

            mCbIsDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mItemView, position);
                    }
                }
            });

        }
    }

}
