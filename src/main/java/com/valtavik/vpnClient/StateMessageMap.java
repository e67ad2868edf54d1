/*
 * Maps connection state codes such as 110 and 112 to their display strings; get returns null for
 * codes that are not listed.
 */
package com.valtavik.vpnClient;

import java.util.HashMap;

final class StateMessageMap extends HashMap<Integer, String> {

    StateMessageMap() {
        this.put(109, "连接断开中");
        this.put(110, "未连接");
        this.put(111, "连接中");
        this.put(112, "已连接");
        this.put(113, "重连中");
        this.put(19, "管理员断开");
        this.put(53, "心跳超时");
    }
}
