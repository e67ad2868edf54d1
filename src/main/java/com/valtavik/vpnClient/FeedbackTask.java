/*
 * Background job, started by HelpSubmitListener on its own thread, that emails the help form: it
 * reads the feedback and contact fields, attaches three log files from the app's files directory,
 * and posts 1019 to the activity's handler on success or 1020 on failure.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.os.Message;
import android.widget.EditText;

import app.text.TextBuilder;

import java.io.File;
import java.util.Date;

class FeedbackTask implements Runnable{

	final HelpSubmitListener listener;

	FeedbackTask(HelpSubmitListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		Context context = listener.activity.getApplicationContext();
		File dir = context.getFilesDir();
		String path = dir.getAbsolutePath();
		Mailer mailer = new Mailer();
		mailer.configureSmtp("smtp.ym.163.com", "25", "10000");
		mailer.setSender("android@mail.example", "SMTP_PASSWORD");
		// Attachments are filesDir/corelog, filesDir/pluslog and filesDir/operatelog, passed to
		// send as absolute paths.
		String coreLog = TextBuilder.concatThree(path, "/", "corelog");
		String plusLog = TextBuilder.concatThree(path, "/", "pluslog");
		String operateLog = TextBuilder.concatThree(path, "/", "operatelog");
		// One Message is prepared and given whichever result code applies; it is sent exactly
		// once.
		Message message = new Message();
			try {
				// Subject is the current date string; the body is the feedback text, a dashed
				// separator, then the contact text.
				if(mailer.send("support@mail.example", new Date().toString(), ((EditText) listener.activity.findViewById(R.id.vpnhelp)).getText().toString()+"------------"+((EditText)listener.activity.findViewById(R.id.vpnlinkman)).getText().toString(), new String[] {
						coreLog,plusLog, operateLog})) {
					message.what = 1019;
					listener.activity.self.handler.sendMessage(message);
				}else { //发送失败
					message.what = 1020;
					listener.activity.self.handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1020;
				listener.activity.self.handler.sendMessage(message);
			}

			}
}
