/*
 * Robolectric tests of the functions list and the screens it opens: connection state, network
 * diagnosis, password change, resources and exit. The Host rule starts the local service for each
 * test, and most tests log in through AppHarness first. The tests find each function by its row in
 * the list (0 state, 1 diagnosis, 2 password, 6 resources) and check the engine's packet log to
 * see which requests were sent.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ImageView;

import java.net.InetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {
    @Rule
    public final AppHarness.Host host = new AppHarness.Host();

    /**
     * Opens the functions screen and waits until its localService is bound.
     */
    private static FunctionActivity openFunctions() {
        FunctionActivity functions = Robolectric.setupActivity(FunctionActivity.class);
        waitUntil(() -> functions.localService != null);
        return functions;
    }

    /** Taps a row of the functions list and returns the screen it opens. */
    private static Intent tapFunction(FunctionActivity functions, int row) {
        clickRow(functions.recyclerView, row);
        return shadowOf(functions).getNextStartedActivity();
    }

    /**
     * The resource id the view's drawable was created from, used to compare icons.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectionStateShowsTheSession() {
        MainActivity main = login("alice", "secret").get();
        Intent intent = tapFunction(openFunctions(), 0);
        ConnectStateActivity state = Robolectric.buildActivity(ConnectStateActivity.class, intent).setup().get();
        // Waits for the bound service and for stateCode to turn positive before the fields are
        // read.
        waitUntil(() -> state.localService != null && main.service.stateCode > 0);
        assertEquals("10.8.0.2", state.userIpView.getText().toString());
        assertEquals("alice", state.userNameView.getText().toString());
        // The login time must equal the one ReconnectFlags holds, and a fresh session shows zero
        // days, hours and minutes.
        assertEquals(ReconnectFlags.loginTime, state.loginTimeView.getText().toString());
        assertEquals("0天0小时0分", state.onlineTimeView.getText().toString());

        // the screen shows the statistics that the service holds when it binds: those of the
        // last 220, or of the answer to its own 208 if that one is quicker
        String before = main.service.stateCode + "字节" + main.service.stateDetail + "字节";
        // Kept so that the second screen is read only after a newer value has arrived.
        int received = main.service.stateCode;
        ConnectStateActivity again = Robolectric.buildActivity(ConnectStateActivity.class, intent).setup().get();
        waitUntil(() -> again.localService != null && main.service.stateCode > received);
        String shown = again.downlinkView.getText().toString() + again.uplinkView.getText();
        String after = main.service.stateCode + "字节" + main.service.stateDetail + "字节";
        // The message shows the text actually displayed if it matches neither snapshot.
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        // A third screen is stopped, its service cleared, and restarted, to check that it binds
        // again.
        ActivityController<ConnectStateActivity> left = Robolectric.buildActivity(ConnectStateActivity.class, intent).setup().stop();
        left.get().localService = null;
        left.restart();
        waitUntil(() -> left.get().localService != null);
    }

    @Test
    public void diagnosisChecksNameLookupWebAndRoute() {
        addServer("office", "vpn.example.com", "83");
        startMain();
        Intent intent = tapFunction(openFunctions(), 1);
        NetDetActivity check = Robolectric.buildActivity(NetDetActivity.class, intent).setup().get();
        assertEquals("Android " + Build.VERSION.RELEASE, check.osVersionText.getText().toString());
        assertEquals(Build.MANUFACTURER, check.manufacturerText.getText().toString());
        // Waits until the diagnosis progress reaches 30 before reading the icons.
        waitUntil(() -> check.progressBar.getProgress() >= 30);
        assertEquals(R.drawable.cope, icon(check.routeIcon));
        // The expected name-lookup icon depends on whether this machine can resolve the same host
        // itself, so the test holds both with and without network access.
        boolean resolves;
        try {
            InetAddress.getByName("www.baidu.com");
            resolves = true;
        } catch (Exception e) {
            resolves = false;
        }
        assertEquals(resolves ? R.drawable.cope : R.drawable.grind, icon(check.dnsIcon));
        // The web icon is checked only when the lookup fails.
        if (!resolves) {
            assertEquals(R.drawable.grind, icon(check.netIcon));
        }
        // The diagnosis also sent a 205 packet through the engine.
        assertTrue(engineLog().contains("handled packet 205"));

        // A second diagnosis screen, opened with a mobile network active, still fills in the
        // device fields.
        ConnectivityManager connectivity = check.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetDetActivity mobile = Robolectric.buildActivity(NetDetActivity.class, intent).setup().get();
        assertEquals(Build.MANUFACTURER, mobile.manufacturerText.getText().toString());
    }

    @Test
    public void passwordAndResourcesNeedTheTunnel() {
        addServer("office", "vpn.example.com", "83");
        startMain();
        FunctionActivity functions = openFunctions();
        // Without a tunnel, rows 2 and 6 start nothing, and row 2 shows the "请先登录" toast.
        assertNull(tapFunction(functions, 2));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(tapFunction(functions, 6));
    }

    /**
     * Fills the three password fields and taps submit.
     */
    private static void submit(ResetpwActivity reset, String oldPassword, String newPassword, String confirmation) {
        reset.oldPasswordField.setText(oldPassword);
        reset.newPasswordField.setText(newPassword);
        reset.confirmPasswordField.setText(confirmation);
        reset.findViewById(R.id.btnpwsubmit).performClick();
    }

    @Test
    public void changePassword() {
        MainActivity main = login("alice", "secret").get();
        Intent intent = tapFunction(openFunctions(), 2);
        ResetpwActivity reset = Robolectric.buildActivity(ResetpwActivity.class, intent).setup().get();
        waitUntil(() -> reset.service != null);
        assertEquals("alice", reset.userNameText.getText().toString());
        // Each row holds the old password, the new one, the confirmation and the expected toast:
        // empty old password, new equal to old, empty new password, a 17-character new password,
        // and a confirmation that differs. The 17-character password gets the same toast as an
        // empty one.
        String[][] refused = {
                {"", "new", "new", "请输入密码"},
                {"secret", "secret", "secret", "新旧密码相同"},
                {"secret", "", "", "请输入新密码"},
                {"secret", "12345678901234567", "12345678901234567", "请输入新密码"},
                {"secret", "new", "other", "两次输入不同"}};
        for (String[] input : refused) {
            submit(reset, input[0], input[1], input[2]);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // No refused input reached the engine, since no 203 packet was logged.
        assertFalse(engineLog().contains("handled packet 203"));

        // A wrong old password ends in an alert, and the reset button then clears all three
        // fields.
        submit(reset, "wrong", "new", "new");
        waitUntil(() -> "原始密码错误".equals(alertText()));
        reset.findViewById(R.id.btnresetpw).performClick();
        assertEquals("", reset.oldPasswordField.getText().toString() + reset.newPasswordField.getText() + reset.confirmPasswordField.getText());

        // On success, confirming the alert returns to the main screen with SUCCESS set and
        // finishes this screen. The main button then goes back to "登录".
        submit(reset, "secret", "new", "new");
        waitUntil(() -> "密码修改成功".equals(alertText()));
        confirm(true);
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("SUCCESS", false));
        assertTrue(reset.isFinishing());
        waitUntil(() -> main.loginButton.getText().toString().equals("登录"));

        // A screen opened afterwards can still be left with its back button.
        ResetpwActivity closed = Robolectric.buildActivity(ResetpwActivity.class, intent).setup().get();
        closed.findViewById(R.id.back_rpw).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void serviceResourcesOpenTheServersPage() {
        login("alice", "secret");
        Intent intent = tapFunction(openFunctions(), 6);
        assertEquals(ResourceActivity.class.getName(), intent.getComponent().getClassName());
        // Row 6 after login opens the resource screen at the info address from the connect answer;
        // the test trims it before comparing.
        assertEquals("http://vpn.example/resource", intent.getStringExtra("address").trim());
    }

    @Test
    public void serverFlaggedResourcesOpenAfterLogin() {
        addServer("office", "vpn.example.com", "83");
        MainActivity main = startMain().get();
        // Hands a connect answer with autoResPopFlag 1 straight to the service, with no login
        // click. The operate log then records the success and the resource screen opens at the
        // answer's info address.
        main.service.handlePacket(connectAck("http://vpn.example/welcome", 1, new int[] {10, 8, 0, 0, 24}), 210);
        waitUntil(() -> file("operatelog").contains("登录成功"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResourceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://vpn.example/welcome", intent.getStringExtra("address").trim());
    }

    @Test
    public void exitStopsTheTunnelAndClosesEveryScreen() {
        MainActivity main = login("alice", "secret").get();
        FunctionActivity functions = openFunctions();
        // Declining the exit dialog keeps the screen open. Accepting finishes both screens, stops
        // the tunnel, leaves its file descriptor invalid, and sends a 207.
        functions.findViewById(R.id.btnexit).performClick();
        confirm(false);
        assertFalse(functions.isFinishing());
        functions.findViewById(R.id.btnexit).performClick();
        confirm(true);
        assertTrue(functions.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(main.service.tunnelActive);
        assertFalse(main.service.tunnelFd.getFileDescriptor().valid());
        waitUntil(() -> engineLog().contains("handled packet 207"));
    }

    @Test
    public void screensWaitingForVpnConsentStopSubmitAndExit() {
        // Makes VpnService.prepare return an intent, so consent is still pending. Submitting a
        // password and exiting must still not fail, and exit still finishes the functions screen.
        ShadowVpnService.setPrepareResult(new Intent());
        Robolectric.buildActivity(MainActivity.class).setup().stop();
        submit(Robolectric.setupActivity(ResetpwActivity.class), "secret", "new", "new");
        FunctionActivity functions = Robolectric.setupActivity(FunctionActivity.class);
        functions.findViewById(R.id.btnexit).performClick();
        confirm(true);
        assertTrue(functions.isFinishing());
    }
}
