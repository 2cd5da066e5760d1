/*
 * Read-only Swing table model listing AD objects, one per row, loaded from the ADConfig singleton
 * when constructed. Column indices are fixed constants. getColumnName maps them to resource
 * strings, and getValueAt derives each cell from the row's AD. Counts are boxed as Integers, so
 * the column class read from row 0 is Integer for those columns.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ADSummaryTableModel extends DefaultTableModel
{
	public static final int IDX_NAME = 0;
	public static final int IDX_ID  = 1;
	public static final int IDX_ACTIVE  = 2;
	public static final int IDX_NO_OF_SWITCHES = 3;
	public static final int IDX_NO_OF_PORTS = 4;
	public static final int IDX_NO_OF_DEVICES = 5;
	public static final int COLUMN_COUNT = 6;

	private List dataList = new ArrayList();
	
	public ADSummaryTableModel()
	{
		try
		{
			// If the load throws, the trace is printed and the failure is passed on to the caller.
			// A null result is shown as zero rows.
			dataList = ADConfig.getInstance().getAdminDomains();
		}
		catch (DaoException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Changes the backing list directly; no table-model event is fired here.
	 */
	public void addAlias(AD alias)
	{
		dataList.add(alias);
	}
	
	public boolean removeAlias(AD alias)
	{
		return dataList.remove(alias);
	}

	/**
	 * The row object is cast to AD, so the list must hold only AD instances.
	 */
	public AD getAdminDomainAt(int idx)
	{
		return (AD) dataList.get(idx);
	}
	
	public String getColumnName( int column )
	{
		switch ( column )
		{
			case IDX_NAME:      return ResourceManager.getString("ADSummaryTableModel.Name_Text");
			case IDX_ID :       return ResourceManager.getString("ADSummaryTableModel.ID_Text");
			case IDX_ACTIVE:    return ResourceManager.getString("ADSummaryTableModel.State_Text");
			case IDX_NO_OF_SWITCHES:    return ResourceManager.getString("ADSummaryTableModel.3");
			case IDX_NO_OF_PORTS:    return ResourceManager.getString("ADSummaryTableModel.Switches_Text");
			case IDX_NO_OF_DEVICES:    return ResourceManager.getString("ADSummaryTableModel.Devices_Text");
			default:                 return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
	}
	
	/**
	 * The class is taken from the value in row 0, so it follows whatever that row yields for
	 * column c.
	 */
	public Class getColumnClass( int c )
	{
		return getValueAt( 0, c ).getClass();
	}
	
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}
	
	public boolean isCellEditable( int row, int col )
	{
		return false;
	}
	
	public int getRowCount()
	{
		if (dataList == null)
		{
			return 0;
		}
		return dataList.size();
	}
	
	public Object getValueAt( int row, int column )
	{
		AD ad = (AD) dataList.get(row);
		switch ( column )
		{
			case IDX_NAME:      
				// Auto-assigned names get a trailing asterisk, e.g. a name ad1 is shown as ad1*.
				return ad.getName() + (ad.isNameAutoAssigned() ? "*":"");
			case IDX_ID:    
				return new Integer( ad.getId());
			case IDX_ACTIVE:    
				// Unlike the headers, these are fixed English strings, not resource lookups.
				return ad.isActive() ? "Active" : "Inactive";
			case IDX_NO_OF_SWITCHES :    
				return new Integer( ad.getNumberOfSwitches());
			case IDX_NO_OF_PORTS :    
				return new Integer( ad.getNumberOfPorts(true));
			case IDX_NO_OF_DEVICES :    
				return new Integer( ad.getNumberOfDevices(true));
				
				
			default:                 
				return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
		
	}
	
}
