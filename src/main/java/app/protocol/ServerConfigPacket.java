/*
 * Builds the fixed 324-byte message with id 206 from values given through the setters and the
 * public secretKey. toBytes uses AppUtils.writeValue to write the size word and the id, then eight
 * ints at 8 to 39, the xldRule string from 40, the key bytes from 296 and twelve flag bytes at 312
 * to 323. The first eight flags come in the same order in which Protocol210Info reads them from a
 * reply. The constructor ignores its arguments.
 */
package app.protocol;

import com.valtavik.vpnClient.AppUtils;

import java.io.Serializable;

public class ServerConfigPacket implements Serializable {
    private int CoreServerIp;
    private byte ailimitFlag;
    private byte broadcastFlag;
    private int coreServerPort;
    private byte coreProType;
    private byte dataSecretFlag;
    private int downlinkLimit;
    private byte ldControlFlag;
    private int mtu;
    private byte pre;
    private byte pre2;
    private byte pre3;
    private byte pre4;
    private int prefix;
    /**
     * Has no setter and must be assigned before toBytes, whose loop reads its length and throws
     * NullPointerException on null. A 16-byte key fills offsets 296 to 311, just before the flags.
     */
    public byte[] secretKey;
    private byte sclientFlag;
    private byte sjysFlag;
    private int slientXnIp;
    private int uplinkLimit;
    private byte xldControlFlag;
    private String xldRule;
    private int xnddIp;

    public ServerConfigPacket(int packSize, int id) {
    }

    public byte[] toBytes() {
        // Int slots in order: size, id, slientXnIp, prefix, xnddIp, CoreServerIp, uplinkLimit,
        // downlinkLimit, coreServerPort, mtu. The xldRule slot then runs from 40 to 295, 256
        // bytes.
        byte[] bytes = new byte[324];
        // 320 is the total of 324 minus the 4-byte size word itself.
        AppUtils.writeValue(bytes, Integer.valueOf(320), 0);
        AppUtils.writeValue(bytes, 206, 4);
        AppUtils.writeValue(bytes, this.slientXnIp, 8);
        AppUtils.writeValue(bytes, this.prefix, 12);
        AppUtils.writeValue(bytes, this.xnddIp, 16);
        AppUtils.writeValue(bytes, this.CoreServerIp, 20);
        AppUtils.writeValue(bytes, this.uplinkLimit, 24);
        AppUtils.writeValue(bytes, this.downlinkLimit, 28);
        AppUtils.writeValue(bytes, this.coreServerPort, 32);
        AppUtils.writeValue(bytes, this.mtu, 36);
        AppUtils.writeValue(bytes, this.xldRule, 40);
        // Each key byte goes to its own offset, so byte i lands at 296 plus i.
        for (int i = 0; i < this.secretKey.length; i++) {
            AppUtils.writeValue(bytes, Byte.valueOf(this.secretKey[i]), i + 296);
        }
        // Flag bytes follow the key slot, one byte each; pre to pre4 take the last four positions,
        // 320 to 323.
        AppUtils.writeValue(bytes, Byte.valueOf(this.coreProType), 312);
        AppUtils.writeValue(bytes, Byte.valueOf(this.sjysFlag), 313);
        AppUtils.writeValue(bytes, Byte.valueOf(this.dataSecretFlag), 314);
        AppUtils.writeValue(bytes, Byte.valueOf(this.ailimitFlag), 315);
        AppUtils.writeValue(bytes, Byte.valueOf(this.sclientFlag), 316);
        AppUtils.writeValue(bytes, Byte.valueOf(this.broadcastFlag), 317);
        AppUtils.writeValue(bytes, Byte.valueOf(this.xldControlFlag), 318);
        AppUtils.writeValue(bytes, Byte.valueOf(this.ldControlFlag), 319);
        AppUtils.writeValue(bytes, Byte.valueOf(this.pre), 320);
        AppUtils.writeValue(bytes, Byte.valueOf(this.pre2), 321);
        AppUtils.writeValue(bytes, Byte.valueOf(this.pre3), 322);
        AppUtils.writeValue(bytes, Byte.valueOf(this.pre4), 323);
        return bytes;
    }

    public void setAilimitFlag(byte ailimitFlag) {
        this.ailimitFlag = ailimitFlag;
    }

    public void setPre2(byte pre2) {
        this.pre2 = pre2;
    }

    public void setBroadcastFlag(byte broadcastFlag) {
        this.broadcastFlag = broadcastFlag;
    }

    public void setCoreProType(byte coreProType) {
        this.coreProType = coreProType;
    }

    public void setCoreServerIp(int coreServerIp) {
        this.CoreServerIp = coreServerIp;
    }

    public void setCoreServerPort(int coreServerPort) {
        this.coreServerPort = coreServerPort;
    }

    public void setDataSecretFlag(byte dataSecretFlag) {
        this.dataSecretFlag = dataSecretFlag;
    }

    public void setDownlinkLimit(int downlinkLimit) {
        this.downlinkLimit = downlinkLimit;
    }

    public void setLdControlFlag(byte ldControlFlag) {
        this.ldControlFlag = ldControlFlag;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setPre3(byte pre3) {
        this.pre3 = pre3;
    }

    public void setPre4(byte pre4) {
        this.pre4 = pre4;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public void setSclientFlag(byte sclientFlag) {
        this.sclientFlag = sclientFlag;
    }

    public void setSjysFlag(byte sjysFlag) {
        this.sjysFlag = sjysFlag;
    }

    public void setSlientXnIp(int slientXnIp) {
        this.slientXnIp = slientXnIp;
    }

    public void setPre(byte pre) {
        this.pre = pre;
    }

    public void setUplinkLimit(int uplinkLimit) {
        this.uplinkLimit = uplinkLimit;
    }

    public void setXldControlFlag(byte xldControlFlag) {
        this.xldControlFlag = xldControlFlag;
    }

    public void setXldRule(String xldRule) {
        this.xldRule = xldRule;
    }

    public void setXnddIp(int xnddIp) {
        this.xnddIp = xnddIp;
    }

    @Override
    public String toString() {
        // Unlike the other packets, this builds its text by plain concatenation and writes the
        // size and id as fixed text.
        return "xieyi206 [\npacksize=320\n id=206\n slientXNIP=" + this.slientXnIp + "\n prefix=" + this.prefix + "\n xnddIp=" + this.xnddIp + "\n CoreServerIp=" + this.CoreServerIp + "\n uplinkLimit=" + this.uplinkLimit + "\n downlinkLimit=" + this.downlinkLimit + "\n coreServerPort=" + this.coreServerPort + "\n mtu=" + this.mtu + "\n xldrule=" + this.xldRule + "\n secretKey=" + this.secretKey + "\n coreProType=" + this.coreProType + "\n sjysof=" + this.sjysFlag + "\n dataSecretSf=" + this.dataSecretFlag + "\n ailimitof=" + this.ailimitFlag + "\n sclientof=" + this.sclientFlag + "\n broadcastof=" + this.broadcastFlag + "\n xldcontrolof=" + this.xldControlFlag + "\n ldcontrof=" + this.ldControlFlag + "\n pre=" + this.pre + "\n pre2=" + this.pre2 + "\n pre3=" + this.pre3 + "\n pre4=" + this.pre4 + "\n]";
    }
}
