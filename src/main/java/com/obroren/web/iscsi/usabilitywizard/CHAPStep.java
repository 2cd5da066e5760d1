/*
 * A final wizard step that lists CHAP records from the CHAPFactory singleton in a table, under an
 * action bar with Create, Delete and Change CHAP Secret buttons. The first activation builds the
 * panel; later activations fetch the records again and call updateUI. The action bar and the table
 * are both handed to a table selection listener. An inner ISCSIMenuButtonListener subclass
 * supplies the create, delete and edit handlers. Those handlers read the selection from the shared
 * table panel and pass records to the CHAP dialogs or to the CHAPController singleton.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.chap.CHAPController;
import com.obroren.web.iscsi.views.chap.CHAPPasswordChangeDlg;
import com.obroren.web.iscsi.views.chap.CHAPTableModel;
import com.obroren.web.iscsi.views.chap.CHAPTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This step displays existing CHAP records and menu buttons to create and 
 * delete a CHAP record.
 */
public class CHAPStep extends AbstractWizardStep{
    
    private UsabilityWizardModel wizardModel;
    /**
     * Set by createGUI, so later activations refresh the data instead of building the panel again.
     */
    private boolean isBuilt = false;
    private BFoldableActionBar actionBar;
    private CHAPTablePanel chapTablePanel;
    /**
     * Replaced on each later activation. The create handler's record-count check reads this field.
     */
    private CHAPContainer chapContainer;
    
    /**
     * Create a new CHAP step.
     */
    public CHAPStep(WizardDlg wizardDlg, String stepTitle){
        super(wizardDlg, stepTitle);
        wizardModel = ((UsabilityWizardDlg)wizardDlg).getWizardModel();
        // Marks this as the last wizard step, which is why activated relabels the Next button.
        setFinalStep(true);
    }
    
    public void activated(){
        // Runs on every activation, not only the first, so the button reads Finish whenever this
        // step is shown.
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Finish");
        if(!isBuilt){
            createGUI();
        }else{
            // Fetched again so that records created or deleted since the last visit are counted.
            chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
            updateUI();
        }        
    }
    
    
    private void createGUI(){
        // Set before any widgets are built, so a failure later in this method still keeps
        // activated from calling it again.
        isBuilt = true;
        JPanel chapPanel = new JPanel(new BorderLayout());
        CHAPMenuActionListener actionListener = new CHAPMenuActionListener();
        chapPanel.add(createActionBar(actionListener), BorderLayout.NORTH);
        
        chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
        chapTablePanel = new CHAPTablePanel(chapContainer);
        
        // The selection listener is given the action bar, which must already exist. That is why
        // the action bar is created first in this method.
        chapTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, chapTablePanel.getTable()));
        
        chapPanel.add(chapTablePanel, BorderLayout.CENTER);
        
        setLayout(new BorderLayout());
        add(new TitledPanel(chapPanel, "Configure CHAP"), BorderLayout.CENTER);
        
    }
    
    /**
     * Create the ActionBar for the CHAP table panel.
     * 
     * @param buttonsActionListener
     * 
     * @return JPanel that consist of ActionBar
     */
    private JPanel createActionBar(ActionListener buttonsActionListener){
        
        // Stored in a field because createGUI hands it to the table selection listener after this
        // method returns.
        actionBar = new BFoldableActionBar();
        
        //Create...
        actionBar.addActionButton("Create...", "Create CHAP Record(s)",
                "Create...", 'R', buttonsActionListener);
        
        //Delete
        actionBar.addActionButton("Delete", "Delete CHAP Record(s)", "Delete",
                'T', buttonsActionListener);
        
        //Change Menu
        actionBar.addActionButton("Change CHAP Secret", "Change Record Secret",
                "Edit...", 'H', buttonsActionListener);
        
        actionBar.setButtonEnabled("Create...", true);
        // Delete and Change CHAP Secret start disabled and Create starts enabled.
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Change CHAP Secret", false);
        
        return actionBar;
    }
    
    private class CHAPMenuActionListener extends ISCSIMenuButtonListener{
        
        /**
         * Reassigned from the table panel on every delete or edit, so it always points to the
         * current table.
         */
        private BSortedTable chapTable = null;
        private CHAPRecord chapRecord = null;
        
        public void createAction(ActionEvent ae){
            // The check is strictly greater than, so at 4096 records Create still opens the
            // dialog, and only at 4097 or more is the error shown.
            if(chapContainer.getCHAPCount() > 4096){
                JOptionPane.showMessageDialog(CHAPStep.this, "Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.", "Error", JOptionPane.ERROR_MESSAGE);
            }
            else{
                //Add CHAP
                new CHAPPasswordChangeDlg(null, true);
            }
        }        
        
         /**
         * Invoked when the user deletes the selected CHAP records.
         * 
         * @param ae the ActionEvent passed
         */
        public void deleteAction(ActionEvent ae){
            
            //Get selected CHAP Record
            chapTable = chapTablePanel.getTable();
            ArrayList chapRecords = new ArrayList();
            // The selection is read before the confirm dialog opens. With no rows selected, the
            // loop adds nothing and an empty list is still passed to the controller.
            int selRow[] = chapTable.getSelectedRows();
            
            //Confirm Delete
            int choice = JOptionPane.showConfirmDialog(CHAPStep.this, "Are you sure want to delete selected records?",
            "Delete", JOptionPane.YES_NO_OPTION);
            
            //If user selects Yes
            if (choice == JOptionPane.YES_OPTION) {
                
                for(int i=0; i<selRow.length;i++){
                    CHAPTableModel chapTableModel = (CHAPTableModel) chapTable.getTableSorter().getTableModel();
                    chapRecord = chapTableModel.getSelectedCHAP(selRow[i]);
                    // Each chosen record gets object state 3 before it goes into the list sent to
                    // deleteCHAPRecords.
                    chapRecord.setObjectState(3);
                    chapRecords.add(chapRecord);
                }
                
                try{
                    CHAPController chapController = 
                            CHAPController.getInstance(null);
                    chapController.deleteCHAPRecords(chapRecords);
                    
                }
                catch(Exception ex){
                    // A controller failure is shown only as a dialog. The exception message is
                    // passed through getGUIFriendlyString with the argument 40.
                    String errorDialogTitle = "Failed";
                    StringBuffer userMessage = new StringBuffer("");
                    
                    userMessage.append("\nReason: ");
                    userMessage.append(
                            ErrorInfo.getGUIFriendlyString(
                            ex.getMessage(), 40));
                    
                    JOptionPane.showMessageDialog(CHAPStep.this,
                            userMessage.toString(),
                            errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                }
            }
            
        }
        
        public void editAction(ActionEvent ae){
            
            // Get selected CHAP Record
            chapTable = chapTablePanel.getTable();
            // Uses only the single lead selected row, even if more than one row is selected.
            int selRow = chapTable.getSelectedRow();
            CHAPTableModel chapTableModel = (CHAPTableModel) chapTable.getTableSorter().getTableModel();
            
            chapRecord = chapTableModel.getSelectedCHAP(selRow);
            // Opened with false and the chosen record, while Create opens the same dialog class
            // with true and no record.
            new CHAPPasswordChangeDlg(null, false, chapRecord);
            
        }
    }
}
