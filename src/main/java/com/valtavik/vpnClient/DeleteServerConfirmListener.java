/*
 * Deletes the server at AddServerActivity.position from the indexed preference slots. It copies
 * every other slot's name, address and port into three parallel lists and rewrites them from slot
 * 0. It then stores the reduced count, sets ReconnectFlags.serverDeleted and finishes the
 * activity.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.text.TextBuilder;

import java.util.ArrayList;

class DeleteServerConfirmListener implements DialogInterface.OnClickListener {

    final DeleteServerClickListener dialogOwner;

    DeleteServerConfirmListener(DeleteServerClickListener dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddServerActivity activity = this.dialogOwner.activity;
        int currentPos = activity.position;
        int serverN = activity.serverCount;
        SharedPreferences prefs = activity.prefs;

        ArrayList<String> serNames = new ArrayList<String>();
        ArrayList<String> serPorts = new ArrayList<String>();
        ArrayList<String> serIps = new ArrayList<String>();

        System.out.println("AddServerACPosition-----" + currentPos + "-------------");
        int m = 0;
        // The copy skips currentPos, so later entries shift down by one: with 4 servers and
        // position 1, old slots 0, 2 and 3 become slots 0, 1 and 2.
        while (m < serverN) {

            if (m != currentPos) {
                serNames.add(prefs.getString("server_name_key_" + m, "LJG"));
                serIps.add(prefs.getString("server_IP_key_" + m, ""));
                serPorts.add(prefs.getString("server_port_key_" + m, "81"));
                System.out.println("AddServerACCOPY-----" + m + "-------------");
            }

            ++m;
        }

        System.out.println("AddServerACCOPYOVER-----------------" + serNames.size());
        SharedPreferences.Editor prefsEditor = prefs.edit();


        // Only slots 0..size-1 are rewritten. server_count_key is then set to size, so loops
        // bounded by the count, such as the duplicate-name check in AddServerSaveListener, stop
        // before the old last slot.
        for (int i = 0; i < serNames.size(); ++i) {
            prefsEditor.putString(TextBuilder.concatInt("server_name_key_", i), serNames.get(i));
            prefsEditor.putString("server_IP_key_" + i, serIps.get(i));
            prefsEditor.putString("server_port_key_" + i, serPorts.get(i));
            System.out.println("AddServerACSAVE--------------------" + serNames.get(i));
        }
        System.out.println("AddServerACSAVED---------------------" + serNames.size());

        prefsEditor.putInt("server_count_key", serNames.size());
        prefsEditor.commit();
        // Makes MainServiceConnection reset the selected server to index 0 on its next bind, since
        // indexes after the deleted slot have moved.
        ReconnectFlags.serverDeleted = true;


        this.dialogOwner.activity.finish();
    }
}
