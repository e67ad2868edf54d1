package app.protocol;

import app.text.TextBuilder;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class ClientConfigPacket implements Serializable {
    private static ClientConfigPacket instance;
    private int authPort = 83;
    private int timeout = 30000;
    private int retryTime = 30000;
    private String routeAddress = "1.1.1.1|2.2.2.2";
    private String imei = "1234567812345678";
    private String username = "demouser";
    private String password = "123";
    private char type = '\u0002';

    public static ClientConfigPacket getInstance() {
        if (instance == null) {
            instance = new ClientConfigPacket();
        }
        return instance;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[768];
        AppUtils.writeValue(bytes, Integer.valueOf(764), 0);
        AppUtils.writeValue(bytes, Integer.valueOf(201), 4);
        AppUtils.writeValue(bytes, Integer.valueOf(authPort), 8);
        AppUtils.writeValue(bytes, Integer.valueOf(timeout), 12);
        AppUtils.writeValue(bytes, Integer.valueOf(retryTime), 16);
        AppUtils.writeValue(bytes, Integer.valueOf(9602), 20);
        AppUtils.writeValue(bytes, Integer.valueOf(103), 24);
        AppUtils.writeValue(bytes, routeAddress, 28);
        AppUtils.writeValue(bytes, imei, 540);
        AppUtils.writeValue(bytes, username, 668);
        AppUtils.writeValue(bytes, password, 732);
        AppUtils.writeValue(bytes, "203.0.113.28", 748);
        AppUtils.writeValue(bytes, Character.valueOf('\u0004'), 764);
        AppUtils.writeValue(bytes, Character.valueOf((char) 0), 765);
        AppUtils.writeValue(bytes, Character.valueOf(type), 766);
        AppUtils.writeValue(bytes, Character.valueOf('\u0001'), 767);
        return bytes;
    }

    public String getRouteAddress() {
        return this.routeAddress;
    }

    public int getAuthPort() {
        return this.authPort;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getUsername() {
        return this.username;
    }

    public char getType() {
        return this.type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setRouteAddress(String routeAddress) {
        this.routeAddress = routeAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuthPort(int authPort) {
        this.authPort = authPort;
    }

    public void setRetryTimeSeconds(int retrySeconds) {
        this.retryTime = retrySeconds * 1000;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeout = timeoutSeconds * 1000;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(char type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("xieyi1 [\npacksize=").append(764).append("\n id=").append(201).append("\n renzhenduankou=").append(this.authPort).append("\n timeout=").append(this.timeout).append("\n retrytime=").append(this.retryTime).append("\n suoyinduankou=").append(9602).append("\n version=").append(103).append(", luyou=").append(this.routeAddress).append("\n IMEI=").append(this.imei).append("\n username=").append(this.username).append("\n password=").append(this.password).append("\n suoyinaddress=").append("203.0.113.28").append("\n GUI=").append(Integer.valueOf(4)).append("\n renzhenfangshi=").append(Integer.valueOf(0)).append("\n xieyitype=").append(Integer.valueOf(this.type)).append("\n addressgate=").append(Integer.valueOf(1)).append("\n]").toString();
    }
}
