package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NetDetServiceConnection
        implements ServiceConnection {
    final NetDetActivity activity;

    NetDetServiceConnection(NetDetActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        Thread localThread;
        this.activity.service = ((LocalBinder) paramIBinder).service;
        this.activity.service.netDetActivity = this.activity;
        localThread = new Thread(new NetworkCheckTask(this));
        localThread.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName) {
    }
}
