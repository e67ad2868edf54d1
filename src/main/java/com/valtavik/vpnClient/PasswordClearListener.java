/*
 * Clear button handler that empties the old, new and confirmation password fields of
 * ResetpwActivity; nothing else is reset.
 */
package com.valtavik.vpnClient;

import android.view.View;

class PasswordClearListener implements View.OnClickListener{

	final ResetpwActivity activity;

	PasswordClearListener(ResetpwActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.oldPasswordField.setText("");
		activity.newPasswordField.setText("");
		activity.confirmPasswordField.setText("");
	}

}
