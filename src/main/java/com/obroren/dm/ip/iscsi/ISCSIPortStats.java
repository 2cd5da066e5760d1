/*
 * Wraps one statistics record as the switch returned it and reads every counter from it on demand.
 * Nothing is copied or cached: each getter looks its property up in the held DTO and parses it
 * afresh on every call, so the counters follow whatever the DTO holds at that moment.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.transport.Property;

/**
 * The iSCSI, FCP and FC counters of an iSCSI port or of one TCP connection, as the switch returned
 * them in one Obroren_ISCSIStatistics instance (see ISCSIPortStatsDaoImpl). Each counter is the
 * property named as its getter without "get"; a counter the switch did not send reads 0.
 */
public class ISCSIPortStats {

	/**
	 * The record read by every getter; the constructor does not check it, so a null here fails
	 * only when the first counter is read.
	 */
	private DTO dto;

	public ISCSIPortStats(DTO dto) {
		this.dto = dto;
	}

	/**
	 * A missing property or a null value gives 0. Otherwise the text is trimmed and parsed, so "
	 * 42 " gives 42. Text that is not a whole number, or that is above Long.MAX_VALUE, throws
	 * NumberFormatException to the caller of the getter.
	 */
	private long value(String name) {
		Property prop = dto.getProperty(name);
		if (prop == null || prop.getValue() == null) {
			return 0;
		}
		return Long.parseLong(prop.getStringValue().trim());
	}

	public long getNonFcpInPdu() { return value("NonFcpInPdu"); }
	public long getNonFcpOutPdu() { return value("NonFcpOutPdu"); }
	public long getFcDataIn() { return value("FcDataIn"); }
	public long getFcDataOut() { return value("FcDataOut"); }
	public long getFcXferRdy() { return value("FcXferRdy"); }
	public long getFcRsp() { return value("FcRsp"); }
	public long getFcErrorPdu() { return value("FcErrorPdu"); }
	public long getFcpInPdu() { return value("FcpInPdu"); }
	public long getFcpOutPdu() { return value("FcpOutPdu"); }
	public long getFcpCmd() { return value("FcpCmd"); }
	public long getISCSIInPdu() { return value("ISCSIInPdu"); }
	public long getISCSIOutPdu() { return value("ISCSIOutPdu"); }
	public long getISCSIDataIn() { return value("ISCSIDataIn"); }
	public long getISCSIDataOut() { return value("ISCSIDataOut"); }
	public long getISCSINopOut() { return value("ISCSINopOut"); }
	public long getISCSICmd() { return value("ISCSICmd"); }
	public long getISCSIR2t() { return value("ISCSIR2t"); }
	public long getISCSIRsp() { return value("ISCSIRsp"); }
	public long getISCSIErrorPdu() { return value("ISCSIErrorPdu"); }
	public long getISCSISnack() { return value("ISCSISnack"); }
	public long getISCSIText() { return value("ISCSIText"); }
	public long getISCSILogout() { return value("ISCSILogout"); }
	public long getISCSITaskMgmt() { return value("ISCSITaskMgmt"); }
	public long getISCSITmRsp() { return value("ISCSITmRsp"); }
	public long getISCSIAbortTask() { return value("ISCSIAbortTask"); }
	public long getISCSIAbortTaskSet() { return value("ISCSIAbortTaskSet"); }
	public long getISCSIClearAca() { return value("ISCSIClearAca"); }
	public long getISCSIClearTaskSet() { return value("ISCSIClearTaskSet"); }
	public long getISCSILunRst() { return value("ISCSILunRst"); }
	public long getISCSITaskReassign() { return value("ISCSITaskReassign"); }
}
