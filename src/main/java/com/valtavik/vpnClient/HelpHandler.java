/*
 * Turns feedback status codes into UI on the HelpActivity: 1021 shows an alert that feedback must
 * not be empty, 1020 a toast that sending failed, 1019 a toast that it was sent; other codes are
 * ignored.
 */
package com.valtavik.vpnClient;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HelpHandler extends Handler{

	final HelpActivity activity;

	HelpHandler(HelpActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch(message.what) {
		case 1021:
			AppUtils.showAlert(activity, "", "意见或建议不能为空", false);
			break;
		case 1020:
			Toast.makeText(activity, "反馈发送失败", Toast.LENGTH_SHORT).show();
			break;
		case 1019:
			Toast.makeText(activity, "反馈已发送", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
