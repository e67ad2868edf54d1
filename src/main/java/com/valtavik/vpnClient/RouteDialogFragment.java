/*
 * Bottom-sheet dialog listing route names in a RecyclerView; a row click goes through
 * RouteItemClickListener and the callback set here. The names come from the arguments bundle under
 * "route", read in onCreate, which runs before onViewCreated builds the adapter from them.
 */
package com.valtavik.vpnClient;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RouteDialogFragment extends DialogFragment{

	private ArrayList routes = new ArrayList();
	/**
	 * Must be a MainActivityCallback before any row is clicked, because RouteItemClickListener
	 * casts it to that type.
	 */
	RouteListener callback;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.route_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(new RouteListAdapter(this, requireContext(), routes, R.layout.function_item_beta));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An arguments bundle is required; without one this dereference throws a
		// NullPointerException.
		Bundle data = getArguments(); 
		routes = data.getStringArrayList("route");
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_Dialog);
	}

	public void setCallback(RouteListener callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_route_list_pop, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = requireDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams params =window.getAttributes(); 
			// bottom sheet spanning the full width and half the screen height
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity= Gravity.BOTTOM;
			// Half the screen height in integer math, multiplied first: a 2340 px screen gives
			// 1170 px and 1999 px gives 999 px.
			params.height= com.valtavik.common.DisplayUtil.getScreenHeight(requireContext())*50/100;
			window.setAttributes(params);
			// A ColorDrawable with no color is transparent, so the layout's own background shows.
			window.setBackgroundDrawable(new ColorDrawable());
		}
	}
	
}
