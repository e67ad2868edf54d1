/*
 * Shows one of three log files from app storage, chosen by the int extra "LOG". Views and
 * listeners are bound in onCreate, and the file is read in onStart, so its text is read again each
 * time the screen becomes visible.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

import java.io.IOException;

public class LogActivity extends BaseActivity {
	/**
	 * Defaults to 0, which matches no case, so nothing is loaded.
	 */
	int logType = 0;
	TextView sendLogButton, logView, titleView;
	ImageView backButton;
	public Handler handler = new LogHandler(this);
	LogActivity self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.logs_run_activity);
		Intent startedIntent = getIntent();
		logType = startedIntent.getIntExtra("LOG", 0);
		this.backButton = (ImageView) this.findViewById(R.id.back_log);
		this.logView = (TextView) this.findViewById(R.id.vpnlog);
		this.titleView = (TextView) this.findViewById(R.id.log_title);
		backButton.setOnClickListener(new LogCloseListener(this));
		this.sendLogButton = (TextView) this.findViewById(R.id.btn_send_log);
		sendLogButton.setOnClickListener(new LogSendClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		String varLog;
		// -101 shows corelog and -103 pluslog (the files LocalService gives to core and plus),
		// while -102 shows operatelog.
		switch (logType) {
		case -101:
			try {
				titleView.setText("连接日志");
				varLog = AppUtils.readFile("corelog", this);
				logView.setText(varLog);
				System.out.println("<---------------------->" + "vpnlog" + varLog);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case -102:
			try {
				titleView.setText("操作日志");
				varLog = AppUtils.readFile("operatelog", this);
				logView.setText(varLog);
				System.out.println("<---------------------->" + "vpnlog" + varLog);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case -103:
			try {
				titleView.setText("通道日志");
				varLog = AppUtils.readFile("pluslog", this);
				System.out.println("<---------------------->" + "vpnlog" + varLog);
				logView.setText(varLog);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls the superclass and adds no handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
