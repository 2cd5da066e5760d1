/*
 * Read-only Swing table model over a caller-supplied list of DeviceMember rows. The list can be
 * replaced through setDataList, which fires a full data-changed event. Each cell is derived from
 * the row's member: the first column formats the WWN bytes with StringUtil, a -1 domain or port is
 * shown as an empty string, and implicit members show No under Fixed.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.datatypes.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class DeviceTableModel extends DefaultTableModel
{
	public static final int IDX_WWN = 0;
	public static final int IDX_PORT_WWN = 1;
	public static final int IDX_NODE_WWN = 2;
	public static final int IDX_SYM_NODE_NAME = 3;
	public static final int IDX_DOMAIN = 4;
	public static final int IDX_AREA = 5;
	public static final int IDX_FIXED = 6;
	public static final int COLUMN_COUNT = 6;
	
	private List dataList = new ArrayList();
	
	public DeviceTableModel(List list)
	{
		this.dataList = list;
	}
	
	public void setDataList(List dataList)
	{
		this.dataList = dataList;
		fireTableDataChanged();
	}
	
	public String getColumnName( int column )
	{
		switch ( column )
		{
			case IDX_WWN:      return "WWN";
			case IDX_PORT_WWN:      return "Port WWN";
			case IDX_NODE_WWN :       return "Node WWN";
			case IDX_SYM_NODE_NAME:      return "Symbolic Node Name";
			case IDX_DOMAIN:      return "Domain";
			case IDX_AREA:      return "Area";
			case IDX_FIXED:      return "Fixed";
			default:                 return "Unknown";
		}
	}
	
	public Class getColumnClass( int c )
	{
		// If row 0's domain or port is -1 its cell is the empty String, so the column class
		// becomes String even when later rows hold Integers. A null value also falls back to
		// String.
		Object object = getValueAt( 0, c );
		if(object == null)
		{
			return String.class;
		}
		return object.getClass();
	}
	
	public boolean isCellEditable( int row, int col )
	{
		return false;
	}
	
	public int getColumnCount()
	{
		return COLUMN_COUNT;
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
		// Each row is cast to DeviceMember, so the list must hold only that type.
		DeviceMember member = (DeviceMember)dataList.get(row);
		
		switch ( column )
		{
			case IDX_WWN:   
				// A null WWN, or any exception while reading or formatting it, yields an empty
				// cell instead of propagating.
				try
				{
					if(member.getWwn() == null)
					{
						return "";
					}
					return StringUtil.byteArrayToString(member.getWwn().getWwn(), ':', 16); 
				}
				catch(Exception e)
				{
					return "";
				}
			case IDX_PORT_WWN:   
				return member.getPortWwn();
			case IDX_NODE_WWN :    
				return member.getNodeWwn();
			case IDX_SYM_NODE_NAME:  
				return member.getSymbolicNodeName();
			case IDX_DOMAIN: 
				if(member.getDomainConnectedTo() == -1)
				{
					return "";
				}
				return new Integer(member.getDomainConnectedTo());
			case IDX_AREA: 
				if(member.getPortConnectedTo() == -1)
				{
					return "";
				}
				return new Integer(member.getPortConnectedTo());
			case IDX_FIXED: 
				return member.isImplicit() ? "No" : "Yes";
				
			default:                 
				return "Unknown";
		}
	}
}
