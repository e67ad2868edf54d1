package com.valtavik.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIds {
    /**
     * The phone's identifier: its IMEI where the phone state may be read, else the Android ID.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // no permission to read the phone state
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
