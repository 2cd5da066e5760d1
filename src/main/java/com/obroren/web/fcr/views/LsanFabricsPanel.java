/*
 * Lays out the LSAN fabrics table above optional warning panels for router fabric-ID conflicts and
 * for edge fabrics reached through several edge switches, all in one GridBagLayout using rows 0, 1
 * and 2. Construction builds the components, runs both conflict scans, and registers the panel on
 * the fabrics container and on the routers container that the router scan fetched; it then asks
 * the FCRFrame to scan all fabrics for errors. Later model events either repeat that error scan
 * or, on the Swing event thread, rerun both conflict scans. Those scans create a warning panel the
 * first time it is needed and afterwards only show, hide or refresh it.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class LsanFabricsPanel extends JPanel implements ModelChangeListener {
	private LsanFabricsContainer lsanfabricscontainer = null;
	private RoutersContainer routersContainer = null;
	private LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener = null;
	private FCRFrame parentApplet;
	private LSANFabricTablePanel fabricTablePanel = null;
	/**
	 * Shared by loadComponents and both scan methods. Each placement resets every constraint field
	 * it relies on, because values left by the previous caller stay in the object.
	 */
	private GridBagConstraints gbc;
	private GridBagLayout gb = null;

	private JPanel detailPanel = null;
	private JPanel routerConflictPanel = null;
	private JPanel edgePanel = null;
	private RouterTablePanel routerTablePanel;
	private MenuItemPanel buttonPanel;
	private BTableListener listener = null;

	/**
	 * Stores the provided container and creates all the components.
	 */
	public LsanFabricsPanel(LsanFabricsContainer lsanfabricscontainer, 
			LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener) throws Exception {
		this.lsanfabricscontainer = lsanfabricscontainer;
		this.menulistener = menulistener;
		// Fetched before loadComponents, since both scans route their exceptions to this frame's
		// handleError.
		parentApplet = (FCRFrame)GUIServices.getInstance().getTopLevelParent();
		loadComponents();
		// The error scan runs once here; afterwards it repeats only on events of type
		// EVENT_TYPE_ERROR.
		parentApplet.scanErrorsInAllLsanFabrics(this.lsanfabricscontainer.getLsanFabrics().values());
	}

	public void removeNotify() {
		// Detaches the panel from both containers it registered on in loadComponents, so a removed
		// panel no longer receives their events.
		if (this.lsanfabricscontainer != null)
			this.lsanfabricscontainer.removeModelChangeListener(this);
		if (this.routersContainer != null)
			this.routersContainer.removeModelChangeListener(this);
		super.removeNotify();
	}

	// Error events rescan the fabrics for errors; other changes rescan router and edge conflicts
	public void modelChanged(ModelChangeEvent mce) {
		// Error events are handled on the caller's thread and skip the conflict scans. All other
		// changes are queued so that the scans touch Swing components on the event thread.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInAllLsanFabrics(this.lsanfabricscontainer.getLsanFabrics().values());
			return;
		}
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run()
					{
						scanRouterConflicts();
						scanEdgeConflicts();
					}
				}
		);
	}

	private void loadComponents() throws Exception {
		setLayout(new BorderLayout());

		ArrayList menuButtonsInfo = new ArrayList();
		String[] viewInfo = {"View Details", "View LSAN Fabric Details", "V" , "ViewDetails", "true"};
		menuButtonsInfo.add(viewInfo);
		// Each label here is the key later used in setButtonEnabled, so the strings must match.
		String[] manageInfo = {"Manage LSAN Fabric", "Launch Fabric Switch Manager", "M" , "ManageLSANFabric", "true"};
		menuButtonsInfo.add(manageInfo);
		
		buttonPanel = new MenuItemPanel(menuButtonsInfo, menulistener);
		add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		detailPanel = new JPanel(); 
		gb = new GridBagLayout();
		gbc = new GridBagConstraints();
		Insets insets = new Insets(0, 0, 0, 0);
		gbc.insets = insets;
		detailPanel.setLayout(gb);

		// Create fabric Table
		fabricTablePanel = new LSANFabricTablePanel(lsanfabricscontainer);
		JScrollPane jsp = new JScrollPane(fabricTablePanel);
		// Row 0 of the detail grid holds the fabric table, and the scans use rows 1 and 2. Because
		// every row has weighty 1.0, the visible rows share any extra height.
		gbc.gridx=0; gbc.gridy=0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(jsp, gbc);
		detailPanel.add(jsp);
		
		// Both actions start disabled; the FCRTableSelectionListener installed below enables or
		// disables them from the table selection.
		buttonPanel.setButtonEnabled("View Details", false);
		buttonPanel.setButtonEnabled("Manage LSAN Fabric", false);

		// This scan must run before the routers container is registered as an event source below,
		// because the scan is what assigns routersContainer.
		scanRouterConflicts();

		add(detailPanel, BorderLayout.CENTER);

		fabricTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel, 
				menuButtonsInfo, fabricTablePanel.getTable()));

		if (listener == null) {
			listener = new BTableListener(fabricTablePanel.getTable()) {
				JMenu defaultMenu = null;
				// Reuses the action bar popup and replaces the table's default submenu each time
				protected JPopupMenu buildPopupMenu(MouseEvent me) {
					JPopupMenu popupMenu = buttonPanel.getBFoldableActionBar().getPopup();
					// Uses the same scheme as LSANZonesDetailPanel: the first call appends a
					// separator and the Default submenu, and later calls swap only the submenu.
					if ( defaultMenu == null) {
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.addSeparator();
						popupMenu.add(defaultMenu);
					} else {
						popupMenu.remove(defaultMenu);
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.add(defaultMenu);
					}
					return popupMenu;
				}
			};
			fabricTablePanel.getTable().installTableContextMenuListener(listener);
		}

		// Needs fabricTablePanel to exist, since its table model reports whether extra edge
		// connections are present.
		scanEdgeConflicts();
		fabricTablePanel.registerWithDomainObject();
		routersContainer.addModelChangeListener(this);
		lsanfabricscontainer.addModelChangeListener(this);
	}

	private void scanRouterConflicts() {
		try {

		 // The routers container is fetched again on every scan, and the field is replaced each
		 // time.
		 routersContainer = RouterFactory.getInstance().getAllRouters(false);

		 // Without conflicts, an existing panel is hidden rather than removed, so it keeps grid
		 // row 1 and can be shown again after a model refresh.
		 if (routersContainer.hasConflicts()) {
			 if (routerConflictPanel == null) {
				 // On the first conflict, this builds the panel, which also creates
				 // routerTablePanel, and places it in row 1.
				 this.routerConflictPanel = getRouterConflictPanel();
				 gbc.gridx=0; gbc.gridy=1;
				 gbc.gridwidth = 1; gbc.gridheight = 1;
				 gbc.fill = GridBagConstraints.BOTH;
				 gbc.weightx = 1.0; gbc.weighty = 1.0;
				 gbc.anchor = GridBagConstraints.NORTHWEST;
				 gb.setConstraints(routerConflictPanel, gbc);
				 detailPanel.add(routerConflictPanel);
			 } else {
				 // Later conflicts reuse the same table: the sorter's underlying RouterTableModel
				 // is loaded with the conflicted routers and told that its data changed.
				 RouterTableModel routerTableModel = 
					 (RouterTableModel) routerTablePanel.getTable().getTableSorter().getTableModel();
				 routerTableModel.setModel(routersContainer.getConflictedRouters());
				 routerTableModel.fireTableDataChanged();
				 routerTablePanel.getTable().updateUI();
				 routerConflictPanel.setVisible(true);
				 routerConflictPanel.updateUI();
			 }
		 }
		 else if (routerConflictPanel != null) {
			 routerConflictPanel.setVisible(false);
			 routerConflictPanel.updateUI();
		 }
		 detailPanel.updateUI();
		 this.updateUI();
		} catch(Exception ex) {
			parentApplet.handleError(ex);
		}
	}

	private void scanEdgeConflicts() {
		try {

		 // This local holds the fabric table's LSANFabricTableModel, reached through the sorter.
		 // Its isMoreEdgePresent result decides whether row 2 is shown.
		 LSANFabricTableModel routerTableModel = 
		 (LSANFabricTableModel) fabricTablePanel.getTable().getTableSorter().getTableModel();
		
		 if (routerTableModel.isMoreEdgePresent()) {
			 // The edge panel holds only a label, so later passes just toggle its visibility.
			 if (edgePanel == null) {
				 this.edgePanel = getEdgeFabricPanel();
				 gbc.gridx=0; gbc.gridy=2;
				 gbc.gridwidth = 1; gbc.gridheight = 1;
				 gbc.fill = GridBagConstraints.BOTH;
				 gbc.weightx = 1.0; gbc.weighty = 1.0;
				 gbc.anchor = GridBagConstraints.NORTHWEST;
				 gb.setConstraints(edgePanel, gbc);
				 detailPanel.add(edgePanel);
			 } else {
				 edgePanel.setVisible(true);
				 edgePanel.updateUI();
			 }
		 }
		 else if (edgePanel != null) {
			 edgePanel.setVisible(false);
			 edgePanel.updateUI();
		 }
		 detailPanel.updateUI();
		 this.updateUI();

		} catch(Exception ex) {
			parentApplet.handleError(ex);
		}

	}

	private JPanel getRouterConflictPanel() throws Exception {
		GridBagLayout    conflictPanelgb;
		GridBagConstraints conflictPanelgbc;
		conflictPanelgb = new GridBagLayout();
		conflictPanelgbc = new GridBagConstraints();
		// The constraints keep a reference to this same Insets object, so the later edits to
		// insets change them too, while setConstraints copies the values at each call. Traced
		// through, the label gets top 10 and bottom 2, and the table gets top 10, left 0 and
		// bottom 0.
		Insets insets = new Insets(10, 0, 0, 0);
		conflictPanelgbc.insets = insets;
		
		JPanel routerConflictPanel = new JPanel();
		
		JLabel warningLabel = new JLabel("Warning: Backbone fabricid of the following " +
				"remote FCRouters had conflict with local FCRouter", JLabel.LEFT);
		warningLabel.setBackground(ColorAndFont.LABEL_BAR_BG);
		warningLabel.setFont(new Font("Arial", Font.BOLD, 12));

		routerConflictPanel.setLayout(conflictPanelgb);
		conflictPanelgbc.gridx=0; conflictPanelgbc.gridy=0;
		conflictPanelgbc.gridwidth = 1; conflictPanelgbc.gridheight = 1;
		conflictPanelgbc.fill = GridBagConstraints.HORIZONTAL;
		conflictPanelgbc.weightx = 1.0; conflictPanelgbc.weighty = 0.0;
		insets.bottom = 2;
		conflictPanelgbc.anchor = GridBagConstraints.NORTHWEST;
		conflictPanelgb.setConstraints(warningLabel, conflictPanelgbc);
		routerConflictPanel.add(warningLabel);

		conflictPanelgbc.gridx=0; conflictPanelgbc.gridy=1;
		conflictPanelgbc.gridwidth = 1; conflictPanelgbc.gridheight = 1;
		conflictPanelgbc.fill = GridBagConstraints.BOTH;
		conflictPanelgbc.weightx = 1.0; conflictPanelgbc.weighty = 1.0;
		insets.left = 0;
		insets.bottom = 0;
		conflictPanelgbc.anchor = GridBagConstraints.NORTHWEST;

		// registerWithDomainObject is called only once, here; later scans reuse this table and
		// only replace its model data.
		routerTablePanel = new RouterTablePanel(routersContainer);
		JScrollPane jsp = new JScrollPane(routerTablePanel);
		
		conflictPanelgb.setConstraints(jsp, conflictPanelgbc);
		routerConflictPanel.add(jsp);
		routerTablePanel.registerWithDomainObject();
		return routerConflictPanel;
	}

	private JPanel getEdgeFabricPanel() throws Exception {
		GridBagLayout    conflictPanelgb;
		GridBagConstraints conflictPanelgbc;
		conflictPanelgb = new GridBagLayout();
		conflictPanelgbc = new GridBagConstraints();
		Insets insets = new Insets(10, 0, 0, 0);
		conflictPanelgbc.insets = insets;
		
		// This local shadows the routerConflictPanel field. The returned panel is stored as
		// edgePanel by scanEdgeConflicts.
		JPanel routerConflictPanel = new JPanel();
		
		JLabel warningLabel = new JLabel(" * This edge Fabric is connected " +
				"through other edge switches also. " +
				"Check the online ports for the same fabric ID in EX Port tab.", JLabel.LEFT);
		warningLabel.setBackground(ColorAndFont.LABEL_BAR_BG);
		warningLabel.setFont(new Font("Arial", Font.BOLD, 12));

		routerConflictPanel.setLayout(conflictPanelgb);
		conflictPanelgbc.gridx=0; conflictPanelgbc.gridy=0;
		conflictPanelgbc.gridwidth = 1; conflictPanelgbc.gridheight = 1;
		conflictPanelgbc.fill = GridBagConstraints.HORIZONTAL;
		conflictPanelgbc.weightx = 1.0; conflictPanelgbc.weighty = 0.0;
		insets.bottom = 2;
		conflictPanelgbc.anchor = GridBagConstraints.NORTHWEST;
		conflictPanelgb.setConstraints(warningLabel, conflictPanelgbc);
		routerConflictPanel.add(warningLabel);
		return routerConflictPanel;
	}

	public LSANFabricTablePanel getLsanFabricTablePanel() {
		return fabricTablePanel;
	}
}
