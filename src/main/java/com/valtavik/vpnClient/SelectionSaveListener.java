/*
 * Validates and saves SelectionActivity's connection settings: the timeout, the reconnect
 * interval, the protocol choice, and the force-link and auto-login switches. An empty or
 * out-of-range field shows a toast and returns before anything is written. On success, the
 * interval and both switches are also copied into ReconnectFlags for immediate use. The values are
 * then committed to the preferences and the activity finishes.
 */
package com.valtavik.vpnClient;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class SelectionSaveListener implements View.OnClickListener {

    final SelectionActivity activity;

    SelectionSaveListener(SelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (this.activity.timeField.getText() == null || this.activity.timeField.getText().toString().equals("")) {
            Toast.makeText(this.activity, "连接超时不能为空", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.reconnectIntervalField.getText() == null || this.activity.reconnectIntervalField.getText().toString().equals("")) {
            Toast.makeText(this.activity, "重连间隔不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        int time, reconnect_time;
        try {
            time = Integer.valueOf(this.activity.timeField.getText().toString());
        } catch (NumberFormatException e) {
            // Unparseable text becomes 0, which is below both lower bounds, so it gets the range
            // toast instead of an exception.
            time = 0; // out of range
        }
        try {
            reconnect_time = Integer.valueOf(this.activity.reconnectIntervalField.getText().toString());
        } catch (NumberFormatException e) {
            reconnect_time = 0; // out of range
        }

        // Accepted timeouts are 5..86400 inclusive; accepted reconnect intervals are 5..60.
        if (time > 86400 || time < 5) {
            Toast.makeText(this.activity, "非法输入，请检查 ,输入范围5~300", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (reconnect_time > 60 || reconnect_time < 5) {
            Toast.makeText(this.activity, "非法输入，请检查,输入范围5~60", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        int pro = 0;
        // radioButton1 maps to 0 and radioButton3 to 2. Any other checked id, including -1 when
        // nothing is checked, maps to 1.
        switch (this.activity.protocolGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton1:
                pro = 0;
                break;
            case R.id.radioButton3:
                pro = 2;
                break;
            default:
                pro = 1;
                break;
        }
        // Seconds become milliseconds, e.g. an interval of 30 gives 30000.
        ReconnectFlags.reconnectInterval = reconnect_time * 1000L;
        SharedPreferences.Editor preferencesEditor = this.activity.prefs.edit();
        // Both fields are stored as the typed text rather than the parsed int, so "007" is saved
        // as "007".
        preferencesEditor.putString("timeout_key", this.activity.timeField.getText().toString());
        preferencesEditor.putString("conninterval_key", this.activity.reconnectIntervalField.getText().toString());
        ReconnectFlags.autoReconnect = this.activity.forceLinkSwitch.isChecked();
        ReconnectFlags.autoLogin = this.activity.autoLoginSwitch.isChecked();
        preferencesEditor.putBoolean("forcelink_key", ReconnectFlags.autoReconnect);
        preferencesEditor.putBoolean("autologin_key", ReconnectFlags.autoLogin);
        preferencesEditor.putInt("PROTOCOL_key", pro);

        preferencesEditor.commit();
        this.activity.finish();
    }
}
