/*
 * Validates the change-password form and sends a change request to the bound service. Checks run
 * in order and stop at the first failing one with a toast; the packet is then filled from the form
 * and the activity's session and sent with channel value 100.
 */
package com.valtavik.vpnClient;

import android.view.View;
import android.widget.Toast;

import app.protocol.ChangePasswordPacket;

class PasswordSubmitListener implements View.OnClickListener{

	final ResetpwActivity activity;

	PasswordSubmitListener(ResetpwActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = activity.oldPasswordField.getText().toString();
		String newPassword = activity.newPasswordField.getText().toString();
		String cnfPassword = activity.confirmPasswordField.getText().toString();
		if(oldPassword.length() <= 0) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs before the length check, so an unchanged password is reported as such even
		// when it is longer than 16 characters.
		if(oldPassword.equals(newPassword)) {
			Toast.makeText(activity, "新旧密码相同", Toast.LENGTH_SHORT).show();
			return;
		}
		// New password must be 1 to 16 characters; a 17-character entry gets the same prompt as an
		// empty one.
		if(newPassword.length() > 16 || newPassword.length() <= 0) {
			Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The confirmation must match exactly, case included.
		if(!cnfPassword.equals(newPassword)) {
			Toast.makeText(activity, "两次输入不同", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.resetter = new ChangePasswordPacket(624, 203); //req=203
		activity.resetter.setOldPassword(oldPassword);
		activity.resetter.setNewPassword(newPassword);
		activity.resetter.setUserName(activity.session.getUsername());
		activity.resetter.setRouteAddress(activity.session.getRouteAddress());
		activity.resetter.setAuthPort(activity.session.getAuthPort());
		activity.resetter.setReceiveTimeout(activity.session.getTimeout());
		activity.resetter.setProtocolType(activity.session.getType());
		String print = "<<<<<<<<<<" + activity.resetter.toString(); //输出登录信息
		System.out.println(print);
		// Without a bound service, set by LocalServiceConnection, the packet is built but not
		// sent.
		if (activity.service != null)
			activity.service.sendPacket(activity.resetter.toBytes(), 100);
	}

}
