/*
 * Checks the settings screen end to end. Values are saved to the iceflowvpn preferences, loaded
 * back into a new screen, and used by the next login: the timeout and protocol in the login bytes,
 * and the reconnect interval and flag. Out-of-range or empty values are refused with a toast and
 * nothing saved.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.valtavik.host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedAndUsedByTheNextLogin() {
        SelectionActivity settings = Robolectric.setupActivity(SelectionActivity.class);
        settings.timeField.setText("20");
        settings.reconnectIntervalField.setText("10");
        // The third radio button is stored as protocol 2.
        settings.protocolGroup.check(R.id.radioButton3);
        settings.forceLinkSwitch.setChecked(false);
        settings.autoLoginSwitch.setChecked(true);
        settings.submitButton.performClick();
        assertTrue(settings.isFinishing());
        SharedPreferences saved = prefs("iceflowvpn");
        assertEquals(2, saved.getInt("PROTOCOL_key", 0));
        assertFalse(saved.getBoolean("forcelink_key", true));
        assertTrue(saved.getBoolean("autologin_key", false));
        // The interval is entered in seconds and kept in milliseconds, so 10 becomes 10000.
        assertEquals(10000L, ReconnectFlags.reconnectInterval);

        SelectionActivity again = Robolectric.setupActivity(SelectionActivity.class);
        assertEquals("20", again.timeField.getText().toString());
        assertEquals("10", again.reconnectIntervalField.getText().toString());
        assertEquals(R.id.radioButton3, again.protocolGroup.getCheckedRadioButtonId());

        // This class has no Host rule, so the service host is started here and destroyed at the
        // end of the test.
        ServiceController<LocalService> host = AndroidHost.start();
        MainActivity main = startMain().get();
        byte[] login = main.session.toBytes();
        // The 20 s timeout is written as 20000 in the int at offset 12 of the login bytes, and
        // protocol 2 as the byte at offset 766.
        assertEquals(20000, main.service.readInt(login, 12));
        assertEquals(2, login[766]);
        assertFalse(ReconnectFlags.autoReconnect);
        host.destroy();
    }

    @Test
    public void settingsRefuseEmptyAndOutOfRangeValues() {
        // Each row gives timeout, interval and the expected toast; the allowed ranges are 5 to 300
        // for the timeout and 5 to 60 for the interval, so 4 and 61 fall just outside them.
        String[][] refused = {
                {"", "5", "连接超时不能为空"},
                {"5", "", "重连间隔不能为空"},
                {"4", "5", "非法输入，请检查 ,输入范围5~300"},
                {"5", "61", "非法输入，请检查,输入范围5~60"}};
        for (String[] input : refused) {
            SelectionActivity settings = Robolectric.setupActivity(SelectionActivity.class);
            settings.timeField.setText(input[0]);
            settings.reconnectIntervalField.setText(input[1]);
            settings.submitButton.performClick();
            assertFalse(settings.isFinishing());
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits writes a timeout, so values are saved only after every check
        // passes.
        assertFalse(prefs("iceflowvpn").contains("timeout_key"));
    }
}
