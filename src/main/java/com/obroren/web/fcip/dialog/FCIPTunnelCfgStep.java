/*
 * Wizard step that shows the FCIP tunnels and FCIP ports of the controller's selected GigE port,
 * with Add, Edit, Delete and an optional Verify button whose actions all go to one
 * FCIPTunnelActionHandler. The constructor stores the controller before building components,
 * because both table models are loaded from it during initComponents. On each activation the
 * tables are reloaded unless the tunnel model holds pending changes, a tunnel id remembered by the
 * controller is reselected once, and button states are refreshed. Moving forward is gated on the
 * changed-row counts of the two models.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPPortsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsNTable;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * A <code>PortWizardStep</code> for configuring FCIP tunnels on a GigE port.
 */
public class FCIPTunnelCfgStep extends PortWizardStep {

   /**
    * Action command strings passed, together with actionHandler, to each button created in
    * initComponents.
    */
   public static final String AddCmd      = "AddFCIPTunnel";
   public static final String EditCmd     = "EditFCIPTunnel";
   public static final String DeleteCmd   = "DeleteFCIPTunnel";
   public static final String VerifyCmd   = "VerifyFCIPTunnel";
   
   private BFoldableActionBar cmdBar;
   
   private FCIPTunnelsNTableModel tunnelTableModel;
   private FCIPPortsNTableModel   fcipportTableModel;
   private BSortedTable           tunnelTable;
   private FCIPController         controller;
   
   
   private JButton addButton;
   private JButton editButton;
   private JButton deleteButton;
   private JButton verifyButton;
   private JButton saveButton;
   
   /**
    * Kept so setButtonsStatus can ask the wizard to refresh its own navigation buttons.
    */
   private FCIPConfigWizard fcipWizard = null;
   
   /**
    * Registered both as the listener of every command-bar button and as the tunnel table's
    * selection listener.
    */
   private FCIPTunnelActionHandler actionHandler;
   
   public FCIPTunnelCfgStep(FCIPConfigWizard wizard) {      
      super(wizard, "Configure FCIP Tunnels");
      fcipWizard = wizard;
      setController(wizard.getController());
      initialize();
   }
   
   
   /* (non-Javadoc)
    * @see com.obroren.web.port.wizard.PortWizardStep#preNextStep()
    */
   public void preNextStep() throws ValidationError {
      // Edits to the FCIP port model alone count as changes, even if no tunnel row changed.
      boolean hasChanges = 
         (tunnelTableModel.getChangedRowCount() > 0)
         || (fcipportTableModel.getChangedRowCount() > 0);
      
      if (! hasChanges) {
         // With nothing changed, only an explicit YES lets the step advance; any other answer
         // throws a ValidationError with a null message, which keeps the wizard on this step.
         int choice = JOptionPane.showConfirmDialog(this,
               "There is no configuration changed.\n\n Do you want to continue?", 
               "Confirmation", JOptionPane.YES_NO_OPTION);
         if (JOptionPane.YES_OPTION != choice) {
            throw new ValidationError(null,this,null);            
         }
      }
   }
   
   /* (non-Javadoc)
    * @see com.obroren.web.port.wizard.PortWizardStep#validateInput()
    */
   public void validateInput() throws ValidationError {
      // Unlike preNextStep, this rejects the no-change case outright instead of asking.
      if (tunnelTableModel.getChangedRowCount() < 1
            && fcipportTableModel.getChangedRowCount() < 1) {
         throw new ValidationError("No data have been changed.",this,null);
      }
   }

   public FCIPController getController() {
      return controller;
   }
   
   
   public void activated() {
      super.activated();
      try {
         FCIPController.debug("Activate FCIP Tunnel step");
         // Reloading is skipped while the tunnel model has changed rows, so unsaved tunnel edits
         // are not replaced by updateTable; pending port edits alone do not prevent the reload.
         if (tunnelTableModel != null && tunnelTableModel.getChangedRowCount() < 1) {
            updateTable();
            // A value of -1 means there is nothing to reselect. The model row is mapped to a view
            // index because the table is sorted: a tunnel at model row 2 that sorts to view row 0
            // selects row 0. The id is then reset so reselection happens only once.
            if (controller.getSelectedTunnelId() != -1) {
               int  row = tunnelTableModel.getRowOfTunnel(controller.getSelectedTunnelId());
               if(row >= 0) {
                  int  vRow = tunnelTable.getViewIndex(row); 
                  tunnelTable.setRowSelectionInterval(vRow, vRow);
               }
               controller.setSelectedTunnelId(-1);
            }
         }   
      } catch (Exception e) {
         // Failures are only printed, so the buttons are still refreshed below.
         e.printStackTrace();
      }
      
      setButtonsStatus();
   }

   
   /**
    * update table models
    */
   public void updateTable(){
      if (tunnelTableModel != null) {
         // Reloads the tunnel rows for whichever GigE port the controller currently has selected.
         tunnelTableModel.setGigEPort(controller.getSelectedGigEPort());
      }
      
      if (fcipportTableModel != null) {
         try {
            fcipportTableModel.setFCIPPorts(
                  controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
         } catch (Exception e) {
            // If fetching fails, the FCIP port model is cleared so it does not keep another port's entries.
            e.printStackTrace();
            fcipportTableModel.setFCIPPorts(new ArrayList<FCIPPort>());
         }
      }
   }
   
   public void setController(FCIPController controller) {
      this.controller = controller;
   }

   public BSortedTable getTunnelTable() {
      return tunnelTable;
   }

   public void addFCIPTunnel(FCIPTunnel tunnel){
      tunnelTableModel.addFCIPTunnel(tunnel);
   }

   public void updateFCIPTunnel(FCIPTunnel tunnel){
      tunnelTableModel.modifyFCIPTunnelAtRow(tunnelTable.getSelectedRow(), tunnel);
   }

   /**
    * Like updateFCIPTunnel, this acts on the table's current selection; single-selection mode
    * ensures it is one row.
    */
   public void deleteFCIPTunnel(){
      tunnelTableModel.deleteFCIPTunnel(tunnelTable.getSelectedRow());
      }

   public List<FCIPCfgTableEntry>  getFCIPTunnelRows() {
      return tunnelTableModel.getTableEntries();
   }
   
   public int getConfiguredTunnelCount() {
      return tunnelTableModel.getConfiguredRowCount();
   }
   
   public int getSelectedRow() {
      return tunnelTable.getSelectedRow();
   }

   public FCIPTunnel getSelectedFCIPTunnel() {
      int row = getSelectedRow();
      
      return tunnelTableModel.getFCIPTunnel(row);
   }

   public FCIPPort getFCIPPortForSelectedTunnel(int tunnelId){
      return fcipportTableModel.getFCIPPortForTunnel(tunnelId);
   }

   public void updateFCIPPort(FCIPPort p){
      fcipportTableModel.modifyFCIPPort(p);
   }

   public List<FCIPCfgTableEntry>  getFCIPPortRows() {
      return fcipportTableModel.getTableEntries();
   }
   
   public void setButtonsStatus() {
      boolean hasRowSelected = getSelectedRow() != -1;
      // Adding is limited to 8 configured tunnels, matching the step's message. With 7 configured,
      // Add stays enabled; with 8, it is disabled. Edit, Delete and Verify depend only on a
      // selection.
      boolean allowNew = (tunnelTableModel.getConfiguredRowCount() < 8);
      
      addButton.setEnabled(allowNew);
      editButton.setEnabled(hasRowSelected);
      deleteButton.setEnabled(hasRowSelected);
      
      // verifyButton is created only when the advanced FCIP function is enabled, so it may be
      // null.
      if (verifyButton != null) {
         verifyButton.setEnabled(hasRowSelected);
      }
      fcipWizard.updateButtons();
   }

   /**
    * Only ever disables Edit and Delete, for a selected tunnel with no local IP address;
    * setButtonsStatus is what re-enables them.
    */
   public void  setButtonStateIPV6() {
      int  srow = getSelectedRow();
      if (srow >= 0) {
         IpAddress  ipaddr = tunnelTableModel.getFCIPTunnel(srow).getLocalIpAddress();
         if (ipaddr == null) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
         }
      }
   }
   
   public void  saveChangeToSwitch() {
      // Saving is delegated to the handler, which receives this step so it can read the table
      // rows.
      actionHandler.saveToSwitchAction(this);
   }

   protected BPanel createMainPanel() {
      BPanel mp = super.createMainPanel();
      // Every component uses REMAINDER, so each occupies its own full-width row in the grid.
      mp.setLayout(new GridBagLayout());
      
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      Insets insets = new Insets(5, 5, 5, 5);
      gc.insets = insets;
      
      JLabel stepMsgLabel = new JLabel("",JLabel.LEFT);
      stepMsgLabel.setText(getTextInHtml(stepMsgLabel.getFont(), 
            stepMsgLabel.getForeground(), "You can configure up to 8 FCIP tunnels per GigE port."));
      mp.add(stepMsgLabel,gc);
            
      mp.add(Box.createVerticalStrut(3),gc);
      
      mp.add(cmdBar, gc);
      // Only the table gets vertical weight and BOTH fill, so it absorbs all extra height; fill
      // and weight are reset afterwards so the warning label keeps its natural height.
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      mp.add(tunnelTable.getTableWithCustomHeader(), gc);
      
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weighty = 0.0;
      
      
      mp.add(Box.createVerticalStrut(3),gc);
      JLabel warnMsgLabel = new JLabel("",JLabel.LEFT);
      String warnStr = getTextInHtml(decorateText(Warn_Font, Warn_Color, "Warning: ")  +
            decorateText(Warn_Font, Msg_Color, "Editing an existing tunnel may cause the extended fabric to segment because of the disruption of the FCIP tunnel."));
      warnMsgLabel.setText(warnStr);
      mp.add(warnMsgLabel,gc);
      return mp;
   }

   protected void initialize() {
     
      // Must run before createMainPanel, which adds cmdBar and tunnelTable and would fail if they
      // were still null.
      initComponents();
      setLayout(new BorderLayout());
      
      mainPanel = createMainPanel();
      add(BorderLayout.CENTER, mainPanel);
    
   }
   
   private void initComponents() {
      
      // Created first because every button and the table's selection model register it as their
      // listener.
      actionHandler = new FCIPTunnelActionHandler(this, controller);
            
      cmdBar = new BFoldableActionBar();
      addButton = cmdBar.addActionButton("Add...", 
            "Add FCIP Tunnel",  AddCmd, 'a', actionHandler);
      
      editButton = cmdBar.addActionButton("Edit...", 
            "Edit FCIP Tunnel",  EditCmd,  'e',  actionHandler);
      
      deleteButton = cmdBar.addActionButton("Delete", 
            "Delete FCIP Tunnel",  DeleteCmd,  'd',  actionHandler);
      
      if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
         cmdBar.addSeparator();
         verifyButton = cmdBar.addActionButton("Verify", 
            "Verify FCIP Tunnel",  VerifyCmd,  'v',  actionHandler);
      }
      
      // If the ports cannot be fetched, the step is still built with an empty port model.
      try {
         fcipportTableModel = new FCIPPortsNTableModel( 
               controller.getFCIPPortsOfGigEPort(controller.getSelectedGigEPort()));
      } catch (Exception e) {
         e.printStackTrace();
         fcipportTableModel = new FCIPPortsNTableModel(new ArrayList<FCIPPort>());
      }
      
      // Unlike the port model, no fallback applies here, so an exception from this call leaves the
      // step unbuilt.
      tunnelTableModel = new FCIPTunnelsNTableModel(
            controller.getSelectedGigEPort());
     
      tunnelTable = new FCIPTunnelsNTable(tunnelTableModel);
      ListSelectionModel selectionModel = tunnelTable.getSelectionModel();
      // Single selection means getSelectedRow identifies exactly one tunnel for edit, delete and
      // verify.
      selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selectionModel.addListSelectionListener(actionHandler);
            
   }

}
