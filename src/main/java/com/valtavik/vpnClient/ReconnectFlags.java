/*
 * Process-wide static state shared by the client's screens and MainHandler: login and reconnect
 * switches, the current status text and login time, and message tables.
 */
package com.valtavik.vpnClient;

import java.util.HashMap;

public class ReconnectFlags {
    public static boolean autoReconnect = true;
    public static boolean serverAdded = false;
    public static boolean credentialsSaved = false;
    public static boolean autoLogin = false;
    public static boolean kicked = false;
    public static String loginTime = "";
    public static boolean serverSwitched = false;
    public static boolean serverDeleted = false;

    public static String statusText = "未连接";
    public static final String[] passwordErrorMessages = {
            "原始密码错误",
            "密码强度不足",
            "密码修改失败",
            "用户禁止修改密码"
    };
    /**
     * Maps connect-type codes to status text; MainHandler reads it on every status message.
     */
    public static final HashMap statusCodeMessages = new StateMessageMap();
    /**
     * Wait between reconnect attempts in milliseconds, 60 seconds, used by MainHandler.reConnect.
     */
    public static long reconnectInterval = 60 * 1000;
}
