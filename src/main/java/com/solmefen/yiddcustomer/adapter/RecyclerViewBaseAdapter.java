/*
 * Base RecyclerView adapter that splits view creation into two abstract steps, createView and then
 * createViewHolder. Binding goes to showData, which receives the whole list so a subclass can read
 * neighbouring items.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用数据适配器
 * 子类实现 createView() 加载条目布局、createViewHolder() 生成 ViewHolder、showData() 显示数据
 *
 * @param <ModuleType> 模型类
 */
public abstract class RecyclerViewBaseAdapter<ModuleType> extends RecyclerView.Adapter<RecyclerViewHolderBase> {

    protected Context context;
    /**
     * The initializer is overwritten by the constructor. A null argument leaves dataList null:
     * getItemCount then returns 0, but getItem would throw.
     */
    protected List<ModuleType> dataList = new ArrayList<>();

    public RecyclerViewBaseAdapter(Context context, List<ModuleType> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // Calls createView first and hands the resulting row view to createViewHolder.
        return createViewHolder(createView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderBase holder, int position) {
        // Passes the full list rather than the item, so showData must index it by position itself.
        showData(holder, position, dataList);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * No bounds check. Positions must lie in 0..size-1.
     */
    public ModuleType getItem(int position) {
        return dataList.get(position);
    }

    /**
     * 加载条目布局
     */
    public abstract View createView(ViewGroup parent, int viewType);

    /**
     * 用条目布局生成 ViewHolder
     */
    public abstract RecyclerViewHolderBase createViewHolder(View view);

    /**
     * 显示第 position 条数据
     */
    public abstract void showData(RecyclerViewHolderBase viewHolder, int position, List<ModuleType> itemDataList);
}
