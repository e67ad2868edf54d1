/*
 * Shows a form for one VPN server entry: blank when the launching intent leaves isEdit false, or
 * filled from the "userselection" preferences when it is true. Each stored entry uses keys ending
 * in its POS index, so entry 2 lives under "server_name_key_2", "server_IP_key_2" and
 * "server_port_key_2". Saving and deleting are handed to two listeners, each built with this
 * activity.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

public class AddServerActivity extends BaseActivity {
    SharedPreferences prefs = null;
    boolean isEdit = false;
    int position;
    /**
     * Read from "server_count_key" and 0 when nothing has been stored yet.
     */
    int serverCount;
    Context context;
    EditText serverNameEdit;
    EditText serverIpEdit;
    EditText serverPortEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ExitApplication so that finishAll can close this screen along with the
        // others.
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_add_server);
        AppUtils.setupTitleBar(this, "设置服务器");
        context = this;
        prefs = this.getSharedPreferences("userselection", Context.MODE_PRIVATE);
        SharedPreferences commonData = context.getSharedPreferences("iceflowvpn",
                Context.MODE_PRIVATE);
        serverCount = prefs.getInt("server_count_key", 0);
        serverNameEdit = (EditText) findViewById(R.id.editname);
        serverIpEdit = (EditText) findViewById(R.id.editsIP);
        serverPortEdit = (EditText) findViewById(R.id.editsPort);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        // Defaults to 0 when the intent has no "POS" extra, so an edit started without it loads
        // entry 0.
        position = intent.getIntExtra("POS", 0);
        if (isEdit == false) {
            //初始值为81
            serverPortEdit.setText("81");
            System.out.println("++++" + position + "");
        } else {
            String name = prefs.getString("server_name_key_" + position, "");
            String ip = prefs.getString("server_IP_key_" + position, "");
            // A missing port falls back to "81", the same value a new entry starts with, while a
            // missing name and address fall back to empty text.
            String port = prefs.getString("server_port_key_" + position, "81");
            serverNameEdit.setText(name);
            serverIpEdit.setText(ip);
            serverPortEdit.setText(port);
            System.out.println("55555" + position + "");
        }
        findViewById(R.id.btnsubmits).setOnClickListener(new AddServerSaveListener(this));
        findViewById(R.id.btndelete).setOnClickListener(new DeleteServerClickListener(this));
    }
}
