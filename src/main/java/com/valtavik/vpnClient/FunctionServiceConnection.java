/*
 * Hands the bound LocalService to FunctionActivity through the LocalBinder. ExitConfirmListener
 * and FunctionItemClickListener read the stored reference, and a disconnect leaves the old
 * reference in place.
 */
package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FunctionServiceConnection implements ServiceConnection {
    final FunctionActivity activity;

    FunctionServiceConnection(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.localService = ((LocalBinder) binder).service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
