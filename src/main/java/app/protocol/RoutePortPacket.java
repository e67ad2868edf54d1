/*
 * Builds a fixed 528-byte message with id 205: port and timeout ints at offsets 8 and 12, then the
 * route address string from offset 16 to the end. Fields come from the setters, the constructor
 * ignores its arguments, and toString lists the same values.
 */
package app.protocol;

import app.text.TextBuilder;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class RoutePortPacket implements Serializable {
    private int port;
    private String routeAddress;
    private int timeout;

    public RoutePortPacket(int packSize, int id) {
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[528];
        // The size word counts the bytes after itself: 528 minus 4.
        AppUtils.writeValue(bytes, 524, 0);
        AppUtils.writeValue(bytes, 205, 4);
        AppUtils.writeValue(bytes, this.port, 8);
        AppUtils.writeValue(bytes, this.timeout, 12);
        AppUtils.writeValue(bytes, this.routeAddress, 16);
        return bytes;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return TextBuilder.appendTwo(new StringBuilder().append("xieyi205 [\npacksize=").append(524).append(",\n id=").append(205).append(",\n port=").append(this.port).append(",\n timeout=").append(this.timeout).append(",\n routeAddress="), this.routeAddress, "]");
    }
}
