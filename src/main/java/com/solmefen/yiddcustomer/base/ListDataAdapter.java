/*
 * Backs an Android list view with an in-memory list of model objects that subclasses display.
 * Reads index the list by position, while insertItems, addItems and setItems change it, call
 * notifyDataSetChanged so the view redraws, and return how many items they took in.
 */
package com.solmefen.yiddcustomer.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用数据适配器
 * @param <ModuleType> 模型类
 */
public abstract class ListDataAdapter<ModuleType> extends BaseAdapter {

    /**
     * Starts empty, but the two-argument constructor swaps in the caller's own list object, so
     * outside changes to it show here.
     */
    protected List<ModuleType> dataList = new ArrayList<>();
    protected Context context;

    public ListDataAdapter(Context context) {
        this.context = context;
    }

    public ListDataAdapter(Context context, List<ModuleType> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public ModuleType getItem(int position) {
        return dataList.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted ahead.
        return position;
    }

    /**
     * 首部插入元素
     */
    public int insertItems(Collection<ModuleType> items) {
        int insertCount = 0;
        // Null or empty input skips the redraw and returns 0.
        if (items != null && items.size() >= 1) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // Items keep their order at the front: [c] plus [a, b] gives [a, b, c], returning 2.
            dataList.addAll(0, items);
            notifyDataSetChanged();
            insertCount = items.size();
        }
        return insertCount;
    }

    /**
     * 末尾添加元素
     */
    public int addItems(Collection<ModuleType> items) {
        int addCount = 0;
        if (items != null && items.size() >= 1) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(items);
            notifyDataSetChanged();
            addCount = items.size();
        }
        return addCount;
    }

    /**
     * 初始化数据源 / 重置列表
     */
    public int setItems(Collection<ModuleType> items) {
        int setCount = 0;
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        if (items != null && items.size() >= 1) {
            dataList.addAll(items);
            notifyDataSetChanged();
            setCount = items.size();
        } else {
            // Redraws even for null or empty input so the view empties; three items then
            // setItems(null) leaves none and returns 0.
            notifyDataSetChanged();
        }
        return setCount;
    }
}
