/*
 * Base view holder for RecyclerView adapters: it only passes the inflated row view to the
 * framework holder.
 */
package com.solmefen.yiddcustomer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolderBase extends RecyclerView.ViewHolder {
	public RecyclerViewHolderBase(View convertView) {
		super(convertView);
	}

}
