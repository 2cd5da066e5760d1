package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

/**
 * A CHAP record of the iSCSI authentication table (Obroren_ISCSIAuth): a user name and its secret.
 */
public interface CHAPRecord extends DomainObjectI
{
    String getCommitStatus();
    String getUserName();
    String getSecret();
    boolean isCommitted();
    void setUserName(String userName);
    void setSecret(String secret, boolean userInitiated);
    void setCommitStatus(String commitStatus);
    void setCHAPStatus(String CHAPStatus);
    String getCHAPStatus();
}
