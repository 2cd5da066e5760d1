/*
 * Swing table model of alias rows, loaded from ADConfig or supplied by the caller. A row may be an
 * ADAlias or an AliasMember. getAliasAt and getValueAt both resolve an AliasMember to its alias,
 * so each column is read from an alias: its name, its port and device member counts, and the ADs
 * that refer to it.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.AliasMember;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AliasSummaryTableModel extends DefaultTableModel
{
	public static final int IDX_NAME = 0;
	public static final int IDX_NO_OF_PORTS = 1;
	public static final int IDX_NO_OF_DEVICES = 2;
	public static final int IDX_ADMIN_DOMAINS = 3;
	public static final int COLUMN_COUNT = 4;

	private List dataList = new ArrayList();
	
	public AliasSummaryTableModel()
	{
		try
		{
			// If the load throws, the trace is printed and the failure is passed on to the caller.
			dataList = ADConfig.getInstance().getAliases();
		}
		catch (DaoException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses the given list reference for its rows; a null list shows as zero rows.
	 */
	public AliasSummaryTableModel(List dataList)
	{
		this.dataList = dataList;
	}

	/**
	 * Changes the backing list only; no table-model event is fired here.
	 */
	public void addAlias(ADAlias alias)
	{
		dataList.add(alias);
	}
	
	public boolean removeAlias(ADAlias alias)
	{
		return dataList.remove(alias);
	}

	public ADAlias getAliasAt(int idx)
	{
		Object row = dataList.get(idx);
		if (row instanceof AliasMember)
		{
			return ((AliasMember) row).getAlias();
		}
		return (ADAlias) row;
	}
	
	public String getColumnName( int column )
	{
		switch ( column )
		{
			case IDX_NAME:      return ResourceManager.getString("SwitchTableModel.Name_Text");
			case IDX_NO_OF_PORTS:      return ResourceManager.getString("AdminDomain.Ports_Text");
			case IDX_NO_OF_DEVICES:      return ResourceManager.getString("AdminDomain.Devices_Text");
			case IDX_ADMIN_DOMAINS:      return ResourceManager.getString("AdminDomain.Admin_Domains_Text");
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
	
	public int getRowCount()
	{
		if (dataList == null)
		{
			return 0;
		}
		return dataList.size();
	}
	
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}
	
	public Object getValueAt( int row, int column )
	{
		// Both row kinds are reduced to an ADAlias here so the column switch below reads from one
		// type.
		ADAlias alias = null;
		if(dataList.get(row) instanceof ADAlias)
		{
			alias = (ADAlias)dataList.get(row);
		}
		else if(dataList.get(row) instanceof AliasMember)
		{
			AliasMember member = (AliasMember)dataList.get(row);
			alias = member.getAlias();
		}
		switch ( column )
		{
			case IDX_NAME:    
				return alias.getName();
			case IDX_NO_OF_PORTS:    
				return new Integer( alias.getPortMembersCount());
			case IDX_NO_OF_DEVICES:    
				return new Integer( alias.getDeviceMembersCount());
			case IDX_ADMIN_DOMAINS :    
				// The list's toString is stripped of its first and last characters, e.g. a list
				// printing as [x, y] becomes x, y. A null or empty list gives an empty string.
				List list = alias.getReferringADs();
				if(list != null && list.size() > 0)
				{
					return list.toString().subSequence(1,list.toString().length()-1);
				}
				return "";
				
			default:                 
				return ResourceManager.getString("SwitchTableModel.Unknown_Text");
		}
		
	}
}
