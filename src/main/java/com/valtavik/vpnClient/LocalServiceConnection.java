/*
 * Links ResetpwActivity and LocalService both ways once bound: the binder, which must be a
 * LocalBinder, yields the service, and the activity registers itself as resetPwActivity.
 * Disconnection clears neither link.
 */
package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LocalServiceConnection implements ServiceConnection{
	
	final ResetpwActivity activity;
	
		LocalServiceConnection(ResetpwActivity activity) {
		super();
		this.activity = activity;
	}

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			activity.service = ((LocalBinder) service).service;
			activity.service.resetPwActivity = activity;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}
	};
