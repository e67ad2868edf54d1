/*
 * OK handler of the password-changed dialog: it sends a Packet207 with value 0 on the -100
 * channel, then returns to MainActivity with SUCCESS set to true and finishes the reset screen.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;
import android.content.Intent;

import app.protocol.Packet207;

class RestartDialogListener implements DialogInterface.OnClickListener{
	final ResetpwHandler holder;
	RestartDialogListener(ResetpwHandler handler) {
		super();
		this.holder = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Packet207 logout = new Packet207(8, 207);
		logout.setValue(0);
		holder.activity.service.sendPacket(logout.toBytes(), -100);
		Intent intent = new Intent(holder.activity, MainActivity.class);
		intent.putExtra("SUCCESS", true);
		// CLEAR_TOP removes activities above an existing MainActivity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		holder.activity.startActivity(intent);
		holder.activity.finish();
	}
}
