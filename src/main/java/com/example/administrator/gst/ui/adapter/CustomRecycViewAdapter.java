/*
 * Routes RecyclerView's three required callbacks to abstract methods that a subclass implements
 * under its own names. Each concrete adapter also supplies its data list and its click listener.
 * Holders extend the inner CustomViewHolder, which is non-static and so belongs to one adapter
 * instance.
 */
package com.example.administrator.gst.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.gst.interfaces.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView 通用适配器基类：子类持有自己的数据列表和点击监听，
 * 通过 onCreateCoustomViewHolder / onBindCustomViewHolder / getItemCounts 提供条目，
 * 条目的 ViewHolder 继承内部类 CustomViewHolder 并在 bindData 中绑定数据。
 *
 * @param <T> 列表数据类型
 */
public abstract class CustomRecycViewAdapter<T> extends RecyclerView.Adapter<CustomRecycViewAdapter<T>.CustomViewHolder> {

    /**
     * 设置条目点击监听
     */
    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);

    /**
     * 设置数据并刷新列表
     */
    public abstract void setDatas(List<T> datas);

    public abstract List<T> getDatas();

    /**
     * 条目数量，数据为 null 时应返回 0
     */
    public abstract int getItemCounts();

    public abstract CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCustomViewHolder(CustomViewHolder holder, int position);

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass's holder goes to RecyclerView unchanged. Nothing in this class calls
        // bindData, so binding happens only inside onBindCustomViewHolder.
        return onCreateCoustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        onBindCustomViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemCounts();
    }

    /**
     * 条目 ViewHolder：非静态内部类，子类的 Holder 可直接访问适配器的数据
     */
    public abstract class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 按适配器位置绑定条目数据
         */
        public abstract void bindData(int position);
    }
}
