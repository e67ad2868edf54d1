/*
 * Close button handler that finishes the InfoActivity it was given.
 */
package com.valtavik.vpnClient;

import android.view.View;

class InfoCloseListener implements View.OnClickListener{

	final InfoActivity activity;

	InfoCloseListener(InfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
