/*
 * Two-row Swing table that pairs SCC and DCC with a consistency behavior. The behavior is stored
 * as display text and converted to an index into validValues. setPolicyScope and getPolicyScope
 * move between that index and the text.
 */
package com.obroren.web.admin.acl.model;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PolicyTableModel extends AbstractTableModel
{

	private Vector data ;
	public static final int SCC_ROW = 0;
	public static final int DCC_ROW = 1;

	/**
	 * The array index is the scope number: 0 Absent, 1 Tolerant, 2 Strict.
	 */
	public static String[] validValues = {"Absent", "Tolerant" ,"Strict"};


	private String[] columnName = {"Distributable Entity","Consistency Behavior"};

	public PolicyTableModel()
	{
		data = new Vector();
		populateDefaultData();
	}


	public int getColumnCount()
	{
		return 2;
	}

	public int getRowCount()
	{
		return 2;
	}

	public String getColumnName (int col)
	{
		return columnName[col];
	}

	public Object getValueAt(int nRow, int nCol)
	{
		String colValue="";
		switch(nCol)
		{
		case 0: switch (nRow)
				{

				case SCC_ROW: colValue = "SCC";
							break;

				case DCC_ROW: colValue = "DCC";
							break;

				}
				break;


		case 1: if ( nRow >= 0 && nRow < data.size())
			{

				colValue = (String)data.get(nRow);


			}
			break;

		}

		return colValue;
	}

	/**
	 * Ignores col and always writes the behavior vector at the given row. A row outside 0–1
	 * throws.
	 */
	public void setValueAt(Object obj, int row, int col)
	{
		data.setElementAt(obj, row);
		fireTableChanged(new TableModelEvent(this));
	}

	
	/**
	 * Writes the value without firing a table event, so views are not told to repaint.
	 */
	public void onlyUpdateModel(Object obj, int row, int col)
	{
		data.setElementAt(obj, row);
	}
	
	private  void populateDefaultData()
	{
		data.add("Absent");
		data.add("Absent");
	}

	/**
	 * policyType must be SCC_ROW or DCC_ROW. For example, (SCC_ROW, 2) stores "Strict" in row 0.
	 */
	public void setPolicyScope(int policyType, int policyScope)
	{
		setValueAt(validValues[policyScope],policyType, 1);
	}

	public int getPolicyScope(int policyType)
	{


		return getExternalValue((String)getValueAt(policyType,1));
	}

	/**
	 * Matches ignoring case. Text that matches no entry maps to 0, the same as Absent.
	 */
	private int getExternalValue(String data)
	{
		for(int i=0; i<validValues.length; i++)
		{
			if(data.equalsIgnoreCase(validValues[i]))
			return i;
		}
		return 0;
	}
	
	public boolean isCellEditable(int row, int col){
	    if(col==1)
	    {
	    	return true;
	    }
	    else
	    return false;
	  }
}
