/*
 * Helpers that the Robolectric tests share: they open the app's screens, type into their fields
 * and click their buttons, run the main looper until a condition holds, and read back dialogs,
 * toasts, saved files and preferences. waitUntil is the point most helpers rely on, since the
 * service answers from other threads. login builds on addServer and startMain, so a test that logs
 * in gets a saved server, a bound service and a tunnel reported active. packet and connectAck use
 * AppUtils.writeValue to build engine frames that tests hand straight to the service.
 */
package com.valtavik.vpnClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavik.host.AndroidHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps a user and the Android host take, shared by the tests. */
final class AppHarness {

    /** The Android host for each test: LocalService created before it and destroyed after it. */
    static final class Host extends ExternalResource {
        /**
         * Set in before() from AndroidHost.start; after() destroys this service and then closes
         * its acceptor socket.
         */
        ServiceController<LocalService> service;

        @Override
        protected void before() {
            service = AndroidHost.start();
        }

        @Override
        protected void after() {
            service.destroy();
            try {
                // on a phone the app's process ends and frees the acceptor's port
                service.get().connectWorker.serverSocket.close();
            } catch (java.io.IOException e) {
                // An IOException while closing fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Polls for up to 15 seconds. Each round first runs every pending main-looper task so that
     * posted UI updates land, then checks the condition, then sleeps 10 ms. The check comes before
     * the deadline test, so a condition that turns true in the last round still passes; an
     * interrupt fails the test.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Fills the add-server form and submits it; the port is passed as text, as a user would type
     * it.
     */
    static AddServerActivity addServer(String name, String address, String port) {
        AddServerActivity add = Robolectric.setupActivity(AddServerActivity.class);
        add.serverNameEdit.setText(name);
        add.serverIpEdit.setText(address);
        add.serverPortEdit.setText(port);
        add.findViewById(R.id.btnsubmits).performClick();
        return add;
    }

    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits until the service is bound and both of its outputs are set, so the caller can hand
        // it packets right away.
        waitUntil(() -> main.service != null && main.service.coreOutput != null && main.service.plusOutput != null);
        // Takes every queued started intent off the queue, so a later getNextStartedActivity sees
        // only what the test itself starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests
        }
        return controller;
    }

    /**
     * Saves a server, opens the main screen, fills in the credentials and taps login. It returns
     * only after the service reports the tunnel active and the button reads "断开".
     */
    static ActivityController<MainActivity> login(String user, String password) {
        addServer("office", "vpn.example.com", "83");
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.usernameField.setText(user);
        main.passwordField.setText(password);
        main.loginButton.performClick();
        waitUntil(() -> main.service.tunnelActive && main.loginButton.getText().toString().equals("断开"));
        return controller;
    }

    /** Binds and clicks the row at position of a screen's list, as a tap on it does. */
    static void clickRow(RecyclerView list, int position) {
        // A new holder is made for the row's view type and bound to the position, so the row does
        // not need to be laid out on screen to be clicked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Clicks the positive or negative button of the latest AlertDialog, then idles the main looper
     * so the click's handler has run before the caller checks anything.
     */
    static void confirm(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message of the latest AlertDialog as a string, or null if no dialog has been shown.
     */
    static String alertText() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Contents of a file in the app's files directory, decoded as UTF-8, or an empty string when
     * the file does not exist; a read error fails the test.
     */
    static String file(String name) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the engine stand-in logged of the packets it handled, on both connections. */
    static String engineLog() {
        return file("corelog") + file("pluslog");
    }

    /**
     * Counts the occurrences of part that do not overlap, with part taken literally. The limit -1
     * keeps trailing empty pieces: "a,b," split on "," gives three pieces, so the count is two.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** A packet as the engine frames it, without the length: little-endian ints. */
    static byte[] packet(int... values) {
        // Four bytes per value: packet(213, 111, 0) is 12 bytes, with 213 at offset 0, 111 at 4
        // and 0 at 8.
        byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            AppUtils.writeValue(bytes, values[i], i * 4);
        }
        return bytes;
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A connect answer (210, status 112) as the server lays it out; each route is a.b.c.d/prefix. */
    static byte[] connectAck(String infoUrl, int autoResPop, int[]... routes) {
        // 1364 bytes of fixed layout plus 12 for each route, so two routes give 1388 bytes.
        byte[] ack = new byte[1364 + 12 * routes.length];
        // Type 210 at offset 0 and status 112 at offset 4.
        AppUtils.writeValue(ack, 210, 0);
        AppUtils.writeValue(ack, 112, 4);
        System.arraycopy(new byte[] {10, 8, 0, 2}, 0, ack, 12, 4);
        AppUtils.writeValue(ack, 24, 16);
        System.arraycopy(new byte[] {10, 8, 0, 1}, 0, ack, 20, 4);
        // Offsets 36, 40, 44 and 48 are read as corePort, virCard, the route count and timeout,
        // and infoUrl starts at 52.
        AppUtils.writeValue(ack, 9603, 36);
        AppUtils.writeValue(ack, 1400, 40);
        AppUtils.writeValue(ack, routes.length, 44);
        AppUtils.writeValue(ack, 30, 48);
        AppUtils.writeValue(ack, infoUrl, 52);
        // Sixteen key bytes from 1332, valued 1 to 16, so secretKey[15] reads 16.
        for (int i = 0; i < 16; i++) {
            ack[1332 + i] = (byte) (i + 1);
        }
        // Byte 1348 is read as coreProType and byte 1357 as autoResPopFlag.
        ack[1348] = 1;
        ack[1357] = (byte) autoResPop;
        // Each route takes 12 bytes from offset 1364: the four address octets, then the prefix
        // length at offset 8 within the route. The bytes in between stay zero.
        for (int r = 0; r < routes.length; r++) {
            for (int i = 0; i < 4; i++) {
                ack[1364 + 12 * r + i] = (byte) routes[r][i];
            }
            ack[1364 + 12 * r + 8] = (byte) routes[r][4];
        }
        return ack;
    }
}
