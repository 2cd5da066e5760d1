package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIProperties;

/**
 * Reads the iSCSI properties of an iSCSI port (Obroren_ISCSIPort).
 */
public interface ISCSIPropertiesDao {
	ISCSIProperties getPropertiesForISCSIPort(ISCSIPort iSCSIPort) throws Exception;
}
