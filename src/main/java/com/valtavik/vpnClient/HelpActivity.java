/*
 * Shows a help form with a message field and a contact field. Each field has its own change
 * watcher, and a listener handles the submit button. The screen is registered with
 * ExitApplication, and its public handler is built with this activity so that other objects can
 * post to it.
 */
package com.valtavik.vpnClient;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

public class HelpActivity extends BaseActivity {
    HelpActivity self;
    public Handler handler = new HelpHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_help);
        ExitApplication.getInstance().addActivity(this);
        findViewById(R.id.back_help).setOnClickListener(new FinishHelpListener(this));
        ((EditText) findViewById(R.id.vpnhelp)).addTextChangedListener(new HelpCounterWatcher(this));
        ((EditText) findViewById(R.id.vpnlinkman)).addTextChangedListener(new LinkmanCounterWatcher(this));
        findViewById(R.id.btn_send_help).setOnClickListener(new HelpSubmitListener(this));
    }
}
