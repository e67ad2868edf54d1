/*
 * Validates the add/edit-server form of AddServerActivity and stores the entry in its preferences
 * under the indexed keys server_name_key_N, server_IP_key_N and server_port_key_N. A click checks
 * that the name, address and port are non-empty, that the address is a dotted IPv4 address or a
 * domain, and that the port lies in 1..65535. Each failed check shows a toast and returns before
 * anything is written. Edit mode overwrites slot position, while add mode appends at slot
 * serverCount and raises server_count_key. Names must be unique across slots, and all puts are
 * committed together before the activity finishes.
 */
package com.valtavik.vpnClient;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.text.TextBuilder;

import java.util.regex.Pattern;

class AddServerSaveListener implements View.OnClickListener {

    final AddServerActivity activity;

    AddServerSaveListener(AddServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The editor is obtained before validation, but nothing is put into it until every check
        // passes, so an early return leaves the stored servers untouched.
        SharedPreferences.Editor preferencesEditor = this.activity.prefs.edit();

        if (this.activity.serverNameEdit.getText().toString().length() == 0) {
            Toast.makeText(this.activity, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.serverIpEdit.getText().toString().length() == 0) {
            Toast.makeText(this.activity, "请输入地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.serverPortEdit.getText().toString().length() == 0) {
            Toast.makeText(this.activity, "请输入端口", Toast.LENGTH_SHORT).show();
            return;
        }

        String ipAddress = this.activity.serverIpEdit.getText().toString();
        String ipAddrRegex = "((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9]))";
        // Needs at least two labels, each starting with a letter or digit and at most 63
        // characters long, with an optional trailing dot: "vpn.example" passes, "localhost" fails.
        String domainRegex = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?";

        boolean isIpAddress = Pattern.compile(ipAddrRegex).matcher(ipAddress).matches();

        if (!isIpAddress) {
            String domain = this.activity.serverIpEdit.getText().toString();
            boolean isDomain = Pattern.compile(domainRegex).matcher(domain).matches();
            if (!isDomain) {
                Toast.makeText(this.activity, "请检查地址", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        int port;
        try {
            port = Integer.valueOf(this.activity.serverPortEdit.getText().toString());
        } catch (NumberFormatException e) {
            // Non-numeric text, or a number too large for an int, becomes 0, which the range check
            // below rejects like any other bad port.
            port = 0; // not a number in 1..65535
        }
        if (port > 65535 || port < 1) {
            Toast.makeText(this.activity, "端口错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.activity.isEdit) {
            int a;
            int duplicate = 0;

            for (a = 0; a < this.activity.serverCount; ++a) {
                // The slot being edited is skipped, so saving an entry with its own unchanged name
                // is not a conflict.
                if (this.activity.position != a) {

                    if (this.activity.serverNameEdit.getText().toString().equals(this.activity.prefs.getString("server_name_key_" + a, "deflaut"))) {

                        duplicate = 1;
                        break;
                    }
                }
            }
            if (duplicate != 0) {
                Toast.makeText(this.activity, "名字冲突", Toast.LENGTH_SHORT).show();
                return;
            }

            preferencesEditor.putString(TextBuilder.newBuilder("server_name_key_").append(this.activity.position).toString(), this.activity.serverNameEdit.getText().toString());
            preferencesEditor.putString("server_IP_key_" + this.activity.position, this.activity.serverIpEdit.getText().toString());
            // The port is stored as the text the user typed, not as the parsed int.
            preferencesEditor.putString("server_port_key_" + this.activity.position, this.activity.serverPortEdit.getText().toString());
        } else {
            int b = 0;
            int duplicate = 0;
            for (b = 0; b < this.activity.serverCount; ++b) {
                if (this.activity.serverNameEdit.getText().toString().equals(this.activity.prefs.getString("server_name_key_" + b, "deflaut"))) {

                    duplicate = 1;
                    break;
                }
            }
            if (duplicate != 0) {
                Toast.makeText(this.activity, "名字冲突", Toast.LENGTH_SHORT).show();
                return;
            }
            preferencesEditor.putString(TextBuilder.newBuilder("server_name_key_").append(this.activity.serverCount).toString(), this.activity.serverNameEdit.getText().toString());
            preferencesEditor.putString("server_IP_key_" + this.activity.serverCount, this.activity.serverIpEdit.getText().toString());
            preferencesEditor.putString("server_port_key_" + this.activity.serverCount, this.activity.serverPortEdit.getText().toString());

            // The new entry is written at the old count and then the count is pre-incremented:
            // with 3 servers it goes into slot 3 and server_count_key becomes 4. serverAdded makes
            // MainServiceConnection reset the selected index to 0 on its next bind.
            preferencesEditor.putInt("server_count_key", ++this.activity.serverCount);
            ReconnectFlags.serverAdded = true;
        }
        // commit() writes synchronously, so the data is stored before finish() returns to the
        // previous screen.
        preferencesEditor.commit();
        this.activity.finish();
    }
}
