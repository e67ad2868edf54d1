/*
 * Submit button handler for the help screen: empty feedback text posts 1021 to the activity's
 * handler and returns, otherwise a FeedbackTask sends it on a new thread.
 */
package com.valtavik.vpnClient;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

class HelpSubmitListener implements View.OnClickListener{
	final HelpActivity activity;

	HelpSubmitListener(HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText editText = activity.findViewById(R.id.vpnhelp);
		if(editText.getText().length() == 0) {
			Message message = new Message();
			message.what = 1021;
			activity.self.handler.sendMessage(message);
			return;
		}
		// Each click starts a fresh thread, so repeated clicks send repeated emails.
		Thread thread = new Thread(new FeedbackTask(this));
		thread.start();
	}

}
