/*
 * Holds the editable list of IP interfaces for one GigE port and tracks, for each row, whether the
 * interface is unchanged, new, changed or marked for deletion. setGigEPort loads the port's
 * interfaces into dataList; the add, modify and delete methods then change rows and each fires the
 * matching table event. Tunnels passed to updateAllTunnels are attached to every row and decide
 * whether a row may be edited. The static helpers map an entry to a column value and build a
 * change entry from an old/new interface pair, and the getChangedRows family collects the pending
 * work.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.controller.FCIPController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class IPInterfacesNTableModel extends AbstractTableModel {
  private static final boolean stub = false;

  public static final String IPAddr_Column_Name = "IP Address";
  public static final String SubnetMask_Column_Name = "Subnet Mask";
  public static final String MTU_Column_Name = "MTU (bytes)";
  public static final String Tunnels_Column_Name = "Associated Tunnels";
  public static final String Status_Column_Name = "Status";

  /**
   * Column order here is the table's column order; getValueAt and getColumnClass index into it by
   * ordinal.
   */
  public static enum Column {
    IPAddr(IPAddr_Column_Name),
    SubnetMask(SubnetMask_Column_Name),
    MTU(MTU_Column_Name),
    Tunnels(Tunnels_Column_Name),
    Status(Status_Column_Name);
    String name;

    private Column(String s) {
      name = s;
    }

    public String getName() {
      return name;
    }
  };
  public static Column[] Columns = Column.values();

  /**
   * The entry passed in must be an IPInterfaceTableEntry; any other entry type raises
   * IllegalArgumentException.
   */
  public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col) {
    IPInterfaceTableEntry entry = null;
    if (tableEntry instanceof IPInterfaceTableEntry) {
      entry = (IPInterfaceTableEntry)tableEntry;
      String s[] = {"", ""};
      //if interface is IPv6, split IP and subnet mask with /
      if (entry.workInterface.getIPAddressStr().contains(":"))
          s = (entry.workInterface.getIPAddressStr()).split("/");

      if (col == Column.IPAddr) {
        if(entry.workInterface.getIPAddressStr().contains(":"))
            return s[0];
        else
            return entry.workInterface.getIpAddress();
      }else if (col == Column.SubnetMask) {
        if (entry.workInterface.getIPAddressStr().contains(":"))
            return s[1];
        else
            return entry.workInterface.getNetMask();
      } else if (col == Column.MTU) {
          // Boxed as Integer to agree with getColumnClass for the MTU column.
          return new Integer(entry.workInterface.getMtuSize());
      } else if (col == Column.Tunnels) {
          // Rows with no tunnel list, or an empty one, show an empty cell.
          if (entry.tunnels == null || entry.tunnels.size() == 0)
              return "";
          return entry.getTunnelsInString();
      } else if (col == Column.Status) {
          return entry.status;
      } else {
          throw new IllegalArgumentException("Invalid entry:" + entry.getClass());
      }
    } else {
        throw new IllegalArgumentException("Invalid entry:" + tableEntry.getClass());
    }

  }

  /**
   * Returns null when nothing needs applying. Change needs an old interface and a difference in
   * IP, netmask or MTU, checked in that order. For example, an IP and netmask that both match plus
   * an MTU of 1500 against an old 1280 counts as changed. New needs newData, Delete needs oldData,
   * and any other status gives null.
   */
  public static FCIPCfgTableEntry createEntry(IPInterface oldData, IPInterface newData, DataObjectStatus op) {
      if ( op == DataObjectStatus.Change) {
          IpAddress ip = newData.getIpAddress();
          String netmask = newData.getNetMask();
          int mtu = newData.getMtuSize();
          boolean hasChanged = false;
          // With no old interface to compare against, a Change request yields null.
          if (oldData != null) {
              if (ip != null && !ip.equals(oldData.getIpAddress()))
                  hasChanged = true;
              else if (netmask != null && !netmask.equals(oldData.getNetMask()) )
                  hasChanged = true;
              else if (  mtu != oldData.getMtuSize())
                  hasChanged = true;
          }
          if (!hasChanged)
              return null;
      } else if (op == DataObjectStatus.New) {
          if (newData == null)
            return null;
      } else if (op == DataObjectStatus.Delete)  {
          if (oldData == null)
              return null;
      } else {
          return null;
      }
      // The entry is built around the old interface, and its working copy and status are then set
      // from the arguments.
      IPInterfaceTableEntry te = new IPInterfaceTableEntry(oldData);
      te.workInterface = newData;
      te.status = op;
      return te;
  }

  /**
   * Fixed at the number of enum constants, five.
   */
  private int maxColumn = Columns.length;
  private List<IPInterfaceTableEntry> dataList;
  private List allTunnels;
  private GigEPort port = null;

  public IPInterfacesNTableModel(GigEPort port) {
      super();
      FCIPController.debug("IPInterfaceStep GigEPort:" + port);
      setGigEPort( port);
  }

  public void setGigEPort( GigEPort port) {
      FCIPController.debug("IPInterfaceStep set GigEPort:" + port);
      // A null port is rejected before any state changes, so the previous port and rows stay in
      // place.
      if (port == null)
          throw new IllegalArgumentException("Invalid GigE port:" + port);
      this.port = port;
      // The same list is reused across port changes, so references held elsewhere see the reload.
      if (dataList == null)
              dataList = new ArrayList();
      else
              dataList.clear(); //remove all entries
      Collection ct = null;
      // The port's interfaces come back as a map, and only its values are used. The rows follow
      // the map's iteration order.
      Map m = port.getIPInterfaces(true);
      FCIPController.debug("IPInterfaceStep GigEPort Interface map:" + m);
      if (m != null)
              ct = m.values();
      if (ct != null) {
          Iterator it = ct.iterator();
          while(it.hasNext()) {
                  dataList.add(new IPInterfaceTableEntry( (IPInterface) it.next()));
          }
      }
      fireTableDataChanged();
      return;
  }

  public GigEPort getGigEPort() {
      return port;
  }

    @Override
    public String getColumnName(int column) {
        if (column < 0 || column >= maxColumn)
            throw new IllegalArgumentException("Invalid column:"+column);
        return Columns[column].getName();
    }

    public int getColumnCount() {
        return maxColumn;
    }

    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // MTU reports Integer so it sorts and renders as a number. Every other column reports
        // Object, so its values sort by their text.
        if (col == Column.MTU.ordinal())
            return Integer.class;
        else
            return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        // The row must be in range for dataList; an out-of-range index throws from List.get.
        IPInterfaceTableEntry entry = dataList.get(row);
        if (entry == null)
          throw new IllegalArgumentException("Invalid Table Row at "+row);

        try {
            Column col = Columns[column];
            return mapEntryObject(entry, col);
        } catch (RuntimeException e) {
          // A bad column index or an unmappable entry is rethrown with the cell's coordinates, and
          // the original exception is kept as the cause.
          throw new IllegalArgumentException("Invalid Table Cell at ("+row+","+column+")", e);
        }
    }

    /**
     * The list is stored so that rows added later by addNewIPInterface get the same tunnels.
     */
    public void updateAllTunnels( List tunnels) {
        this.allTunnels = tunnels;
        for (IPInterfaceTableEntry te : dataList)
            te.updateTunnels(allTunnels);
        fireTableDataChanged();
    }

    public boolean isRowEditable( int row) {
        IPInterfaceTableEntry te = dataList.get(row);
        // A row is editable only while no tunnel is associated with its interface.
        if (te == null || te.tunnels.size() != 0)
            return false;
        else
            return true;
    }

    public void addNewIPInterface(IPInterface ipinterf) {
        IPInterfaceTableEntry te = new IPInterfaceTableEntry();
        te.workInterface = ipinterf;
        te.status = DataObjectStatus.New;
        te.updateTunnels(allTunnels);
        dataList.add(te);
        // The new row is always appended, so the inserted range is the last index only.
        fireTableRowsInserted(dataList.size()-1, dataList.size()-1);
        return;
    }

    public void modifyIPInterfaceAtRow( int row, IPInterface newIPInterface) {
        IPInterfaceTableEntry te = dataList.get(row);
        if (te == null || te.workInterface == null) {
            throw new IllegalArgumentException("There is no IP interface at row: " + row);
        } else {
            IPInterface orig = te.origInterface;
            boolean hasChanged = false;
            IpAddress ip = newIPInterface.getIpAddress();
            String ipv6 = newIPInterface.getIPv6Address();
            String netmask = newIPInterface.getNetMask();
            int mtu = newIPInterface.getMtuSize();
            // With an original interface, the IPv6 text is compared ignoring case and only when
            // both sides have one; IP, netmask and MTU follow. If nothing differs, the working
            // interface and status are left as they were.
            if (orig != null) {
                if (ipv6 != null && orig.getIPv6Address() != null && !ipv6.equalsIgnoreCase(orig.getIPv6Address()))
                    hasChanged = true;
                else if (ip != null && !ip.equals(orig.getIpAddress()))
                    hasChanged = true;
                else if (netmask != null && !netmask.equals(orig.getNetMask()) )
                    hasChanged = true;
                else if (  mtu != orig.getMtuSize())
                    hasChanged = true;
            } else {
                // Rows without an original interface, such as ones just added, take the new values
                // but keep their current status, so a New row stays New.
                te.workInterface = newIPInterface;  // first update for a new IP
            }
            // The row is repainted even when nothing changed.
            if (hasChanged)  {
                te.status = DataObjectStatus.Change;
                te.workInterface = newIPInterface;
            }
            fireTableRowsUpdated(row,row);
        }
        return;
    }

    public void deleteIPInterface(int row) {
        // An out-of-range row is ignored silently rather than throwing.
        if (row < 0 || row > dataList.size()-1)
          return;
        IPInterfaceTableEntry te = dataList.get(row);
        if (te != null) {
            // Rows already on the port stay in the list marked Delete so the delete can be applied
            // later. Rows added only in this model are removed outright. Rows marked Change or
            // Delete are left as they are.
            if (te.status == DataObjectStatus.Exist) {
                te.status = DataObjectStatus.Delete;
                fireTableRowsUpdated(row,row);
            } else if (te.status == DataObjectStatus.New) {
                dataList.remove(row);
                fireTableRowsDeleted(row, row);
            }
        }
        return;
    }

    public void deleteIPInterface( IPInterface interf) {
        // row starts at -1 and is incremented before each match test, so it equals the matching
        // entry's index when the loop breaks.
        int row = -1;
        boolean found = false;
        for (IPInterfaceTableEntry te : dataList) {
            row++;
            // Rows are matched by IP address of their working interface, and the first match wins.
            // An interface without an IP address matches nothing.
            if (interf.getIpAddress() != null &&
                interf.getIpAddress().equals(te.workInterface.getIpAddress() )) {
                found = true;
                break;
            }
        }
        if (found)
            deleteIPInterface( row);
    }

    public IPInterface getIPInterface( int row) {
        if (row < 0 || row >= dataList.size())
            throw new IllegalArgumentException("Invalid row number:"+row);
        IPInterfaceTableEntry te = dataList.get(row);
        if (te == null)
            throw new IllegalArgumentException("There is no IP interface from row:" + row);
        else
            return te.workInterface;
    }

    public List<FCIPTunnel> getAssoicatedTunnels( int row) {
        if (row < 0 || row >= dataList.size())
            throw new IllegalArgumentException("Invalid row number:"+row);
        IPInterfaceTableEntry te = dataList.get(row);
        if (te == null)
            throw new IllegalArgumentException("There is no IP interface from row:" + row);
        else
            return te.tunnels;
    }

    public List<FCIPCfgTableEntry> getChangedRows() {
        List changedEntries = new ArrayList();
        for (IPInterfaceTableEntry te : dataList) {
            // Every status except Exist counts as changed here.
            if (te.status != DataObjectStatus.Exist)
                changedEntries.add(te);
        }
        return changedEntries;
    }

    public int getChangedRowCount() {
        int cnt = 0;
        for (IPInterfaceTableEntry te : dataList) {
            if (te.status != DataObjectStatus.Exist)
                cnt ++;
        }
        return cnt;
    }

    public List<FCIPCfgTableEntry> getRowsWithStatus( DataObjectStatus status) {
        List entries = new ArrayList();
        for (IPInterfaceTableEntry te : dataList) {
                if (te.status == status)
                        entries.add(te);
        }
        return entries;
    }

    /**
     * Counts the rows that will remain after pending deletes, which includes New and Change rows.
     */
    public int getConfiguredRowCount() {
        int cnt = 0;
        for (IPInterfaceTableEntry te : dataList) {
            if (te.status != DataObjectStatus.Delete)
                cnt ++;
        }
        return cnt;
    }

    public List<FCIPCfgTableEntry> getRows() {
        List entries = new ArrayList();
        for (IPInterfaceTableEntry te : dataList) {
                entries.add(te);
        }
        return entries;
    }

    private IPInterfaceTableEntry getEntryFromIP( IpAddress ip) {
        for (IPInterfaceTableEntry te : dataList) {
                // Returns the first row whose working interface has this IP, or null if none
                // matches or the IP is null.
                if (ip != null && ip.equals(te.workInterface.getIpAddress())) {
                    return te;
                }
        }
        return null;
    }


}
