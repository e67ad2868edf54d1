/*
 * Login and connection screen of the VPN client. onCreate asks the system for VPN consent, and
 * onActivityResult then starts and binds LocalService. The service's connectType decides what each
 * control may do: 110 idle, 111 connecting, 112 connected, 109 cancelling, as shown by the labels
 * in updateLoginState. onStart rebuilds the server list from the "userselection" preferences and
 * restores saved credentials from the "iceflowvpn" preferences. The login button fills the shared
 * ClientConfigPacket singleton and sends it through the service. Rebinding in onStart only happens
 * once onActivityResult has set serviceIntent.
 */
package com.valtavik.vpnClient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.ClientConfigPacket;
import app.protocol.Packet207;
import com.valtavik.common.BaseActivity;
import com.valtavik.common.DeviceIds;
import com.valtavik.object.ExitApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseActivity implements OnClickListener, OnLongClickListener{

	/**
	 * Bound service whose connectType gates selectServer, onClick and onLongClick; these handlers
	 * read it without a null check, so they depend on binding having finished.
	 */
	LocalService service;

	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	Intent serviceIntent;
	SharedPreferences selectionPrefs;
	SharedPreferences vpnPrefs;
	Editor prefsEditor;
	ClientConfigPacket session;

	/**
	 * Index into serverNames and serverList, which hold the newest stored server first; in
	 * serverNames the index serverList.size() is the trailing "add" placeholder.
	 */
	int selectedIndex = 0;
	/**
	 * Preference slot of the entry being edited, derived as serverCount - selectedIndex - 1; with
	 * serverCount 3 and selectedIndex 0 this gives slot 2, the last stored server, because onStart
	 * inserts each slot at the front.
	 */
	int editPos = 0;
	int serverCount;

	/**
	 * Display names kept parallel to serverList plus one placeholder at the end, so its size is
	 * always serverList.size() + 1 after onStart.
	 */
	ArrayList serverNames;
	ArrayList<ServerEntry> serverList;
	
	EditText usernameField, passwordField;
	Button loginButton;
	Button selectionButton;
	Button funcsButton;
	TextView serverText;
	
	Context context;
	private String deviceId;

	/**
	 * Ignored unless idle. Picking the last entry (the placeholder) opens AddServerActivity with
	 * the current editPos, which is not recomputed here; any other in-range position just becomes
	 * the selection, and out-of-range positions only reach the log line.
	 */
	public void selectServer(int pos) {
		if (service.connectType != 110)
			return;
		if (pos == serverNames.size() - 1) {
			serverText.setText((CharSequence) serverNames.get(pos));
			selectedIndex = pos;
			Intent intent = new Intent(MainActivity.this,
					AddServerActivity.class);
			intent.putExtra("POS", editPos);
			startActivity(intent);
		} else if (pos >= 0 && pos < serverNames.size() - 1) {
			String text = (String) serverNames.get(pos);
			selectedIndex = pos;
			serverText.setText(text);
		}
		System.out.println("点击" + selectedIndex);
	}
	
	/**
	 * Appends one line to the private "operatelog" file: timestamp, username, the given text,
	 * route address and auth port, all read from the session singleton. Write failures are printed
	 * and otherwise ignored; bytes use the platform default charset.
	 */
	static void writeOperateLog(MainActivity activity, String log) {

		StringBuilder logBuilder = new StringBuilder();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		logBuilder.append(formatter.format(curDate));
		logBuilder.append("用户:");
		logBuilder.append(activity.session.getUsername());
		logBuilder.append(':');
		logBuilder.append(log);
		logBuilder.append(':');
		logBuilder.append(activity.session.getRouteAddress());
		logBuilder.append("端口:");
		logBuilder.append(activity.session.getAuthPort());
		logBuilder.append('\n');
		FileOutputStream fos;
		try {
			fos = activity.openFileOutput("operatelog", Context.MODE_APPEND);
			fos.write(logBuilder.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a connection state code to the login button's label, background and clickability. Only
	 * 110 re-enables the input fields and 111 disables them; 112 and 109 leave the fields as the
	 * previous state set them, and unknown codes change nothing.
	 */
	static void updateLoginState(MainActivity activity, int state) {
		
		Log.d("TAG", "isLogin : " + state);
		switch (state) {
		case 110:
			activity.loginButton.setText("登录");
			activity.serverText.setFocusable(true);
			activity.usernameField.setEnabled(true);
			activity.passwordField.setEnabled(true);
			activity.loginButton.setBackgroundResource(R.drawable.bg_button_primary);
			activity.loginButton.setClickable(true);
			break;

		case 111:
			activity.loginButton.setText("正在连接...");
			activity.serverText.setClickable(false);
			activity.serverText.setFocusable(false);
			activity.usernameField.setEnabled(false);
			activity.passwordField.setEnabled(false);
			activity.loginButton.setBackgroundResource(R.drawable.bg_button_primary);
			activity.loginButton.setClickable(true);
			break;
			
		case 112:
			activity.loginButton.setText("断开");
			activity.loginButton.setBackgroundResource(R.drawable.bg_button_red);
			activity.loginButton.setClickable(true);
			break;
			
		case 109:
			activity.loginButton.setText("正在取消登录...");
			activity.loginButton.setBackgroundResource(R.drawable.bg_button_primary);
			activity.loginButton.setClickable(false);
			break;
		}
	}
	
	/**
	 * Every case either returns early or breaks out to the shared startActivity at the end, so
	 * only breaks that set intent launch an activity.
	 */
	@Override
	public void onClick(View v) {

		Intent intent;

		switch (v.getId()) {
		case R.id.btnlogin:
			
			if (service.connectType == 112) {
				new AlertDialog.Builder(MainActivity.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle("警告")
						.setMessage("是否确定断开？")
						.setNegativeButton("取消", new NoOpDialogListener(this))
						.setPositiveButton("确定",
								new DisconnectDialogListener(this)).show();
			} else if (service.connectType == 111) {
				// While connecting, a cancel request goes out as Packet207 with value 0 and tag
				// -100; autoReconnect is cleared before it is sent.
				Packet207 packet = new Packet207(8, 207);
				packet.setValue(0);
				service.autoReconnect = false;
				service.sendPacket(packet.toBytes(), -100);
			} else {
				// Idle or cancelling: a new login attempt, which first needs an active, connected
				// network.
				ReconnectFlags.serverSwitched = false;
				ConnectivityManager connectivityManager = (ConnectivityManager)
						this.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean connected = false;
				if (connectivityManager != null) {
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (networkInfo != null
							&& networkInfo.isConnected()
							&& networkInfo.getState() == NetworkInfo.State.CONNECTED)
						connected = true;
				}
				if (!connected) {
					Toast.makeText(MainActivity.this, "网络未连接",
							Toast.LENGTH_SHORT).show();
					return;
				}
				service.autoReconnect = true;
				// With no stored servers, the break falls through to startActivity and opens the
				// add-server screen instead of logging in.
				if (serverList == null || serverList.isEmpty()) {
					intent = new Intent(this, AddServerActivity.class);
					intent.putExtra("POS", editPos);
					break;
				}
				else
				{
					if (serverList != null && !serverList.isEmpty()) {
						// Preferences keep the xorEncode form of the password, which onStart
						// reverses, while the session receives the plain text.
						String password = AppUtils.xorEncode(
								passwordField.getText().toString());

						String username = usernameField.getText().toString();
						prefsEditor.putString("savepw_key", password);
						prefsEditor.putString("saveun_key", username);
						prefsEditor.commit();

						session.setUsername(usernameField.getText().toString());
						session.setPassword(passwordField.getText().toString());
						// The route comes from serverList at selectedIndex, so the selection must
						// point at a real server, not the placeholder.
						ServerEntry selectedRoute = serverList.get(selectedIndex);
						session.setAuthPort(selectedRoute.port);
						session.setRouteAddress(selectedRoute.address);
						System.out.println("LOGIN____________" + session.toString());
						// Tag 100 marks the login request to the service, in contrast to the -100
						// used for the cancel request.
						service.sendPacket(session.toBytes(), 100);
					}
					return;
				}
			}
			return;
		case R.id.btnfuncs:
			// Converts the display index back to a preference slot before handing it to
			// FunctionActivity.
			editPos = serverCount - selectedIndex - 1;
			intent = new Intent(this, FunctionActivity.class);
			intent.putExtra("POS", editPos);
			break;
		case R.id.btnselection:
			intent = new Intent(this, SelectionActivity.class);
			break;
		// Tapping the server label opens the route picker only when idle; MainActivityCallback
		// receives the choice.
		case R.id.tv_value:
			if (service.connectType != 110) {
				return;
			}
			
			ArrayList route = serverNames;
			final RouteDialogFragment dialog = new RouteDialogFragment();
			
			Bundle arguments = new Bundle();
			arguments.putStringArrayList("route", route);
			dialog.setArguments(arguments);
			dialog.setCallback(new MainActivityCallback(this));
			dialog.show(getSupportFragmentManager(), "route");
			return;
		default:
			return;
		}
		startActivity(intent);
		return;
	}	
	
	public Handler handler = new MainHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS, LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 设置全屏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.activity_main_beta);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        	// Each permission is requested only when no rationale should be shown; codes 33, 34
        	// and 35 tell the results apart, and only 33 is handled in onRequestPermissionsResult.
        	if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
        		if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
        			requestPermissions(new String[]{
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.READ_SMS,
							Manifest.permission.READ_PHONE_NUMBERS}, 33);
        		}
    		}
    		if(checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ) {
        		if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
        			requestPermissions(new String[]{ Manifest.permission.READ_SMS }, 34);
        		}
    		}
    		if (android.os.Build.VERSION.SDK_INT >= 26) {
		    	if(checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
					if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_NUMBERS)) {
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 35);
					}
				}
			}
		}
		
		ExitApplication.getInstance().addActivity(this);

		context = this;
		selectionPrefs = this.getSharedPreferences("userselection", MODE_PRIVATE);
		vpnPrefs = this.context.getSharedPreferences("iceflowvpn", MODE_PRIVATE);
		String filesPath = this.getApplicationContext().getFilesDir().getAbsolutePath();
		String fileName = "operatelog"; 
		File logFilePath = new File(filesPath + "/" + fileName);
		// Creates the empty log file up front so later append writes find it; creation errors are
		// swallowed.
		if (!logFilePath.exists()) {
			try {
				logFilePath.createNewFile();
			} catch (Exception e) {
			}
		}
		Intent startIntent = this.getIntent();
		prefsEditor = vpnPrefs.edit();
		session = ClientConfigPacket.getInstance(); 
		
		boolean isSuccess = startIntent.getBooleanExtra("SUCCESS", false); 	
		serverNames = new ArrayList();
		serverList = new ArrayList<>();
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.btnlogin);
		selectionButton = (Button) findViewById(R.id.btnselection);
		funcsButton = (Button) findViewById(R.id.btnfuncs);
		loginButton.setOnClickListener(this);
		selectionButton.setOnClickListener(this);
		funcsButton.setOnClickListener(this);
		// prepare returns an intent only when the user must still grant VPN consent; otherwise the
		// result path runs directly so the service starts at once.
		Intent intent = VpnService.prepare(this);
		if (intent != null) {
			startActivityForResult(intent, 0);
		} else {
			onActivityResult(0, RESULT_OK, null);
		}
	}

	/**
	 * Long press edits or adds a server, but only when idle and when the label no longer shows the
	 * default host prompt. The result tells the platform whether the press was consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (service.connectType != 110) {
			return false;
		}
		String host = "服务器地址";
		if (serverText.getText().toString().equals(host)) {
			return false;
		}
		service.selectedIndex = selectedIndex;
		Intent intent = new Intent(this, AddServerActivity.class);
		// isEdit is false exactly when the label is the "新增" placeholder, so AddServerActivity
		// creates a new entry.
		intent.putExtra("isEdit", !serverText.getText().toString().contains("新增"));
		editPos = serverCount - selectedIndex - 1;
		intent.putExtra("POS", editPos);
		// obrir-La-nueva-Actividad
		startActivity(intent);
		System.out.println("Edit server");
		return true;
	}

	/**
	 * Reloads session settings on every start. Integer.valueOf throws if a stored timeout or
	 * interval is not numeric; the defaults are 15 and 5.
	 */
	protected void onStart() { 
		this.deviceId = DeviceIds.getDeviceId(this);
		session.setImei(this.deviceId);
		session.setTimeoutSeconds(Integer.valueOf(vpnPrefs.getString("timeout_key", "15")));
		session.setRetryTimeSeconds(Integer.valueOf(vpnPrefs.getString("conninterval_key", "5")));
		session.setType((char)vpnPrefs.getInt("PROTOCOL_key", 0));
		ReconnectFlags.autoReconnect = vpnPrefs.getBoolean("forcelink_key",true);
		ReconnectFlags.credentialsSaved = vpnPrefs.getBoolean("issave_key",false);
		// Number of servers stored under the indexed "server_*_key_i" preference keys.
		serverCount = selectionPrefs.getInt("server_count_key", 0);
		ReconnectFlags.credentialsSaved = vpnPrefs.getBoolean("issave_key", false);
		if (ReconnectFlags.credentialsSaved) {
			// the saved password is stored as three-digit codes XORed with "frostline" (AppUtils.xorEncode)
			String encStr = vpnPrefs.getString("savepw_key", "");
			// Each encoded character uses three decimal digits, so a 6-digit string yields 2
			// characters and trailing digits that do not fill a group are dropped; j cycles 0 to 8
			// over the 9-character key.
			char[] passwdChars = new char[encStr.length() / 3];
			for (int i = 0, j = 0; i < encStr.length() / 3; i++,j++) {
				if (j == 9)
					j = 0;
				char key = "frostline".charAt(j);
				passwdChars[i] = (char) (Integer.parseInt(encStr.substring(3 * i, 3 * i + 3)) ^ key);
			}
			String password = "";
			for (int i = 0; i < encStr.length() / 3; i++)
				password = password + passwdChars[i];

			String username = vpnPrefs.getString("saveun_key", "");
			usernameField.setText(username);
			passwordField.setText(password);
		}	
		serverNames.clear();
		serverList.clear();
		// The placeholder is added first and each server is inserted at index 0, which reverses
		// the order; with serverCount 2 serverNames becomes [name1, name0, placeholder]. A missing
		// port falls back to 83, and a non-numeric one makes valueOf throw.
		if (serverCount > 0) {
			serverNames.add("新增，长按可编辑");
			for (int i = 0; i < serverCount; i++) {
				String serverName = selectionPrefs.getString(
						"server_name_key_" + i, "name");
				String serverIP = selectionPrefs.getString("server_IP_key_" + i,
						"IP");
				String portNumber = selectionPrefs.getString(
						"server_port_key_" + i, "83");
				serverNames.add(0, serverName);
				serverList.add(0, new ServerEntry(serverName, serverIP, null, Integer.valueOf(portNumber)));
			}
		} else {
			serverNames.add("新增，长按可编辑");
		}
		serverText = (TextView) findViewById(R.id.tv_value); 
		// If the saved index points at the placeholder or past the end, the first entry is shown;
		// with no servers that first entry is the placeholder.
		serverText.setText((selectedIndex >= serverNames.size() - 1 ? (String) serverNames
				.get(0) : (String) serverNames.get(selectedIndex)).toString());
		serverText.setOnClickListener(this);
		serverText.setLongClickable(true);
		serverText.setOnLongClickListener(this);
		// Rebinding here works only after onActivityResult has created serviceIntent; on the very
		// first start the bind comes from onActivityResult instead.
		if (serviceIntent != null && serviceConnection != null) {
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		System.out.println("routeCounts->" + serverCount);
		super.onStart();
	}
	
	protected void onStop() {
		// unbindService throws if no binding exists, so the call is wrapped and the error only
		// printed.
		try {
			if (serviceConnection != null)
				unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
		// Hands the selection to the service so it outlives this activity.
		if (service != null)
			service.selectedIndex = selectedIndex;
		System.out.println("保存" + selectedIndex);
		// Marks credentials as saved on every stop, so each later onStart restores username and
		// password from preferences.
		prefsEditor.putBoolean("issave_key", true);
		prefsEditor.commit();
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// After consent the service is both started and bound, so it keeps running after
		// unbinding; a refusal closes this screen.
		if (result == RESULT_OK) {
			serviceIntent = new Intent(this, LocalService.class);
			startService(serviceIntent);
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			finish();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the combined request with code 33 re-reads the device id into the session.
		switch (requestCode) {
			case 33: {
				this.deviceId = DeviceIds.getDeviceId(this);
				session.setImei(this.deviceId);
	        } break;
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
