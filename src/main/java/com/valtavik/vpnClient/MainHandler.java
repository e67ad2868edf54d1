/*
 * Main-thread handler for MainActivity that reacts to message codes about the VPN session: status
 * changes, login success and failure, disconnect, route errors and log upload results. It updates
 * LocalService fields, the global ReconnectFlags and the saved server choice in preferences. After
 * a failed login with auto-reconnect on, it either gives up once the configured timeout has passed
 * or starts a background thread running reConnect.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.protocol.Packet207;

import java.text.SimpleDateFormat;
import java.util.Date;

class MainHandler
        extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is an Integer for codes 1001 and 1011. Other codes ignore it, and unlisted
        // codes fall through with no effect.
        int msgId = message.what;
        Object messageObject = message.obj;
        switch (msgId) {
            case 1001:
                this.activity.service.connectType = (Integer) messageObject;
                // The text is looked up by connect type in statusCodeMessages, so a code missing
                // from the map gives null.
                ReconnectFlags.statusText = ((String) ReconnectFlags.statusCodeMessages.get(this.activity.service.connectType));
                // Type 19 marks a server switch. The status is shown once here, and serverSwitched
                // is set, which suppresses the general toast below for as long as the flag stays
                // true.
                if (this.activity.service.connectType == 19) {
                    ReconnectFlags.kicked = false;
                    ReconnectFlags.serverSwitched = true;
                    Toast.makeText(this.activity, ReconnectFlags.statusText, Toast.LENGTH_SHORT).show();
                }
                if (!ReconnectFlags.serverSwitched) {
                    Toast.makeText(this.activity, ReconnectFlags.statusText, Toast.LENGTH_SHORT).show();
                }
                // Types 111, 109 and 112 are passed to updateLoginState as they are; every other
                // type is reported as 110.
                if ((this.activity.service.connectType == 111) || (this.activity.service.connectType == 109) || (this.activity.service.connectType == 112)) {
                    MainActivity.updateLoginState(this.activity, this.activity.service.connectType);
                    return;
                }
                MainActivity.updateLoginState(this.activity, 110);
                return;
            case 1010:
                // Saves the server just logged into by name and list index, so selectedIndex must
                // be valid in serverList.
                this.activity.prefsEditor.putString("auto_ser_name_key", this.activity.serverList.get(this.activity.selectedIndex).name);
                this.activity.prefsEditor.putInt("auto_ser_pos_key", this.activity.selectedIndex);
                this.activity.prefsEditor.commit();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long currentTime = System.currentTimeMillis();
                ReconnectFlags.loginTime = formatter.format(new Date(currentTime));
                MainActivity.writeOperateLog(this.activity, "登录成功");
                System.out.println(new StringBuilder().append("Main login").append(ReconnectFlags.loginTime).toString());
                // The resource page opens automatically only when the info URL is non-blank and
                // the pop flag is nonzero. infoUrl must be non-null here because trim is called on
                // it.
                if ((!this.activity.service.connectResponse.infoUrl.trim().equalsIgnoreCase("")) && (this.activity.service.connectResponse.autoResPopFlag != 0)) {
                    Intent intent = new Intent(this.activity, ResourceActivity.class);
                    intent.putExtra("address", this.activity.service.connectResponse.infoUrl);
                    this.activity.startActivity(intent);
                }
                return;
            case 1011:
                MainActivity.writeOperateLog(this.activity, "登录失败");
                int resultCode = ((Integer) messageObject).intValue();
                // Code 13 shows a not-supported alert. Any other code either toasts the server's
                // error text or, with auto-reconnect on, enters the retry logic.
                if (resultCode != 13) {
                    if (!ReconnectFlags.autoReconnect) {
                        Toast.makeText(this.activity, this.activity.service.connectResponse.errorInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        long lastReconnectTime = this.activity.service.lastReconnectTime;
                        // timeout_key holds seconds as a string, default "15", so the default
                        // limit is 15000 ms, and a non-numeric value throws NumberFormatException.
                        // With the default, 20000 ms since the last reconnect stops retrying,
                        // while 5000 ms starts another attempt.
                        long timeoutMillis = Integer.valueOf(this.activity.vpnPrefs.getString("timeout_key", "15")).intValue() * 1000L;
                        long timeDiff = System.currentTimeMillis() - lastReconnectTime;
                        System.out.println(new StringBuilder().append("时差：").append(timeDiff).toString());
                        System.out.println(new StringBuilder().append("超时时间:").append(timeoutMillis).toString());
                        if (timeDiff > timeoutMillis) { //timeout
                            // Giving up sends a 207 packet with value 0 and clears the service's
                            // autoReconnect, so a reConnect still sleeping will not resend
                            // afterwards.
                            Packet207 packet = new Packet207(8, 207);
                            packet.setValue(0);
                            this.activity.service.autoReconnect = false;
                            this.activity.service.sendPacket(packet.toBytes(), -100);
                        } else {
                            // reConnect waits out the interval, which must not block the main thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    reConnect(ReconnectFlags.reconnectInterval);
                                }
                            }).start();
                        }
                    }
                } else {
                    AppUtils.showAlert(this.activity, "", new StringBuilder().append("不支持功能:").append(this.activity.service.connectResponse.errorInfo).toString(), false);
                }
                // Runs on every failure path: the tunnel is marked inactive and the chosen server
                // is saved again, as on success.
                this.activity.service.tunnelActive = false;
                this.activity.prefsEditor.putString("auto_ser_name_key", this.activity.serverList.get(this.activity.selectedIndex).name);
                this.activity.prefsEditor.putInt("auto_ser_pos_key", this.activity.selectedIndex);
                this.activity.prefsEditor.commit();
                return;
            case 1013:
                MainActivity.writeOperateLog(this.activity, "断开");
                return;
            case 1016:
                AppUtils.showAlert(this.activity, "", "路由创建异常", false);
                return;
            case 1017:
                Toast.makeText(this.activity, "日志已发送", Toast.LENGTH_SHORT).show();
                return;
            case 1018:
                Toast.makeText(this.activity, "日志发送失败", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Runs off the main thread. With the default 60000 ms interval and 20000 ms since the last
     * attempt, it sleeps 40000 ms. Both auto-reconnect flags are checked again after the sleep, so
     * turning either off during the wait cancels the resend of the session packet.
     */
    void reConnect(long reconnectInterval) {
        LocalService service = this.activity.service;
        System.out.println("<<<<<reConnect>>>>>");
        long elapsed = 0L;
        try {
            elapsed = System.currentTimeMillis() - service.lastReconnectTime;
            System.out.println("" + elapsed);
        } catch (Exception e) {
        }
        if (ReconnectFlags.autoReconnect && service.autoReconnect) {
            // wait until the reconnect interval has passed since the last attempt
            if (elapsed < reconnectInterval) {
                try {
                    Thread.sleep(reconnectInterval - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (ReconnectFlags.autoReconnect && service.autoReconnect) {
                service.sendPacket(service.mainActivity.session.toBytes(), 100);
            }
        }
    }
}
