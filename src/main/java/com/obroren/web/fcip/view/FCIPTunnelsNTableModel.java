/*
 * Swing table model that lists the FCIP tunnels of one GigE port and tracks uncommitted edits to
 * them row by row. setGigEPort loads one FCIPTunnelTableEntry per tunnel. addFCIPTunnel,
 * modifyFCIPTunnelAtRow and deleteFCIPTunnel then record edits by setting each entry's working
 * tunnel and DataObjectStatus (New, Change, Exist, Delete), with no calls on the port. The count
 * and list getters read those statuses back. Only the columns in EditColumn are displayed, and
 * each cell value comes from mapEntryObject. Every mutator fires the matching table event so
 * attached views refresh.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsNTableModel extends AbstractTableModel {
	public static boolean stub = false;

	public static String TunnelID_Column_Name = "Tunnel ID";
	public static String LocalIP_Column_Name = "Local IP";
	public static String RemoteIP_Column_Name = "Remote IP";
	public static String TunnelStatus_Column_Name = "Tunnel Status";
	public static String Bandwidth_Column_Name = "Bandwidth";
	public static String Compression_Column_Name = "Compression";
	public static String Fastwrite_Column_Name = "Fast Write";
	public static String Tapepipe_Column_Name = "Tape Pipelining";
	public static String RemoteWWN_Column_Name = "Remote Restrict WWN";
	public static String IKEPolicy_Column_Name = "IKE Policy";
	public static String IPSecPolicy_Column_Name = "IPSec Policy";
	public static String PresKey_Column_Name = "Preshared Key";
	public static String Status_Column_Name = "Status";
	public static String Vlan_Id = "Vlan Id";

	/**
	 * Each constant carries the header text shown for it. FullColumns follows this declaration
	 * order, while the table itself shows only the EditColumn subset.
	 */
	public enum Column {
		TunnelID(TunnelID_Column_Name),
		LocalIP(LocalIP_Column_Name),
		RemoteIP(RemoteIP_Column_Name),
		TunnelStatus(TunnelStatus_Column_Name),
		BandWidth(Bandwidth_Column_Name),
		Compression(Compression_Column_Name),
		Fastwrite(Fastwrite_Column_Name),
		Tapepipe(Tapepipe_Column_Name),
		RemoteWWN(RemoteWWN_Column_Name),
		IKEPolicy(IKEPolicy_Column_Name),
		IPSecPolicy(IPSecPolicy_Column_Name),
		PresKey(PresKey_Column_Name),
		Status(Status_Column_Name),
		Vlan(Vlan_Id);

		public final String name;

		private Column(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static Column[] FullColumns = Column.values();

	/**
	 * These are the five displayed columns: table column i maps to EditColumn[i], so index 4 is
	 * Status. Reordering this array reorders the table and changes what getColumnClass and
	 * getValueAt return for each index.
	 */
	public static Column[] EditColumn = { Column.TunnelID, Column.LocalIP,
			Column.RemoteIP, Column.TunnelStatus, Column.Status };

	/**
	 * Fixed at 5 from EditColumn; it serves as the column count and as the upper bound checked in
	 * getColumnName.
	 */
	private int maxColumn = EditColumn.length;

	private List<FCIPTunnelTableEntry> dataList = new ArrayList<FCIPTunnelTableEntry>();

	private FCIPGigEPort port;

	/**
	 * Resolves one cell by testing the column against each constant in turn and reading the
	 * entry's working tunnel, or its status for Status. Primitives are boxed so renderers receive
	 * Integer, Long or Boolean objects.
	 */
	public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col) {
		FCIPTunnelTableEntry entry = null;
		// Only FCIPTunnelTableEntry is accepted; any other FCIPCfgTableEntry subtype is rejected
		// with IllegalArgumentException.
		if (tableEntry instanceof FCIPTunnelTableEntry) {
			entry = (FCIPTunnelTableEntry) tableEntry;
		} else {
			throw new IllegalArgumentException("Invalid entry:"
					+ tableEntry.getClass());
		}

		if (col == Column.TunnelID) {
			return new Integer(entry.workTunnel.getTunnelIndex());
		}


		if (col == Column.LocalIP) {
			return entry.workTunnel.getLocalIPAddressString();
		}


		if (col == Column.RemoteIP) {
			return entry.workTunnel.getRemoteIPAddressString();
		}

		if (col == Column.TunnelStatus) {
			return entry.workTunnel.getStatusDescription();
		}

		if (col == Column.BandWidth) {
			return new Long(entry.workTunnel.getCommunicationRate());
		}

		if (col == Column.Compression) {
			return new Boolean(entry.workTunnel.isCompressionEnabled());
		}

		if (col == Column.Fastwrite) {
			return new Boolean(entry.workTunnel.isTurbowriteEnabled());
		}

		if (col == Column.Tapepipe) {
			return new Boolean(entry.workTunnel.isTapePipeliningEnabled());
		}

		if (col == Column.RemoteWWN) {
			return entry.workTunnel.getRemoteWwn();
		}

		if (col == Column.IKEPolicy) {
			return new Integer(entry.workTunnel.getIKEPolicy());
		}

		if (col == Column.IPSecPolicy) {
			return new Integer(entry.workTunnel.getIPSecPolicy());
		}

		if (col == Column.PresKey) {
			return entry.workTunnel.getPresharedKey();
		}

		if (col == Column.Status) {
			return entry.status;
		}

		// A VLAN id of -1 is returned as null so the cell is blank; any other id, e.g. 100, is
		// autoboxed to Integer 100.
		if (col == Column.Vlan) {
			int temp = entry.workTunnel.getVlanId();
			if (temp == -1) {
				return null;
			} else {
				return temp;
			}
		}

		// Reached only when col is null, since each of the 14 Column constants has a branch above.
		throw new IllegalArgumentException("Invalid entry:" + entry.getClass());
	}


	/**
	 * With a null port the model starts with no rows; setGigEPort can load a port later.
	 */
	public FCIPTunnelsNTableModel(FCIPGigEPort port) {
		super();
		if (port != null)
			setGigEPort(port);
	}

	public FCIPGigEPort getGigEPort() {
		return port;
	}

	/**
	 * Discards all rows, including pending New, Change or Delete edits, and rebuilds one entry per
	 * tunnel in the port's map. A null map leaves the table empty. Row order follows the HashMap's
	 * value iteration, not the tunnel index.
	 */
	public void setGigEPort(FCIPGigEPort port) {
		if (port == null)
			throw new IllegalArgumentException("FCIP GigE Port cannot be null");
		Collection ct = null;
		dataList.clear();
		HashMap m = port.getFCIPTunnels(true);
		if (m != null) {
			ct = m.values();
			if (ct != null) {
				Iterator it = ct.iterator();
				while (it.hasNext()) {
					dataList.add(new FCIPTunnelTableEntry((FCIPTunnel) it
							.next()));
				}
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Indexes outside 0..4 throw IllegalArgumentException instead of reaching the array.
	 */
	public String getColumnName(int column) {
		if ((column < 0) || (column >= maxColumn)) {
			throw new IllegalArgumentException("Invalid column:" + column);
		}
		return EditColumn[column].getName();
	}

	public int getColumnCount() {
		return maxColumn;
	}

	public int getRowCount() {
		return dataList.size();
	}

	/**
	 * Maps the displayed column to its Column constant and compares ordinals. With the current
	 * EditColumn, only index 0 (TunnelID) reports Integer and the other four report String. There
	 * is no range check, so a bad index throws ArrayIndexOutOfBoundsException.
	 */
	public Class<?> getColumnClass(int column) {
		int col = EditColumn[column].ordinal();
		if ((col == Column.TunnelID.ordinal())
				|| (col == Column.IKEPolicy.ordinal())
				|| (col == Column.IPSecPolicy.ordinal())) {
			return Integer.class;
		} else {
			if ((col == Column.Compression.ordinal())
					|| (col == Column.Fastwrite.ordinal())
					|| (col == Column.Tapepipe.ordinal())) {
				return Boolean.class;
			} else {
				if (col == Column.BandWidth.ordinal()) {
					return Long.class;
				} else
					return String.class;
			}
		}
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * A bad row index throws from dataList.get before the try block. Any RuntimeException from the
	 * column lookup or mapEntryObject is rethrown with the cell coordinates attached.
	 */
	public Object getValueAt(int row, int column) {
		Object res = null;
		FCIPTunnelTableEntry entry = dataList.get(row);
		if (entry == null) {
			throw new IllegalArgumentException("Invalid Table Row at " + row);
		}
		try {
			Column col = EditColumn[column];
			res = mapEntryObject(entry, col);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Invalid Table Cell at (" + row
					+ "," + column + ")", e);
		}
		return res;
	}

	/**
	 * Counts the rows that remain once pending deletes are applied: 4 rows with one marked Delete
	 * gives 3. New rows that were deleted are already gone from the list.
	 */
	public int getConfiguredRowCount(){
		int count = dataList.size();
		Iterator itr = dataList.iterator();
		FCIPTunnelTableEntry te = null;
		while(itr.hasNext()){
			te = (FCIPTunnelTableEntry)itr.next();
			if(te.status == DataObjectStatus.Delete){
				count--;
			}
		}
		return count;
	}
	
	/**
	 * Counts rows with any status other than Exist (New, Change or Delete), so it equals the size
	 * of getChangedTableEntries.
	 */
	public int getChangedRowCount() {
		int count = 0;
		Iterator itr = dataList.iterator();
		FCIPTunnelTableEntry te = null;
		while (itr.hasNext()) {
			te = (FCIPTunnelTableEntry) itr.next();
			if (te.status != DataObjectStatus.Exist) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The new entry gets only a working tunnel and the New status. It is appended at the end and
	 * announced as a single inserted row.
	 */
	public void addFCIPTunnel(FCIPTunnel tunnel) {
		FCIPTunnelTableEntry te = new FCIPTunnelTableEntry(null);
		te.workTunnel = tunnel;
		te.status = DataObjectStatus.New;
		dataList.add(te);
		this.fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
	}

	/**
	 * Compares the edited tunnel with the row's original field by field and stops at the first
	 * difference. If any field differs, the row becomes Change; if none differs, it reverts to
	 * Exist, so editing a value back undoes the pending change. In every branch the working tunnel
	 * is replaced by the argument.
	 */
	public void modifyFCIPTunnelAtRow(int row, FCIPTunnel tunnel) {
		FCIPTunnelTableEntry te = dataList.get(row);
		if (te == null) {
			throw new IllegalArgumentException("Selected row is not valid:"
					+ row);
		}
		boolean hasChanged = false;
		FCIPTunnel orig = te.origTunnel;
		if (orig != null) {
			if (tunnel.getTunnelIndex() != orig.getTunnelIndex()) {
				hasChanged = true;
			} else {
				if (!tunnel.getLocalIPAddressString().equals(
						orig.getLocalIPAddressString())) {
					hasChanged = true;
				} else {
					if (!tunnel.getRemoteIPAddressString().equals(
							orig.getRemoteIPAddressString())) {
						hasChanged = true;
					} else {
						if (tunnel.getVlanId() != orig.getVlanId()) {
							hasChanged = true;
						} else {
							if (tunnel.getCommunicationRate() != orig
									.getCommunicationRate()) {
								hasChanged = true;
							} else {
								if (tunnel.isCompressionEnabled() != orig
										.isCompressionEnabled()) {
									hasChanged = true;
								} else {
									if (tunnel.isTapePipeliningEnabled() != orig
											.isTapePipeliningEnabled()) {
										hasChanged = true;
									} else {
										if (tunnel.isTurbowriteEnabled() != orig
												.isTurbowriteEnabled()) {
											hasChanged = true;
										} else {
											if (tunnel.getIKEPolicy() != orig
													.getIKEPolicy()) {
												hasChanged = true;
											} else {
												if (tunnel.getIPSecPolicy() != orig
														.getIPSecPolicy()) {
													hasChanged = true;
												} else {
													// A non-null preshared key that differs from the
													// original counts as a change. An equal non-null key
													// falls through to the WWN comparison.
													if ((tunnel.getPresharedKey() != null)
															&& !tunnel.getPresharedKey().equals(orig.getPresharedKey())) {
														if (!tunnel
																.getPresharedKey()
																.equals(
																		orig.getPresharedKey())) {
															hasChanged = true;
														}
													} else {
														// Clearing a key that the original had counts as a
														// change. When both keys are null, the remote WWN is
														// compared next.
														if ((tunnel
																.getPresharedKey() == null)
																&& (orig.getPresharedKey() != null)) {
															if (orig
																	.getPresharedKey() != null) {
																hasChanged = true;
															}
														} else {
															if (tunnel
																	.getRemoteWwn() != null) {
																if (!tunnel
																		.getRemoteWwn()
																		.equals(
																				orig
																						.getRemoteWwn())) {
																	hasChanged = true;
																}
															} else {
																if ((tunnel
																		.getRemoteWwn() == null)
																		&& (orig
																				.getRemoteWwn() != null)) {
																	hasChanged = true;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// A row with no original tunnel only takes the new working tunnel and keeps its
			// current status, so a New row stays New.
			te.workTunnel = tunnel;
		}

		// When nothing differs from the original, the row goes back to its original status.
		if (hasChanged) {
			te.workTunnel = tunnel;
			te.status = DataObjectStatus.Change;
		} else if (orig != null) {
			te.workTunnel = tunnel;
			te.status = DataObjectStatus.Exist;
		}

		this.fireTableRowsUpdated(row, row);
	}

	/**
	 * A row still marked New is removed outright and reported as deleted. Any other row stays
	 * visible, marked Delete, so getChangedTableEntries reports it and getConfiguredTableEntries
	 * leaves it out.
	 */
	public void deleteFCIPTunnel(int row) {
		FCIPTunnelTableEntry te = dataList.get(row);
		if (te == null) {
			throw new IllegalArgumentException("There is no tunnel from row:"
					+ row);
		}
		if (te.status == DataObjectStatus.New) {
			dataList.remove(row);
			this.fireTableRowsDeleted(row, row);
		} else {
			te.status = DataObjectStatus.Delete;
			this.fireTableRowsUpdated(row, row);
		}
	}

	public FCIPTunnel getFCIPTunnel(int row) {
		FCIPTunnelTableEntry te = dataList.get(row);
		if (te == null) {
			throw new IllegalArgumentException("There is no tunnel from row:"
					+ row);
		}
		return te.workTunnel;
	}

	/**
	 * Returns the index of the first row whose getOldData tunnel has the given tunnel index, or -1
	 * when none matches. Null rows are skipped.
	 */
	public int getRowOfTunnel(int tunnelId) {
		FCIPTunnelTableEntry te = null;
		for (int i = 0; i < dataList.size(); i++) {
			te = dataList.get(i);
			if (te != null) {
				FCIPTunnel tunnel = (FCIPTunnel) te.getOldData();
				if (tunnel.getTunnelIndex() == tunnelId) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The returned list is a fresh copy, so adding or removing its elements leaves the table
	 * alone. The entries in it are the same objects as the table rows.
	 */
	public List<FCIPCfgTableEntry> getTableEntries() {
		List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
		list.addAll(dataList);
		return list;
	}

	/**
	 * Collects, in row order, every entry whose status is not Exist.
	 */
	public List<FCIPCfgTableEntry> getChangedTableEntries() {
		Iterator itr = dataList.iterator();
		List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
		FCIPTunnelTableEntry te = null;
		while (itr.hasNext()) {
			te = (FCIPTunnelTableEntry) itr.next();
			if (te.status != DataObjectStatus.Exist) {
				list.add(te);
			}
		}

		return list;
	}

	/**
	 * Collects, in row order, every entry not marked Delete, including New and Change rows. Its
	 * size matches getConfiguredRowCount.
	 */
	public List<FCIPCfgTableEntry> getConfiguredTableEntries() {
		Iterator itr = dataList.iterator();
		List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
		FCIPTunnelTableEntry te = null;
		while (itr.hasNext()) {
			te = (FCIPTunnelTableEntry) itr.next();
			if (te.status != DataObjectStatus.Delete) {
				list.add(te);
			}
		}

		return list;
	}
}
