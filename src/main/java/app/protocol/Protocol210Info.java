/*
 * Decodes a reply buffer into public fields, but only for status 112; any other status just leaves
 * errorInfo and virtualDuiIp empty. The buffer has a fixed 1364-byte prefix: little-endian ints
 * from offset 12 to 51 read with readInt32, three fixed-width UTF-8 text fields, a 16-byte key,
 * twelve flag bytes and four reserved bytes, followed by 12-byte route entries. Addresses are also
 * turned into dotted text through toIntArray, and the result is printed through toString.
 */
package app.protocol;

import app.text.TextBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Protocol210Info {
    public byte ailimitFlag;
    public byte autoResPopFlag;
    public int[] netmasks;
    public int routeCount;
    public String[] sRoutes;
    public byte broadcastFlag;
    public int clientChildNetNum;
    public String clientVirtualIp;
    public byte coreProType;
    public int corePort;
    public int csIp;
    public int downlinkSpeed;
    public byte dataSecretFlag;
    public String errorInfo;
    public String infoUrl;
    public byte ldControlFlag;
    public byte pre3;
    public byte pre4;
    public byte sclientFlag;
    public byte sjysFlag;
    public byte[] secretKey;
    public int slientXnIp;
    public String upPackageUrl;
    public byte updateFlag;
    public int uplinkSpeed;
    public String virtualDuiIp;
    public int virCard;
    public String xldRule;
    public byte xldControlFlag;
    public int timeout;
    public int xnddIp;

    public Protocol210Info(byte[] header, int status) {
        virtualDuiIp = "";
        if (status == 112) {
            byte[] temp = new byte[24];
            slientXnIp = readInt32(header, 12);
            System.arraycopy(header, 12, temp, 0, 4);
            int[] ips = toIntArray(temp);
            clientVirtualIp = new String(ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3]);
            clientChildNetNum = readInt32(header, 16);
            xnddIp = readInt32(header, 20);
            System.arraycopy(header, 20, temp, 0, 4);
            ips = toIntArray(temp);
            virtualDuiIp = new String(ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3]);
            csIp = readInt32(header, 24);
            uplinkSpeed = readInt32(header, 28);
            downlinkSpeed = readInt32(header, 32);
            corePort = readInt32(header, 36);
            virCard = readInt32(header, 40);
            routeCount = readInt32(header, 44);
            System.arraycopy(header, 44, new byte[4], 0, 4);
            timeout = readInt32(header, 48);
            byte[] b512 = new byte[512];
            byte[] b256 = new byte[256];
            int offset = 52;
            try {
                // Text fields are decoded over their full width, so unused trailing zero bytes
                // stay as NUL characters until toString trims them: infoUrl 52 to 563,
                // upPackageUrl 564 to 1075, xldRule 1076 to 1331, secretKey 1332 to 1347.
                System.arraycopy(header, 52, b512, 0, 512);
                infoUrl = new String(b512, "UTF-8");
                offset = 52 + 512;
                System.arraycopy(header, offset, b512, 0, 512);
                upPackageUrl = new String(b512, "UTF-8");
                offset += 512;
                System.arraycopy(header, offset, b256, 0, 256);
                xldRule = new String(b256, "UTF-8");
                offset += 256;
                secretKey = new byte[16];
                System.arraycopy(header, offset, secretKey, 0, 16);
                offset += 16;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The twelve flag bytes are read one at a time from offset 1348, and each step
            // advances the offset by one.
            int offset2 = offset + 1;
            coreProType = header[offset];
            int offset3 = offset2 + 1;
            sjysFlag = header[offset2];
            int offset4 = offset3 + 1;
            dataSecretFlag = header[offset3];
            int offset5 = offset4 + 1;
            ailimitFlag = header[offset4];
            int offset6 = offset5 + 1;
            sclientFlag = header[offset5];
            int offset7 = offset6 + 1;
            broadcastFlag = header[offset6];
            int offset8 = offset7 + 1;
            xldControlFlag = header[offset7];
            int offset9 = offset8 + 1;
            ldControlFlag = header[offset8];
            int offset10 = offset9 + 1;
            updateFlag = header[offset9];
            int offset11 = offset10 + 1;
            autoResPopFlag = header[offset10];
            int offset12 = offset11 + 1;
            pre3 = header[offset11];
            int offset13 = offset12 + 1;
            pre4 = header[offset12];
            // Four reserved bytes follow the flags
            int offset14 = offset13 + 1;
            byte reserved1 = header[offset13];
            int offset15 = offset14 + 1;
            byte reserved2 = header[offset14];
            int offset16 = offset15 + 1;
            byte reserved3 = header[offset15];
            int routeOffset = offset16 + 1;
            byte reserved4 = header[offset16];
            // These are the bytes left for routes after the 52-byte int header and the 1312 bytes
            // of text, key, flags and reserved bytes; routes begin at routeOffset, 1364.
            int routeBytes = (header.length - 52) - 1312;
            int index = 0;
            // Routes are parsed only when that tail is a positive multiple of 12 and routeCount
            // fits in it. A 1388-byte buffer leaves 24 bytes, so counts 0 to 2 pass, while 3 skips
            // parsing and leaves sRoutes and netmasks null.
            if (routeBytes % 12 == 0 && routeBytes > 0 && routeCount >= 0 && routeCount <= routeBytes / 12) {
                b512 = new byte[(routeCount * 12)];
                System.arraycopy(header, routeOffset, b512, 0, routeCount * 12);
                int[] routeInts = toIntArray(b512);
                sRoutes = new String[routeCount];
                netmasks = new int[routeCount];
                while (index < routeCount) {
                    // Bytes 0 to 3 of each 12-byte entry are the route address in dotted form.
                    sRoutes[index] = new String(routeInts[index * 12] + "." + routeInts[(index * 12) + 1] + "." + routeInts[(index * 12) + 2] + "." + routeInts[(index * 12) + 3]);
                    // Bytes 8 and 9 form a little-endian 16-bit netmask value: byte 8 = 0x00 and
                    // byte 9 = 0xFF give 0xFF00, which is 65280.
                    netmasks[index] = (((routeInts[(index * 12) + 9] & 255) << 8) | (routeInts[(index * 12) + 8] & 255)) & 65535;
                    System.out.println(Integer.toString(netmasks[index], 2));
                    index++;
                }
            }
            System.out.println(toString());
            return;
        }
        errorInfo = "";
    }

    /**
     * Little-endian, so byte offSet is the lowest. Byte 3 needs no mask because shifting by 24
     * drops the sign-extended bits; bytes 01 02 03 04 give 0x04030201.
     */
    public int readInt32(byte[] b, int offSet) {
        return (((b[offSet + 0] & 255)) | (b[offSet + 3] << 24) | ((b[offSet + 2] & 255) << 16) | ((b[offSet + 1] & 255) << 8));
    }

    /**
     * Widens each byte to its unsigned value 0 to 255, so dotted addresses never show negative
     * parts.
     */
    public int[] toIntArray(byte[] b) {
        int[] ints = new int[b.length];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = b[i] & 255;
        }
        return ints;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("protocol210 [\nclientVirtualIP=").append(clientVirtualIp).append(",\n errorInfo=").append(errorInfo).append(",\n slientXNIP=").append(slientXnIp).append(",\n clientChildNetNUM=").append(clientChildNetNum).append(",\n virtualDuiIP=").append(virtualDuiIp).append(",\n xnddIp=").append(xnddIp).append(",\n csIp=").append(csIp).append(",\n uplinkS=").append(uplinkSpeed).append(",\n downlinkS=").append(downlinkSpeed).append(",\n corePort=").append(corePort).append(",\n virCard=").append(virCard).append(",\n routeCounts=").append(routeCount).append(", timeout=").append(timeout).append(",\n infoURL=").append(infoUrl.trim()).append(",\n upPackageURL=").append(upPackageUrl.trim()).append(",\n sRoutes=").append(Arrays.toString(sRoutes)).append(",\n netmask=").append(Arrays.toString(netmasks)).append(",\n xldrule=").append(xldRule.trim()).append(",\n secretKey=").append(secretKey).append(",\n coreProType=").append(coreProType).append(",\n sjysof=").append(sjysFlag).append(",\n dataSecretSf=").append(dataSecretFlag).append(", \nailimitof=").append(ailimitFlag).append(",\n sclientof=").append(sclientFlag).append(",\n broadcastof=").append(broadcastFlag).append(",\n xldcontrolof=").append(xldControlFlag).append(",\n ldcontrof=").append(ldControlFlag).append(",\n updateflag=").append(updateFlag).append(",\n autoResPop=").append(autoResPopFlag).append(",\n pre3=").append(pre3).append(",\n pre4=").append(pre4).append("\n]").toString();
    }
}
