package com.valtavik.vpnClient;

class ServiceStatePoller
        implements Runnable {
    final NetDetServiceConnection host;

    ServiceStatePoller(NetDetServiceConnection paramNetDetServiceConnection) {
        this.host = paramNetDetServiceConnection;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            this.host.activity.service.checkNetworkAndConnect();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
