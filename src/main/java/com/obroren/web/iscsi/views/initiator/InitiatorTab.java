/*
 * Builds the Initiators tab as a split pane: an initiator tree on the left and, on the right,
 * either the full initiator table under an action bar or one initiator's property tabs. The
 * constructor fetches the initiator container and looks up a view adapter. loadGUIComponents must
 * then run to build the panels, and it does its work only on the first call. Tree selections,
 * detail-view requests and action-bar buttons all end in showInitiatorDetails, which rebuilds the
 * right side through the shared view adapter. The tab also owns the filter state (dialog, applied
 * flag, button look), which is re-run whenever fresh data arrives.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIInitiatorViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Information about ISCSI devices connecting to storage in a system
 */

public class InitiatorTab extends JSplitPane {

	/**
	 * Shared by every build step; each make call on it is followed by getComponent, which is cast
	 * to whatever that call produced.
	 */
	private ISCSIInitiatorViewAdapter viewAdapter;
	private InitiatorTreePanel initiatorTreePanel;
	private SortableTree initiatorTree;
	private InitiatorTablePanel initiatorTablePanel;

	private ISCSIInitiatorContainer initiatorContainer;

	private BFoldableActionBar actionPanel;
	private TitledPanel leftTitledPanel;
	private TitledPanel rightTitledPanel;
	private JPanel rightInnerPanel;
	/**
	 * User object of the last tree node shown; it is also handed to the tree selection listener.
	 */
	private Object prevSelectedObject;

	private InitiatorTabMenuActionListener actionListener;
	private BFilterDialog filterDialog;

	/**
	 * Guards loadGUIComponents so that the panels are built only once.
	 */
	private boolean isLoadingFirstTime = true;
	private boolean isFilterApplied;
	private IscsiAdminApplet parentApplet;

	/**
	 * The filter button's original UI and tooltip are saved here so that clearing a filter can
	 * restore them exactly.
	 */
	private JButton filterButton; // reference to Filter button
	private ButtonUI buttonUI;
	private String filterButtonTooltip;

    

    public InitiatorTab(final IscsiAdminApplet applet) throws Exception {

        // get data from domain layer
		if ( AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled() ) {
			// With iSCSI enabled the container is fetched with the true argument; otherwise it is
			// fetched with false.
			initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
		} else {
			final ISCSIInitiatorFactory initiatorFactory = ISCSIInitiatorFactory.getInstance();
			// The factory's all-retrieved flag is raised only around this one fetch and lowered
			// right after, so it does not stay set for later callers.
			initiatorFactory.setAllInitiatorsRetrieved(true);
			initiatorContainer = initiatorFactory.getAllISCSIInitiators(false);
			initiatorFactory.setAllInitiatorsRetrieved(false);
		}

		isFilterApplied = false;

		// scan for any errors...
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);

		parentApplet = applet;
        viewAdapter = (ISCSIInitiatorViewAdapter)ViewAdapterFactory.getInstance()
            .getViewAdapter("ISCSIInitiatorInformation", initiatorContainer);
		// A tab is never constructed without a view adapter; a null lookup aborts construction.
		if(viewAdapter == null)
			throw new Exception("Failed to show Initiator Tab.");
    }

    public String toString() {
        return "Initiators";
    }

	/**
	 * loads GUI components
	 */
	public void loadGUIComponents() throws Exception {
		if (isLoadingFirstTime) {
			// Cleared before any building starts, so a later call skips the block even if this one
			// throws partway.
			isLoadingFirstTime = false;

			// first create the action listener for this tab
			actionListener = new InitiatorTabMenuActionListener();

            // init tree panel
            viewAdapter.makeInitiatorTree();
            initiatorTreePanel = (InitiatorTreePanel)viewAdapter.getComponent();
			if(initiatorTreePanel != null)
				initiatorTree = initiatorTreePanel.getInitiatorTree();

			// The tree must already have a selected node here; its user object seeds
			// prevSelectedObject.
			prevSelectedObject = ((DefaultMutableTreeNode)initiatorTree
									.getLastSelectedPathComponent()).getUserObject();
			initiatorTreePanel.setTreeSelectionListener(
									new ISCSITreeSelectionListener(this, prevSelectedObject)
										);
            // getTreePanel reads initiatorTreePanel, so it has to run after the tree panel is
            // fetched above.
            leftTitledPanel = new TitledPanel(getTreePanel(), "iSCSI Initiators");

            // init single initiator view tab menu
            viewAdapter.makeInitiatorTabMenuPanel(actionListener);
            actionPanel = (BFoldableActionBar)viewAdapter.getComponent();

			filterButton = actionPanel.getButton("Filter...");
			buttonUI = filterButton.getUI();		//save buttonUI
			filterButtonTooltip = filterButton.getToolTipText();	//save tooltip string

			// init right side panel with table detail view
            viewAdapter.makeInitiatorTablePanel();
            initiatorTablePanel = (InitiatorTablePanel)viewAdapter.getComponent();
			
			// The right side starts in list mode: action bar on top, full table in the centre.
			createRightSidePanel(initiatorTablePanel, true);
			rightTitledPanel = new TitledPanel(rightInnerPanel, "iSCSI Initiators");
            rightTitledPanel.setMinimumSize(new Dimension(100,100));
			setLeftComponent(leftTitledPanel);
			setRightComponent(rightTitledPanel);
			
			// register with domain layer objects
			initiatorTreePanel.registerWithDomainObject();
			initiatorTablePanel.registerWithDomainObject();

			// disable the filter button if the table has no rows to filter on..
			if(initiatorTablePanel.getInitiatorTable().getRowCount() > 0) setFilterButtonEnable(true);
			else setFilterButtonEnable(false);

			// Divider placed 170 pixels from the left edge.
			setDividerLocation(170);
		}
	}


	/**
	 * Wraps the tree panel in a scroll pane beneath a strip with a light gray bottom border, and
	 * registers the tree panel with its domain object.
	 */
	private JPanel getTreePanel() throws Exception {
		// create the filter panel first
		BPanel searchPanel = new BPanel();
		searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0, 4, 0, 4);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		searchPanel.add(Box.createHorizontalGlue(), gc);
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		JPanel treepan = new JPanel(new BorderLayout(0, 0));
		treepan.add(searchPanel, BorderLayout.NORTH);

        JScrollPane jsp = new JScrollPane(initiatorTreePanel);
		treepan.add(jsp, BorderLayout.CENTER);
		initiatorTreePanel.registerWithDomainObject();
		return treepan;
	}

	/**
	 * Reuses one inner panel: the first call creates it, later calls empty it before adding the
	 * new centre component.
	 */
	private void createRightSidePanel(JComponent comp, boolean isShowingAll) throws Exception {
		if (rightInnerPanel == null) {
			rightInnerPanel = new JPanel(new BorderLayout(0, 0));
		} else {
			rightInnerPanel.removeAll();
		}

		// The action bar is placed on top only in list mode; detail views show without it.
		if(isShowingAll) rightInnerPanel.add(actionPanel, BorderLayout.NORTH);
		else rightInnerPanel.remove(actionPanel);
		rightInnerPanel.add(comp, BorderLayout.CENTER);
		// Revalidation is needed because the children were swapped after the panel was laid out.
		rightInnerPanel.revalidate();
	}

	public void launchInitiatorDetailView(final DefaultMutableTreeNode selectedNode) {
		// the data information for this is in the selected tree node
		// send the node to the initiator detail view panel
		try {
			// A null node is ignored and leaves the current view as it is.
			if (selectedNode != null) {
				prevSelectedObject = selectedNode.getUserObject();
				showInitiatorDetails(selectedNode.getUserObject(), null);
			}
		} catch (final Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
		}
	}

	public void launchInitiatorDetailView(final String iqnName, final String task) {
		try {
			if(initiatorContainer != null) {
				// Looks the initiator up by its name. An unknown name falls back to the full
				// table, because an empty string is not an ISCSIInitiator.
				final ISCSIInitiator initiator = initiatorContainer.getISCSIInitiator(iqnName);
				if(initiator != null) selectInitiator(initiator, task);
				else showInitiatorDetails("", null);
			} else {
				// With no container at all, the table view is shown and the user also gets an
				// error dialog.
				showInitiatorDetails("", null);
				// display error in option pane
                String msg = IscsiMainPanel.getformatedErrorMessage("Unable to load detail view of given Initiator",
                    "No Initiator records found");
                JOptionPane.showMessageDialog(parentApplet, msg, "Error", JOptionPane.ERROR_MESSAGE);
			}
		} catch (final Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
		}
	}

	private void selectInitiator(final ISCSIInitiator initiator, final String task) {
		try {
			// Selects the matching tree node first, then shows the initiator's details on the
			// right.
			initiatorTree.setNodeSelected(new Object[]{ initiator });
			showInitiatorDetails(initiator, task);
		} catch (final Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
		}
	}

    private void showInitiatorDetails(final Object selectedNodeObject, final String task) throws Exception {
		// An ISCSIInitiator gets its property tabs; any other object, including an empty string or
		// a non-initiator node, resets to the full table.
		if (selectedNodeObject instanceof ISCSIInitiator) {
			viewAdapter.setModel(selectedNodeObject);
			viewAdapter.makeInitiatorDetails();
			rightTitledPanel.setTitle(((ISCSIInitiator)selectedNodeObject).getName());
			final JTabbedPane initiatorPropertyTab = (JTabbedPane)viewAdapter.getComponent();
			// The task is compared ignoring case; "GetInitiatorSessionInfo" opens straight onto
			// the Sessions tab.
			if(task!= null && task.equalsIgnoreCase("GetInitiatorSessionInfo")){
				initiatorPropertyTab.setSelectedIndex(initiatorPropertyTab.indexOfTab("Sessions"));
			}
			createRightSidePanel(initiatorPropertyTab, false);
        } else {
			// Returning to the list always drops any active filter, so the rebuilt table shows
			// every initiator.
			clearFilterCriteria(); // clear initiator filter criteria , if any..

			viewAdapter.setModel(initiatorContainer);
            viewAdapter.makeInitiatorTablePanel();
			rightTitledPanel.setTitle("iSCSI Initiators");
			createRightSidePanel(viewAdapter.getComponent(), true);
		}

		setRightComponent(rightTitledPanel);
		setDividerLocation(getDividerLocation()); // repaints the panel
        // Runs after every rebuild, so the adapter's newly built view is tied to its domain
        // object.
        viewAdapter.registerWithDomainObject();
	}

	public void updateGUI() {
		setDividerLocation(getDividerLocation());
	}

	/**
	 * Filter and Show All are always enabled or disabled together.
	 */
	public void setFilterButtonEnable(final boolean doEnable) {
		actionPanel.setButtonEnabled("Filter...", doEnable);
		actionPanel.setButtonEnabled("Show All", doEnable);
	}

	private void createFilterDialog() throws Exception {
		JTextField nameField = new JTextField();
		nameField.setPreferredSize(new Dimension(200, 20));
		JTextField ipField = new JTextField();
		ipField.setPreferredSize(new Dimension(200, 20));

		// Defaults to an empty list, so the dialog still gets data when no container is loaded.
		Collection toFilterData =
			new ArrayList();

        if (initiatorContainer != null) {
            toFilterData = initiatorContainer.getISCSIInitiators();
        }

		// construct the filter inputs components
		filterDialog = new BFilterDialog(parentApplet.getMainPanel().getParentFrame(), 400, 200,
												"Initiator Filter", toFilterData);

		filterDialog.addSearchCriteria("Name", nameField);
		filterDialog.addSearchCriteria("IP Address", ipField);
		filterDialog.create();
	}

	private void clearFilterCriteria() {
		// Does nothing until the filter dialog has been created at least once.
		if(filterDialog != null) {
			isFilterApplied = false;
			filterDialog.clearFilterDialog(); // sets all the filter criteria fields to blank
			changeFilterButtonColor(isFilterApplied);
		}
	}

	private void changeFilterButtonColor(final boolean isFilterApplied){
		if(filterButton != null) {
			// An active filter paints the button green and adds "(Filter Applied)" to the saved
			// tooltip; otherwise the saved UI and tooltip are put back.
			if(isFilterApplied) {
				filterButton.setUI(new CustomButtonUI(Color.GREEN));
				filterButton.repaint();
				filterButton.setToolTipText(filterButtonTooltip.concat("(Filter Applied)"));
			} else {
				filterButton.setUI(buttonUI);
				filterButton.repaint();
				filterButton.setToolTipText(filterButtonTooltip);
			}
		}
	}

	/**
	 * Takes the new container and re-runs an active filter on it. If the filter then matches
	 * nothing, the table keeps its previous rows. Without a filter the table is pointed at the
	 * whole container, but no change event is fired here; callers do that.
	 */
	public void applyFilterCriteria(final ISCSIInitiatorContainer initiators) {
		initiatorContainer = initiators;
		if(isFilterApplied && filterDialog != null) { // then get filter criteria and filter the saved data
			filterDialog.setDataForFilter(initiatorContainer.getISCSIInitiators());
			filterDialog.applyFilter();
			Collection data = filterDialog.getFilteredData();
			if(data != null && data.size() > 0) {
				isFilterApplied = true;
				initiatorTablePanel.setInitiatorTableModel(data);
				initiatorTablePanel.fireTableModelChanged();
			}
		} else {
			initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
		}
	}

	/**
	 * Handles the action-bar buttons for the list view.
	 */
	private class InitiatorTabMenuActionListener extends ISCSIMenuButtonListener {
		/**
		 * handles view details menu button
		 *@param e the action event
		 */
		public void viewDetailsAction(final ActionEvent e) {
			try {
				// With no row selected, the table panel returns the first row's initiator.
				final ISCSIInitiator initiator = initiatorTablePanel.getSelectedInitiator();
				selectInitiator(initiator, null);
			} catch (final Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
			}
		} // viewDetailsAction()

		/**
		 * handles filter menu button
		 *@param e the action event
		 */
		public void launchFilterDialog(final ActionEvent e) {
			try {
				// The dialog is built on first use; after that it only gets the current initiators
				// as its data.
				if(filterDialog == null) createFilterDialog();
				else { // dialog already has search objects just reuse them
					filterDialog.setDataForFilter(initiatorContainer.getISCSIInitiators());
				}
				filterDialog.showDialog();
				// check the filter dialog and filter later...
				Collection data = filterDialog.getFilteredData();
				// An empty or null result leaves both the table and the button look unchanged.
				if(data != null && data.size() > 0) {
					isFilterApplied = true;
					changeFilterButtonColor(isFilterApplied);
					initiatorTablePanel.setInitiatorTableModel(data);
					initiatorTablePanel.fireTableModelChanged();
				}
			} catch (final Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
			}
		} // launchFilterDialog()


		/**
		 * handles show all menu button
		 *@param e the action event
		 */
		public void showAllAction(final ActionEvent e) {
			// The filter is cleared before the full container is put back into the table.
			clearFilterCriteria(); // clear initiator filter criteria, if any..

			try {
				initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
				initiatorTablePanel.fireTableModelChanged();
			} catch (final Exception ex) {
				parentApplet.getMainPanel().handleError(ex);
			}
		} // showAllAction()

		/**
			 * handles refresh menu button
			 *@param e the action event
			 */
		public void refreshAction(final ActionEvent e) throws Exception {
			// Fetches a fresh container, checks it for errors, re-runs any active filter, then
			// refreshes the layout.
			initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);

			//scan for any errors...
            IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);

			applyFilterCriteria(initiatorContainer);
			updateGUI();
    } // refreshAction()

	} // InitiatorTabMenuActionListener


  /**
   *  inner class for custom button UI
   */
	private class CustomButtonUI extends MetalButtonUI {
		Color buttonColor = null;

	public CustomButtonUI(Color color) {
				buttonColor = color;
			}

		public void paint(Graphics g, JComponent c) {
			Graphics2D g2 = (Graphics2D)g;
			g2.setPaint(buttonColor);
			g.fillRect(0, 0, c.getWidth(), c.getHeight()); //fill buttons background with specified color
			g2.setPaint(null);
			// Painted last, so the standard text and border are drawn over the coloured fill.
			super.paint(g, c);
		} // paint
	} // CustomButtonUI
}
