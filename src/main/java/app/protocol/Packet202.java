/*
 * Builds a fixed 12-byte message: size word 8, which counts the bytes after itself, then id 202
 * and a zero int at offset 8.
 */
package app.protocol;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class Packet202 implements Serializable {
    public Packet202(int packSize, int id) {
    }

    public byte[] toBytes() {
        byte[] packet = new byte[12];
        AppUtils.writeValue(packet, 8, 0);
        AppUtils.writeValue(packet, 202, 4);
        AppUtils.writeValue(packet, 0, 8);
        return packet;
    }
}
