/*
 * Shows the server's reply to a password change on ResetpwActivity; only message 1003 is handled,
 * and its obj must be an Integer.
 */
package com.valtavik.vpnClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ResetpwHandler extends Handler{
	final ResetpwActivity activity;

	ResetpwHandler(ResetpwActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint({"HandlerLeak", "HandlerLeak"})
	public void handleMessage(Message message) {
		if(message.what == 1003) {
			Integer response = (Integer) message.obj;
			System.out.println(response);
			// Codes 40 to 43 index passwordErrorMessages 0 to 3, so 42 shows entry 2; any other
			// code is treated as success.
			if(response>= 40 && response <= 43) {
				AppUtils.showAlert(activity, "", ReconnectFlags.passwordErrorMessages[response - 40], false);
			}else {
				new AlertDialog.Builder(activity).setTitle("").setMessage("密码修改成功").setPositiveButton("确定", new RestartDialogListener(this)).show();
			}
		}
	}

}
