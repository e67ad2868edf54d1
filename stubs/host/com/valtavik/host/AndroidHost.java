// Stand-in for the part of the Android host that Robolectric leaves out, shared by the start and
// the tests: VPN consent already given, LocalService created as Android creates it for a bind,
// its binder served to every bindService, and a connected Wi-Fi network.
package com.valtavik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valtavik.vpnClient.LocalService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

public class AndroidHost {
    public static ServiceController<LocalService> start() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocalService.class), service.get().onBind(null));
        return service;
    }
}
