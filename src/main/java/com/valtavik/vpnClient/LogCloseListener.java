/*
 * Close button handler that finishes the LogActivity it was given.
 */
package com.valtavik.vpnClient;

import android.view.View;

class LogCloseListener implements View.OnClickListener{
	final LogActivity activity;

	LogCloseListener(LogActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
