/*
 * Fills ConnectStateActivity's status views once the activity is bound to the local service. If
 * the service's connectType is 110, nothing happens. Otherwise it sends a 208 packet through the
 * service and shows the service's stateCode and stateDetail as byte counts. When a connect
 * response exists, it also shows the virtual IP and the username. Finally it shows the login time
 * and the online time elapsed since ReconnectFlags.loginTime. Disconnect callbacks are ignored.
 */
package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.protocol.ClientConfigPacket;
import app.protocol.Packet208;

import java.text.SimpleDateFormat;
import java.util.Date;

class ConnectStateServiceConnection implements ServiceConnection {

    final ConnectStateActivity activity;

    ConnectStateServiceConnection(ConnectStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.localService = ((LocalBinder) binder).service;
        // 110: not connected
        if (this.activity.localService.connectType == 110) {
            return;
        }
        Packet208 packet = new Packet208(12, 208);

        activity.localService.sendPacket(packet.toBytes(), -100);

        activity.downlinkView.setText(activity.localService.stateCode + "字节");
        activity.uplinkView.setText(activity.localService.stateDetail + "字节");

        if (this.activity.localService.connectResponse != null) {
            activity.userIpView.setText(activity.localService.connectResponse.clientVirtualIp);
            activity.userNameView.setText(ClientConfigPacket.getInstance().getUsername());
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nowDate = new Date(System.currentTimeMillis());
            // loginTime must use the same yyyy-MM-dd HH:mm:ss pattern. For example, a login at
            // 10:00:00 and a current time of 10:05:30 give onlineMillis 330000, which is passed to
            // formatDuration. Any parse failure, including a null loginTime, lands in the catch
            // below.
            Date loginDate = formatter.parse(ReconnectFlags.loginTime);
            activity.loginTimeView
                    .setText(formatter.format(loginDate));

            long onlineMillis = nowDate.getTime() - loginDate.getTime();
            System.out.println(onlineMillis + "");
            System.out.println("diss" + AppUtils.formatDuration(onlineMillis));
            activity.onlineTimeView
                    .setText(AppUtils.formatDuration(onlineMillis));
        } catch (Exception e) {
            // an unparsable login time leaves the time fields unchanged
        }
    }
}
