/*
 * Shows the result of a log upload on LogActivity as a toast: 1017 means the log was sent, 1018
 * that sending failed; other codes are ignored.
 */
package com.valtavik.vpnClient;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LogHandler extends Handler{
	final LogActivity activity;

	LogHandler(LogActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch(message.what) {
		case 1017:
			Toast.makeText(activity, "日志已发送", Toast.LENGTH_SHORT).show();
			break;
		case 1018:
			Toast.makeText(activity, "日志发送失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
