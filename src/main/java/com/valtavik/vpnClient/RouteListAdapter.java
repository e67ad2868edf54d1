/*
 * Adapter for the route dialog's list: each item must be a String, shown in the row's funText
 * view, and each row gets a click listener holding the position it was bound at.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.widget.TextView;

import app.adapter.ItemListAdapter;
import app.adapter.ItemViewHolder;

import java.util.List;

class RouteListAdapter extends ItemListAdapter{

	final RouteDialogFragment fragment;

	RouteListAdapter(RouteDialogFragment self, Context context, List data, int resource) {
		super(context, data, resource);
		this.fragment = self;
	}

	@Override
	public void bindItem(ItemViewHolder holder, Object item, int position) {
		String name = (String)item;
		((TextView)holder.findViewById(R.id.funText)).setText(name);
		holder.getItemView().setOnClickListener(new RouteItemClickListener(this, position));
	}

}
