/*
 * Plain JUnit tests of the engine packets' wire format. Each request is built and turned into
 * bytes with toBytes, then read back as little-endian ints and as text fields of fixed width at
 * their offsets. The connect answer from AppHarness.connectAck is parsed by Protocol210Info. In
 * every packet built here, the first int equals the byte length minus four.
 */
package com.valtavik.vpnClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.protocol.ChangePasswordPacket;
import app.protocol.ClientConfigPacket;
import app.protocol.Packet202;
import app.protocol.Packet207;
import app.protocol.Packet208;
import app.protocol.Protocol210Info;
import app.protocol.RoutePortPacket;
import app.protocol.ServerConfigPacket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ProtocolTest {

    /**
     * Reads a little-endian int starting at offset.
     */
    private static int intAt(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }

    /**
     * Reads a text field of fixed width and trims it, so zero padding and spaces are dropped.
     */
    private static String textAt(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.UTF_8).trim();
    }

    /**
     * Reads the whole array as ints; trailing bytes short of four are dropped.
     */
    private static int[] ints(byte[] bytes) {
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = intAt(bytes, i * 4);
        }
        return values;
    }

    @Test
    public void loginRequestCarriesItsFieldsAtTheirOffsets() {
        ClientConfigPacket login = new ClientConfigPacket();
        login.setAuthPort(83);
        login.setTimeoutSeconds(20);
        login.setRetryTimeSeconds(5);
        login.setRouteAddress("vpn.example.com");
        login.setImei("imei-1");
        login.setUsername("alice");
        login.setPassword("pw");
        login.setType((char) 2);
        byte[] bytes = login.toBytes();
        assertEquals(768, bytes.length);
        // The header holds length 764, type 201 and port 83, then the timeout and retry in
        // milliseconds (20 s and 5 s become 20000 and 5000), followed by 9602 and 103, which no
        // setter above sets.
        assertArrayEquals(new int[] {764, 201, 83, 20000, 5000, 9602, 103}, java.util.Arrays.copyOf(ints(bytes), 7));
        // Each text field starts where the previous one ends: the address at 28 over 512 bytes,
        // then imei at 540 (128), user at 668 (64) and password at 732 (16).
        assertEquals("vpn.example.com", textAt(bytes, 28, 512));
        assertEquals("imei-1", textAt(bytes, 540, 128));
        assertEquals("alice", textAt(bytes, 668, 64));
        assertEquals("pw", textAt(bytes, 732, 16));
        // The last four bytes are 4, 0, 2, 1 when the type is set to 2.
        assertArrayEquals(new byte[] {4, 0, 2, 1}, java.util.Arrays.copyOfRange(bytes, 764, 768));
    }

    @Test
    public void shortRequestsCarryTheirFields() {
        // The short requests hold only length, type and one or two ints; the 207 carries the value
        // set on it.
        Packet207 logout = new Packet207(8, 207);
        logout.setValue(3);
        assertArrayEquals(new int[] {8, 202, 0}, ints(new Packet202(8, 202).toBytes()));
        assertArrayEquals(new int[] {8, 207, 3}, ints(logout.toBytes()));
        assertArrayEquals(new int[] {12, 208, 0, 0}, ints(new Packet208(12, 208).toBytes()));

        // Port and timeout come after the header, and the address text runs from 16 over 512
        // bytes, for 528 bytes in all.
        RoutePortPacket route = new RoutePortPacket(524, 205);
        route.setPort(443);
        route.setTimeout(15000);
        route.setRouteAddress("vpn.example.com");
        byte[] bytes = route.toBytes();
        assertEquals(528, bytes.length);
        assertArrayEquals(new int[] {524, 205, 443, 15000}, java.util.Arrays.copyOf(ints(bytes), 4));
        assertEquals("vpn.example.com", textAt(bytes, 16, 512));

        // Protocol type, port and timeout come after the header; then the address at 20, the user
        // at 532, and the old and new passwords at 596 and 612, 16 bytes each, ending at 628.
        ChangePasswordPacket change = new ChangePasswordPacket(624, 203);
        change.setProtocolType(2);
        change.setAuthPort(83);
        change.setReceiveTimeout(15000);
        change.setRouteAddress("vpn.example.com");
        change.setUserName("alice");
        change.setOldPassword("old");
        change.setNewPassword("new");
        bytes = change.toBytes();
        assertEquals(628, bytes.length);
        assertArrayEquals(new int[] {624, 203, 2, 83, 15000}, java.util.Arrays.copyOf(ints(bytes), 5));
        assertEquals("vpn.example.com", textAt(bytes, 20, 512));
        assertEquals("alice", textAt(bytes, 532, 64));
        assertEquals("old", textAt(bytes, 596, 16));
        assertEquals("new", textAt(bytes, 612, 16));
    }

    @Test
    public void tunnelSettingsCarryTheirFields() {
        // Ten ints, then the rule text at 40 over 256 bytes, then the 16-byte key from 296, so its
        // last byte is at 311. The protocol type is at 312 and pre4 at the last byte, 323.
        ServerConfigPacket tunnel = new ServerConfigPacket(320, 206);
        tunnel.setSlientXnIp(1);
        tunnel.setPrefix(24);
        tunnel.setXnddIp(3);
        tunnel.setCoreServerIp(4);
        tunnel.setUplinkLimit(5);
        tunnel.setDownlinkLimit(6);
        tunnel.setCoreServerPort(9603);
        tunnel.setMtu(1400);
        tunnel.setXldRule("rule");
        tunnel.secretKey = new byte[16];
        tunnel.secretKey[15] = 9;
        tunnel.setCoreProType((byte) 1);
        tunnel.setPre4((byte) 7);
        byte[] bytes = tunnel.toBytes();
        assertEquals(324, bytes.length);
        assertArrayEquals(new int[] {320, 206, 1, 24, 3, 4, 5, 6, 9603, 1400}, java.util.Arrays.copyOf(ints(bytes), 10));
        assertEquals("rule", textAt(bytes, 40, 256));
        assertEquals(9, bytes[311]);
        assertEquals(1, bytes[312]);
        assertEquals(7, bytes[323]);
    }

    @Test
    public void connectAnswerIsReadWithItsRoutes() {
        // Two routes make the answer 1364 + 24 = 1388 bytes.
        byte[] ack = AppHarness.connectAck("http://vpn.example/info", 1, new int[] {10, 8, 0, 0, 24}, new int[] {192, 168, 1, 0, 16});
        Protocol210Info info = new Protocol210Info(ack, 112);
        assertEquals("10.8.0.2", info.clientVirtualIp);
        assertEquals(24, info.clientChildNetNum);
        assertEquals("10.8.0.1", info.virtualDuiIp);
        assertEquals(9603, info.corePort);
        assertEquals(1400, info.virCard);
        assertEquals(30, info.timeout);
        // infoUrl keeps its padding, hence the trim.
        assertEquals("http://vpn.example/info", info.infoUrl.trim());
        assertEquals(16, info.secretKey[15]);
        assertEquals(1, info.coreProType);
        assertEquals(1, info.autoResPopFlag);
        assertArrayEquals(new String[] {"10.8.0.0", "192.168.1.0"}, info.sRoutes);
        assertArrayEquals(new int[] {24, 16}, info.netmasks);

        // Cutting five bytes removes the second route's prefix byte at 1384, and then no routes
        // are read at all.
        byte[] truncated = java.util.Arrays.copyOf(ack, ack.length - 5);
        assertNull(new Protocol210Info(truncated, 112).sRoutes);
        // A status-110 answer with no body leaves errorInfo empty and the answer fields null.
        Protocol210Info refused = new Protocol210Info(AppHarness.packet(210, 110, 1), 110);
        assertEquals("", refused.errorInfo);
        assertNull(refused.clientVirtualIp);
    }
}
