/*
 * Mutable, public-field holder mixing counters, free-form strings, a flag, a list position, update
 * strings, view references and one cart entry; only cartcount, count and index also have
 * accessors.
 */
package com.example.administrator.gst.bean;

import android.view.View;
import android.widget.ImageView;

import com.example.administrator.gst.bean.cart.CartBean;

import java.io.Serializable;

/**
 * 存放一些改变页面状态交互信息
 */

public class Data implements Serializable{

    public int index;
    public int count;
    /**
     * Declared long, unlike count, so a cart total is not bounded by int range.
     */
    public  long cartcount;  //购物车数量
    public String data1;
    public String data2;
    public double data3;
    public String data4;
    public String data5;
    public String text;

    public String text1;

    public String text2;

    public boolean flag;

    public int position; //item index

    public  String versionnum;
    public  String downurl;
    public  String isupdata;

    public ImageView view1;

    public View view;

    /**
     * One cart line, typed as the entry nested in CartBean's ResBean; null until assigned.
     */
    public CartBean.ResBean.CartlistBean cartbean;

    public long getCartcount() {
        return cartcount;
    }

    public void setCartcount(long cartcount) {
        this.cartcount = cartcount;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
