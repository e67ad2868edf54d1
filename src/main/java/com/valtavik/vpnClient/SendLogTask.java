/*
 * Runs on a worker thread and mails the corelog, pluslog and operatelog files from the app's files
 * directory. The subject names the server address and port stored at the intent's POS index, plus
 * the saved username. The outcome goes to the activity's handler as message 1017 on success or
 * 1018 on failure, so any UI reaction runs on the handler's thread.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import app.text.TextBuilder;

class SendLogTask implements Runnable {

    final LogSendClickListener owner;

    SendLogTask(LogSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String path = this.owner.activity.getApplicationContext().getFilesDir().getAbsolutePath();
        Mailer sender = new Mailer();
        sender.configureSmtp("smtp.ym.163.com", "25", "10000");
        sender.setSender("sender@mail.example", "SMTP_PASSWORD");
        String[] filePathArray = new String[]{
                TextBuilder.concatThree(path, "/", "corelog"),
                TextBuilder.concatThree(path, "/", "pluslog"),
                TextBuilder.concatThree(path, "/", "operatelog")};
        Message msg = new Message();

        Intent intent = this.owner.activity.getIntent();
        // POS defaults to 0, so without the extra the first stored server is reported; a missing
        // slot yields an empty address and port "81".
        int pos = intent.getIntExtra("POS", 0);

        SharedPreferences prefs = this.owner.activity.self.getSharedPreferences("userselection", Context.MODE_PRIVATE);
        SharedPreferences vpnPrefs = this.owner.activity.self.getSharedPreferences("iceflowvpn", Context.MODE_PRIVATE);
        String target = prefs.getString("server_IP_key_" + pos, "");
        String port = prefs.getString("server_port_key_" + pos, "81");
        String saveUsername = vpnPrefs.getString("saveun_key", "");

        try {
            if (sender.send("support@mail.example", "IP:" + target + "  Port:" + port + "  用户名:" + saveUsername, "", filePathArray))
            {
                msg.what = 1017;
                this.owner.activity.self.handler.sendMessage(msg);
            } else {
                msg.what = 1018;
                this.owner.activity.self.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
