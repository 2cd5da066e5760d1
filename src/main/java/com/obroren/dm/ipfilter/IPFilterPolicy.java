package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * An IP filter policy of the switch (an Obroren_IPFilterPolicy instance): its name, the IP
 * version its rules filter, and whether it is the active policy of that version. Read-only
 * policies (the switch defaults) cannot be changed. Its rules are read through
 * {@link IPFilterRuleFactory}.
 */
public class IPFilterPolicy extends DomainObject {

    public enum IP_TYPE {
        IPV4,
        IPV6;
    }

    public enum POLICY_STATUS {
        Active,
        Defined;
    }

    private String name = "";
    private IP_TYPE type = IP_TYPE.IPV4;
    private POLICY_STATUS status = POLICY_STATUS.Defined;
    private boolean readOnly;

    public String getIpFilterPolicyName() {
        return name;
    }

    public void setIpFilterPolicyName(String name) {
        this.name = name;
    }

    public IP_TYPE getIpFilterPolicyType() {
        return type;
    }

    public void setIpFilterPolicyType(IP_TYPE type) {
        this.type = type;
    }

    public POLICY_STATUS getIpFilterPolicyStatus() {
        return status;
    }

    public void setIpFilterPolicyStatus(POLICY_STATUS status) {
        this.status = status;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Object getKey() {
        return name;
    }

    public String toChecksumString() {
        return "IPFilterPolicy: Name=" + name + ", Type=" + type + ", Status=" + status + ", ReadOnly=" + readOnly;
    }

    public void updateFrom(DomainObjectI domainObject) {
        IPFilterPolicy policy = (IPFilterPolicy) domainObject;
        type = policy.getIpFilterPolicyType();
        status = policy.getIpFilterPolicyStatus();
        readOnly = policy.isReadOnly();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
