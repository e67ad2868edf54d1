/*
 * Close button handler that finishes the ResetpwActivity it was given.
 */
package com.valtavik.vpnClient;

import android.view.View;

class ResetpwCloseListener implements View.OnClickListener{
	final ResetpwActivity activity;

	ResetpwCloseListener(ResetpwActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
