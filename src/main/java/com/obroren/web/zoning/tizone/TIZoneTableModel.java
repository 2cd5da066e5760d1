/*
 * Backs a Swing table that lists TI zones, one row per zone in list order, with six fixed columns:
 * name, configured status and failover, enabled status and failover, and members. getValueAt turns
 * each zone's flags into Active/Inactive or Allowed/DisAllowed text and renders its members in
 * parentheses.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class TIZoneTableModel extends AbstractTableModel {

    private String[] colHeaders = 
        {"Name","Configured Status", "Configured FailOver", "Enabled Status", "Enabled FailOver", "Members"};

        private ArrayList<TIZone> tiZones = new ArrayList<TIZone>(); //TIZone Objects

    
    public TIZoneTableModel() {
        
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference show in both.
     */
    public void setModel(ArrayList allTIZ) {
        this.tiZones = allTIZ;
    }
    
    /**
     * These methods change the list only; no table-model event is fired here, so a view refreshes
     * only if the caller notifies it.
     */
    public void addTIZone(TIZone tiz) {
        tiZones.add(tiz);
    }
    
    public void removeTIZone(TIZone ti) {
        tiZones.remove(ti);
    }
    
    public void updateTIZone(TIZone ti, int rowIndex) {
        // rowIndex must be an existing row, because ArrayList.set throws for an index outside the
        // list.
        tiZones.set(rowIndex, ti);
    }
    
    /*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
    
    public int getRowCount() {
        return tiZones.size();
    }
    
    /*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
    public String getColumnName(int col) {
        return colHeaders[col];
    }
    
    /*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
    public int getColumnCount() {
        return colHeaders.length;
    }
    
    
    public ArrayList<TIZone> getTIZones() {
    	return tiZones;
    }
    
    
    /*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
    public Object getValueAt(int row, int col) {
        
        Object val = null;
        // row must lie within the list, because tiZones.get throws otherwise.
        TIZone tiz = tiZones.get(row);
        switch(col) {
            case 0: 
                val = tiz.toFormatedString();
            break;
            case 1:
                val = (tiz.isConfiguredActive() ? "Active" : "Inactive");
            break;
            case 2:
                val = (tiz.isConfiguredFailOverAllowed() ? "Allowed" : "DisAllowed");
            break;
            case 3:
                val = (tiz.isEnabledActive() ? "Active" : "Inactive");
            break;
            case 4:
                val = (tiz.isEnabledFailOverAllowed() ? "Allowed" : "DisAllowed");
            break;
            case 5:
                val = getMemberListAsString(tiz.getChildrenList());
            break;
            // No index past 5 comes through the six declared columns; any other index returns the
            // zone object itself.
            default: 
                val = tiz;
        }
        
        return val;
    }

    private String getMemberListAsString(Collection members) {
        
        StringBuffer sb = new StringBuffer();
        if(members != null) {
            Iterator itr = members.iterator();
            int index = 0;
            while(itr.hasNext()) {
                ZoningElement ze = (ZoningElement)itr.next();
                // Members are separated by a semicolon and a space, and each is wrapped in
                // parentheses, so two members give (x); (y).
                if(index++ != 0) {
                    sb.append("; ");
                }
                if(ze instanceof ZonePort) {//(0, 2) & (1, 2)
                    sb.append('(').append(((ZonePort)ze).formatTIZonePortString()).append(')');
                } else { //(AA:BB:CC..)
                    sb.append('(').append(ze.toFormatedString()).append(')');
                }
            }
        }
        
        return sb.toString();
    }

}
