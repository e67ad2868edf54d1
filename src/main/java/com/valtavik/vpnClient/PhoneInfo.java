/*
 * Serializable holder of device and network details, with every field defaulting to an empty
 * string; toString gives a one-line bracketed key=value summary.
 */
package com.valtavik.vpnClient;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    // 手机ID
    String phoneId = "";
    // 系统版本信息
    String sysVersion = "";
    // 终端号码（phoneNO=）
    String phoneNumber = "";
    // 终端IMSI：国际移动用户识别码。
    String imsi = "";
    String imei = "";
    // 终端硬件名称
    String device = "";
    // 网络类型
    String networkType = "";
    // 运营商
    String operators = "";
    // 生产商
    String manufacturer = "";

    @Override
    public String toString() {
        // phoneSysType is fixed as Android. phoneApkVersion, phoneXYloaction, phoneResolution and
        // phoneDPI are printed with no value because no field feeds them.
        return "PhoneInfo [phoneSysType=Android" + ", phoneID=" + phoneId
                + ", phoneSysVersion=" + sysVersion + ", phoneApkVersion="
                + ", phoneNO=" + phoneNumber
                + ", phoneImei="
                + imei + ", phoneImsi="
                + imsi + ", phoneDevice="
                + device + ", phoneXYloaction="
                + ", phoneNetWorkType="
                + networkType + ", phoneOperators="
                + operators + ", phoneResolution="
                + ", phoneManufacturer="
                + manufacturer + ", phoneDPI="
                + "]";
    }
}
