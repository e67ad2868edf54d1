/*
 * Hands LocalService packets as if the server had pushed them, then checks how the client
 * responds. The responses checked are the reply packet numbers in the engine log, a fresh login
 * afterwards, a statistics frame split across two stream segments, and the binder code that stops
 * the service. The Host rule supplies the running service, and login, packet and engineLog come
 * from AppHarness.
 */
package com.valtavik.vpnClient;

import static com.valtavik.vpnClient.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.SequenceInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's own pushes, handed to LocalService as the engine delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ServerEventsTest {
    @Rule
    public final AppHarness.Host host = new AppHarness.Host();

    /**
     * A relogin counts as done when the engine log shows packet 201 handled twice, for the first
     * login and the new one, the tunnel is active and the login button shows its disconnect label
     * again.
     */
    private static boolean loggedInAgain(MainActivity main) {
        return count(engineLog(), "handled packet 201") == 2 && main.service.tunnelActive
                && main.loginButton.getText().toString().equals("断开");
    }

    @Test
    public void kickedIsAnsweredWithLogoutThenLogsInAgain() {
        MainActivity main = login("alice", "secret").get();
        // Packet 213 carries the extra values 114 and 53, and the test expects it to be answered
        // with packet 207 before the client logs in again.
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
    public void failedReloginWaitsOutTheIntervalOffTheMainThread() {
        MainActivity main = login("alice", "secret").get();
        // An interval of 3 s with the last reconnect stamped now forces the failure handler to
        // wait, yet the call itself must return within 1 s, so the wait cannot block the thread
        // that delivers the message.
        ReconnectFlags.reconnectInterval = 3000;
        main.service.lastReconnectTime = System.currentTimeMillis();
        // Message 1011 with arg1 set to 1 is handled directly rather than posted, so the timing
        // covers only handleMessage itself.
        Message failed = Message.obtain(main.handler, 1011, 1);
        long start = System.currentTimeMillis();
        main.handler.handleMessage(failed);
        assertTrue(System.currentTimeMillis() - start < 1000);
        waitUntil(() -> loggedInAgain(main));
        ReconnectFlags.reconnectInterval = 60 * 1000;
    }

    @Test
    public void statisticsSplitAcrossSegmentsAreReadWhole() {
        // The stream ends one segment and starts another midway, with packet(12, 220) in the first
        // and packet(7, 9) in the second, so readFrame must keep reading across the boundary;
        // stateCode and stateDetail then take 7 and 9.
        DataInputStream split = new DataInputStream(new SequenceInputStream(
                new ByteArrayInputStream(packet(12, 220)), new ByteArrayInputStream(packet(7, 9))));
        assertTrue(host.service.get().connectWorker.readFrame(split, new byte[64]));
        assertEquals(7, host.service.get().stateCode);
        assertEquals(9, host.service.get().stateDetail);
    }

    @Test
    public void destroyIsAnsweredWith202() {
        MainActivity main = startMain().get();
        main.service.handlePacket(packet(218), 218);
        waitUntil(() -> engineLog().contains("handled packet 202"));
    }

    @Test
    public void binderStopCodeStopsTheService() throws Exception {
        // Transaction code 0xFFFFFF is sent with empty parcels; only the service stopping itself
        // is checked.
        host.service.get().onBind(null).transact(0xFFFFFF, Parcel.obtain(), Parcel.obtain(), 0);
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }
}
