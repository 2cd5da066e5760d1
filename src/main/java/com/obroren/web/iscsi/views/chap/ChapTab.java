/*
 * Builds the CHAP tab of the iSCSI admin applet: a title panel, a foldable action bar and the CHAP
 * records table, stacked in a GridBagLayout and all obtained from a CHAPViewAdapter created over
 * the loaded CHAPContainer. The constructor loads the records and the adapter, and
 * buildCHAPTabComponents must then be called to lay out the tab, which it does only on its first
 * call. Actions from the bar reach an inner listener that opens the create, edit and bind dialogs
 * or deletes the selected rows through CHAPController. Buttons are matched by label and wrapped in
 * UI context renderers for access control, and finalize deactivates those renderers.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.viewadapter.CHAPViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ChapTab extends BPanel {

   
    private CHAPContainer chapContainer = null;
    private CHAPViewAdapter chapViewAdapter = null;
    /**
     * Guards buildCHAPTabComponents so that repeated calls do not add the components a second
     * time.
     */
    private boolean isBuildingFirstTime = true;
    private BFoldableActionBar actionBar;
    private CHAPTablePanel chapTablePanel = null;
    private CHAPMenuActionListener actionListener = null;
    private IscsiAdminApplet parentApplet;
    
    public ChapTab() throws Exception {
        chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(true);
        this.parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
        IscsiMainPanel.scanErrorsInDataModel(chapContainer);
        chapViewAdapter = (CHAPViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter("ISCSICHAPInformation",chapContainer);
        // If no adapter is registered under that key, construction fails with a bare Exception.
        if(chapViewAdapter == null) throw new Exception();
    }

    public void buildCHAPTabComponents() {

    	if(isBuildingFirstTime) {
            actionListener = new CHAPMenuActionListener();
            
    		// The flag is cleared before any layout work, so a failure further on still prevents a
    		// second build.
    		isBuildingFirstTime = false;
    		
    		setLayout(new GridBagLayout());
    		GridBagConstraints gc = new GridBagConstraints();
    		gc.fill = GridBagConstraints.HORIZONTAL;
    		//top line panel
    		gc.gridwidth = GridBagConstraints.REMAINDER;
    		gc.gridheight = 1;
    		gc.gridx = 0;
    		gc.gridy = 1;
    		gc.weightx = 1;
    		gc.weighty = 0;
    		add(chapViewAdapter.createTitlePanel(), gc);
    		
    		gc.gridx = 0;
    		gc.gridy = 2;
            chapViewAdapter.constructButtonToolBarPanel(actionListener);
            // Each construct call is followed by getComponent, whose result is cast to the
            // component just built, so the order of these pairs must be kept.
            this.actionBar = (BFoldableActionBar)chapViewAdapter.getComponent();
            add(actionBar, gc);
            
            // Only the table row takes extra vertical space, and it fills in both directions.
            gc.weighty = 1.0d;
    		gc.gridx=0;
    		gc.gridy=3;
    		gc.fill = GridBagConstraints.BOTH;
    		chapViewAdapter.constructCHAPTablePanel();
    		chapTablePanel = (CHAPTablePanel)chapViewAdapter.getComponent();
    		add(this.chapTablePanel, gc);
    		
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 2, 4, 4), 
                				BorderFactory.createLineBorder(Color.GRAY)));
            // Adds the panel as a listener on the container so that record changes refresh the
            // table.
            this.chapTablePanel.registerWithDomainObject();
            try {
                // An access-control failure is reported on the main panel and leaves the tab
                // built.
                applyRBAC();
            }
            catch(Exception ex) {
            	logException(ex);
            }
            
        }
    }
  
    public String toString(){
        return "CHAP";
    }
    
    private void logException(Exception ex) {
    	this.parentApplet.getMainPanel().handleError(ex);
    }
    
    /**
     * These renderers are kept in fields so that finalize can deactivate each one that applyRBAC
     * activated.
     */
    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_createMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_editMenuItem;
    private UIContextRenderer r_bindBtn;
    private UIContextRenderer r_bindMenuItem;
    
    private void applyRBAC() throws Exception {
        // Each button or menu item whose text matches one of four labels, ignoring case, is
        // wrapped with the same action key and activated; items with other labels are left alone.
        // A JButton and a JMenuItem with the same label get separate fields.
        Collection buttons = this.actionBar.getButtons();
        if(buttons != null ) {
	        Iterator it = buttons.iterator();
	        while(it.hasNext()) {
	            AbstractButton butt = (AbstractButton)it.next();
	            if("Create...".equalsIgnoreCase(butt.getText())) {
	                if(butt instanceof JButton) {
		                r_createBtn = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_createBtn.beforeActive();
	                }
	                else if(butt instanceof JMenuItem) {
		                r_createMenuItem = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_createMenuItem.beforeActive();
	                }
	            }
	            else if("Delete".equalsIgnoreCase(butt.getText())) {
	                if(butt instanceof JButton) {
		                r_deleteBtn = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_deleteBtn.beforeActive();
	                }
	                else if(butt instanceof JMenuItem) {
		                r_deleteMenuItem = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_deleteMenuItem.beforeActive();
	                }
	            }
	            else if("Change CHAP Secret".equalsIgnoreCase(butt.getText())) {
	                if(butt instanceof JButton) {
		                r_editBtn = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_editBtn.beforeActive();
	                }
	                else if(butt instanceof JMenuItem) {
		                r_editMenuItem = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_editMenuItem.beforeActive();
	                }
	            }
	            else if("Bind/Remove CHAP(s)...".equalsIgnoreCase(butt.getText())) {
	                if(butt instanceof JButton) {
		                r_bindBtn = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_bindBtn.beforeActive();
	                }
	                else if(butt instanceof JMenuItem) {
		                r_bindMenuItem = new DefaultUIContextRenderer(butt,"IA_CHAP_EditCHAP_Action");
		                r_bindMenuItem.beforeActive();
	                }
	            }
	        }
        }
    }
    
    protected void finalize() throws Throwable {
        // The null checks cover labels that applyRBAC never found.
        if (r_createBtn != null) r_createBtn.afterDeactive();
        if (r_deleteBtn != null) r_deleteBtn.afterDeactive();
        if (r_editBtn != null) r_editBtn.afterDeactive();
        if (r_bindBtn != null) r_bindBtn.afterDeactive();
        if (r_createMenuItem != null) r_createMenuItem.afterDeactive();
        if (r_deleteMenuItem != null) r_deleteMenuItem.afterDeactive();
        if (r_editMenuItem != null) r_editMenuItem.afterDeactive();
        if (r_bindMenuItem != null) r_bindMenuItem.afterDeactive();
        super.finalize();
    }
    
    private class CHAPMenuActionListener extends ISCSIMenuButtonListener {
        private BSortedTable m_table = null;
        private CHAPRecord chapRecord = null;
        public void createAction(ActionEvent ae) {
        	// Creation is allowed while the count is at most 4096: with 4096 records the dialog
        	// opens, and with 4097 the error is shown.
        	if(chapContainer.getCHAPCount() > 4096) {
            	JOptionPane.showMessageDialog(parentApplet,
                        "Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
        		return;
        	}
        	// Opens the password dialog with true and no record, whereas editAction passes false
        	// and the selected record.
        	new CHAPPasswordChangeDlg(parentApplet.getMainPanel().getParentFrame(),true);
        }
        public void bindOrRemoveCHAP(ActionEvent ae){
    		VTContainer vtContainer  = VTFactory.getInstance().getAllVirtualTargets(false);
    		// Binding needs at least one virtual target; with none, an information message is
    		// shown instead of the dialog.
    		if(vtContainer.getSize() != 0){
    			new CHAPVTDlg(parentApplet.getMainPanel().getParentFrame());
    		}else{
    			JOptionPane.showMessageDialog(parentApplet,
    										  "Current set up does not have any VT's created.\nPlease retry after creating VT(s)",
    										  "Info",
    										  JOptionPane.INFORMATION_MESSAGE);
    		}
        }
        public void deleteAction(ActionEvent ae) {
        	
	// The table is fetched again from the adapter's panel on each action.
	m_table = ChapTab.this.chapViewAdapter.getCHAPTablePanel().getTable();
	    	ArrayList chapRecords = new ArrayList();
	    	int[] selRow = m_table.getSelectedRows();
	    		int m = JOptionPane.showConfirmDialog(parentApplet,
	    				"Are you sure want to delete selected records?",
	    				"Delete",
	    				JOptionPane.YES_NO_OPTION);	    			
	    		// OK_OPTION has the same value as YES_OPTION, so Yes confirms. With no rows
	    		// selected, the loop adds nothing and an empty list goes to the controller.
	    		if(m == JOptionPane.OK_OPTION){
	    			for (int i=0; i<selRow.length; i++) {
	    				// Rows are looked up in the model beneath the table's sorter, using the
	    				// indices that getSelectedRows returned.
	    				CHAPTableModel chapTableModel = (CHAPTableModel)m_table.getTableSorter().getTableModel();
	    				chapRecord = chapTableModel.getSelectedCHAP(selRow[i]);
	    				chapRecord.setObjectState(3);//Set the Object State.
	    				chapRecords.add(chapRecord);
	    			}
	    			try {
	    				CHAPController chapController  = CHAPController.getInstance(parentApplet.getMainPanel().getParentFrame());
	    				chapController.deleteCHAPRecords(chapRecords);
	    			}catch (Exception ex) {
	    				// Exceptions from the controller are reported on the main panel instead of
	    				// propagating to the event thread.
	    				logException(ex);
	    			}
	    		}
        }
        
        public void editAction(ActionEvent ae) {
        	m_table = ChapTab.this.chapViewAdapter.getCHAPTablePanel().getTable();
            int selRow = m_table.getSelectedRow();
        	CHAPTableModel chapTableModel = (CHAPTableModel)m_table.getTableSorter().getTableModel();
			chapRecord = chapTableModel.getSelectedCHAP(selRow);
            new CHAPPasswordChangeDlg(parentApplet.getMainPanel().getParentFrame(),false,chapRecord);
        }
    }

 
}
