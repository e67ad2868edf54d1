package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FunctionServiceConnection implements ServiceConnection {
    final FunctionActivity activity;

    FunctionServiceConnection(FunctionActivity activity0) {
        activity = activity0;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        this.activity.localService = ((LocalBinder) paramIBinder).service;
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName) {

    }
}
