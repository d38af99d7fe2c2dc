/*
 * Drives the shopping-cart list. setCartsDatas stores the cart lines and, when asked, seeds a
 * position-keyed checked map from each line's isCheck flag. Each row shows price, name, image and
 * a checkbox read from that map, plus a PlusMinusView whose plus and minus buttons change the
 * line's number in place and then notify the OnItemClickListener. Text changes inside the counter
 * arrive as ACTION_TEXT_CHANGEING and go on to the CallBack in a Data bean holding the line and
 * the new count. updateCheck and initCheckMap change the map and redraw.
 */
package com.example.administrator.gst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.cart.CartBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.example.administrator.gst.utils.PlusMinusView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter {

    private Context mConText;
    private LayoutInflater mInflater;
    private List<CartBean.ResBean.CartlistBean> mDatas;
    /**
     * Used both to recognise text-change events from PlusMinusView and as the action this adapter
     * sends to its own CallBack.
     */
    public static final int ACTION_TEXT_CHANGEING = 0x02;
    private CallBack mCallBack;

    public CartAdapter(Context mConText) {
        this.mConText = mConText;
        this.mInflater = LayoutInflater.from(mConText);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Returns the stored list itself, so the caller sees changes made in place, such as numbers
     * changed by the plus and minus buttons.
     */
    public List<CartBean.ResBean.CartlistBean> getCartsDatas() {
        return mDatas;
    }

    /**
     * With isNeedInit false the existing checked map is kept. Because the map is keyed by
     * position, it only stays correct while the new list keeps the same order.
     */
    public void setCartsDatas(List<CartBean.ResBean.CartlistBean> mDatas, boolean isNeedInit) {
        this.mDatas = mDatas;
        if (isNeedInit) {
            initCheckMap();
        }
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack) {

        this.mCallBack = callBack;

    }

    /**
     * Records the checked state for one position only in the map; the bean's own isCheck flag is
     * not changed.
     */
    public void updateCheck(int position, boolean isChecked) {
        getCheckMap().put(position, isChecked);
        notifyDataSetChanged();
    }

    public void initCheckMap() {

        // With no lines the map is left as it was, not cleared, and only a redraw happens.
        if (mDatas == null || mDatas.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // Cleared first so keys from a longer previous list do not survive; position i then maps
        // to line i's isCheck.
        getCheckMap().clear();
        for (int i = 0; i < mDatas.size(); i++) {
            CartBean.ResBean.CartlistBean cartlistBean = mDatas.get(i);
            getCheckMap().put(i, cartlistBean.isCheck());

        }
        notifyDataSetChanged();
    }

    /**
     * Created on first use, so updateCheck and bindData work even before initCheckMap has run.
     */
    public Map<Integer, Boolean> getCheckMap() {
        if (mCheckCart == null) {
            mCheckCart = new HashMap<>();
        }
        return mCheckCart;
    }

    private Map<Integer, Boolean> mCheckCart;

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CartViewHolder holder = null;
        if (convertView == null) {
            holder = new CartViewHolder();
            convertView = mInflater.inflate(R.layout.item_cartlist, parent, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }


    public class CartViewHolder extends ViewHolder {
        View mItemView;
        private TextView mTvTitle;
        private TextView mTvMoney;
        private SimpleDraweeView mImg;
        private CheckBox mCbAloneSelected;
        private TextView mGoodsFlag;
        private PlusMinusView mCartCount;
        /**
         * Last count reported by the counter's text-change callback. It is cast from the
         * callback's Object, so the counter has to pass a Long.
         */
        private long mCurretcount;
        /**
         * 蒙板
         */
        private View mMenBan;

        @Override
        public void initView(View itemview) {
            this.mItemView = itemview;
            mTvMoney = (TextView) itemview.findViewById(R.id.tv_money);
            mTvTitle = (TextView) itemview.findViewById(R.id.tv_describer);
            mImg = (SimpleDraweeView) itemview.findViewById(R.id.img_product);
            mCbAloneSelected = (CheckBox) itemview.findViewById(R.id.cb_selected_alone);
            mGoodsFlag = (TextView) itemview.findViewById(R.id.goodsFlag);
            mCartCount = (PlusMinusView) itemview.findViewById(R.id.cartCount_cart);
            mMenBan = itemview.findViewById(R.id.menban);

            /**
             * 得到Item布局的宽高，初始化蒙板的宽高
             */
            mMenBan.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.setReLayoutParams(mMenBan, mItemView.getWidth(), mItemView.getHeight());
                }
            });
        }

        @Override
        public void bindData(final int position) {

            // Uses getPrices() and getGoods() without a null check; only their string fields are
            // tested for emptiness.
            final CartBean.ResBean.CartlistBean cartbean = mDatas.get(position);
            //价格
            if (!TextUtils.isEmpty(cartbean.getPrices().getPrice_sell())) {
                mTvMoney.setText(cartbean.getPrices().getPrice_sell());
            } else {
                mTvMoney.setText("");
            }
            //标题
            if (!TextUtils.isEmpty(cartbean.getGoods().getName())) {
                mTvTitle.setText(cartbean.getGoods().getName());
            } else {
                mTvTitle.setText("");
            }
            //图片
            if (!TextUtils.isEmpty(cartbean.getGoods().getPic())) {
                // Loads the picture at the fixed size 810 by 750; an empty pic shows the round
                // placeholder drawable instead, so a recycled row does not keep an old image.
                ImageLoader.loadImage(mImg, cartbean.getGoods().getPic(), 810, 750);
            } else {
                ImageLoader.loadDrawable(mImg, R.drawable.bg_simpleview_round);
            }

            //选中CheckBOX
            if (getCheckMap().get(position) != null) {

                mCbAloneSelected.setChecked(getCheckMap().get(position));
            } else {
                mCbAloneSelected.setChecked(true);

            }
            mCbAloneSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {

                        // A click toggles the box on screen, but the map changes only if the
                        // listener calls updateCheck; the next redraw shows whatever the map
                        // holds. Null is passed as the row view.
                        mOnItemClickListener.onItemClick(v, null, position);
                    }
                }
            });
            // 设置默认起始值
            mCartCount.setCount(cartbean.getNumber());
            // 添加监听函数
            mCartCount.setPlusOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bean is changed before the listener runs, so the listener sees the new
                    // number. Plus and minus both pass mCartCount as the view, so the event alone
                    // does not say which button was pressed.
                    cartbean.setNumber(cartbean.getNumber() + 1);

                    mCartCount.setCount(cartbean.getNumber());

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mCartCount, null, position);

                    }
                }
            });
            mCartCount.setMinusOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At a displayed count of 1 a toast is shown and nothing changes, so this
                    // button never takes the number below 1. The check reads the counter's current
                    // count, not the bean's number.
                    if (mCartCount.getCurrentCount() == 1) {
                        Toast.makeText(mConText, "客官，商品数量不能再少了哦", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    cartbean.setNumber(cartbean.getNumber() - 1);

                    mCartCount.setCount(cartbean.getNumber());
                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(mCartCount, null, position);
                    }
                }
            });

            // Only ACTION_TEXT_CHANGEING is handled and other actions are ignored; the typed count
            // is reported but not written into the bean.
            mCartCount.setCallBack(new CallBack() {
                @Override
                public void onBackData(int action, Object info) {
                    if (action == ACTION_TEXT_CHANGEING) {

                        mCurretcount = (long) info;
                        if (mCallBack != null) {
                            Data bean = new Data();
                            bean.cartbean = cartbean;
                            bean.cartcount = mCurretcount;
                            mCallBack.onBackData(ACTION_TEXT_CHANGEING, bean);

                        }
                    }
                }
            });

            // Each bind hides the mask and the goods flag and re-enables the counter, so recycled
            // rows start from the same state.
            mMenBan.setVisibility(View.GONE);
            mGoodsFlag.setVisibility(View.GONE);
            mCartCount.setClickEnable(true);

        }


    }

}
