/*
 * Row click handler that asks the callback's activity to select the server at this row's position,
 * then dismisses the route dialog.
 */
package com.valtavik.vpnClient;

import android.view.View;

class RouteItemClickListener implements View.OnClickListener{

	final RouteListAdapter adapter;
	final int position;

	RouteItemClickListener(RouteListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((MainActivityCallback) adapter.fragment.callback).activity.selectServer(position);
		adapter.fragment.dismiss();
	}

}
