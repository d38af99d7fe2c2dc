/*
 * Fills the top half of a product page from one product record: the image carousel, price, title,
 * SKU and sales counts, and a tag label. The tag is shown only for products of type "lx2" that
 * have a non-empty name1.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.product.ProductDetailBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.brinetor.app.base.BaseView;

public class ProDetailtopPageView extends BaseView {

    private CallBack mCallBack;

    private ProductHeadView mProductHeadView;
    private TextView mTvPrice, mTvTitle, mTvSellCount, mTvSku, mTvTagGY;
    private LayoutInflater mInflate;

    /**
     * Calls the base constructor directly, then inflates and binds once here.
     */
    public ProDetailtopPageView(Context context) {
        super(context, null, 0);
        mInflate = LayoutInflater.from(context);
        // Inflating with this view as root must come before initView, which looks up the inflated
        // children.
        mInflate.inflate(R.layout.layout_product_first_page, this);
        initView();
    }

    public ProDetailtopPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ProDetailtopPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflate = LayoutInflater.from(context);
        mInflate.inflate(R.layout.layout_product_first_page, this);
        initView();
    }

    private void initView() {
        mProductHeadView = (ProductHeadView) findViewById(R.id.goodsImages);
        mTvPrice = (TextView) findViewById(R.id.tv_momey);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSellCount = (TextView) findViewById(R.id.tv_sell);
        mTvSku = (TextView) findViewById(R.id.tv_skucount);
        mTvTagGY = (TextView) findViewById(R.id.tv_tag_gy);
    }

    public void setCallBack(CallBack call) {
        mCallBack = call;
    }

    public void setGoodDatas(ProductDetailBean.ResBean resBean) {
        if (resBean != null) {
            // Every branch sets the tag's visibility, so a view reused for another product hides a
            // tag left from the previous one.
            if (!TextUtils.isEmpty(resBean.getLx()) && TextUtils.equals(resBean.getLx(), "lx2")) {
                if (!TextUtils.isEmpty(resBean.getName1())) {
                    mTvTagGY.setVisibility(VISIBLE);
                    mTvTagGY.setText(resBean.getName1());
                } else {
                    mTvTagGY.setVisibility(GONE);
                }
            } else {
                mTvTagGY.setVisibility(GONE);
            }


            // The carousel gets images only when the picture list exists and is non-empty;
            // otherwise it keeps whatever it showed before.
            if (resBean.getPicsex() != null && resBean.getPicsex().getPics() != null &&
                    !resBean.getPicsex().getPics().isEmpty()) {
                mProductHeadView.setData(resBean.getPicsex().getPics());
            }

            // Each text below is written only when its value is non-empty, so an empty value
            // leaves the text already in the layout.
            if (!TextUtils.isEmpty(resBean.getPrice().getPrice_sell())) {
                mTvPrice.setText(resBean.getPrice().getPrice_sell());
            }

            if (!TextUtils.isEmpty(resBean.getName())) {
                mTvTitle.setText(resBean.getName());
            }

            if (!TextUtils.isEmpty(resBean.getNum_sku())) {
                // The label comes from string resources and the count is appended directly, with
                // no separator added in code.
                mTvSku.setText(getResources().getString(R.string.sku) + resBean.getNum_sku());
            }

            if (!TextUtils.isEmpty(resBean.getNum_sell())) {
                mTvSellCount.setText(getResources().getString(R.string.sell_count) + resBean.getNum_sell());
            }
        }
    }
}
