package com.obroren.dm.ipfilter;

/**
 * The source of an IP filter rule: "any", or an address of the policy's IP version with an
 * optional prefix (e.g. 203.0.113.0/24).
 */
public class IPFilterSourceIP {

    private IPFilterPolicy.IP_TYPE type;
    private String address;

    public IPFilterSourceIP(IPFilterPolicy.IP_TYPE type, String address) {
        this.type = type;
        this.address = address;
    }

    public IPFilterPolicy.IP_TYPE getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String toString() {
        return address;
    }
}
