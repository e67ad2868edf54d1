/*
 * Starts SendLogTask on a new thread when the log send button is clicked, so the mail transfer
 * runs off the UI thread.
 */
package com.valtavik.vpnClient;

import android.view.View;

class LogSendClickListener implements View.OnClickListener {

    final LogActivity activity;

    LogSendClickListener(LogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Thread mailThread = new Thread(new SendLogTask(this));
        mailThread.start();
    }
}
