package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.event.ICLTableSelectionListener;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class contains methods to create/modify the ICL Port table view.
 */
public class ICLPortTablePanel extends JPanel implements ModelChangeListener {
		
		/**
	 	* This holds reference to the domain object for which table is rendered.
	 	*/
		private Object domainObj = null; 
		
		/**
		 * This holds reference to ICL Port table model
		 */
		private ICLPortTableModel iclTableModel = null;	
		
		/**
	 	* This holds reference to the ICL Port Table
	 	*/
		private ICLPortTable iclPortTable = null;
		
		/**
		 * This holds reference to the menubutton ActionListener
		 */	
		private ICLMenuButtonListener menuActionLister = null;
		
		private UIContextRenderer r_viewDetailsBtn;
		private UIContextRenderer r_portEnableBtn;
		private UIContextRenderer r_portDisableBtn;
		private UIContextRenderer r_persistEnableBtn;
		private UIContextRenderer r_persistDisableBtn;
		private UIContextRenderer r_renameBtn;
		private UIContextRenderer r_reAuthenticateBtn;
		
		/* Only if there are menu items instead of buttons */
		private UIContextRenderer r_viewDetailsMenuItem;
		private UIContextRenderer r_portEnableMenuItem;
		private UIContextRenderer r_portDisableMenuItem;
		private UIContextRenderer r_persistEnableMenuItem;
		private UIContextRenderer r_persistDisableMenuItem;
		private UIContextRenderer r_renameBtnMenuItem;
		private UIContextRenderer r_reAuthenticateBtnMenuItem;
		
		private ICLAdminWindow parentFrame ;
		/**
		 * Constructor: Initializes the class data members with the corresponding constructor method parameters.  
		 * @param domainObj  Reference to the domain object for which table is rendered.
		 * @param menuActionListener Reference to the ActionListener for menubuttons in ICL Port Table View
		 * @exception Exception if the domain object is null or the table cannot be built.
		 * 
		 */
		public ICLPortTablePanel(Object domainObj, ICLMenuButtonListener menuActionListener, ICLAdminWindow parent) throws Exception{
			// A null domain object is rejected before any field is set, so no half-built panel is
			// ever returned.
			if(domainObj == null){
				throw new Exception("The domain model received is null.");
			}	
			// parentFrame must be assigned before buildICLPortTable runs, because applyRBAC,
			// reached through addButtons, reports its errors through parentFrame.
			parentFrame=parent;
			this.domainObj = domainObj;
			menuActionLister = menuActionListener;
			buildICLPortTable();
		}
	
		/**
		 * This method constructs ICL Port table 
		 * 
		 * @exception Exception if the table cannot be built.
		 */
		private void buildICLPortTable() throws Exception{	
			try{			
				// The guard makes the build run at most once per instance; a second call leaves
				// the existing table and components in place.
				if(iclPortTable == null){	
						// The action bar is created before the table because the selection
						// listener is given both the bar and the table.
						setLayout(new GridBagLayout());
						/* Add Menu Buttons to ICL Table */
						BFoldableActionBar menuButtonActionBar = addButtons();
						
						/*Create the Table Model which includes necessary data*/
						iclTableModel = new ICLPortTableModel(domainObj);
						
						/* Create ICL table with (Model) */
				    	iclPortTable = new ICLPortTable(iclTableModel);
					   
					    /* Create ListSelectionModel that supports ListSelectionEvents */
				        addTableSelectionListener(new ICLTableSelectionListener(menuButtonActionBar, iclPortTable));
				        
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridx=0;gbc.gridy=0;
						gbc.gridwidth=1;gbc.gridheight=1;
						gbc.fill=GridBagConstraints.BOTH;
						// The bar sits in row 0 with zero vertical weight, so it keeps its
						// preferred height; the table in row 1 gets all extra height. gridwidth,
						// gridheight and fill carry over to the second add.
						gbc.weightx=1.0;gbc.weighty=0.0;
						add(menuButtonActionBar, gbc);
						//Now add the table to the view
						gbc.gridx=0;gbc.gridy=1;
						gbc.weightx=1.0;gbc.weighty=1.0;
				        add(iclPortTable.getTableWithCustomHeader(),gbc);
				}
			}catch(Exception ex){
				// Only the message is kept; the original exception's type and stack trace are not
				// passed on.
				throw new Exception (ex.getMessage() + "\n"+"Error encountered in building ICL Port table.");
			}
	  }
		
		public ICLPortTableModel getTableModel(){
			return iclTableModel;
		}
	  /**
	   * On a Switch ADD event, this panel also listens to every newly added slot, whatever its
	   * blade id. A key missing from the slots map gives null, and the listener call then throws.
	   */
	  public void modelChanged(ModelChangeEvent e) {
			ModelChangeEventSource  mces = e.getModel();
			if(mces instanceof Switch){
				if(e.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD){
					Collection   newSlotKeys = e.getChildModelKeys();
					Iterator it = newSlotKeys.iterator();
					while (it.hasNext()) {
						Object slotKey = it.next();
						HashMap map = ((Switch)mces).getSlotsMap();
						Slot slot = (Slot)map.get(slotKey);
						slot.addModelChangeListener(this);
					}
				}
			}
				
			// The refresh is queued on the Swing event thread so the table model and selection are
			// changed only there.
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
			    try{
					ListSelectionModel lsm = iclPortTable.getSelectionModel();
					// Selected rows are read before the data-changed event, because a JTable
					// clears its selection when all data changes. They are restored by row index,
					// so if rows move, a different port ends up selected.
					int rows[] = iclPortTable.getSelectedRows();
					iclTableModel.setModel(domainObj);
					iclTableModel.fireTableDataChanged();
					iclPortTable.updateUI();
					for(int i=0;i<rows.length;i++)
						lsm.addSelectionInterval(rows[i], rows[i]);
					} catch(Exception e) {
			    		e.printStackTrace();
			    	}
			    }
			});
		}
		
		private BFoldableActionBar addButtons() throws Exception {
	    /* Add buttons to view */
	    BFoldableActionBar buttonPanel = new BFoldableActionBar();
	    // The label strings here must match the texts tested in applyRBAC (case is ignored) and
	    // the names passed to setButtonEnabled.
	    buttonPanel.addActionButton("Rename", "Rename ICL FC port","Rename",
	                          'R', menuActionLister);
	    buttonPanel.addActionButton("View Details", "View Details of an ICL FC Port","View Details",
	    		                    'V', menuActionLister);
	    buttonPanel.addActionButton("Enable Port", "Enable ICL FC Port","Enable Port",
	    		                    'E', menuActionLister);
	    buttonPanel.addActionButton("Disable Port", "Disable ICL FC Port", "Disable Port",
	                          'D', menuActionLister);
	    buttonPanel.addActionButton("Persistent Enable", "Persistently Enable ICL FC Port","Persistent Enable",
	                          'P', menuActionLister);
	    buttonPanel.addActionButton("Persistent Disable", "Persistently Disable ICL FC Port", "Persistent Disable",
	                          'I', menuActionLister);
	    buttonPanel.addActionButton("Re-Authenticate", "Re-Authenticate port", "Re-Authenticate",
                          		        'A', menuActionLister);
	    
	    // Every action starts disabled. The bar is later handed to the table selection listener in
	    // buildICLPortTable.
	    buttonPanel.setButtonEnabled("Rename", false);
	    buttonPanel.setButtonEnabled("View Details", false);
	    buttonPanel.setButtonEnabled("Enable Port", false);
	    buttonPanel.setButtonEnabled("Disable Port", false);
	    buttonPanel.setButtonEnabled("Persistent Enable", false);
	    buttonPanel.setButtonEnabled("Persistent Disable", false);
	    buttonPanel.setButtonEnabled("Re-Authenticate", false);   
	    // Access rules are applied after the buttons are disabled, and each control is wrapped in
	    // a renderer tied to a permission key.
	    applyRBAC(buttonPanel);
	    
	    return buttonPanel;
	
		}
	
		private void addTableSelectionListener(ListSelectionListener lsl) {
	    iclPortTable.getSelectionModel().addListSelectionListener(lsl);
		}
		
		private void applyRBAC(BFoldableActionBar actionBar)
		{
			// Any exception here goes to the parent window's error handler and does not stop the
			// panel from being built.
			try{
				Collection buttons = actionBar.getButtons();
					if(buttons != null){
						Iterator it = buttons.iterator();
						while(it.hasNext()) {
							AbstractButton btn = (AbstractButton)it.next();
							// Controls are matched by their label text, so renaming a label
							// without updating this check leaves that control without a renderer.
							if("Rename".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_renameBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_Rename_Action");
									r_renameBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_renameBtnMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_Rename_Action");
									r_renameBtnMenuItem.beforeActive();
								}
							}
							else if("View Details".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_viewDetailsBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_ViewDetails_Action");
									r_viewDetailsBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_viewDetailsMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_ViewDetails_Action");
									r_viewDetailsMenuItem.beforeActive();
								}
							}
							else if("Enable Port".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									// Enable Port and Disable Port share one permission key, as do
									// the two persistent actions below.
									r_portEnableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
									r_portEnableBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_portEnableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
									r_portEnableMenuItem.beforeActive();
								}
							}
							else if("Disable Port".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_portDisableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
									r_portDisableBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_portDisableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_EnableDisable_Action");
									r_portDisableMenuItem.beforeActive();
								}
							}
							else if("Persistent Enable".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_persistEnableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
									r_persistEnableBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_persistEnableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
									r_persistEnableMenuItem.beforeActive();
								}
							}
							else if("Persistent Disable".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_persistDisableBtn = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
									r_persistDisableBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_persistDisableMenuItem = new DefaultUIContextRenderer(btn,"PA_FCPort_PersisEnableDisable_Action");
									r_persistDisableMenuItem.beforeActive();
								}
							}
							else if("Re-Authenticate".equalsIgnoreCase(btn.getText())){
								if(btn instanceof JButton){
									r_reAuthenticateBtn = new DefaultUIContextRenderer(btn,"PA_ReAuthenticate_Action");
									r_reAuthenticateBtn.beforeActive();
								}else if(btn instanceof JMenuItem){
									r_reAuthenticateBtnMenuItem = new DefaultUIContextRenderer(btn,"PA_ReAuthenticate_Action");
									r_reAuthenticateBtnMenuItem.beforeActive();
								}
							}
						}
						
					}
							
			}catch(Exception ex){
				parentFrame.handleError(ex);
			}
		}
			
		/**
		 * Renderers are released when the panel is garbage-collected. Renderers not created in
		 * applyRBAC are skipped.
		 */
		protected void finalize() throws Throwable{
			try{
				deactivate(r_viewDetailsBtn);
				deactivate(r_portEnableBtn);
				deactivate(r_portDisableBtn);
				deactivate(r_persistEnableBtn);
				deactivate(r_persistDisableBtn);
				deactivate(r_renameBtn);
				deactivate(r_reAuthenticateBtn);
				deactivate(r_viewDetailsMenuItem);
				deactivate(r_portEnableMenuItem);
				deactivate(r_portDisableMenuItem);
				deactivate(r_persistEnableMenuItem);
				deactivate(r_persistDisableMenuItem);
				deactivate(r_renameBtnMenuItem);
				deactivate(r_reAuthenticateBtnMenuItem);
			}finally{
				super.finalize();
			}
		}
		
		private static void deactivate(UIContextRenderer r) throws Exception{
			if(r != null){
				r.afterDeactive();
			}
		}
		

	/**
	 * This method registers with the domain object (i.e. switch, slot or icl connector).
	 * If domain object is a Switch , then register with Switch and also register with the ICL blade slots (blade id 52).
	 */
	public void registerWithDomainObject() throws Exception{
		// For a Switch, only slots with blade id 52 are listened to here. Slots added later are
		// picked up in modelChanged.
		if(domainObj instanceof Switch){
			((Switch)domainObj).addModelChangeListener(this);
			
			Slot[] slotObj = ((Switch)domainObj).getSlots();
			for(int i=0;i<slotObj.length;i++){
				if(slotObj[i].getBladeId() == 52){
					slotObj[i].addModelChangeListener(this);
				}
			}	
		}
		else if(domainObj instanceof Slot)
		{
			((Slot)domainObj).addModelChangeListener(this);
		}
		else if(domainObj instanceof ICLConnector)
		{
			((ICLConnector)domainObj).getSlot().addModelChangeListener(this);	
		}
		
	}
	/**
	 * This method de-registers from the domain object (i.e. switch, slot or icl connector).
	 * If domain object is a Switch , only the listener on the Switch is removed.
	 */
	public void removeNotify()
	{
		// removeNotify is called by Swing when the panel leaves a displayable hierarchy. Re-adding
		// the panel does not register it again; registerWithDomainObject must be called.
		if(domainObj instanceof Switch){
			((Switch)domainObj).removeModelChangeListener(this);
		}
		else if(domainObj instanceof Slot)
		{
			((Slot)domainObj).removeModelChangeListener(this);
		}
		else if(domainObj instanceof ICLConnector)
		{
			((ICLConnector)domainObj).getSlot().removeModelChangeListener(this);	
		}
	
		super.removeNotify();
	}
	
		 /** 
		  * This method returns an ICLPort that is currently selected in ICL Port Table. 
		  * @return  Port object corresponds to an ICL Port ,which is selected in the ICL Port Table.
		  * @exception Exception if the selected Port cannot be read.
		  */
		 public Port getSelectedICLPort() throws Exception {
				Port selectedICLPort = null;
				int viewRowIndex = iclPortTable.getSelectedRow();
				// With no selection, row 0 is used instead.
				if ( viewRowIndex == -1) {
				    viewRowIndex = 0;
				}
				// OBJECT is held as last element in the each row.
				selectedICLPort = (Port)iclTableModel.getValueAt(viewRowIndex, iclTableModel.getColumnCount());
				return selectedICLPort;
		}


		public  Port[] getSelectedICLPorts() throws Exception
		{
			// An empty selection yields a zero-length array, never null.
			int viewRowIndices[] = iclPortTable.getSelectedRows();
			Port[] selectedICLPorts = new Port[viewRowIndices.length];
			
				for(int idx=0; idx < viewRowIndices.length; idx++) {
				
					// OBJECT is held as last element in the each row.
					selectedICLPorts[idx] = (Port)iclTableModel.
							getValueAt(viewRowIndices[idx], iclTableModel.getColumnCount());
				}
			
			return selectedICLPorts;
		}
	
}// End of ICLPortTablePanel Class
