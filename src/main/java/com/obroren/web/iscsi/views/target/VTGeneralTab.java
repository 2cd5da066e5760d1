package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class displays the General Info Panel which is displayed in
 * the Model View. 
 */
public class VTGeneralTab extends JPanel implements ModelChangeListener {
	private VirtualTarget vt;

	BFoldableActionBar buttonPanel = null;
	GeneralMenuListener generalMenuListener = null;
	NameValuePanel propPanel;
	LunMappingTablePanel lunTablePanel = null;
	VTCHAPTablePanel vtchapTablePnl = null;
	BrcdJPanel centerPanel = null;

	UIContextRenderer editButtonRenderer = null;
	UIContextRenderer deleteButtonRenderer = null;
	
	/**
	 * Constructor has one parameter <code>model</code>
	 * which will be used to display the properties of the VirtualTarget
	 */
	public VTGeneralTab(VirtualTarget model) {
		vt = model;
		centerPanel = new BrcdJPanel();
		centerPanel.setLayout(new GridBagLayout());
		// The listener has to exist before createGUI runs, because createMenuItemPanel hands it to
		// the Edit and Delete buttons.
		if (generalMenuListener == null) {
			generalMenuListener = new GeneralMenuListener();
		}
		// Registration comes after the GUI is built, so any modelChanged call reaching updateGUI
		// finds lunTablePanel, vtchapTablePnl and propertyTable already set.
		createGUI();
		registerWithDomainObject();
	}

	/**
	 * Sets the model to the panel. It resembles updating the data objects, UI
	 * components and their data.
	 * 
	 * @param model
	 *            data to be displayed on this panel, in this case it is
	 *            VirtualTarget
	 */
	public void setModel(Object model) {
		// The model must be a non-null VirtualTarget and vt must already be set. Targets are
		// matched by IQN name, and the listener is removed from the old object only when the names
		// differ.
		VirtualTarget vttemp = (VirtualTarget) model;
		if (!vttemp.getIqnName().equals(vt.getIqnName()) ) {
			vt.removeModelChangeListener(this);
		}		
		vt = vttemp;
	
		registerWithDomainObject();
	}
	
	private BPropertyTable propertyTable; 
	
	/**
	 * Create the UI for this panel.
	 */
	private void createGUI() {

		// The button bar goes NORTH and the scroll pane goes CENTER.
		setLayout(new BorderLayout());

		if (buttonPanel == null) {
			createMenuItemPanel(generalMenuListener);
			add(buttonPanel, BorderLayout.NORTH);

		}
		
		// The table starts with no rows and is filled from the target on the next line.
		propertyTable = new BPropertyTable("General", new String[0][0], false);
		propertyTable.setPreferredSize(new Dimension(100,200));
		propertyTable.updateData(getVTDetailInfo());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Rows are 1 for properties, 2 for CHAP, 3 for LUN mapping and 4 for the filler. Placement
		// follows gridy, not the order of the add calls, so CHAP shows above LUN mapping. Row 0 is
		// unused and takes no space.
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// A weightx of 0 still spans the column, because the other rows give the column weight 1
		// and fill is HORIZONTAL.
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		centerPanel.add(propertyTable, gbc);

		lunTablePanel = new LunMappingTablePanel(vt);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		TitledPanel titPnl = new TitledPanel(lunTablePanel, "LUN Mapping");
		centerPanel.add(titPnl, gbc);
		
		vtchapTablePnl = new VTCHAPTablePanel(vt);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		// The CHAP panel and the filler label each have weighty 1, so they share spare height
		// equally. LUN mapping keeps only its preferred height.
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		vtchapTablePnl.setPreferredSize(new Dimension(100,200));
		centerPanel.add(vtchapTablePnl, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		// The empty label takes the remaining spare height, which keeps the tables packed toward
		// the top.
		JLabel lbl = new JLabel("");
		centerPanel.add(lbl, gbc);
		
		// The scroll pane lets the tables scroll when the tab is smaller than their preferred
		// sizes.
		JScrollPane scrl = new JScrollPane(centerPanel);
		
		add(scrl, BorderLayout.CENTER);		
	}		

	/**
	 * Each row is a label and value pair. State and config state share one row: a state A with
	 * config state B shows as "A/B".
	 */
	private Object[][] getVTDetailInfo() {
		Object[][] propVals = (Object[][])null;
		propVals = new Object[][]{
				{"iSCSI IQN Name", vt.getIqnName() }, 
				{"AuthMode", vt.getAuthMode() }, 
				{"State/Status", vt.getState() + "/" + vt.getConfigState() }};

		return propVals;
	}
	
	/**
	 * Overrides the method of Object class. 
	 * @return Name of the panel. This name will be used to populate the tabs.
	 */
	public String toString() {
		// This text is used as the tab title.
		return "General";
	}

	/**
	 * This method add the current object to the list of observers. 
	 */
	public void registerWithDomainObject() {
		if (vt != null) {
			vt.addModelChangeListener(this);
		}
	}

	/**
	 * This method populates the data to UI component from its data object.
	 */
	public void updateGUI() {
		// The refresh is posted to the event thread, because modelChanged may arrive on another
		// thread. The runnable reads vt when it runs, so the latest setModel wins.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The models are swapped before the fire calls, so the redraw shows the new
				// target.
				lunTablePanel.setTableModel(vt);
				vtchapTablePnl.setModel(vt);
				
				propertyTable.updateData(getVTDetailInfo());
				
				lunTablePanel.fireTableModelChanged();
				vtchapTablePnl.fireTableModelChanged();
			}
		});
	}

	
	public void modelChanged(ModelChangeEvent mce) {
		// Only EVENT_TYPE_CHANGED is handled here. Other change types are ignored.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			Object mod = mce.getModel();
			if ((mod instanceof VirtualTarget) ) {
				VirtualTarget vttemp = (VirtualTarget) mod;
				// Events for a target with a different IQN name are ignored.
				if (vt.getIqnName().equals(vttemp.getIqnName()) ) {
					setModel(mod);
					updateGUI();
				}
			} 
		}
	}


	/**
	 * Create Button Panel for the Edit and Delete buttons
	 * @param l Action Listener which handles button related actions
	 */
	private void createMenuItemPanel(ActionListener l) {

		if (buttonPanel == null) {
			buttonPanel = new BFoldableActionBar();
			JButton editButton = buttonPanel.addActionButton("Edit...", "Edit...",
					"Edit...", 'D', l);
			JButton deleteButton = buttonPanel.addActionButton("Delete", "Delete",
					"Delete", 'T', l);
			editButtonRenderer = new DefaultUIContextRenderer(editButton, "IA_VT_Edit_Action");		
			deleteButtonRenderer = new DefaultUIContextRenderer(deleteButton, "IA_VT_Edit_Action");		

			// Each renderer gets beforeActive before render. finalize later pairs these with
			// afterDeactive.
			editButtonRenderer.beforeActive();
			editButtonRenderer.render();	
			deleteButtonRenderer.beforeActive();
			deleteButtonRenderer.render();	
		}
	}



	class GeneralMenuListener extends ISCSIMenuButtonListener {

		public GeneralMenuListener() {

		}

		/**
		 * vt is read at click time, so after setModel the actions apply to the current target.
		 */
		protected void editAction(ActionEvent ae) {
			vtEditAction(vt);
		}

		protected void deleteAction(ActionEvent ae) {
			// The single target is wrapped in a new container, because vtDeleteAction takes a
			// VTContainer.
			VTContainer vtcontainer = new VTContainer();
			vtcontainer.addVT(vt);
			vtDeleteAction(vtcontainer);
		}
	}
	

	protected void finalize() throws Throwable {
			// This runs only if and when the collector reclaims the panel.
			editButtonRenderer.afterDeactive();
			deleteButtonRenderer.afterDeactive();
		super.finalize();
	}
	
}
