/*
 * Backs a ListView with a list of items of one type, leaving view creation to subclasses. getCount
 * and getItem read the shared list, while insertItems, addItems and setItems change it and call
 * notifyDataSetChanged so the view redraws.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/********************************************************************************
 * Generic  Adapter for ListView
 ********************************************************************************/
@SuppressWarnings("UnusedDeclaration")
public abstract class ListDataAdapter<ModuleType> extends BaseAdapter {

    protected Context context;
    protected List<ModuleType> dataList = new ArrayList<>();

    public ListDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so the adapter and the caller see each
     * other's changes.
     */
    public ListDataAdapter(Context context, List<ModuleType> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ModuleType getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Uses the position as the id, so an item's id changes whenever items are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Prepends the whole collection in its own order: with [C], inserting [A, B] gives [A, B, C].
     * Returns the number added, or 0 for null or empty input, in which case nothing is notified.
     */
    public int insertItems(Collection<ModuleType> list) {
        int listCount = 0;
        if (list != null && list.size() >= 1) {
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(0, list);
            notifyDataSetChanged();
            listCount = list.size();
        }
        return listCount;
    }


    public int addItems(Collection<ModuleType> list) {
        int listCount = 0;
        if (list != null && list.size() >= 1) {
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(list);
            notifyDataSetChanged();
            listCount = list.size();
        }
        return listCount;
    }

    /**
     * Unlike the add methods, this always notifies, so a null or empty argument clears the shown
     * list.
     */
    public int setItems(Collection<ModuleType> list) {
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        int listCount = 0;
        if (list != null && list.size() >= 1) {
            dataList.addAll(list);
            notifyDataSetChanged();
            listCount = list.size();
        } else {
            //clean old
            notifyDataSetChanged();
        }
        return listCount;
    }


}
