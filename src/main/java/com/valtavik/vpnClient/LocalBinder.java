/*
 * Binder returned to bound clients, exposing the owning LocalService through its service field,
 * which LocalServiceConnection reads after binding.
 */
package com.valtavik.vpnClient;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class LocalBinder extends Binder{
	final LocalService service;
	@Override 
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException { 
		// A transaction with this code stops the service; any other code goes to Binder's default
		// handling.
		if(code == 0xFFFFFF) { 
			service.stopSelf(); 
			return true;
		} else {
			return super.onTransact(code, data, reply, flags); 
		} 
	}

	public LocalBinder(LocalService service) {
		super();
		this.service = service;
	}
}
