/*
 * Lets a user browse a switch's ICL ports in a tree on the left and manage them on the right,
 * either in a table (for a switch, slot or connector node) or in per-port General and Statistics
 * tabs. The constructor builds the tree, table and menu listener and registers the general
 * refresher, and showWindow then selects a node, chooses the right-hand pane and calls addToFrame,
 * which builds the frame contents once. Menu actions in the inner listener build a text block per
 * selected port and post it, then run the general refresher right away on success. Errors are
 * gathered by handleError into a collection that the status-bar error panel and error dialog
 * display.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.event.ICLTreeSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The window keeps one tree, one table and at most one tab pane for its whole life, and swaps them
 * in and out of the split pane's right side.
 */
public class ICLAdminWindow extends JFrame {
	private Switch switchObj = null;

	private TitledPanel iclPortTitledTablePanel = null;
	private ICLPortTreePanel iclPortTreePanel = null;
	private ICLPortTablePanel iclPortTablePanel = null;
	/**
	 * Set by the constructor and setSelPort; the constructor uses them to find the ICL port whose
	 * tree node starts out selected.
	 */
	private int selBladeNumber, selPortNumber;
	private ICLMenuButtonActionListener menuActionListener = null;
	/**
	 * The constructor sets this to false before building anything, so every later addToFrame call
	 * passes its check.
	 */
	private boolean isLoadingFirstTime = true;
	private JSplitPane splitPane = new JSplitPane();
	/**
	 * Written by the tab change listener from the tree selection; setPortState uses it when
	 * neither the table nor the tree gives any port.
	 */
	private Object selectedObject = null;
	private JTabbedPane iclPortTabPane = null;
	private ICLPortGeneralInfoPanel iclPortGeneralPanel = null;
	private ICLPortStatsTab iclPortStatsPanel = null;
	private PortStatisticModel statsModel = null;
	private List<JPanel> tabs = null;
	/**
	 * Set false by doPost before posting and true only when postData returns, so setPortState runs
	 * the refresher only after a post that threw nothing.
	 */
	private boolean postSuccess = false;
	private PostController postController = null;

	// error display on the status bar
	private BStatusBar statusBar;
	private BPanel viewErrorPanel;
	private BErrorInfoDialog errorDialog;
	/**
	 * Holds ErrorInfo entries, one per distinct message; handleError replaces it with a new list
	 * each time.
	 */
	private Collection errorCollection;

	private TitledPanel iclPortTitledTabPanel = null;

	private Image icon = null;

	public ICLAdminWindow(int blNumber, int portNumber) {

		TitledPanel leftTitledPanel = null;

		selBladeNumber = blNumber;
		selPortNumber = portNumber;

		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		postController = PostController.getInstance();
		// A one-element path array holding the ICL port for the given slot and port; the tree
		// takes it to select the starting node.
		Object[] iclConnector = { switchObj.getSlot(selBladeNumber).getICLPort(selPortNumber) };
		errorCollection = new ArrayList();

		try {
			// A new instance always starts with the flag true, so this block runs exactly once per
			// window.
			if (isLoadingFirstTime) {
				isLoadingFirstTime = false;
				icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/icl_admin_16.gif"));
				iclPortTreePanel = new ICLPortTreePanel(switchObj);
				menuActionListener = new ICLMenuButtonActionListener();
				menuActionListener.setParentWindow(this);
				// The node must be selected first so that getLastSelectedPathComponent returns it;
				// its user object seeds the tree selection listener.
				iclPortTreePanel.getICLPortTree().setNodeSelected(iclConnector);
				Object prevSelectedObject = ((DefaultMutableTreeNode) iclPortTreePanel.getICLPortTree()
						.getLastSelectedPathComponent()).getUserObject();
				iclPortTreePanel.setTreeSelectionListener(new ICLTreeSelectionListener(this, prevSelectedObject));

				leftTitledPanel = new TitledPanel(iclPortTreePanel, "ICL Ports");
				splitPane.setLeftComponent(leftTitledPanel);

				iclPortTablePanel = new ICLPortTablePanel(iclConnector[0], menuActionListener, this);
				iclPortTitledTablePanel = new TitledPanel(iclPortTablePanel, "ICL Port Management");

				// Gives the tree panel a fixed 170-pixel width on the left.
				splitPane.setDividerLocation(170);

				// register the table and tree panels as listeners on their domain objects
				iclPortTablePanel.registerWithDomainObject();
				iclPortTreePanel.registerWithDomainObject();

				// register the general refresher for the switch
				FCTabRefreshController.getInstance().addOrUpdateRefresher(
						"com.obroren.web.port.refresh.GeneralRefresher", this.switchObj);
			}
		} catch (Exception e) {
			handleError(e);
		}
	}

	public void setSelPort(int slotNum, int portNum) {
		this.selBladeNumber = slotNum;
		this.selPortNumber = portNum;
	}

	/**
	 * The node type decides the right-hand pane: a switch or slot shows the table as it is, a
	 * connector first loads the table model with that connector, and anything else goes to
	 * updateICLPortViewTabs.
	 */
	public void showWindow(Object[] iclConnector) {

		try {
			iclPortTreePanel.getICLPortTree().setNodeSelected(iclConnector);
			DefaultMutableTreeNode preSlectedTreeNode = (DefaultMutableTreeNode) iclPortTreePanel.getICLPortTree()
					.getLastSelectedPathComponent();
			Object prevSelectedObject = preSlectedTreeNode.getUserObject();

			if (prevSelectedObject instanceof Switch || prevSelectedObject instanceof Slot) {
				splitPane.setRightComponent(iclPortTitledTablePanel);
			} else if (prevSelectedObject instanceof ICLConnector) {
				try {
					iclPortTablePanel.getTableModel().setModel(prevSelectedObject);
					splitPane.setRightComponent(iclPortTitledTablePanel);
				} catch (Exception e) {
					handleError(e);
				}
			} else {
				updateICLPortViewTabs(prevSelectedObject);
			}
			// Runs after the pane is chosen so the first call builds the frame around the split
			// pane already set up.
			addToFrame();
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	/**
	 * Keeps one entry per message; a null exception message counts as an empty string. Example:
	 * two exceptions both saying "timeout" give one entry whose occurrence count was raised once
	 * by the second call.
	 */
	public void handleError(Exception ex) {
		boolean isLogged = false;
		ErrorInfo errInf = null;
		String errmsg = "";
		Collection newErrorCollection = new ArrayList();

		try {

			if (errorCollection != null) {
				Iterator it = errorCollection.iterator();
				while (it.hasNext()) {
					errInf = (ErrorInfo) it.next();
					// Compared case-insensitively against each stored message, and every stored
					// entry is copied into the new list whether or not it matched.
					errmsg = ((ex.getMessage() == null) ? "" : ex.getMessage());
					if (errmsg.equalsIgnoreCase(errInf.getErrorMessage())) {
						errInf.incrementNumOccurences();
						isLogged = true;
					}
					newErrorCollection.add(errInf);
				}
			}

			// Only an unmatched message adds a new ErrorInfo, built with this class name and the
			// exception.
			if (!isLogged) {
				ErrorInfo errorInfo = new ErrorInfo(this.getClass().toString(), "", false, ex);
				newErrorCollection.add(errorInfo);
			}

			// The collection is replaced before the dialog and panel are touched; if they are not
			// built yet, the error is still kept and the catch below only prints the stack trace,
			// and addToFrame shows the panel later because the collection is not empty.
			errorCollection = newErrorCollection;
			errorDialog.setErrorCollection(errorCollection);
			viewErrorPanel.setVisible(true);

		} catch (Exception excep) {
			excep.printStackTrace();
		}
	}

	public ICLPortTablePanel getTablePanel() {
		return iclPortTablePanel;
	}

	/**
	 * Puts the table back on the right only while the port tab pane is the pane on screen.
	 */
	public void updateRightComponent() {
		if (((iclPortTabPane != null) && (iclPortTabPane.isShowing()))) {
			splitPane.setRightComponent(iclPortTitledTablePanel);
			splitPane.updateUI();
		}
	}

	/**
	 * A null port does nothing; otherwise the tree is moved to the port before its details are
	 * shown.
	 */
	public void setDetails(Port iclPort, String task) throws Exception {
		if (iclPort != null) {
			iclPortTreePanel.getICLPortTree().setNodeSelected(new Object[] { iclPort });
			showICLPortDetails(iclPort);
		}
	}

	/**
	 * Objects that are not ports are ignored. The tab pane and its two panels are built on the
	 * first port only and reused for every later port.
	 */
	public void updateICLPortViewTabs(Object prevSelectedObject) throws Exception {
		Port portObj = null;
		if (prevSelectedObject instanceof Port) {
			portObj = (Port) prevSelectedObject;
			if (iclPortTabPane == null) {
				iclPortTabPane = new JTabbedPane();
				tabs = new ArrayList();
				iclPortStatsPanel = new ICLPortStatsTab();
				iclPortGeneralPanel = new ICLPortGeneralInfoPanel(portObj, menuActionListener);

				tabs.add(iclPortGeneralPanel);
				tabs.add(iclPortStatsPanel);

				iclPortTabPane.addChangeListener(new ICLPortTabChangeListener());
				if (tabs != null) {
					for (int i = 0; i < tabs.size(); i++) {
						if (tabs.get(i) instanceof JComponent) {
							// Each tab's title is the panel's toString value, in list order:
							// General first, then Statistics.
							iclPortTabPane.add(tabs.get(i).toString(), (JComponent) tabs.get(i));
						}
					}
					iclPortTitledTabPanel = new TitledPanel(iclPortTabPane, "ICL Port Management");
					splitPane.setRightComponent(iclPortTitledTabPanel);
					splitPane.updateUI();
				}
			}

			// from the port object fetch the stats model
			// if it is not there then create one
			statsModel = portObj.getPortStatsModel();
			if (statsModel == null) {
				statsModel = new PortStatisticModel(portObj.getSlotNumber(), portObj.getPortNumber());
			}
			// (re) load the screen data
			try {
				// Errors while loading are reported here rather than thrown, so the tabs stay in
				// place even when a load fails.
				showICLPortDetails(portObj);
				iclPortStatsPanel.setModel(statsModel);
				iclPortStatsPanel.getComponent();
			} catch (Exception ex) {
				handleError(ex);
			}
		}
	}

	/**
	 * Reuses the general panel, creating it only if no tab pane has made one yet, and loads it
	 * with the given port.
	 */
	private void showICLPortDetails(Port portObj) {
		if (iclPortGeneralPanel == null) {
			iclPortGeneralPanel = new ICLPortGeneralInfoPanel(portObj, menuActionListener);
		}

		iclPortGeneralPanel.setModel(portObj);
		iclPortGeneralPanel.getComponent();

		// put the titled tab panel back into the split pane if it is not shown

		if (((iclPortTabPane != null) && (!iclPortTabPane.isShowing()))) {
			splitPane.setRightComponent(iclPortTitledTabPanel);
			splitPane.updateUI();
		}
	}

	private void addToFrame() {

		// A non-null errorDialog marks the frame as built, so later calls only make the window
		// visible again.
		if (!isLoadingFirstTime) {
			if (errorDialog != null) {
				setVisible(true);
				return;
			}
			getContentPane().add(splitPane, BorderLayout.CENTER);

			// Setting the error display
			errorDialog = new BErrorInfoDialog(this);
			errorDialog.setSize(600, 300);
			errorDialog.setLocationRelativeTo(this);

			viewErrorPanel = createErrorDisplayPanel();
			errorDialog.setErrorCollection(errorCollection);
			// The error panel is shown at once only when errors were already gathered, such as
			// ones from the constructor.
			viewErrorPanel.setVisible(!errorCollection.isEmpty());
			statusBar = new WTStatusBar(new JComponent[] { viewErrorPanel }, null);

			setIconImage(icon);

			getContentPane().add(statusBar, BorderLayout.SOUTH);

			setTitle(switchObj.getSwitchName() + " - ICL Port Management");
			setSize(new Dimension(750, 580));
			setVisible(true);
		}
	}

	// To Create the ErrorDisplayPanel on Status Bar
	private BPanel createErrorDisplayPanel() {
		// A bold "Error(s):" label in column 0 and a link-style "View Details" button in column 1
		// that opens the error dialog.
		BPanel pnl = new BPanel();
		JLabel lbl = new JLabel("Error(s):  ");
		BButton viewErrorButton;
		GridBagConstraints gbc;

		lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
		Font fnt = lbl.getFont();
		Font newFnt = new Font(fnt.getFontName(), Font.BOLD, fnt.getSize());
		lbl.setFont(newFnt);

		viewErrorButton = new BButton("View Details");
		viewErrorButton.makeLinkable();

		viewErrorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				errorDialog.setVisible(true);
			}
		});

		gbc = new GridBagConstraints();
		// The label gets a 3-pixel top inset and the button none.
		gbc.insets = new Insets(3, 0, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.NONE;
		pnl.add(lbl, gbc);

		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		pnl.add(viewErrorButton, gbc);

		return pnl;
	}

	/**
	 * Returns the JOptionPane option; callers treat 0, YES_OPTION, as consent.
	 */
	private int showConfirmation(String message) {
		int option = JOptionPane.showConfirmDialog(this, message, "Confirm Action", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);

		return option;
	}

	/**
	 * The wait cursor is shown during the post and restored in finally, even when postData throws.
	 */
	private void doPost(String postString) throws Exception {
		try {
			JApplet appletContext = null;
			appletContext = AdvSwitchFactory.getInstance().getContext();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			postSuccess = false;
			postController.postData("PortSetting.html", postString, appletContext);
			postSuccess = true;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Inner class to provide menu item action listeners
	 */
	private class ICLMenuButtonActionListener extends ICLMenuButtonListener {

		/**
		 * Stores this window in the inherited parentFrame field; the cast requires an
		 * ICLAdminWindow.
		 */
		public void setParentWindow(JFrame window) {
			this.parentFrame = (ICLAdminWindow) window;
		}

		public void viewDetailsAction(ActionEvent ae) {
			try {
				Port selectedICLPort = iclPortTablePanel.getSelectedICLPort();
				setDetails(selectedICLPort, null);
			} catch (Exception ex) {
				handleError(ex);
			}

		}

		public void enablePort(ActionEvent ae) {
			try {
				// Each action maps to a field and value: "state" 1 enables and 0 disables, while
				// "persistentDisable" 0 is persistent enable and 1 persistent disable.
				setPortState("state", 1);
			} catch (Exception ex) {
				handleError(ex);
			}
		}

		public void disablePort(ActionEvent ae) {
			try {
				setPortState("state", 0);
			} catch (Exception ex) {
				handleError(ex);
			}
		}

		public void persistentEnablePort(ActionEvent ae) {
			try {
				setPortState("persistentDisable", 0);
			} catch (Exception ex) {
				handleError(ex);
			}
		}

		public void persistentDisablePort(ActionEvent ae) {
			try {
				setPortState("persistentDisable", 1);
			} catch (Exception ex) {
				handleError(ex);
			}
		}

		public void renamePort(ActionEvent ae) {
			try {
				Port portObj = iclPortTablePanel.getSelectedICLPort();
				if (portObj != null) {
					RenamePortDlg dialog = new RenamePortDlg(portObj, ICLAdminWindow.this);
				}
			} catch (Exception e) {
				handleError(e);
			}
		}

		public void authenticatePort(ActionEvent ae) {
			try {
				// Re-authentication goes through setPortState only for the port selection and
				// confirmation; no post is sent for it.
				setPortState("Re-Authenticate", 0);
			} catch (Exception e) {
				handleError(e);
			}
		}

		/**
		 * Example: slot 2, port 5 and "state=1" give "\n--BEGIN PORT 2 5\nstate=1\n--END PORT 2
		 * 5".
		 */
		private String getPostFormatString(int slotNum, int portNum, String data) throws Exception {
			StringBuffer sb = new StringBuffer(32);
			sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
			sb.append(data);
			sb.append("\n--END PORT " + slotNum + " " + portNum);
			return sb.toString();
		}

		private void showDialog(String message) {
			JOptionPane.showMessageDialog(ICLAdminWindow.this, message, "Port Action Failed",
					JOptionPane.ERROR_MESSAGE);
		}

		/**
		 * action helps in enabling, disabling an iclport..
		 * 
		 * @param action
		 * @param state
		 * @throws Exception
		 */
		private void setPortState(String action, int state) throws Exception {
			Port[] selectedICLPorts = null;

			// The table selection is used while the table is on screen; otherwise the tree
			// selection is cast to Port, which requires that the selected node be a port.
			if (iclPortTablePanel.isShowing()) {
				selectedICLPorts = iclPortTablePanel.getSelectedICLPorts();
			} else {
				selectedICLPorts = new Port[1];
				selectedICLPorts[0] = (Port) ((DefaultMutableTreeNode) iclPortTreePanel.getICLPortTree()
						.getLastSelectedPathComponent()).getUserObject();
			}

			// When the table has no selection, the port last chosen through the tabs is used
			// instead.
			if (selectedICLPorts.length == 0) {
				if (selectedObject instanceof Port) {
					selectedICLPorts = new Port[1];
					selectedICLPorts[0] = (Port) selectedObject;
				}
			}

			Port iclPort = null;
			int slotNum = -1, portNum = -1;
			String stateSetString = action + "=" + state;
			StringBuffer sb = new StringBuffer();

			// One BEGIN/END block per port is appended, all carrying the same action=state pair.
			for (int idx = 0; idx < selectedICLPorts.length; idx++) {
				iclPort = selectedICLPorts[idx];
				slotNum = iclPort.getSlotNumber();
				portNum = iclPort.getPortNumber();
				sb.append(getPostFormatString(slotNum, portNum, stateSetString));
			}

			if ("Re-Authenticate".equalsIgnoreCase(action)) {

				List<Port> portList = new ArrayList<Port>(Arrays.asList(selectedICLPorts));
				String authMsg = "Warning: Initiating the authentication requires either DH-CHAP \nsecrets or PKI certificates depending on the protocol selected. \nOtherwise the port will be disabled killing the data traffic.\nAre you sure to continue?";

				// A declined confirmation returns before anything is sent.
				if (0 != showConfirmation(authMsg)) {
					return;
				}

				try {
					// Any failure is shown in a dialog instead of reaching the caller's
					// handleError.
					AuthPolicyConfig.getInstance().reAuthenticate((ArrayList<Port>) portList);
				} catch (Exception e) {
					showDialog(e.getMessage());
				}
			} else {

				StringBuffer confirmationMessage = new StringBuffer();
				confirmationMessage.append("You are about to ");
				if ("persistentDisable".equalsIgnoreCase(action)) {
					confirmationMessage.append("persistent ");
					if (state == 1) {
						confirmationMessage.append("disable ");
					} else {
						confirmationMessage.append("enable ");
					}
				} else {
					if (state == 1) {
						confirmationMessage.append("enable ");
					} else {
						confirmationMessage.append("disable ");
					}
				}

				// With one port, slotNum and iclPort still hold that port from the loop. Example:
				// disabling port 1/3 gives "You are about to disable  port1/3 ." followed by the
				// question.
				if (selectedICLPorts.length == 1) {
					confirmationMessage.append(" port");
					confirmationMessage.append(slotNum);
					confirmationMessage.append("/");
					confirmationMessage.append(iclPort.getPortNumber());
				} else {
					confirmationMessage.append(selectedICLPorts.length);
					confirmationMessage.append(" port (s)");
				}
				confirmationMessage.append(" .\nAre you sure you want to continue?");

				if (showConfirmation(confirmationMessage.toString()) != 0) {
					return;
				}

				String postString = sb.toString();
				System.out.println("postString=" + postString);

				// we try to do the post here
				try {
					// Only PortActionFailedException is handled here; any other exception goes up
					// to the menu method's handleError, and the refresh below is skipped.
					doPost(postString);
				} catch (PortActionFailedException e) {
					postSuccess = false;
					showDialog(e.getMessage());
				}

				if (postSuccess) {
					// Reloads the switch now instead of waiting for the registered refresher's
					// schedule.
					FCTabRefreshController.getInstance().runImmediately(
							"com.obroren.web.port.refresh.GeneralRefresher", ICLAdminWindow.this.switchObj);
				}

			}

		}

	}

	// ICL Port Details Change Listener
	public class ICLPortTabChangeListener implements ChangeListener {
		/**
		 * Only the statistics tab is reloaded, for the port selected in the tree; the cast
		 * requires that selection to be a port.
		 */
		public void stateChanged(ChangeEvent e) {
			try {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();

				// CHANGE THE CURSOR TO WAIT WHILE THE SELECTED TAB IS LOADING
				Cursor prevCursor = tabbedPane.getCursor();
				ICLAdminWindow.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				tabbedPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				try {
				int k = tabbedPane.getSelectedIndex();
				if (k != -1) {
					Object obj = tabbedPane.getComponent(k);
					selectedObject = ((DefaultMutableTreeNode) iclPortTreePanel.getICLPortTree()
							.getLastSelectedPathComponent()).getUserObject();
					Port selectedPort = (Port) selectedObject;

					// only the statistics tab is reloaded here
					if (obj instanceof ICLPortStatsTab) {
						ICLPortStatsTab statsTab = (ICLPortStatsTab) obj;
						statsTab.setModel(selectedPort);

						statsTab.getComponent();

					}
				}

				} finally {
					// The earlier tab pane cursor is restored on both the pane and the window,
					// even when loading throws.
					tabbedPane.setCursor(prevCursor);
					ICLAdminWindow.this.setCursor(prevCursor);
				}

			} catch (Exception e1) {

				handleError(e1);
			}

		}

	}

}
