package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * The window of the power supply states, one row per power supply, kept in step with its model.
 */
public class PowerIconWindow extends JFrame implements ModelChangeListener, SwitchListener
{
	private final String titlePrefix;
	private final String geometryKey;
	private final FanModel model;
	private final DefaultTableModel tableModel;
	private String switchName;

	public PowerIconWindow(String switchName, URL urlCodeBase, PowerIconModel model)
	{
		this("Power Supply States for ", new String[] {"Power Supply No.", "State"}, "power", switchName, model);
	}

	/**
	 * @param columns the column names; a row of the model holds at least that many values
	 * @param geometryKey the name the window's size and place are saved under when it closes
	 */
	protected PowerIconWindow(String titlePrefix, String[] columns, String geometryKey, String switchName, FanModel model)
	{
		super(titlePrefix + switchName);
		this.titlePrefix = titlePrefix;
		this.geometryKey = geometryKey;
		this.switchName = switchName;
		this.model = model;
		tableModel = new DefaultTableModel(new Vector(), new Vector(Arrays.asList(columns)))
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		getContentPane().add(new JScrollPane(new BSortedTable(tableModel)), "Center");
		model.addModelChangeListener(this);
		modelChanged((ModelChangeEvent) null);
	}

	/**
	 * Shows the model's rows, cut to the columns of the window.
	 */
	public void modelChanged(ModelChangeEvent e)
	{
		Vector rows = new Vector();
		if (model.getDetailedStates() != null)
		{
			for (int i = 0; i < model.getDetailedStates().size(); i++)
			{
				Vector row = (Vector) model.getDetailedStates().get(i);
				rows.add(new Vector(row.subList(0, Math.min(row.size(), tableModel.getColumnCount()))));
			}
		}
		Vector columns = new Vector();
		for (int i = 0; i < tableModel.getColumnCount(); i++)
			columns.add(tableModel.getColumnName(i));
		tableModel.setDataVector(rows, columns);
	}

	public void modelChanged(SwitchEvent e)
	{
		String newName = ((SwitchModel) e.getSource()).getSwitchName();
		if (!switchName.equals(newName))
		{
			switchName = newName;
			setTitle(titlePrefix + switchName);
		}
	}

	public void dispose()
	{
		model.removeModelChangeListener(this);
		WTPreferences.getInstance().saveGeometry(this, geometryKey);
		super.dispose();
	}
}
