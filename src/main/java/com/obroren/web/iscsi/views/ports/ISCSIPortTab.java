/*
 * Shows iSCSI ports as a split pane: a port tree on the left and, on the right, either a port
 * table or a tabbed property view for one port. The constructor gets the switch model, listens for
 * its changes and gets the view adapter. loadGUIComponents builds both panes on its first call and
 * reattaches them on later calls. launchISCSIPortPropertiesView, setDetails and the table's "view
 * details" action all lead to showISCSIPortDetails, which sets the adapter's model and swaps the
 * right component. Enable and disable actions build a text block for each chosen port, ask for
 * confirmation, post it through PostController and then ask for an immediate refresh of the
 * switch.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIPortViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ISCSIPortTab
    extends JSplitPane implements ModelChangeListener {

  private Switch switchObj = null;

  private ISCSIPortViewAdapter viewAdapter = null;

  /**
   * True until the first loadGUIComponents call builds the tree and table panels; later calls
   * reuse those panels instead of rebuilding them.
   */
  private boolean isLoadingFirstTime = true;

  private ISCSIPortTreePanel iscsiPortTreePanel = null;

  private TitledPanel iscsiPortTitledTablePanel = null;

  private TitledPanel leftTitledPanel = null;

  private JApplet appletContext = null;

  private iSCSITabMenuActionListener menuActionListener = null;

  private ISCSIPortPropertyTabChangeListener
      iscsiPortPropertyTabChangeListener = null;

  /**
   * Cleared before each post and set only when postData returns without throwing; setPortState
   * reads it to decide whether to request a refresh.
   */
  private boolean postSuccess = false;
  
  private PostController postController = null;

  /**
   * Page name handed to postData for every port state change posted from this tab.
   */
  private final String HTML = "PortSetting.html";

  private final String PORT_ENABLE_DISABLE_ACTION = "state";

  private final String PORT_PERSISTENT_ENABLE_DISABLE_ACTION =
      "persistentDisable";

  /**
   * Holds the user object last shown on the right, or the one the tab change listener read from
   * the tree; setPortState falls back to it when the table yields no selected ports.
   */
  private Object selectedObject = null;

  /**
   * The stats panel whose polling was last started by the tab change listener;
   * destroyPortStatsThread interrupts its refresher.
   */
  private ISCSIPortStatsPanel runningStatsThread = null;

  private final String SWITCH_HTML_REFRESHER =
      "com.obroren.web.port.refresh.GeneralRefresher";

  /**
   * Set only when the right component is a tabbed pane, so updateiSCSIPropertyTabedPane does
   * nothing until a port's property view has been shown once.
   */
  private JTabbedPane iSCSIPortPropertyTabPane = null;  

  /**
   * By the time the adapter check can throw, this tab is already registered as a listener on the
   * switch.
   */
  public ISCSIPortTab() throws Exception {

	      switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      switchObj.addModelChangeListener(this);

      viewAdapter = (ISCSIPortViewAdapter) ViewAdapterFactory
          .getInstance().getViewAdapter("ISCSIPortInformation", switchObj);

	  postController = PostController.getInstance();

      if (viewAdapter == null) {
        throw new Exception(
            "Error encountered while loading ISCSIPortViewAdapter.");
      }
  }

  /**
   * Ignores events while the tab is not on screen; otherwise the tab enabling and repaint run
   * later on the Swing event thread, and any exception is printed and reported through
   * logException.
   */
  public void modelChanged(final ModelChangeEvent mce) {
	  if(!isShowing())
		  //return if the tab is not showing
		  return;

      SwingUtilities.invokeLater(new Runnable(){
    public void run(){
          try {
            updateiSCSIPropertyTabedPane();
            updateUI();
          } catch (Exception ex) {
            ex.printStackTrace();
            logException(ex);
          }
    	    }
    	  });

  }
  /**
   * With iSCSI enabled, all six property tabs are enabled. Otherwise only Sessions and iSCSI are
   * disabled, and the selection moves to General if it was on one of them. Each title must exist
   * in the pane, because indexOfTab returns -1 for an unknown title and setEnabledAt rejects that
   * index.
   */
  private void updateiSCSIPropertyTabedPane() {

    if (iSCSIPortPropertyTabPane != null) {

      if (switchObj.isISCSIEnabled()) {
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("General"), true);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("Port Statistics"), true);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("IP Interface"), true);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("IP Routes"), true);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("Sessions"), true);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("iSCSI"), true);
      } else {
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("Sessions"), false);
        iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane
                                              .indexOfTab("iSCSI"), false);
        // Moving the selection here keeps a now disabled tab from staying selected.
        if (iSCSIPortPropertyTabPane.getSelectedIndex() ==
            iSCSIPortPropertyTabPane.indexOfTab("Sessions") ||
            iSCSIPortPropertyTabPane.getSelectedIndex() ==
            iSCSIPortPropertyTabPane.indexOfTab("iSCSI"))
          iSCSIPortPropertyTabPane.setSelectedIndex(iSCSIPortPropertyTabPane.
                                                    indexOfTab("General"));
      }
      updateUI();
    }
  }

  /**
   * Returns a fixed label instead of the split pane's default description.
   */
  public String toString() {
    return "iSCSI Port";
  }

  /**
   * The first call builds the tree, the table and both listeners. Later calls clear the pane,
   * reattach the saved tree panel, and show either the table or the property view for whatever
   * node is selected in the tree.
   */
  public void loadGUIComponents() throws Exception {

    if (isLoadingFirstTime) {
      //load the tree and table view the first time
      isLoadingFirstTime = false;
      menuActionListener = new iSCSITabMenuActionListener();
      iscsiPortPropertyTabChangeListener = new
          ISCSIPortPropertyTabChangeListener();

      viewAdapter.makeISCSIPortTreeView();
      iscsiPortTreePanel = (ISCSIPortTreePanel) viewAdapter.getComponent();

      // Expects the freshly built tree to already have a selected node; its user object is given
      // to the selection listener as the starting selection.
      Object prevSelectedObject =
          ((DefaultMutableTreeNode)
           iscsiPortTreePanel.getISCSIPortTree().getLastSelectedPathComponent()).
          getUserObject();
      iscsiPortTreePanel.setTreeSelectionListener(new
          ISCSITreeSelectionListener(this, prevSelectedObject));

      leftTitledPanel = new TitledPanel(iscsiPortTreePanel, "iSCSI Ports");
      setLeftComponent(leftTitledPanel);

      // The adapter's model is set to the whole switch before the table is built, so the table is
      // created from the switch rather than from a single slot.
      viewAdapter.setModel(switchObj);
      viewAdapter.makeISCSIPortTableView(menuActionListener);
      // getComponent is read right after each make call and here returns the titled table panel.
      iscsiPortTitledTablePanel = (TitledPanel) viewAdapter.getComponent();
      iscsiPortTitledTablePanel.setMinimumSize(new Dimension(100, 100));

      setRightComponent(iscsiPortTitledTablePanel);

      // Places the divider 170 pixels from the left, leaving that width for the tree.
      setDividerLocation(170);

    } else {
      removeAll();
      setLeftComponent(leftTitledPanel);
      DefaultMutableTreeNode preSlectedTreeNode =
          (DefaultMutableTreeNode) iscsiPortTreePanel.getISCSIPortTree().
          getLastSelectedPathComponent();
      Object prevSelectedObject = preSlectedTreeNode.getUserObject();
      // A switch node brings back the saved table panel; any other node is rebuilt as a property
      // view through launchISCSIPortPropertiesView.
      if (prevSelectedObject instanceof Switch) {
        setRightComponent(iscsiPortTitledTablePanel);
      } else {
        launchISCSIPortPropertiesView(preSlectedTreeNode);
      }
      updateUI();

    }
  }

  //interrupts the refresher thread of the running stats panel
  public void destroyPortStatsThread() {
    try {
      if (runningStatsThread != null) {
        runningStatsThread.getPortStatsRefresher().interrupt();
      }
    } catch (Exception e) {
      logException(e);
    }
  }

  /**
   * Only tree nodes are handled; any other argument is ignored. Errors are reported rather than
   * thrown, so callers such as loadGUIComponents continue.
   */
  public void launchISCSIPortPropertiesView(Object selectedObject){
    try {
      if (selectedObject instanceof DefaultMutableTreeNode) {
        showISCSIPortDetails( ( (DefaultMutableTreeNode) selectedObject).
                             getUserObject());
      }
    } catch (Exception ex) {

    	logException(ex);
    }
  }

  /**
   * An ISCSIPort gets the tabbed property view; any other object, such as a slot, gets a table
   * built from that object. The object is also remembered in selectedObject.
   */
  private void showISCSIPortDetails(Object selectedObject) throws Exception {

    this.selectedObject = selectedObject;

    viewAdapter.setModel(selectedObject);
    if (selectedObject instanceof ISCSIPort) {
      viewAdapter.makeISCSIPortPropertyView(menuActionListener,
                                            iscsiPortPropertyTabChangeListener);
    } else {
      viewAdapter.makeISCSIPortTableView(menuActionListener);
    }

    JComponent activeComponent = viewAdapter.getComponent();
    setRightComponent(activeComponent);
    //register the currently selected property tab with its domain object
    if (activeComponent instanceof JTabbedPane) {
      iSCSIPortPropertyTabPane = (JTabbedPane) activeComponent;
      updateiSCSIPropertyTabedPane();
      Component selectedPropertyTab = ( (JTabbedPane) activeComponent).
          getSelectedComponent();
      if (selectedPropertyTab instanceof ISCSIPortGeneralInfoPanel) {
        ( (ISCSIPortGeneralInfoPanel) selectedPropertyTab).
            registerWithDomainObject();
      } else if (selectedPropertyTab instanceof ISCSIPortInfoPanel) {
        ( (ISCSIPortInfoPanel) selectedPropertyTab).registerWithDomainObject();
      }

    }
    // Reapplies the current divider location after the right component has been replaced.
    setDividerLocation(getDividerLocation());
  }

  /**
   * The applet context is fetched again on every post. A failed post is rethrown with postSuccess
   * still false, and the finally block restores the default cursor in both cases.
   */
  private void doPost(String postString) throws Exception {
    try {
      appletContext = AdvSwitchFactory.getInstance().getContext();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      postSuccess = false;
      //post enable/disable port stream
      postController.postData(HTML, postString,appletContext);
      postSuccess = true;
    } catch (Exception ex) {
      throw ex;
    } finally {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Assumes the top-level parent is an IscsiAdminApplet; the error is shown through its main
   * panel's handleError.
   */
  private void logException(Exception ex) {
    IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.
        getInstance().
        getTopLevelParent();
    parentApplet.getMainPanel().handleError(ex);
  }

  /**
   * Returns the JOptionPane result; the caller acts only on YES_OPTION, so No and closing the
   * dialog both cancel.
   */
  private int showConfirmation(String message) {
    int option = JOptionPane.showConfirmDialog(this,
                                               message,
                                               "Confirm Action",
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE
        );
    return option;
  }

  /**
   * Selects the port's node in the tree and shows its property view. Then, matching the task name
   * without regard to case, it opens the Sessions or IP Interface tab; a null or other task leaves
   * the tab selection unchanged. A null port does nothing.
   */
  public void setDetails(ISCSIPort iSCSIPort, String task)
      throws Exception {
    if (iSCSIPort != null) {
      viewAdapter.getISCSIPortTreePanel().getISCSIPortTree().setNodeSelected(
          new Object[] {iSCSIPort});

      showISCSIPortDetails(iSCSIPort);
      if (task != null) {
      // Relies on showISCSIPortDetails having just set iSCSIPortPropertyTabPane, which it does for
      // an ISCSIPort argument.
      if (task.equalsIgnoreCase("GetISCSIPortSessionInfo")) {
        iSCSIPortPropertyTabPane.setSelectedIndex(iSCSIPortPropertyTabPane.
                                                  indexOfTab("Sessions"));
      } else if (task.equalsIgnoreCase("GetISCSIPortIPInterfaces")) {
        iSCSIPortPropertyTabPane.setSelectedIndex(iSCSIPortPropertyTabPane.
                                                  indexOfTab("IP Interface"));
      }
      }
      updateUI();
    }
  }

  /**
   * Handles the menu buttons of the port table and property views; every handler reports its
   * failures through logException.
   */
  private class iSCSITabMenuActionListener
      extends ISCSIMenuButtonListener {

    public void viewDetailsAction(ActionEvent ae) {
      try {
        ISCSIPort selectedISCSIPort = viewAdapter.getISCSIPortTablePanel().
            getSelectedISCSIPort();
        setDetails(selectedISCSIPort, null);
      } catch (Exception ex) {
    	  logException(ex);
      }
    }

    /**
     * Ports come from the table while it is on screen, otherwise from the tree's selected node,
     * which must hold an ISCSIPort. An empty table selection falls back to selectedObject when
     * that is a port. The post text and the confirmation message are built from the same array.
     */
    private void setPortState(String action, int state) throws Exception {

      ISCSIPort[] selectedISCSIPorts = null;
      ISCSIPortTablePanel iscsiPortTablePanel = viewAdapter.
          getISCSIPortTablePanel();
      if (iscsiPortTablePanel.isShowing()) {
        selectedISCSIPorts = iscsiPortTablePanel.getSelectedISCSIPorts();
      } else {
        selectedISCSIPorts = new ISCSIPort[1];
        selectedISCSIPorts[0] = (ISCSIPort) ( (DefaultMutableTreeNode)
                                             iscsiPortTreePanel.getISCSIPortTree().
                                             getLastSelectedPathComponent()).getUserObject();
      }
      if (selectedISCSIPorts.length == 0) {
        if (ISCSIPortTab.this.selectedObject instanceof ISCSIPort) {
          selectedISCSIPorts = new ISCSIPort[1];
          selectedISCSIPorts[0] = (ISCSIPort) ISCSIPortTab.this.selectedObject;
        }
      }

      ISCSIPort iSCSIPort = null;
      int slotNum = -1, portNum = -1, portCount = -1;
      // For example, action "state" with state 1 gives "state=1", which is appended inside every
      // port block.
      String stateSetString = action + "=" + state;
      StringBuffer sb = new StringBuffer();
      // One blade block and one port block per port, all concatenated; slotNum and iSCSIPort keep
      // the last port's values for the message below.
      for (int idx = 0; idx < selectedISCSIPorts.length; idx++) {
        iSCSIPort = selectedISCSIPorts[idx];
        slotNum = iSCSIPort.getSlotNumber();
        portNum = iSCSIPort.getPortNumber();
        portCount = iSCSIPort.getSlot().getPortCount();
        sb.append(getPostFormatString(slotNum,
                                      portNum,
                                      portCount,
                                      stateSetString));
      }
      StringBuffer confirmationMessage = new StringBuffer();
      confirmationMessage.append("You are about to ");

      // The meaning of state depends on the action. For persistentDisable, 1 reads as disable and
      // 0 as enable; for state, 1 reads as enable and 0 as disable.
      if (PORT_PERSISTENT_ENABLE_DISABLE_ACTION.equalsIgnoreCase(action))
      {
    	  confirmationMessage.append("persistent ");

          if (state == 1) 
          {
            confirmationMessage.append("disable ");
          } 
          else 
          {
            confirmationMessage.append("enable ");
          }
      } 
      else 
      {
          if (state == 1) {
            confirmationMessage.append("enable ");
          } else {
            confirmationMessage.append("disable ");
          }
      }

      // One port gives, for example, "You are about to enable 3/" followed by the port's toString
      // and " port"; several ports give only their count, such as "2 port (s)".
      if (selectedISCSIPorts.length == 1) {
        confirmationMessage.append(slotNum);
        confirmationMessage.append("/");
        confirmationMessage.append(iSCSIPort.toString());
        confirmationMessage.append(" port");
      } else {
        confirmationMessage.append(selectedISCSIPorts.length);
        confirmationMessage.append(" port (s)");
      }
      confirmationMessage.append(" .\nAre you sure you want to continue?");
      if (showConfirmation(confirmationMessage.toString()) ==
          JOptionPane.YES_OPTION) {
        String postString = sb.toString();
        System.out.println("postString=" + postString);

        doPost(postString);
        // The general refresher for this switch is asked to run at once only after the post has
        // completed.
        if (postSuccess) {
          FCTabRefreshController.getInstance()
              .runImmediately("com.obroren.web.port.refresh.GeneralRefresher",
                              ISCSIPortTab.this.switchObj);
        }
      }
    }

    /**
     * Posts state=1 for the chosen ports.
     */
    public void enablePort(ActionEvent ae) {
      try {
        setPortState(PORT_ENABLE_DISABLE_ACTION, 1);
      } catch (Exception ex) {
    	  logException(ex);
      }
    }

    /**
     * Posts state=0 for the chosen ports.
     */
    public void disablePort(ActionEvent ae) {
      try {
        setPortState(PORT_ENABLE_DISABLE_ACTION, 0);
      } catch (Exception ex) {
    	  logException(ex);
      }
    }

        /**
         * Posts persistentDisable=0, which the confirmation message reports as a persistent
         * enable.
         */
        public void persistentEnablePort(ActionEvent ae) {
      try {
    	  setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 0);
      } catch (Exception ex) {
          logException(ex);
      }
        }

        /**
         * Posts persistentDisable=1, which the confirmation message reports as a persistent
         * disable.
         */
        public void persistentDisablePort(ActionEvent ae) {
      try {
    	  setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 1);
      } catch (Exception ex) {
          logException(ex);
      }
        }

    /**
     * For slot 2, port 5, a port count of 8 and data "state=0", this returns "\n--BEGIN BLADE
     * 2\nportCount=8\n--END BLADE 2\n--BEGIN PORT 2 5\n\nportType=GigEPort\nstate=0\n--END PORT 2
     * 5", with an empty line after the BEGIN PORT line.
     */
    private String getPostFormatString(int slotNum,
                                       int portNum,
                                       int portCount,
                                       String data) throws Exception {
      StringBuffer sb = new StringBuffer();
      sb.append("\n--BEGIN BLADE " + slotNum + "\n");
      sb.append( "portCount=" + portCount + "\n");
      sb.append("--END BLADE " + slotNum);

      sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
      sb.append("\nportType=GigEPort\n");
      sb.append(data);
      sb.append("\n--END PORT " + slotNum + " " + portNum);
      return sb.toString();
    }
  }

  /**
   * On each tab change, loads the chosen panel for the port selected in the tree and records its
   * name with the adapter. Only the stats tab keeps polling: choosing any other known panel stops
   * the stats panel that currently polls.
   */
  public class ISCSIPortPropertyTabChangeListener
      implements ChangeListener {

    private ISCSIPortStatsPanel currentStatsTab = null;

    public void stateChanged(ChangeEvent e) {
      try {
        JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
        // Wait cursors are set on the pane and on the top-level parent; both get the pane's
        // earlier cursor back once a selected tab has been handled.
        Cursor prevCursor = tabbedPane.getCursor();
        if(GUIServices.getInstance().getTopLevelParent() != null)
        	GUIServices.getInstance().getTopLevelParent().setCursor(
                new Cursor(Cursor.WAIT_CURSOR));
        
        tabbedPane.setCursor(
            new Cursor(Cursor.WAIT_CURSOR));
        int selectedIndex = tabbedPane.getSelectedIndex();
        // getSelectedIndex returns -1 when no tab is selected, and then nothing is loaded.
        if (selectedIndex != -1) {
          Object obj = tabbedPane.getComponent(selectedIndex);
          // This also overwrites the outer selectedObject, and the cast below requires the
          // selected tree node to hold a GigEPort.
          selectedObject = ( (DefaultMutableTreeNode) iscsiPortTreePanel.
                            getISCSIPortTree().
                            getLastSelectedPathComponent()).getUserObject();
          GigEPort selectedPort = (GigEPort) selectedObject;
          if (obj instanceof ISCSIPortGeneralInfoPanel) {
            ( (ISCSIPortGeneralInfoPanel) obj).registerWithDomainObject();
            ( (ISCSIPortGeneralInfoPanel) obj).loadGUIComponents(selectedPort);
            viewAdapter.setSelectedPortPropertyTab(((ISCSIPortGeneralInfoPanel)obj).toString());
            if (currentStatsTab != null) {
              currentStatsTab.stopPolling();
              currentStatsTab = null;
            }

          } else if (obj instanceof ISCSIPortStatsPanel) {
      // The stats panel is loaded before polling starts and is kept both here and in
      // runningStatsThread, so this listener or destroyPortStatsThread can stop it.
      ISCSIPortStatsPanel statsTab = (ISCSIPortStatsPanel) obj;
      statsTab.loadGUIComponents(selectedPort);
      viewAdapter.setSelectedPortPropertyTab(statsTab.toString());
      statsTab.startPolling();
            currentStatsTab = statsTab;
            //keep the panel so its refresher thread can be stopped later
            runningStatsThread = currentStatsTab;
          } else if (obj instanceof IPInterfaceTab) {
            // The adapter's model is switched to the port before the IP interface tab is given the
            // same port and built.
            viewAdapter.setModel(selectedPort);
            ( (IPInterfaceTab) obj).setModel(selectedPort);
            ( (IPInterfaceTab) obj).getComponent();
            viewAdapter.setSelectedPortPropertyTab(((IPInterfaceTab) obj).toString());
            if (currentStatsTab != null) {
              currentStatsTab.stopPolling();
              currentStatsTab = null;
            }

          } else if (obj instanceof IPRoutesTab) {
            // Same order as for the IP interface tab: adapter model first, then the routes tab's
            // model, then its component.
            viewAdapter.setModel(selectedPort);
            ( (IPRoutesTab) obj).setModel(selectedPort);
            ( (IPRoutesTab) obj).getComponent();
            viewAdapter.setSelectedPortPropertyTab(((IPRoutesTab) obj).toString());
            if (currentStatsTab != null) {
              currentStatsTab.stopPolling();
              currentStatsTab = null;
            }
          } else if (obj instanceof SessionsTab) {
            // The sessions tab is refreshed with the port before it registers with the domain
            // object.
            viewAdapter.setModel(selectedPort);
            ((SessionsTab)obj).setModel(selectedPort);
            ((SessionsTab)obj).updateGUI();
            viewAdapter.setSelectedPortPropertyTab(((SessionsTab) obj).toString());
            ((SessionsTab)obj).registerWithDomainObject();
            if (currentStatsTab != null) {
              currentStatsTab.stopPolling();
              currentStatsTab = null;
            }

          } else if (obj instanceof ISCSIPortInfoPanel) {
            // Unlike the General panel, this panel also sets the adapter's model to the port
            // before registering and loading.
            viewAdapter.setModel(selectedPort);
            ( (ISCSIPortInfoPanel) obj).registerWithDomainObject();
            ( (ISCSIPortInfoPanel) obj).loadGUIComponents(selectedPort);
            viewAdapter.setSelectedPortPropertyTab(((ISCSIPortInfoPanel)obj).toString());
            if (currentStatsTab != null) {
              currentStatsTab.stopPolling();
              currentStatsTab = null;
            }
          }
          tabbedPane.setCursor(prevCursor);
          if(GUIServices.getInstance().getTopLevelParent() != null)
        	  GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
        }
      } catch (Exception e1) {
    	  logException(e1);
      }
    }
  }
}
