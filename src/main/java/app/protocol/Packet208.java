/*
 * Builds a fixed 16-byte message: size word 12, which counts the bytes after itself, then id 208
 * and two zero ints at offsets 8 and 12.
 */
package app.protocol;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class Packet208 implements Serializable {
    public Packet208(int packSize, int id) {
    }

    public byte[] toBytes() {
        byte[] packet = new byte[16];
        AppUtils.writeValue(packet, 12, 0);
        AppUtils.writeValue(packet, 208, 4);
        AppUtils.writeValue(packet, 0, 8);
        AppUtils.writeValue(packet, 0, 12);
        return packet;
    }
}
