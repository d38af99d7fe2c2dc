/*
 * Shows a list of orders. Each row summarises the first goods item, the paid total, the goods
 * count and a status label, with action buttons chosen by the order's status code. setData stores
 * the orders together with a source string, and setOrderIsGY sets a mode read both by bindData and
 * by the row tap, so set both before rows bind. Button taps do no work themselves: they pass an
 * ACTION_TO_* code and the order to the CallBack from setmCallBack, leaving cancel, pay,
 * logistics, confirm-receipt and after-sale to the host. Tapping the row opens AfterDetailActivity
 * when the source is "1", and OrderDetailActivity otherwise.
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
import com.example.administrator.gst.bean.OrderDatas;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.ui.activity.order.AfterDetailActivity;
import com.example.administrator.gst.ui.activity.order.OrderDetailActivity;
import com.example.administrator.gst.ui.holder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.List;

public class OrderlistAdapter extends BaseAdapter {

    /**
     * Codes sent as the first argument of CallBack.onBackData, with the order as the second. The
     * host tells the buttons apart by comparing against these values.
     */
    public static final int ACTION_TO_CANCLEORDER = 3;
    public static final int ACTION_TO_PAY = 4;
    public static final int ACTION_TO_SEELOGISTIC = 5;
    public static final int ACTION_TO_SURERECEIVE = 6;
    public static final int ACTION_TO_AFTERSERVICE = 8;
    private Context mContext;
    private List<OrderDatas.ResBean> mOrderDatas;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private CallBack mCallBack;
    /**
     * Source string from setData. "1" hides the buttons and changes where a row tap goes; "50"
     * forces a fixed status label.
     */
    private String mFrom;
    /**
     * Mode from setOrderIsGY. Values 0 and 2 pick the button sets for statuses 50 and 60, and the
     * mode is also passed to OrderDetailActivity on a row tap.
     */
    private int mOrderIsGY = 0;

    public OrderlistAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<OrderDatas.ResBean> data, String from) {
        this.mFrom = from;
        mOrderDatas = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the list reference given to setData, or null before it is called.
     */
    public List<OrderDatas.ResBean> getDatas() {
        return mOrderDatas;
    }

    public void setmCallBack(CallBack callBack) {
        this.mCallBack = callBack;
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LVHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_orderlist, viewGroup, false);
            holder = new LVHolder();
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (LVHolder) view.getTag();
        }
        holder.bindData(i);
        return view;
    }

    public class LVHolder extends ViewHolder {
        private View mItemView;
        private TextView mTvOrderNum;
        private SimpleDraweeView mImg;
        private TextView mTvGoDetail;
        private TextView mTvCount;
        private TextView mTvMoney;
        private TextView mTvStatu;
        private TextView mTvAllMoney;
        private TextView mBtnCancle;
        private TextView mBtnGopay;
        private TextView mBtnAfter;
        private TextView mBtnLogistic;
        private TextView mBtnReceive;
        private TextView mTvCountAll;
        @Override
        public void initView(View view) {
            mItemView = view;
            mTvOrderNum = (TextView) view.findViewById(R.id.tv_ordernum);
            mImg = (SimpleDraweeView) view.findViewById(R.id.img);
            mTvGoDetail = (TextView) view.findViewById(R.id.tv_detail);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
            mTvMoney = (TextView) view.findViewById(R.id.tv_order_money);
            mTvStatu = (TextView) view.findViewById(R.id.tv_statu);
            mTvAllMoney = (TextView) view.findViewById(R.id.tv_money);
            mBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
            mBtnGopay = (TextView) view.findViewById(R.id.btn_gopay);
            mBtnAfter = (TextView) view.findViewById(R.id.btn_aftersale);
            mBtnLogistic = (TextView) view.findViewById(R.id.btn_logistic);
            mBtnReceive = (TextView) view.findViewById(R.id.btn_receive);
            mTvCountAll = (TextView) view.findViewById(R.id.tv_count_all);
        }

        @Override
        public void bindData(final int position) {
            final OrderDatas.ResBean item = mOrderDatas.get(position);
            // This hides every button, but the status switch below runs afterwards and can show
            // some again. For example, status 20 shows pay and cancel even when the source is "1".
            if (TextUtils.equals(mFrom, "1")) {
                mBtnLogistic.setVisibility(View.GONE);
                mBtnAfter.setVisibility(View.GONE);
                mBtnReceive.setVisibility(View.GONE);
                mBtnGopay.setVisibility(View.GONE);
                mBtnCancle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getOrderid())) {
                mTvOrderNum.setText(item.getOrderid());
            }

            // Source "50" replaces the order's own status_name with a fixed label.
            if (TextUtils.equals("50", mFrom)) {
                mTvStatu.setText("待核销");
            } else if (!TextUtils.isEmpty(item.getStatus_name())) {
                mTvStatu.setText(item.getStatus_name());
            }

            List<OrderDatas.ResBean.GoodslistBean> goodslists = item.getGoodslist();
            // Only the first goods entry is shown. With a null or empty goods list, none of the
            // goods, total or count fields are set, so a reused row keeps the previous order's
            // values there.
            if (goodslists != null && !item.getGoodslist().isEmpty()) {
                // An empty picture URL leaves whatever image the reused row had.
                if (!TextUtils.isEmpty(item.getGoodslist().get(0).getGoods_pic())) {
                    ImageLoader.loadImage(mImg, item.getGoodslist().get(0).getGoods_pic());
                }
                if (!TextUtils.isEmpty(item.getGoodslist().get(0).getGoods_name())) {
                    mTvGoDetail.setText(item.getGoodslist().get(0).getGoods_name());
                }
                if (!TextUtils.isEmpty(item.getGoodslist().get(0).getOrder_number())) {
                    mTvCount.setText(mContext.getResources().getString(R.string.empty) + item.getGoodslist().get(0).getOrder_number());
                }
                if (!TextUtils.isEmpty(item.getGoodslist().get(0).getOrder_price())){
                    mTvMoney.setText(item.getGoodslist().get(0).getOrder_price());
                }
                if (!TextUtils.isEmpty(item.getOrder_price_pay())) {
                    mTvAllMoney.setText(item.getOrder_price_pay());
                }
                // The count line is built from two string resources placed around the number of
                // goods. For example, three goods give the selorder text, then 3, then the goods
                // text.
                mTvCountAll.setText(mContext.getResources().getString(R.string.selorder)+item.getGoodslist().size()+mContext.getResources().getString(R.string.goods));
            }
            // Replaced on each bind, so the captured item always matches what the row now shows.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(mFrom, "1")) {
                        AfterDetailActivity.startADactivity(mContext, item);
                    } else {
                        OrderDetailActivity.startOrderDetailActivity(mContext, item, mOrderIsGY);
                    }
                }
            });
            // A status code outside 20, 30, 50 and 60 hides all the action buttons.
            switch (item.showWhichBtn()) {
                case "20"://代付款
                    orderToPay(item);
                    break;
                case "30"://代发货
                    orderPut(item);
                    break;
                case "50"://已发货待收
                    orderReceive(item);
                    break;
                case "60"://代评价
                    orderFinish(item);
                    break;
                default:
                    orderPut(item);
                    break;
            }
        }

        /**
         * Hides all five buttons. It is used for status 30 and for any unknown status.
         */
        private void orderPut(OrderDatas.ResBean item) {
            mBtnAfter.setVisibility(View.GONE);
            mBtnGopay.setVisibility(View.GONE);
            mBtnCancle.setVisibility(View.GONE);
            mBtnLogistic.setVisibility(View.GONE);
            mBtnReceive.setVisibility(View.GONE);

        }

        /**
         * Pending payment: only pay and cancel show. Both listeners are set again on each bind, so
         * each one sends this row's order.
         */
        private void orderToPay(final OrderDatas.ResBean item) {
            mBtnGopay.setVisibility(View.VISIBLE);
            mBtnCancle.setVisibility(View.VISIBLE);
            mBtnAfter.setVisibility(View.GONE);
            mBtnLogistic.setVisibility(View.GONE);
            mBtnReceive.setVisibility(View.GONE);
            mBtnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_CANCLEORDER, item);
                    }
                }
            });
            mBtnGopay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_PAY, item);
                    }
                }
            });
        }

        /**
         * In mode 0, logistics and confirm-receipt show. In mode 2, every button hides. Any other
         * mode leaves visibility as the earlier steps or the previous bind left it. The listeners
         * are attached in every case.
         */
        private void orderReceive(final OrderDatas.ResBean item) {
            if (mOrderIsGY == 0) {
                mBtnAfter.setVisibility(View.GONE);
                mBtnLogistic.setVisibility(View.VISIBLE);
                mBtnReceive.setVisibility(View.VISIBLE);
                mBtnGopay.setVisibility(View.GONE);
                mBtnCancle.setVisibility(View.GONE);
            } else if (mOrderIsGY == 2) {
                mBtnLogistic.setVisibility(View.GONE);
                mBtnReceive.setVisibility(View.GONE);
                mBtnGopay.setVisibility(View.GONE);
                mBtnCancle.setVisibility(View.GONE);
                mBtnAfter.setVisibility(View.GONE);
            }
            mBtnLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_SEELOGISTIC, item);
                    }
                }
            });
            mBtnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_SURERECEIVE, item);
                    }
                }
            });
        }

        /**
         * Works like orderReceive, except that mode 0 shows logistics and after-sale instead of
         * confirm-receipt.
         */
        private void orderFinish(final OrderDatas.ResBean item) {
            if (mOrderIsGY == 0) {
                mBtnLogistic.setVisibility(View.VISIBLE);
                mBtnAfter.setVisibility(View.VISIBLE);
                mBtnReceive.setVisibility(View.GONE);
                mBtnGopay.setVisibility(View.GONE);
                mBtnCancle.setVisibility(View.GONE);
            } else if (mOrderIsGY == 2) {
                mBtnLogistic.setVisibility(View.GONE);
                mBtnAfter.setVisibility(View.GONE);
                mBtnReceive.setVisibility(View.GONE);
                mBtnGopay.setVisibility(View.GONE);
                mBtnCancle.setVisibility(View.GONE);
            }
            mBtnLogistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_SEELOGISTIC, item);
                    }
                }
            });

            mBtnAfter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_AFTERSERVICE, item);
                    }
                }
            });
        }
    }

    /**
     * Does not refresh the list. Rows already on screen keep their buttons and tap target until
     * they are bound again, for example after setData.
     */
    public void setOrderIsGY(int orderisyorn) {
        this.mOrderIsGY = orderisyorn;
    }
}
