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

        if (ReconnectFlags.exiting || ReconnectFlags.passwordChanging) {
            this.activity.service.selectedIndex = 0;
            ReconnectFlags.exiting = false;
            ReconnectFlags.passwordChanging = false;
        }
        activity.selectedIndex = activity.service.selectedIndex;
        String ser_tremp = (String) activity.serverNames.get(activity.selectedIndex);
        activity.serverText.setText(ser_tremp);

        String tremp = "读出" + activity.selectedIndex;
        System.out.println(tremp);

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
                ReconnectFlags.vpnStarted = this.activity.vpnPrefs.getBoolean("autologin_key", false);
                if (ReconnectFlags.vpnStarted) {
                    String PWD = AppUtils.xorEncode(activity.passwordField.getText().toString());
                    String UN = activity.usernameField.getText().toString();
                    this.activity.prefsEditor.putString("savepw_key", PWD);
                    this.activity.prefsEditor.putString("saveun_key", UN);
                    this.activity.prefsEditor.commit();
                    this.activity.session.setUsername(activity.usernameField.getText().toString());
                    this.activity.session.setPassword(activity.passwordField.getText().toString());

                    int temppos = activity.vpnPrefs.getInt("auto_ser_pos_key", 0);
                    String serName_AUTO = activity.vpnPrefs.getString("auto_ser_name_key", "illegal");
                    if (temppos < activity.serverList.size()) {
                        ServerEntry autoServer = (ServerEntry) activity.serverList.get(temppos);
                        if (autoServer.name.equals(serName_AUTO)) {
                            activity.session.setAuthPort(autoServer.code);
                            activity.session.setRouteAddress(autoServer.address);
                            String autologintemp = "AUTOLOGIN____________" + activity.session.toString();
                            System.out.println(autologintemp);
                            activity.service.sendPacket(activity.session.toBytes(), 100);
                        }
                    }
                }
            }
        }
    }
}
