/*
 * Once LocalService is bound, stores it on NetDetActivity and gives the service a reference back
 * to the activity. Only then does it start a NetworkCheckTask thread, so both references are in
 * place before the check begins.
 */
package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NetDetServiceConnection
        implements ServiceConnection {
    final NetDetActivity activity;

    NetDetServiceConnection(NetDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Thread checkThread;
        this.activity.service = ((LocalBinder) binder).service;
        this.activity.service.netDetActivity = this.activity;
        checkThread = new Thread(new NetworkCheckTask(this));
        checkThread.start();
    }

    /**
     * A disconnect leaves both references as they were.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
