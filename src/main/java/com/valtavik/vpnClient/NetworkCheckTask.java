/*
 * Waits one second, then asks the host's activity service to check the network and connect; any
 * exception is only printed and the task ends.
 */
package com.valtavik.vpnClient;

class NetworkCheckTask
        implements Runnable {
    final NetDetServiceConnection host;

    NetworkCheckTask(NetDetServiceConnection host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            this.host.activity.service.checkNetworkAndConnect();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
