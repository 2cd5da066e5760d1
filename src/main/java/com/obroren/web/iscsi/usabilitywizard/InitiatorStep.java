/*
 * Shows all iSCSI initiators in a summary table with Filter and Show All buttons. The first
 * activation builds the panel from the initiator factory's container; later ones reload that
 * container and refill the table. The filter dialog is built on first use from the current
 * container's initiators and rebuilt only after it has been disposed. A non-empty filter result
 * replaces the table rows, and Show All reloads every initiator from the factory.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class InitiatorStep extends AbstractWizardStep{

	private UsabilityWizardModel wizardModel ;
	private boolean isBuilt = false;
	/**
	 * Null until the first Filter click; an undisposed dialog is reused and keeps the data it was
	 * built with.
	 */
	private BFilterDialog  filterDialog; 
	private BFoldableActionBar   actionPanel; 
	private InitiatorTablePanel initiatorTablePanel;
	private ISCSIInitiatorContainer initiatorContainer ;
	
	/**
	 * Owner window handed to the filter dialog.
	 */
	private WizardDlg parent = null;
	
	public InitiatorStep(WizardDlg wizardDlg,String stepTitle) {
		super(wizardDlg, stepTitle);
		// Any WizardDlg that is not a UsabilityWizardDlg makes this cast throw ClassCastException.
		wizardModel = ((UsabilityWizardDlg) wizardDlg).getWizardModel();
		parent = wizardDlg ;
	}

	@Override public void activated() {
		// IPRouteStep sets the label to "Save & Next", so this step sets it back to "Next" each
		// time it is shown.
		wizardModel.getUsabilityWizardDlg().
		nextButtonTextChange("Next") ;
		if (!isBuilt) {
			createGUI();
		} else {
			// The field and the table panel are refreshed here, and a filter dialog created
			// afterwards reads this new container.
			initiatorContainer = ISCSIInitiatorFactory.
					getInstance().getAllISCSIInitiators(false);
			initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
			initiatorTablePanel.fireTableModelChanged() ;
			updateUI(); 
		}
	}
	private void createGUI() {
		isBuilt = true ; 
		JPanel initiatorPanel = new JPanel(new BorderLayout());
		InitiatorTabMenuActionListener actionListener =  new InitiatorTabMenuActionListener() ;
		// Must run before setFilterButtonEnable below, since it assigns actionPanel.
		BFoldableActionBar 			   panel = createMenuItemPanel(actionListener);
		initiatorPanel.add(panel,BorderLayout.NORTH); 
		initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false);
		initiatorTablePanel = new InitiatorTablePanel(initiatorContainer);
		initiatorPanel.add(initiatorTablePanel, BorderLayout.CENTER) ; 
		// Enabled only if the table had rows when built; with no initiators both Filter and Show
		// All stay disabled, and later activations do not change this.
		if(initiatorTablePanel.getInitiatorTable().getRowCount() > 0) {
			setFilterButtonEnable(true);
		} else {
			setFilterButtonEnable(false);
		}
		
		setLayout(new BorderLayout()) ;
		add( new TitledPanel(initiatorPanel,"Initiator Summary"), 
				BorderLayout.CENTER) ;
	}
	/**
	 * Needs actionPanel, so a call before the panel is built throws NullPointerException.
	 */
	public void setFilterButtonEnable(boolean doEnable) {
		actionPanel.setButtonEnabled("Filter...",doEnable  ) ;
		actionPanel.setButtonEnabled("Show All",doEnable  ) ;
	}
	private void createFilterDialog() throws Exception{
	
		JTextField nameField = new JTextField();
		nameField.setPreferredSize(new Dimension(200, 20));
		JTextField ipField = new JTextField();
		ipField.setPreferredSize(new Dimension(200, 20));
		Collection toFilterData = new ArrayList();
		// With no container the dialog gets an empty list.
		if (initiatorContainer !=null) {
			toFilterData = initiatorContainer.getISCSIInitiators();
		}
		filterDialog =new BFilterDialog(parent, 400, 200, "Initiator Filter", toFilterData) ;
		filterDialog.addSearchCriteria("Name", nameField);
		filterDialog.addSearchCriteria("IP Address", ipField);
		filterDialog.create();
	}
	private class InitiatorTabMenuActionListener extends ISCSIMenuButtonListener {
		@Override public void launchFilterDialog(ActionEvent ae) {
			try {
				if (filterDialog == null) {
					createFilterDialog();
				} else {
					if (filterDialog.isDisposed()) {
						filterDialog = null;
						createFilterDialog();
					} 
				}
				filterDialog.showDialog();
				Collection data  = filterDialog.getFilteredData(); 
				// A null or empty result leaves the table as it was, so a filter that matches
				// nothing shows no change.
				if (data != null && data.size() > 0) {
					initiatorTablePanel.setInitiatorTableModel(data);
					initiatorTablePanel.fireTableModelChanged() ;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		@Override 
		public void showAllAction(ActionEvent ae) {
			// Fetches with true where activation uses false, and leaves initiatorContainer
			// unchanged, so a newly built filter dialog still reads the container from the last
			// activation.
			initiatorTablePanel.setInitiatorTableModel(ISCSIInitiatorFactory.
					getInstance().getAllISCSIInitiators(true)) ;
			initiatorTablePanel.fireTableModelChanged() ;
		} 
	}
	private BFoldableActionBar  createMenuItemPanel (ActionListener listener) { 
		// Stores the bar in actionPanel so setFilterButtonEnable can reach its buttons; F and S
		// are the mnemonics.
		actionPanel = new BFoldableActionBar();
		actionPanel.addActionButton("Filter...","Filter iSCSI Initiators","Filter...",'F',listener) ;
		actionPanel.addActionButton("Show All","Show All iSCSI Initiators","Show All",'S',listener) ;
		actionPanel.addSeparator(); 
		return actionPanel ;
	}
}
