/*
 * Builds a fixed 12-byte message: size word 8, id 207, then the int given to setValue (0 by
 * default) at offset 8. Constructor arguments are ignored.
 */
package app.protocol;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class Packet207 implements Serializable {
    private int value = 0;

    public Packet207(int packSize, int id) {
    }

    public byte[] toBytes() {
        byte[] packet = new byte[12];
        AppUtils.writeValue(packet, 8, 0);
        AppUtils.writeValue(packet, 207, 4);
        AppUtils.writeValue(packet, this.value, 8);
        return packet;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
