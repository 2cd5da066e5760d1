package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;

/**
 * A row of an FCIP wizard table: the object as read from the switch, its edited copy, and what is
 * to be done with it (New, Change, Delete, or nothing).
 */
public interface FCIPCfgTableEntry {

	Class getDataObjectType();

	DataObjectStatus getEntryStatus();

	Object getNewData();

	Object getOldData();
}
