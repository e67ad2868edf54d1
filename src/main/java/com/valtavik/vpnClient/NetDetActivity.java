/*
 * Diagnostics screen. onCreate fetches VPN consent the same way as MainActivity, then
 * onActivityResult binds LocalService without starting it. onStart collects device, subscriber and
 * network details into a PhoneInfo, prints them, and shows the OS version and manufacturer.
 * Identifiers that need permissions fall back to empty strings when permission is missing.
 */
package com.valtavik.vpnClient;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtavik.common.BaseActivity;
import com.valtavik.common.DeviceIds;
import com.valtavik.object.ExitApplication;

public class NetDetActivity extends BaseActivity {
	
	LocalService service;

	private ServiceConnection serviceConnection = new NetDetServiceConnection(this);
	Intent serviceIntent;
	
	ImageView logoImage, routeIcon, dnsIcon, netIcon;
	TextView manufacturerText, osVersionText;
	ProgressBar progressBar ;
	
	public Handler handler = new NetDetHandler(this);
	@Override
	protected void onStart() {
		// Rebinds only once onActivityResult has created serviceIntent.
		if(serviceIntent!=null&&serviceConnection!= null)
			bindService(serviceIntent, serviceConnection, this.BIND_AUTO_CREATE);
		TelephonyManager tm = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE); 
		PhoneInfo pi = new PhoneInfo();
		pi.device = android.os.Build.MODEL;
		pi.phoneId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		pi.imei = DeviceIds.getDeviceId(this);
		String imsi = "";
		// The subscriber id needs READ_PHONE_STATE; a refusal or any exception from the call
		// leaves it empty.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				imsi = tm.getSubscriberId();
			} catch (Exception e) {
				imsi = "";
		    }
		}	
		pi.imsi = imsi;
		pi.manufacturer = android.os.Build.MANUFACTURER;
		String typeName = "";
		ConnectivityManager connManager = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if(info!=null)
        {
        	// Wi-Fi becomes "wifi"; mobile becomes "cmnet" only when the extra info equals it
        	// ignoring case, and "cmwap" otherwise, including when extra info is null; other types
        	// or no active network leave it empty.
        	int type = info.getType();
        	switch (type)
        	{
        	case ConnectivityManager.TYPE_WIFI:
        		typeName = "wifi";
        		break;
        	case ConnectivityManager.TYPE_MOBILE:
        		String netType = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
        		typeName = (netType.equals("cmnet") ?"cmnet":"cmwap");
        		break;
        	}
        }
        pi.networkType = typeName;
        String phoneNumber = "";
        
        // The line number is read only when all three phone permissions are granted; otherwise it
        // stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
        	phoneNumber = tm.getLine1Number();
        }
        
        pi.phoneNumber = phoneNumber;
        pi.operators = tm.getNetworkOperatorName();
        
        pi.sysVersion = "Android " + android.os.Build.VERSION.RELEASE;
        System.out.println("Android:\n" + pi.toString());
        // The text views were found in onCreate, which runs before onStart.
        osVersionText.setText(pi.sysVersion);
        manufacturerText.setText(pi.manufacturer);
		super.onStart();
	}
	
	/**
	 * Binds without startService, so the service lives only as long as some client is bound,
	 * unless another screen started it.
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
		
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_log);
		osVersionText= (TextView)this.findViewById(R.id.textsysv);  
        manufacturerText= (TextView)this.findViewById(R.id.textft);  
        dnsIcon = (ImageView)this.findViewById(R.id.imgdns);
        netIcon = (ImageView)this.findViewById(R.id.imgnet) ;
        routeIcon = (ImageView)this.findViewById(R.id.imgrt) ;
        progressBar = (ProgressBar)this.findViewById(R.id.progressBar1);
        // The progress bar runs from 0 to 30.
        progressBar.setMax(30); 
        logoImage = (ImageView)this.findViewById(R.id.progressBar2);
        AppUtils.setupTitleBar(NetDetActivity.this, "诊断修复");
        TextView logCat = (TextView)findViewById(R.id.textlog);
        // Asks for VPN consent; when none is needed the result path runs immediately and binds the
        // service.
        Intent intent = VpnService.prepare(NetDetActivity.this);
		if (intent != null)
			startActivityForResult(intent, 0);
		else
		onActivityResult(0, RESULT_OK, null);
		logoImage.setImageResource(R.drawable.logo_g);
		ImageView imgView2 = new ImageView(this);
		imgView2.setImageResource(R.drawable.user_03);
	}
	
	protected void onStop()
	{
		try{
			if(serviceConnection!=null)
				unbindService(serviceConnection);
			}catch(Exception e) {
			e.printStackTrace();
			}
		super.onStop();	
	}
}
