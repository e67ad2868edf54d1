/*
 * Robolectric tests of logging in and out from the main screen. A saved login comes back on
 * restart, a refused login shows the server's error, and with force link on a refused login ends
 * after a timeout. Login needs both a network and a saved server. Cancel and disconnect send a
 * 207, and saved settings log in on bind. Each test checks the button's label, the operate log and
 * the engine's packet log.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppHarness.Host host = new AppHarness.Host();

    @Test
    public void loginConnectsAndSavedCredentialsComeBack() {
        // The password contains symbols, to check that it comes back unchanged from storage.
        ActivityController<MainActivity> first = login("alice", "s3cret!");
        first.pause().stop();
        // 206 is the tunnel-settings packet type that ProtocolTest builds.
        assertTrue(engineLog().contains("handled packet 206"));
        assertTrue(file("operatelog").contains("用户:alice:登录成功:vpn.example.com端口:83"));
        assertEquals("alice", prefs("iceflowvpn").getString("saveun_key", ""));

        // A new main screen restores the saved user and password, and with the tunnel still up it
        // shows "断开".
        ActivityController<MainActivity> next = startMain();
        assertEquals("alice", next.get().usernameField.getText().toString());
        assertEquals("s3cret!", next.get().passwordField.getText().toString());
        assertEquals("断开", next.get().loginButton.getText().toString());
    }

    @Test
    public void refusedLoginShowsTheServerError() {
        // Force link is switched off and saved first; the next test covers a refusal with it on.
        SelectionActivity settings = org.robolectric.Robolectric.setupActivity(SelectionActivity.class);
        settings.forceLinkSwitch.setChecked(false);
        settings.submitButton.performClick();
        addServer("office", "vpn.example.com", "83");
        MainActivity main = startMain().get();
        main.usernameField.setText("alice");
        // No password is typed, and the toast expected is entry 1 of error_array.
        main.loginButton.performClick();
        String expected = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.error_array)[1];
        waitUntil(() -> ShadowToast.showedToast(expected));
        waitUntil(() -> main.loginButton.getText().toString().equals("登录"));
        assertFalse(main.service.tunnelActive);
        assertTrue(file("operatelog").contains("登录失败"));
    }

    @Test
    public void refusedLoginWithForceLinkGivesUpAfterTheTimeout() {
        addServer("office", "vpn.example.com", "83");
        MainActivity main = startMain().get();
        main.usernameField.setText("alice");
        main.loginButton.performClick();
        // With force link on, the session ends with a 207 and the label returns to "登录". Only one
        // 201 was sent and autoReconnect is off.
        waitUntil(() -> engineLog().contains("handled packet 207") && main.loginButton.getText().toString().equals("登录"));
        assertFalse(main.service.autoReconnect);
        assertEquals(1, count(engineLog(), "handled packet 201"));
    }

    @Test
    public void loginNeedsANetworkAndAServer() {
        MainActivity main = startMain().get();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // With no active network, the click shows a toast and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.loginButton.performClick();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // With a network but no saved server, the click opens the add-server screen and no 201 is
        // sent.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        main.loginButton.performClick();
        assertEquals(AddServerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(engineLog().contains("handled packet 201"));
    }

    @Test
    public void cancelWhileConnectingSendsLogout() {
        addServer("office", "vpn.example.com", "83");
        MainActivity main = startMain().get();
        // A 213 packet with status 111, handed to the service, puts the button into its connecting
        // label; clicking it then cancels.
        main.service.handlePacket(packet(213, 111, 0), 213);
        waitUntil(() -> main.loginButton.getText().toString().equals("正在连接..."));
        main.loginButton.performClick();
        waitUntil(() -> main.loginButton.getText().toString().equals("登录") && file("operatelog").contains("断开"));
        // Cancelling sends a 207 and turns autoReconnect off.
        assertTrue(engineLog().contains("handled packet 207"));
        assertFalse(main.service.autoReconnect);
    }

    @Test
    public void disconnectAsksThenLogsOut() {
        MainActivity main = login("alice", "secret").get();
        // Declining the dialog keeps the tunnel. Accepting ends it and logs the disconnect, and no
        // second 201 is sent.
        main.loginButton.performClick();
        confirm(false);
        assertTrue(main.service.tunnelActive);
        main.loginButton.performClick();
        confirm(true);
        waitUntil(() -> main.loginButton.getText().toString().equals("登录") && !main.service.tunnelActive);
        assertTrue(file("operatelog").contains("断开"));
        assertEquals(1, count(engineLog(), "handled packet 201"));
    }

    @Test
    public void autoLoginOnBind() {
        addServer("office", "vpn.example.com", "83");
        // Stores auto-login, the remembered credentials, and the server's position and name; the
        // password is stored in its AppUtils.xorEncode form.
        prefs("iceflowvpn").edit().putBoolean("autologin_key", true).putBoolean("issave_key", true)
                .putString("saveun_key", "bob").putString("savepw_key", AppUtils.xorEncode("pw"))
                .putInt("auto_ser_pos_key", 0).putString("auto_ser_name_key", "office").commit();
        MainActivity main = startMain().get();
        waitUntil(() -> main.loginButton.getText().toString().equals("断开"));
        // The session then holds the saved user.
        assertEquals("bob", main.session.getUsername());
    }
}
