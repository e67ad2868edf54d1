/*
 * Password change screen. It asks for VPN consent, then binds LocalService and shows the username
 * held in the shared ClientConfigPacket singleton. Three listeners handle submitting, clearing the
 * fields and closing the screen. ResetpwHandler is the handler exposed to other code.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import app.protocol.ChangePasswordPacket;
import app.protocol.ClientConfigPacket;
import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

public class ResetpwActivity extends BaseActivity {

	LocalService service;
	ChangePasswordPacket resetter;
	ClientConfigPacket session;
	EditText oldPasswordField;
	EditText newPasswordField;
	EditText confirmPasswordField;
	TextView userNameText;

	Intent serviceIntent;
	private ServiceConnection serviceConnection = new LocalServiceConnection(this);
	
	public Handler handler = new ResetpwHandler(this);
		
	/**
	 * Only binds; the service is not started here, and a refusal of consent leaves the screen
	 * unbound but open.
	 */
	protected void onActivityResult(int request, int result, Intent data) {
		if(result == RESULT_OK)
		{
			serviceIntent = new Intent(this, LocalService.class);
			if(serviceConnection!=null)
				bindService(serviceIntent, serviceConnection, this.BIND_AUTO_CREATE);
		}
		
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpw);
		ExitApplication.getInstance().addActivity(this);
		// When no consent is needed, onActivityResult runs synchronously and binds before the
		// views are looked up.
		Intent intent = VpnService.prepare(ResetpwActivity.this);
		if (intent != null)
		startActivityForResult(intent, 0);
		else
		onActivityResult(0, RESULT_OK, null);
		userNameText = (TextView)this.findViewById(R.id.resetname);  
		oldPasswordField = (EditText) findViewById(R.id.editpw);
        newPasswordField = (EditText) findViewById(R.id.editnpw);
        confirmPasswordField = (EditText)findViewById(R.id.editnpws);
        session = ClientConfigPacket.getInstance();
        // Shows whatever username the singleton holds, which MainActivity sets on login.
        userNameText.setText(session.getUsername());
        findViewById(R.id.btnpwsubmit).
        setOnClickListener(new PasswordSubmitListener(this));
        findViewById(R.id.btnresetpw).
        setOnClickListener(new PasswordClearListener(this));
        findViewById(R.id.back_rpw).
        setOnClickListener(new ResetpwCloseListener(this));
        
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_resetpw, menu);
		return true;
	}
	
	/**
	 * Rebinds only after serviceIntent exists.
	 */
	protected void onStart() {
		if(serviceIntent!=null&&serviceConnection!= null)
			bindService(serviceIntent, serviceConnection, this.BIND_AUTO_CREATE);
		super.onStart();
	}
	
	/**
	 * Unbinding throws when nothing is bound, so the error is caught and printed.
	 */
	protected void onStop() {
		try{
		if(serviceConnection!=null)
		unbindService(serviceConnection);
		}catch(Exception e) {
		e.printStackTrace();
		}
		super.onStop();
	}
}
