package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays the list of VirtualTargets to the UI, this list is 
 * displayed in the left panel of the iSCSI Target
 */
public class VTTablePanel extends JPanel implements ModelChangeListener { 

    private VTContainer vtContainer = null;
	private BSortedTable table;
	private VTTableModel tableModel;
	private ListSelectionListener listener = null;

	/**
	 * Constructor requires the model which will be used to populate the table
	 * @param model collection of VTs which will be used to display the Virtual Target list
	 */
    public VTTablePanel ( Object model ){
    	// For any other argument no table is built, and table and tableModel stay null.
    	if (model instanceof VTContainer) {
    		vtContainer = (VTContainer)model;    	
        	createGUI();
    	}
    }


    /**
     * This method is used to create the table and add it to the panel
     */
    private void createGUI() {

        // The model copies the container's targets at this point. Later changes reach the table
        // only through setVTTableModel followed by fireTableModelChanged.
        tableModel = new VTTableModel(vtContainer);
        table = new BSortedTable(tableModel);
 
        setLayout (new BorderLayout() );
        add (table.getTableWithCustomHeader(), BorderLayout.CENTER);

    }
    
    /**
     * This method is used to retrieve the single selected VT from the JTable
     * @return VirtualTarget to the corresponding selected row index
     */
    public VirtualTarget getSelectedVT() {
    	// getSelectedRow returns -1 when nothing is selected, and getSelectedVT does not accept
    	// -1.
    	int rowIndex = table.getSelectedRow();
    	return tableModel.getSelectedVT(rowIndex);
    }

    /**
     * This method is used to retrieve the multiple row selected VTs from the JTable
     * @return VTContainer containing selected rows of Virtual Targets
     */
    public VTContainer getSelectedVTContainer() {
    	VTContainer vtcontainer = new VTContainer();
    	int[] rowIndex = table.getSelectedRows();
    	// With no selection the returned container is empty.
    	for (int i=0; i< rowIndex.length; i++) {
    		vtcontainer.addVT(tableModel.getSelectedVT(rowIndex[i]));
    	}
    	return vtcontainer;
    }
    

    /**
     * This method is used to update the VirtualTarget Collection
     * @param model collection of VTs which will be used to display the Virtual Target list
     */
    public void setVTTableModel(Object model) {
    	
    	// This does nothing when the constructor built no table.
    	if (tableModel != null) {
    		tableModel.setModel(model);
    	}
    }

    /**
     * This method updates the UI with the modified values to the model into UI
     * It runs fireTableDataChanged() method on event thread
     */
    public void fireTableModelChanged() {
    	// Only failures while scheduling are caught here. Exceptions inside run() happen later on
    	// the event thread.
    	try {
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	    	        tableModel.fireTableDataChanged();
	    	        // Adjust column width.
	    	        BColumnResizer.adjustColumnPreferredWidths(table);
	    	        table.updateUI();
	            }
	        });
    	} catch (Exception ex) {
    		IscsiAdminApplet app = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
    		app.getMainPanel().handleError(ex);
    	}

	    
    }


    /**
     * The constructor does not register, so the caller must call this for modelChanged to run.
     */
    public void registerWithDomainObject() {
    	if (vtContainer != null) {
    		vtContainer.addModelChangeListener((ModelChangeListener) this);
    	}
    }

    /**
     * This method provides feature to capture Virtual Target selection to capture
     * by the display panel in the case of changing the display by panel with the selected Target
     * @param l Listener to handle the selection of table items
     */
	public void addTableSelectionListener(ListSelectionListener l) {
		listener = l;
		table.getSelectionModel().addListSelectionListener(listener);
	}

	public void modelChanged(ModelChangeEvent mce) {
		/*
		 * JTable listens to Data Model for its update, 
		 * so JTable updates the changes itself automatically
		 */
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			return;
		}
		Object mod = mce.getModel();
		if (mod instanceof VTContainer ) {
			Container parentCont = getParent();
			// Such an event is ignored while the panel does not sit inside a TargetTab.
			while (parentCont != null && !(parentCont instanceof TargetTab)) {
				parentCont = parentCont.getParent();
			}
			if (parentCont == null) {
				return;
			}
			
			((TargetTab)parentCont).applyFilterCriteria((VTContainer)mod);
			// The filter is applied before the redraw, so the table shows the filtered list.
			fireTableModelChanged();
			
			// The filter button is enabled only while the table has rows, and is left alone while
			// the panel is detached.
			validateButtons();
		}
	}

	/**
	 * @return Returns the Virtual Target Table 
	 */
	public BSortedTable getVTTable() {
		return table;
	}
	
	private void validateButtons() {

		if (getParent() != null) {
			if (tableModel.getRowCount() > 0) {
				getTargetTab(this).setFilterButtonEnable(true);
			} else {
				getTargetTab(this).setFilterButtonEnable(false);
			}
		}
	}
	
	/**
	 * This climbs parents recursively, so it also needs an enclosing TargetTab.
	 */
	private TargetTab getTargetTab(Component c) {
		Container cont = c.getParent();
		if (cont instanceof TargetTab) {
			return (TargetTab) cont;
		} else {
			return getTargetTab(cont);
		}
	}
}
