/*
 * Options screen: loads timeout, reconnect interval, protocol and the two reconnect switches from
 * the "iceflowvpn" preferences into its controls. Saving is done by SelectionSaveListener on the
 * submit button. MainActivity.onStart reads the same keys back into the session.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

public class SelectionActivity extends BaseActivity {

	SharedPreferences prefs;
	Context context;
	EditText timeField, reconnectIntervalField;
	RadioGroup protocolGroup;
	Switch forceLinkSwitch;
	Switch autoLoginSwitch;
	Button submitButton;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection);
		context = this;
		prefs = this.getSharedPreferences("iceflowvpn", MODE_PRIVATE);
		AppUtils.setupTitleBar(this, "配置选项");
		timeField = (EditText) findViewById(R.id.editTime);
		reconnectIntervalField = (EditText) findViewById(R.id.reTime);  
		submitButton = (Button) findViewById(R.id.btnsubmit);
		forceLinkSwitch = (Switch) findViewById(R.id.switch2);
		autoLoginSwitch = (Switch) findViewById(R.id.switch3);  

        ExitApplication.getInstance().addActivity(this);
   
        protocolGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Stored protocol 0, 1 or 2 selects the matching radio button; any other value leaves none
        // checked.
        switch (prefs.getInt("PROTOCOL_key", 0)) {
        case 0:
        		protocolGroup.check(R.id.radioButton1);
        		break;
        case 1:
        		protocolGroup.check(R.id.radioButton2);
        		break;
        case 2:
        		protocolGroup.check(R.id.radioButton3);
        		break;
        }
        // Defaults here are 60 and 5, while MainActivity falls back to 15 for a missing timeout,
        // so the two differ until a value is saved.
        timeField.setText(prefs.getString("timeout_key", "60"));
		reconnectIntervalField.setText(prefs.getString("conninterval_key", "5"));
		// Opening this screen also overwrites the static ReconnectFlags from preferences, before
		// anything is saved.
		ReconnectFlags.autoReconnect = prefs.getBoolean("forcelink_key", true);
		ReconnectFlags.autoLogin = prefs.getBoolean("autologin_key", false);
		forceLinkSwitch.setChecked(ReconnectFlags.autoReconnect);
		autoLoginSwitch.setChecked(ReconnectFlags.autoLogin);
		submitButton.setOnClickListener(new SelectionSaveListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_selection, menu);
		return true;
	}
	
}
