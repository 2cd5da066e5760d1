package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * name          : CHAPRecordImpl.java
 * 
 */
public class CHAPRecordImpl extends DomainObject implements CHAPRecord
{
    /**
     * Holds the commit status that is returned by getCommitStatus and tested in isCommitted.
     */
    private String mergeStatus;
    private String userName;
    private String passWord;
    private String _CHAPStatus;

    public CHAPRecordImpl(String userName)
    {
        this.userName = userName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#getCommitStatus()
     */
    public String getCommitStatus()
    {
        return mergeStatus;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#getUserName()
     */
    public String getUserName()
    {
        return userName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#getSecret()
     */
    public String getSecret()
    {
        return passWord;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#isCommitted()
     */
    public boolean isCommitted()
    {
        // Matches "Committed" in any case. setCommitStatus must have been called first.
        if (mergeStatus.equalsIgnoreCase("Committed"))
        {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#setUserName(java.lang.String)
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.CHAPRecord#setSecret(java.lang.String, boolean)
     */
    public void setSecret(String secret, boolean userInitiated)
    {
        String oldPassword = getSecret();
        String newPassWord = secret;
        // A user-initiated change is only recorded through updatePropertyMap with the old and new
        // values. The passWord field itself is assigned only on the non-user path, which
        // updateFrom uses.
        if (userInitiated)
        {
            updatePropertyMap("Secret", oldPassword,
                    newPassWord);
        }
        else
        {
            passWord = secret;
        }

    }

    /**
     * <br><b>Desc:</b> Set the commit status for this CHAP record<br> 
     *
     * @param commitStatus The commit status String 
     */
    public void setCommitStatus(String commitStatus)
    {
        this.mergeStatus = commitStatus;
    }

    /**
     * <br><b>Desc:</b> Set the CHAP status for this record<br> 
     *
     * @param CHAPStatus The CHAP status String
     */
    public void setCHAPStatus(String CHAPStatus)
    {
        this._CHAPStatus = CHAPStatus;
    }

    /**
     * <br><b>Desc:</b> Get the CHAP status for this record<br> 
     *
     * @return the CHAP status String 
     */
    public String getCHAPStatus()
    {
        return this._CHAPStatus;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Copies only the secret and the commit status. userName is the key and stays as it is.
        CHAPRecord chapRecord = (CHAPRecord) domainObject;
        this.setSecret(chapRecord.getSecret(), false);
        this.setCommitStatus(chapRecord.getCommitStatus());

    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#getKey()
     */
    public Object getKey()
    {
        return userName;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        StringBuffer buffer = new StringBuffer();
        // The checksum covers the password and the commit status, appended with no separator, and
        // leaves out userName.
        buffer.append("CHAP Record: Password=").append(passWord).append(
                mergeStatus);
        return buffer.toString();
    }

}
