/*
 * Shows the web page named by the "address" intent extra in a full-screen WebView with JavaScript
 * on. The back key steps back through the page history and closes the screen once there is none.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

public class ResourceActivity extends BaseActivity{
	
	private WebView receiptWebView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		receiptWebView = new WebView(this);
		receiptWebView.getSettings().setJavaScriptEnabled(true);
		Intent addressIntent = getIntent();
		
		final String url = addressIntent.getStringExtra("address");
		
		// Passing false clears only the in-memory cache and keeps disk files.
		receiptWebView.clearCache(false);
		receiptWebView.loadUrl(url);
		setContentView(receiptWebView);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Back moves to the previous page if there is one, otherwise finishes; in both cases the key
	 * is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (receiptWebView.canGoBack()) {
				receiptWebView.goBack();
				return true;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onStart() {
		super.onStart();
	}
}
