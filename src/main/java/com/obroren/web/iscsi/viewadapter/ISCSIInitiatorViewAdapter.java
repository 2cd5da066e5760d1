/*
 * Builds the views for iSCSI initiators and keeps the one built last as the current component: a
 * tree, a table with an action bar, and a tabbed detail view. The model from setModel is cast to
 * an initiator container for the tree and table, and to a single initiator for the detail tabs.
 * The action bar should exist before the table is first built, because the table's selection
 * listener is wired to it at that point. The tree, table and tab pane are built once, and later
 * calls refresh them with the current model. The inner tab listener reloads whichever detail tab
 * the user switches to.
 */
package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.initiator.InitiatorGeneralTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.web.iscsi.views.initiator.InitiatorTreePanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ISCSIInitiatorViewAdapter implements ViewAdapter {

	private Object domainModel;
	private InitiatorTreePanel initiatorTreePanel;
	private InitiatorTablePanel initiatorTablePanel;

	// initiator tabs
	private InitiatorGeneralTab initiatorGeneralTab;
	private SessionsTab initiatorSessionTab;
	private AccessibilityTab initiatorAccessibilityTab;

	private JTabbedPane tabPane;
	private BFoldableActionBar buttonPanel;
	private JComponent component;

	/**
	 * Scratch list for makeInitiatorDetails. It is cleared on each call but only read when the tab
	 * pane is first built.
	 */
	ArrayList tabs = new ArrayList();

	/**
	 * This method makes an iSCSI Initiator tree.
	 */
	public void makeInitiatorTree() {

		// Built on the first call only; later calls reuse the same tree and just register it
		// again.
		if (initiatorTreePanel == null) {
			initiatorTreePanel =
				new InitiatorTreePanel((ISCSIInitiatorContainer) domainModel);
		}

		if (initiatorTreePanel != null) {
			initiatorTreePanel.registerWithDomainObject();
		}

		component = initiatorTreePanel;

	}

	/**
	 * This method makes the action bar for the iSCSI Initiator table.
	 * @param menuListener listener attached to the action buttons
	 */
	public void makeInitiatorTabMenuPanel(ActionListener menuListener) {
		createMenuItemPanel(menuListener);
		component = buttonPanel;

	}
	/**
	 * This method is responsible for creating a iSCSI Initiator table.
	 */
	public void makeInitiatorTablePanel() {

		if (initiatorTablePanel == null) {
			initiatorTablePanel =
				new InitiatorTablePanel(
					(ISCSIInitiatorContainer) domainModel);
			// The listener gets buttonPanel as it is now, so makeInitiatorTabMenuPanel should run
			// before the first call here.
			initiatorTablePanel.addTableSelectionListener(
			    new ISCSITableSelectionListener(buttonPanel,initiatorTablePanel.getInitiatorTable()));
		} else {
			// On later calls the existing table takes the current container as its model and is
			// told its data changed, keeping the listener already attached.
			initiatorTablePanel.setInitiatorTableModel(
				(ISCSIInitiatorContainer) domainModel);
			initiatorTablePanel.fireTableModelChanged();
		}
		if (initiatorTablePanel != null) {
			initiatorTablePanel.registerWithDomainObject();
		}
		component = initiatorTablePanel;

	}

	/**
	 * Builds the detail tabs for the current initiator, or refreshes them
	 * if they already exist.
	 */
	public void makeInitiatorDetails() {
		tabs.clear();

		if (tabPane == null) {

			// The tabs are added in this order, which sets their order in the pane. If the model
			// is not an ISCSIInitiator, no tabs or pane are built.
			if (domainModel instanceof ISCSIInitiator) {
				initiatorGeneralTab =
					new InitiatorGeneralTab((ISCSIInitiator) domainModel);
				tabs.add(initiatorGeneralTab);

				initiatorSessionTab =
					new SessionsTab((ISCSIInitiator) domainModel);
				tabs.add(initiatorSessionTab);

				initiatorAccessibilityTab =
					new AccessibilityTab((ISCSIInitiator) domainModel);
				tabs.add(initiatorAccessibilityTab);

				createTabs(tabs);

			}
		} else {
			if (domainModel instanceof ISCSIInitiator) {
				try {
					initiatorGeneralTab.setModel( domainModel );
					initiatorGeneralTab.updateGUI();
					
					initiatorSessionTab.setModel(domainModel);
					// The general tab is always redrawn, but the session and accessibility tabs
					// are redrawn only while showing. Hidden tabs just get the new model and are
					// redrawn by InnerTabChangeListener when selected.
					if (tabPane
						.getSelectedComponent()
						.equals(initiatorSessionTab)) {
						initiatorSessionTab.updateGUI();
					}

					initiatorAccessibilityTab.setModel(domainModel);
					if (tabPane
						.getSelectedComponent()
						.equals(initiatorAccessibilityTab)) {
						initiatorAccessibilityTab.updateGUI();
					}
				} catch (Exception ex) {
					((IscsiAdminApplet) GUIServices
						.getInstance()
						.getTopLevelParent())
						.getMainPanel()
						.handleError(
						ex);
				}
			}
		}
		// These calls use the tab fields, so the tabs must already exist from a call made with an
		// ISCSIInitiator model.
		initiatorGeneralTab.registerWithDomainObject();
		initiatorSessionTab.registerWithDomainObject();

		initiatorAccessibilityTab.registerWithDomainObject();

		component = tabPane;
	}

	/**
	* Creates the action bar for the iSCSI Initiator table.
	*/

	private void createMenuItemPanel(final ActionListener listener) {

		buttonPanel = new BFoldableActionBar();

		buttonPanel.addActionButton(
			"View Details",
			"View details of iSCSI Initiator",
			"View Details",
			'V',
			listener);

		// Starts disabled, unlike the other buttons, which keep their default state.
		buttonPanel.setButtonEnabled("View Details", false);

		buttonPanel.addSeparator();

		buttonPanel.addActionButton(
			"Filter...",
			"Filter iSCSI Initiators",
			"Filter...",
			'F',
			listener);

		buttonPanel.addActionButton(
			"Show All",
			"Show All iSCSI Initiators",
			"Show All",
			'S',
			listener);

		buttonPanel.addSeparator();

		buttonPanel.addActionButton(
			"Refresh",
			"Refresh iSCSI Initiator table",
			"Refresh",
			'R',
			listener);

	}

	private void createTabs(final ArrayList tabList) {
		tabPane = new JTabbedPane();
		if (tabList != null) {
			for (int i = 0; i < tabList.size(); i++) {
				// Each tab's toString gives its title, and entries that are not components are
				// skipped.
				if (tabList.get(i) instanceof JComponent) {
					tabPane.add(
						tabList.get(i).toString(),
						(JComponent) tabList.get(i));
				}
			}
		}
		// The listener is attached after the tabs are added, so filling the pane does not trigger
		// its reloads.
		tabPane.addChangeListener(new InnerTabChangeListener());
	}
	/**
	 * Sets the domain model.
	 */
	public void setModel(final Object model) {
		domainModel = model;
	}

	/**
	 * Returns the domain model.
	 */
	public Object getModel() {
		return domainModel;
	}

	/**
	* Returns the component on which this adapter is working.
	*/
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Registers the current component with its domain object.
	 */
	public void registerWithDomainObject() {

		// Dispatches on the type of the current component, so only the view built last is
		// registered.
		if (component instanceof JTabbedPane) {
			initiatorGeneralTab.registerWithDomainObject();
			initiatorSessionTab.registerWithDomainObject();
			initiatorAccessibilityTab.registerWithDomainObject();
		}

		if (component instanceof InitiatorTablePanel) {
			initiatorTablePanel.registerWithDomainObject();

		}

		if (component instanceof InitiatorTreePanel) {
			initiatorTreePanel.registerWithDomainObject();

		}

	}
	private class InnerTabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			// On each selection change the selected tab gets the current model and is redrawn. A
			// failure is passed to the main panel's error handler.
			int selectedTabIndex = tabPane.getSelectedIndex();
			Object tab = tabPane.getComponentAt(selectedTabIndex);

			try {
				if (tab instanceof InitiatorGeneralTab) {
					initiatorGeneralTab.setModel(domainModel);
					initiatorGeneralTab.updateGUI();
				} else if (tab instanceof SessionsTab) {
					initiatorSessionTab.setModel(domainModel);
					initiatorSessionTab.updateGUI();
				} else if (tab instanceof AccessibilityTab) {
					initiatorAccessibilityTab.setModel(domainModel);
					initiatorAccessibilityTab.updateGUI();
				}
			} catch (Exception ex) {
				((IscsiAdminApplet) GUIServices
					.getInstance()
					.getTopLevelParent())
					.getMainPanel()
					.handleError(
					ex);
			}
		}
	}
}
