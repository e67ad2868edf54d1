/*
 * Builds the fixed 628-byte request with id 203 for a password change. Callers fill fields through
 * the setters, then toBytes writes them at fixed offsets with AppUtils.writeValue, and toString
 * renders the same fields as text through TextBuilder.appendTwo. The constructor ignores its
 * arguments, since the size and id are constants in toBytes.
 */
package app.protocol;

import app.text.TextBuilder;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class ChangePasswordPacket implements Serializable {
    private String newPassword;
    private String oldPassword;
    private int protocolType = 0;
    private int authPort;
    private int receiveTimeout;
    private String routeAddress;
    private String userName;

    public ChangePasswordPacket(int packSize, int id) {
    }

    public byte[] toBytes() {
        // Layout: size, id, protocolType, authPort and receiveTimeout as ints at 0 to 19, then
        // strings in fixed slots: routeAddress 20 to 531, userName 532 to 595, oldPassword 596 to
        // 611, newPassword 612 to 627.
        byte[] bytes = new byte[628];
        // The size word counts the bytes after itself: 628 minus 4 gives 624.
        AppUtils.writeValue(bytes, 624, 0);
        AppUtils.writeValue(bytes, 203, 4);
        AppUtils.writeValue(bytes, this.protocolType, 8);
        AppUtils.writeValue(bytes, this.authPort, 12);
        AppUtils.writeValue(bytes, this.receiveTimeout, 16);
        AppUtils.writeValue(bytes, this.routeAddress, 20);
        AppUtils.writeValue(bytes, this.userName, 532);
        AppUtils.writeValue(bytes, this.oldPassword, 596);
        AppUtils.writeValue(bytes, this.newPassword, 612);
        return bytes;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setReceiveTimeout(int receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public void setAuthPort(int authPort) {
        this.authPort = authPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return TextBuilder.appendTwo(new StringBuilder().append("xieyi203 [\npacksize=").append(624).append(",\n id=").append(203).append(",\n protocolType=").append(this.protocolType).append(",\n rzPort=").append(this.authPort).append(",\n receiveTimeout=").append(this.receiveTimeout).append(",\n routeAddress=").append(this.routeAddress).append(",\n userName=").append(this.userName).append(",\n oldPassword=").append(this.oldPassword).append(",\n newPassword="), this.newPassword, "]");
    }
}
