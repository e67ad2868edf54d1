/*
 * Shows the connection state screen and binds to LocalService once the system VPN permission is
 * granted. onCreate calls VpnService.prepare: if consent is still needed it starts the system
 * dialog, and onActivityResult binds only on RESULT_OK; otherwise it calls onActivityResult
 * directly. The binding is dropped in onStop and made again in onRestart from the saved
 * serviceIntent.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.widget.TextView;

import com.valtavik.common.BaseActivity;

public class ConnectStateActivity extends BaseActivity {
    TextView userIpView;
    TextView userNameView;
    TextView loginTimeView;
    TextView onlineTimeView;
    TextView downlinkView;
    TextView uplinkView;
    Intent serviceIntent;
    LocalService localService;
    private ServiceConnection serviceConnection = new ConnectStateServiceConnection(this);

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // The request code is ignored, so any RESULT_OK binds. If the user declines, serviceIntent
        // stays null, and onRestart then skips binding as well.
        if (result == RESULT_OK) {
            serviceIntent = new Intent(this, LocalService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_state);
        Intent intent = VpnService.prepare(ConnectStateActivity.this);
        if (intent != null) {
            startActivityForResult(intent, 0);
        } else {
            // Reuses the same binding path when no consent dialog is needed; this runs before the
            // views below are looked up.
            onActivityResult(0, RESULT_OK, null);
        }
        AppUtils.setupTitleBar(this, "连接状态");
        userIpView = (TextView) findViewById(R.id.ueserIP);
        userNameView = (TextView) findViewById(R.id.uesrname1);
        loginTimeView = (TextView) findViewById(R.id.logintime);
        onlineTimeView = (TextView) findViewById(R.id.onlinetime);
        downlinkView = (TextView) findViewById(R.id.downlinks);
        uplinkView = (TextView) findViewById(R.id.uplinks);
        // The traffic fields start out empty.
        downlinkView.setText("");
        uplinkView.setText("");
    }

    @Override
    protected void onRestart() {
        // onStop unbinds, so a restarted screen binds again
        if (serviceIntent != null) {
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // unbindService throws IllegalArgumentException when nothing is bound, for example after
        // consent was refused, so the catch keeps onStop from failing.
        try {
            if (serviceConnection != null) {
                this.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
