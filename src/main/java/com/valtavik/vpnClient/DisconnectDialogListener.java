/*
 * Confirm button of the disconnect dialog. It clears the service's autoReconnect flag first, then
 * sends a 207 packet with value 0 through the service.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

import app.protocol.Packet207;

class DisconnectDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DisconnectDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Packet207 packet = new Packet207(8, 207);
        packet.setValue(0);
        this.activity.service.autoReconnect = false;
        this.activity.service.sendPacket(packet.toBytes(), -100);
    }
}
