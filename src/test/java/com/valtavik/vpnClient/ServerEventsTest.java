package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's own pushes, handed to LocalService as the engine delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ServerEventsTest {
    @Rule
    public final AppHarness.Host host = new AppHarness.Host();

    private static boolean loggedInAgain(MainActivity main) {
        return count(engineLog(), "handled packet 201") == 2 && main.service.tunnelActive
                && main.loginButton.getText().toString().equals("断开");
    }

    @Test
    public void kickedIsAnsweredWithLogoutThenLogsInAgain() {
        MainActivity main = login("alice", "secret").get();
        main.service.handlePacket(packet(213, 114, 53), 213);
        waitUntil(() -> engineLog().contains("handled packet 207") && loggedInAgain(main));
    }

    @Test
    public void linkDropAfter219LogsInAgain() {
        MainActivity main = login("alice", "secret").get();
        main.service.handlePacket(packet(219), 219);
        waitUntil(() -> file("operatelog").contains("断开") && loggedInAgain(main));
    }

    @Test
    public void destroyIsAnsweredWith202() {
        MainActivity main = startMain().get();
        main.service.handlePacket(packet(218), 218);
        waitUntil(() -> engineLog().contains("handled packet 202"));
    }

    @Test
    public void binderStopCodeStopsTheService() throws Exception {
        host.service.get().onBind(null).transact(0xFFFFFF, Parcel.obtain(), Parcel.obtain(), 0);
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }
}
