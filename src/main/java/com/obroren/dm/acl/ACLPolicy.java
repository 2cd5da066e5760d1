package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

/**
 * An ACL policy of the switch (an Obroren_ACLPolicy instance): its name and its status,
 * 0 defined, 1 active.
 */
public interface ACLPolicy extends DomainObjectI {

    public String getPolicyName();

    public void setPolicyName(String name);

    public int getStatus();

    public void setStatus(int status);

    public Object clone() throws CloneNotSupportedException;
}
