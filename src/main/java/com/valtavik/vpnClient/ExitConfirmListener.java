/*
 * Confirm handler of the exit prompt. It stops the tunnel if the host activity's service is bound,
 * then finishes every activity registered with ExitApplication, and finally finishes the host
 * activity.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

import com.valtavik.object.ExitApplication;

class ExitConfirmListener
        implements DialogInterface.OnClickListener {
    final ExitPromptListener host;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // localService is set only once FunctionServiceConnection connects, so it can still be
        // null here.
        if (this.host.activity.localService != null)
            this.host.activity.localService.stopTunnel();
        ExitApplication.getInstance().finishAll();
        this.host.activity.finish();
        System.out.println("-----------------------");
    }

    ExitConfirmListener(ExitPromptListener host) {
        this.host = host;
    }
}
