/*
 * On binding to the local service, links the service and MainActivity in both directions and
 * restores the selected server. It mirrors the service's connection state into the UI, and when
 * the service is idle (110) it may log in automatically. A pending add or delete flag resets the
 * selection to 0, because server indexes may have shifted. Auto-login runs only with a non-empty
 * server list and autologin_key set. It also requires that the remembered server position still
 * exists and still carries the remembered name.
 */
package com.valtavik.vpnClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.service = ((LocalBinder) binder).service;
        this.activity.service.mainActivity = this.activity;

        if (ReconnectFlags.serverAdded || ReconnectFlags.serverDeleted) {
            this.activity.service.selectedIndex = 0;
            // Both flags are cleared here, so the reset happens once per add or delete rather than
            // on every rebind.
            ReconnectFlags.serverAdded = false;
            ReconnectFlags.serverDeleted = false;
        }
        activity.selectedIndex = activity.service.selectedIndex;
        String serverName = (String) activity.serverNames.get(activity.selectedIndex);
        activity.serverText.setText(serverName);

        System.out.println("读出" + activity.selectedIndex);

        // 112: connected, 111: connecting, 109: disconnecting
        switch (this.activity.service.connectType) {

            case 112:
                MainActivity.updateLoginState(activity, 112);
                break;
            case 111:
                MainActivity.updateLoginState(activity, 111);
                break;
            case 109:
                MainActivity.updateLoginState(activity, 109);
                break;
        }

        // 110: not connected
        if (this.activity.service.connectType == 110) {
            if (activity.serverList != null && !activity.serverList.isEmpty()) {
                ReconnectFlags.autoLogin = this.activity.vpnPrefs.getBoolean("autologin_key", false);
                if (ReconnectFlags.autoLogin) {
                    // The stored password goes through xorEncode, while the session below gets the
                    // plain text from the field.
                    String password = AppUtils.xorEncode(activity.passwordField.getText().toString());
                    String username = activity.usernameField.getText().toString();
                    this.activity.prefsEditor.putString("savepw_key", password);
                    this.activity.prefsEditor.putString("saveun_key", username);
                    this.activity.prefsEditor.commit();
                    this.activity.session.setUsername(activity.usernameField.getText().toString());
                    this.activity.session.setPassword(activity.passwordField.getText().toString());

                    int autoServerPos = activity.vpnPrefs.getInt("auto_ser_pos_key", 0);
                    String autoServerName = activity.vpnPrefs.getString("auto_ser_name_key", "illegal");
                    // Guards against a remembered server that moved after edits. A saved position
                    // of 2 with only 2 servers left skips the login, and so does a different name
                    // at that slot.
                    if (autoServerPos < activity.serverList.size()) {
                        ServerEntry autoServer = activity.serverList.get(autoServerPos);
                        if (autoServer.name.equals(autoServerName)) {
                            activity.session.setAuthPort(autoServer.port);
                            activity.session.setRouteAddress(autoServer.address);
                            System.out.println("AUTOLOGIN____________" + activity.session.toString());
                            activity.service.sendPacket(activity.session.toBytes(), 100);
                        }
                    }
                }
            }
        }
    }
}
