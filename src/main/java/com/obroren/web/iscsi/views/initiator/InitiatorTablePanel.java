/*
 * Panel holding the initiator table for one container and keeping it in step with that container.
 * It registers as a model-change listener through registerWithDomainObject and removes itself in
 * removeNotify. A container change is passed on the Swing event thread to the enclosing
 * InitiatorTab, which re-runs its filter, and then the table is redrawn. The panel also turns the
 * tab's filter buttons on or off according to how many rows the table has.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * panel which holds table of ISCSI initiators
 */
public class InitiatorTablePanel extends JPanel implements ModelChangeListener {

    private InitiatorTable table;
    private InitiatorTableModel tableModel;
	private ISCSIInitiatorContainer initiatorContainer;
	private ListSelectionListener listener;
	private final IscsiAdminApplet parentApplet;
	
    public InitiatorTablePanel(final ISCSIInitiatorContainer container) {
		initiatorContainer = container;
		parentApplet =  (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
		//scan for any errors...
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
        try {
		    createGUI();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
	}

    public InitiatorTable getInitiatorTable() {
		return table;
	}

    /**
     * With no selection, model row 0 is used. Otherwise the view row is converted to a model row
     * through the sorter, so a sorted view still picks the right initiator.
     */
    public ISCSIInitiator getSelectedInitiator() {
		ISCSIInitiator selectedInitiator = null;
		int viewRowIndex = table.getSelectedViewRow();

        if(viewRowIndex == -1) {
            viewRowIndex = 0;
        } else {
            viewRowIndex = table.getTableSorter().modelIndex(viewRowIndex);
        }

		// Asking for column index getColumnCount() (2) reaches the model's default case, which
		// returns the initiator object rather than a cell value.
		selectedInitiator = (ISCSIInitiator)tableModel.getValueAt(viewRowIndex,tableModel.getColumnCount());
		return selectedInitiator;
	}

    /**
     * Only swaps the rows; call fireTableModelChanged afterwards to refresh the display.
     */
    public void setInitiatorTableModel(final Object model) {
        if (tableModel != null) {
            tableModel.setModel(model);
        }
    }

	public void fireTableModelChanged() {
        tableModel.fireTableDataChanged();
        if (table != null)
            table.updateUI();
	}

    public void registerWithDomainObject() {
        if(initiatorContainer!= null)
            initiatorContainer.addModelChangeListener(this);
    }
	
	public void addTableSelectionListener(final ListSelectionListener l) {
		// Only the most recent listener is remembered, so removeTableSelectionListener detaches
		// that one.
		listener = l;
		table.getSelectionModel().addListSelectionListener(listener);
	}
	
	public void removeTableSelectionListener() {
		table.getSelectionModel().removeListSelectionListener(listener);
	}
	
    public void modelChanged(final ModelChangeEvent mce) {
        final Object dm = mce.getModel();
        // Events for other model types are ignored.
        if(dm instanceof ISCSIInitiatorContainer) {
            initiatorContainer = (ISCSIInitiatorContainer)dm;
            // Deferred with invokeLater so that the Swing changes run on the event dispatch
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        InitiatorTab tab=null;
                        Container parentCont = getParent();
                        // Walks up the parent chain until it reaches the enclosing InitiatorTab.
                        while(true) {
                            if(parentCont instanceof InitiatorTab) {
                                tab = (InitiatorTab)parentCont;
                                break;
                            }
                            parentCont = parentCont.getParent();
                        }
                        tab.applyFilterCriteria(initiatorContainer);
                        // applyFilterCriteria does not fire a change when no filter is active, so
                        // the redraw here is what shows the new rows.
                        fireTableModelChanged();
                    } catch (Exception ex) {
                        parentApplet.getMainPanel().handleError(ex);
                    }
                }
            });
        }
    }

    /**
     * Stops listening once the panel leaves the component hierarchy, so the container no longer
     * notifies a detached panel.
     */
    public void removeNotify() {
        if (initiatorContainer != null) {
            initiatorContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }
    /**
     * Replaces the container, reloads every row, and updates the filter buttons to match the new
     * row count.
     */
    public void updateGUI(final Object dataModel) {
		if (dataModel instanceof ISCSIInitiatorContainer) {
			initiatorContainer = (ISCSIInitiatorContainer)dataModel;
			try {
				tableModel.setModel(initiatorContainer);
				fireTableModelChanged();
                validateButtons();
			} catch (Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
			}
        }
	}

    private void createGUI() throws Exception {
        setLayout(new BorderLayout());

        tableModel = new InitiatorTableModel(initiatorContainer);
        table = new InitiatorTable(tableModel);
		add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
	}

    private void validateButtons() {
		// Skipped while the panel has no parent, because finding the tab depends on walking up the
		// parent chain.
		if(getParent() != null) {
			if(tableModel.getRowCount() > 0) getInitiatorTab(this).setFilterButtonEnable(true);
			else getInitiatorTab(this).setFilterButtonEnable(false);
		}
    }

	/**
	 * Climbs one parent per call until an InitiatorTab is found.
	 */
	private InitiatorTab getInitiatorTab(final Component c) { // recursive function gets InitiatorTab Object..
		Component cont = c.getParent();
		if(cont instanceof InitiatorTab) return (InitiatorTab)cont;
		else return getInitiatorTab(cont);
	}
}
