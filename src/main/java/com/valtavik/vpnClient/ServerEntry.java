/*
 * One configured server with a display name, address and port; MainHandler saves its name as the
 * last used server.
 */
package com.valtavik.vpnClient;

public class ServerEntry {
    public String name;
    public String address;
    public int port;

    public ServerEntry(String name, String address, String extDomain, int port) {
        this.name = name;
        this.address = address;
        this.port = port;
    }
}
