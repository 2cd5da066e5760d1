/*
 * Shows a fan model's detailed states in a read-only sortable table, inside a frame titled with
 * the switch name. The switch type must be stored before buildWindow runs, because both the column
 * set and the row shaping in updateDisplay depend on it. Each fan model change reruns
 * updateDisplay, which swaps in fresh rows while keeping the user's sort order. A switch event
 * retitles the frame when the name changes, and dispose saves the window geometry and unregisters
 * from the fan model.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 *
 * The pop-up for detailed fan states
 */
public class FanWindow
    extends JFrame
    implements ModelChangeListener, SwitchListener
{

	/**
	 * Leaves swType at its default 0, so three columns are built and rows are shown as the model
	 * gives them.
	 */
	public FanWindow(String switchName, URL urlCodeBase, FanModel model)
	{
        super("Fan States for "+switchName);
		this.switchName = switchName;
        buildWindow(switchName, urlCodeBase, model);
    }

	public FanWindow(String switchName, URL urlCodeBase, FanModel model,int swType)
	{
        super("Fan States for "+switchName);
		this.switchName = switchName;
		// Set before buildWindow because initColumnNames and updateDisplay both read it.
		this.swType = swType;
		
		System.out.println("switch type passed to fan window :"+swType);
        buildWindow(switchName, urlCodeBase, model);
    }
    

	private void buildWindow(String name, URL urlCodeBase, FanModel model)
	{
		this.urlCodeBase = urlCodeBase;
		this.model = model;

		// Add listener for model change
		model.addModelChangeListener( this );
		
		//Initializing column names
		initColumnNames();


		// Starts with no rows; updateDisplay fills them at the end of buildWindow.
		dTableModel = new DefaultTableModel(new Vector(), columnNames);

		// Create a BSortedTable
		jTable = new BSortedTable(dTableModel)
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
	    };


		// Uninstall the BSortedTable provided header.
	    com.obroren.common.ui.table.TableColumnChooser.uninstall(jTable);

		// Add the table to the content scroll pane.
		getContentPane().add( jTable.getTableWithCustomHeader(), "Center" );


        Image icon = Toolkit.getDefaultToolkit().getImage(
                                      this.getClass().getResource("/fan_16.gif"));
        this.setIconImage(icon);

		// Display the fan states
	    updateDisplay();

		// Listener the window close event
		this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
	}


	public void dispose() {
		// Save window geometry.
		WTPreferences.getInstance().saveGeometry(this, "fan");
		// Unregistering stops the model from calling updateDisplay on a disposed frame.
		model.removeModelChangeListener( this );
		super.dispose();
	}


	void this_windowClosing(WindowEvent e) {
	}


	void updateDisplay() {

		int columnCount = 0;
		int[] states = null;
		if (jTable != null)
		{
			// Records each column's sorting status before the data is replaced, so the sort can be
			// restored after setDataVector.
			columnCount = jTable.getColumnCount();
			states = new int[columnCount];
			for (int idx = 0; idx < columnCount; idx++)
			{
				states[idx] = jTable.getTableSorter().getSortingStatus(idx);
			}
	   	}
		//Fetching model vector data
		dataVector = model.getDetailedStates();


		// Switch type 34 shows only the fan number and state columns
		if (swType == 34) {

			Vector rowData = null;
			// If the model has no detailed states yet, the table keeps its previous rows.
			if (dataVector != null) {

				int size = dataVector.size();

				Vector newDataVector = new Vector();
				Vector newRow = null;

				// Each row is cut to its first two elements to match the two type-34 headers; for
				// example, a three-element row becomes its first two.
				for (int i = 0; i < size; ++i) {

					newRow = new Vector();
					rowData = (Vector)dataVector.get(i);
					newRow.add(rowData.get(0));
					newRow.add(rowData.get(1));
					newDataVector.add(newRow);
				}


				dTableModel.setDataVector(newDataVector, columnNames);
			}

		} else {

			dTableModel.setDataVector(dataVector, columnNames);
		}

	    if (jTable != null)
		{
			if (jTable.getRowCount() > 0)
		    {
				// Select the first row.
				jTable.getSelectionModel().setSelectionInterval(0,0);
			}

			// Reapplies the sorting status saved per column at the start of this method.
			for (int idx = 0; idx < states.length; idx++)
			{
				jTable.getTableSorter().setSortingStatus(idx, states[idx]);
			}
		}
   	}

	public void modelChanged(ModelChangeEvent e)
	{
		this.updateDisplay();
	}


	public void modelChanged(SwitchEvent e)
	{
	    SwitchModel m = (SwitchModel)e.getSource();
		String newname = m.getSwitchName();
		// The title is reset only when the reported name differs from the current one.
		if (!switchName.equals(newname))
		{
        	switchName = newname;
        	this.setTitle("Fan States for "+switchName);
		}
	}


		private void initColumnNames() {
			
		columnNames = new Vector();

		columnNames.add("Fan No.");
		columnNames.add("State");
		// Type 34 gets two columns, matching the two-element rows that updateDisplay builds for
		// it.
		if (swType != 34)
			 columnNames.add("Speed (RPM)");
	}


	private URL urlCodeBase = null;
	private BSortedTable jTable = null;
	private DefaultTableModel dTableModel = null;
	private Vector dataVector = null;
	private Vector columnNames = null;
	private FanModel model;
	private String switchName = null;
	private int swType;

}
