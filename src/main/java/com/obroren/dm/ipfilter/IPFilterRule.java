package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * A rule of an IP filter policy (an Obroren_IPFilterRule instance associated with its policy):
 * its order in the policy (1 first), the source address, the destination port or service, the
 * protocol and whether matching traffic is permitted or denied. Rules sort by their order.
 */
public class IPFilterRule extends DomainObject implements Comparable {

    public enum IPFilterRule_PERMISSION {
        Permit,
        Deny;
    }

    private int ruleNumber;
    private IPFilterSourceIP sourceIP;
    private String destinationPort = "";
    private String protocol = "";
    private IPFilterRule_PERMISSION permission = IPFilterRule_PERMISSION.Permit;
    private boolean service;

    public int getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(int ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public IPFilterSourceIP getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(IPFilterSourceIP sourceIP) {
        this.sourceIP = sourceIP;
    }

    public String getSourceIPAddress() {
        return sourceIP == null ? "" : sourceIP.getAddress();
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getIpFilterRuleProtocol() {
        return protocol;
    }

    public void setIpFilterRuleProtocol(String protocol) {
        this.protocol = protocol;
    }

    public IPFilterRule_PERMISSION getIpFilterRulePermission() {
        return permission;
    }

    /**
     * @param permission "Permit" or "Deny"
     */
    public void setIpFilterRulePermission(String permission) {
        this.permission = IPFilterRule_PERMISSION.valueOf(permission);
    }

    /**
     * @return true when the destination is a service name (e.g. SSH) rather than a port
     */
    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    /**
     * The rule without its order: two rules that filter alike compare equal.
     */
    public String toCompareString() {
        return getSourceIPAddress() + "|" + destinationPort + "|" + protocol + "|" + permission;
    }

    public String toChecksumString() {
        return "IPFilterRule: RuleNumber=" + ruleNumber + ", " + toCompareString();
    }

    public Object getKey() {
        return Integer.valueOf(ruleNumber);
    }

    public int compareTo(Object o) {
        return Integer.compare(ruleNumber, ((IPFilterRule) o).getRuleNumber());
    }

    public void updateFrom(DomainObjectI domainObject) {
        IPFilterRule rule = (IPFilterRule) domainObject;
        ruleNumber = rule.getRuleNumber();
        sourceIP = rule.getSourceIP();
        destinationPort = rule.getDestinationPort();
        protocol = rule.getIpFilterRuleProtocol();
        permission = rule.getIpFilterRulePermission();
        service = rule.isService();
    }
}
