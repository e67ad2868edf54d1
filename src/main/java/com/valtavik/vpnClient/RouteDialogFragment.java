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
	RouteListener callback;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.route_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(b0(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(new RouteListAdapter(this, b0(), routes, R.layout.function_item_beta));
	}

	@Override
	public void B(Bundle savedInstanceState) {
		super.B(savedInstanceState);
		Bundle data = h(); 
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
	public void D() {
		super.D();
	}

	@Override
	public void J() {
		super.J();
		Window window = r0().getWindow();
		if (window != null) {
			WindowManager.LayoutParams params =window.getAttributes(); 
			// bottom sheet spanning the full width and half the screen height
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity= Gravity.BOTTOM;
			params.height= com.valtavik.common.DisplayUtil.getScreenHeight(j())*50/100;
			window.setAttributes(params);
			window.setBackgroundDrawable(new ColorDrawable());
		}
	}
	
}
