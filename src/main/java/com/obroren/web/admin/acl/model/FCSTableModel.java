/*
 * Swing table model that shows the members of one FCS policy as rows of position, switch name,
 * domain ID and switch WWN. setModel appends one row per member to four parallel lists. Row i of
 * the table is index i in every list, so the lists must stay the same length. The getters and
 * setters expose or replace those lists directly.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FCSTableModel extends AbstractTableModel {

    private String[] tableHeaders = { "Position", "Switch Name", "Domain ID", "Switch WWN" };
    /**
     * Row count is taken from this list. The other three lists must hold the same number of
     * entries.
     */
    private ArrayList<Integer> posList = new ArrayList<Integer>();
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<Integer> domainList = new ArrayList<Integer>();
    private ArrayList<String> wwnList = new ArrayList<String>();

    /**
     * Appends to the existing rows without clearing them, so call removeAllMembers first or the
     * rows repeat. A null policy only fires the change event.
     */
    public void setModel(FCSPolicy fcsPolicy) {
        if(fcsPolicy != null)
        {
        	ArrayList members = fcsPolicy.getMembers();
            for(Iterator itr = members.iterator(); itr.hasNext();)
            {
                FCSSwitch member = (FCSSwitch)itr.next();
                posList.add(Integer.valueOf(member.getPosition()));
                nameList.add(member.getName());
                domainList.add(Integer.valueOf(member.getDomain()));
                wwnList.add(member.getWwn());
            }

        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return (posList != null ? posList.size() : 0);
    }

    public String getColumnName(int column) {
        return tableHeaders[column];
    }

    public int getColumnCount() {
        return tableHeaders.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object object = null;

        switch (columnIndex) {
        case 0:
            // Rebuilds the Integer from its string form, giving the same value as the one stored.
            if ((posList != null) && (rowIndex < posList.size())) {
            	object = posList.get(rowIndex);
            	object = new Integer(object.toString());
            }
            break;
        case 1:
            if ((nameList != null) && (rowIndex < nameList.size())) {
               object =  (String)nameList.get(rowIndex);
            }
            break;
        case 2:
            if ((domainList != null) && (rowIndex < domainList.size())) {
            	 object =  domainList.get(rowIndex);
            	 Integer domainID = new Integer(object.toString());
             	 // A domain of -1 is shown as "-". Any other value is returned as its Integer.
             	 if (domainID.intValue() == -1)
             	 {
             		object="-";
             	 }
                 	
            	
            }
            break;
        case 3:
            if ((wwnList != null) && (rowIndex < wwnList.size())) {
            	object =  (String)wwnList.get(rowIndex);
            }
            break;
        // A column outside 0–3 shows an empty string, whereas getColumnName throws for such an
        // index.
        default:
        	object ="";
            break;
        }

        return object;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

	/**
	 * Fires no table event, so a view is not told about the empty table until setModel or another
	 * change fires one.
	 */
	public void removeAllMembers() {
		domainList.clear();
		nameList.clear();
		wwnList.clear();
		posList.clear();
		
	}

	public ArrayList getDomainList() {
		return domainList;
	}

	/**
	 * The list passed in is used as is, not copied; it must match posList in length.
	 */
	public void setDomainList(ArrayList domainList) {
		this.domainList = domainList;
	}

	public ArrayList getNameList() {
		return nameList;
	}

	public void setNameList(ArrayList nameList) {
		this.nameList = nameList;
	}

	public ArrayList getPosList() {
		return posList;
	}

	public void setPosList(ArrayList posList) {
		this.posList = posList;
	}

	public ArrayList getWwnList() {
		return wwnList;
	}

	public void setWwnList(ArrayList wwnList) {
		this.wwnList = wwnList;
	}


}
