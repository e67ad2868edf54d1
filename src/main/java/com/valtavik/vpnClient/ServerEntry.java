package com.valtavik.vpnClient;

public class ServerEntry {
    public String name;
    public String address;
    public int code;

    public ServerEntry(String name0, String address0, String extDomain, int code0) {
        this.name = name0;
        this.address = address0;
        this.code = code0;
    }
}
