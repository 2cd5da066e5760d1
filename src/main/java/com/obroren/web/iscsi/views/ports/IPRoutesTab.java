/*
 * Shows the IP routes of one GigE port in a sorted table under an action bar with Add, Delete and
 * Edit buttons, and carries out those actions. The constructor only stores the port; getComponent
 * clears the panel and runs createGUI each time it is called, so updateGUI needs getComponent to
 * have run first. Add and Edit open IPRouteAddEditDialog, while Delete clones the selected routes,
 * marks the clones with object state 3 and hands them to GigEPortController.saveRoutes.
 * getDetailedReport then builds the result table and fills the error and warning counters that
 * deleteAction's summary reads.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class IPRoutesTab extends JPanel implements ViewAdapter {

    /**
     * Port whose routes are listed; set by setModel and again at the start of createGUI.
     */
    private GigEPort m_portObj;
    
    private IPRoutesTable _table = null;
    
    /**
     * Counts for the last delete; getDetailedReport resets and fills them, so they are only valid
     * once it has run for that delete.
     */
    private int m_errorCount = 0; 
    private int m_warningCount = 0;   
    
    private IPRoutesTablePanel _tablePanel;
    
    /**
     * Set by applyRBAC, one for each label and button kind it finds (JButton or JMenuItem);
     * finalize calls afterDeactive on all six.
     */
    private UIContextRenderer r_addBtn, r_deleteBtn,r_editBtn, r_addMenuItem, r_deleteMenuItem, r_editMenuItem;

    /**
     * No components are built here; setModel only stores the port and getComponent builds the GUI.
     */
    public IPRoutesTab(GigEPort gigEPort) {
        setLayout(new BorderLayout());
        setModel(gigEPort);
    }

    /**
     * Uses _tablePanel and _table, which exist only after getComponent. It rebinds the panel to
     * the current port, reloads the rows from that port, then fires data-changed so the sorted
     * view rereads the rows.
     */
    public void updateGUI() throws Exception {
        _tablePanel.setModel(m_portObj);
        _tablePanel.registerWithDomainObject();
        // The table shows a sorted view; the IPRoutesTableModel that holds the route list sits
        // behind getTableSorter.
        IPRoutesTableModel tableModel = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
        tableModel.updateTableModel(m_portObj);
        tableModel.fireTableDataChanged();
        _table.updateUI();
    }
    
    /**
     * Runs after removeAll in getComponent, so repeated calls replace the content instead of
     * stacking panels.
     */
    private void createGUI(final GigEPort portObj) {
        m_portObj = portObj;

        // Create the panel
        _tablePanel = new IPRoutesTablePanel(portObj);
        
       // Create the menu actions
        if(_tablePanel!=null)
        	_table = _tablePanel.getTable();
        ListSelectionModel selectionModel = _table.getSelectionModel();
        RouteMenuActionListener routeMenuActionListener = new RouteMenuActionListener();
        BFoldableActionBar actionBar = new BFoldableActionBar();
        // applyRBAC matches button text against "Add", "Delete" and "Edit..." case-insensitively,
        // so a renamed label must also be changed there.
        actionBar.addActionButton("Add", "ADD IPRoute", "Create...", 'A', routeMenuActionListener);
        actionBar.addActionButton("Delete", "Delete IPRoute", "Delete", 'T', routeMenuActionListener);
        actionBar.addActionButton("Edit...", "Edit IPRoute", "Edit...", 'D', routeMenuActionListener);
        actionBar.setButtonEnabled("Add", true);
        // Delete and Edit start disabled because no row is selected yet.
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Edit...", false);
        
        
        /// Apply RBAC roles to All Action button
        try
        {
        	// If applying the renderers throws, the error goes to the main panel's handleError and
        	// the tab is still built.
        	applyRBAC(actionBar);
        }
        catch(Exception ex)
        { 
        	ex.printStackTrace();
        	((IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent()).getMainPanel().handleError(ex);
        	
        }
        // The listener receives the action bar and the table on each selection change.
        selectionModel.addListSelectionListener(new ISCSITableSelectionListener(
                actionBar,
                _table));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(actionBar, BorderLayout.NORTH);
        mainPanel.add(_tablePanel, BorderLayout.CENTER);

        add(new TitledPanel(mainPanel, "IPRoutes"), BorderLayout.CENTER);
        
        // Registers this port with the shared FCTabRefreshController.
        FCTabRefreshController.getInstance().ipRoutesTab(m_portObj);
    }
    
    /**
     * Walks every action bar button and matches its text case-insensitively. For a JButton or
     * JMenuItem it creates a DefaultUIContextRenderer with the same action name for all three
     * labels and calls beforeActive. Buttons with other text or of other kinds are left alone.
     */
    private void applyRBAC(BFoldableActionBar actionBar)throws Exception{
    	Collection buttons = actionBar.getButtons();
		if (buttons != null) {
			AbstractButton button;
			for (Iterator it = buttons.iterator(); it.hasNext();) {
				button = (AbstractButton) it.next();
				if("Add".equalsIgnoreCase(button.getText())){
					if(button instanceof JButton){
						r_addBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_addBtn.beforeActive();
					}
					else if(button instanceof JMenuItem){
						r_addMenuItem = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_addMenuItem.beforeActive();
					}
				}else if("Delete".equalsIgnoreCase(button.getText())){
					if(button instanceof JButton){
						r_deleteBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_deleteBtn.beforeActive();
					}
					else if(button instanceof JMenuItem){
						r_deleteMenuItem = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_deleteMenuItem.beforeActive();
					}
				}else if("Edit...".equalsIgnoreCase(button.getText())){
					if(button instanceof JButton){
						r_editBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_editBtn.beforeActive();
					}
					else if(button instanceof JMenuItem){
						r_editMenuItem = new DefaultUIContextRenderer(button,"PA_GigE_EditIPRoute_Action");
						r_editMenuItem.beforeActive();
					}
					
				}
			}
		}
    }
    
    
    
    /**
     * Calls afterDeactive on each of the six renderers, then the superclass finalizer.
     */
    protected void finalize() throws Throwable{
		r_addBtn.afterDeactive();
		r_deleteBtn.afterDeactive();
		r_editBtn.afterDeactive();
		r_addMenuItem.afterDeactive();
		r_deleteMenuItem.afterDeactive();
		r_editMenuItem.afterDeactive();
  		super.finalize();
	}



    // ---------------------------------------------Inner Class--------------
    private class RouteMenuActionListener extends ISCSIMenuButtonListener{

        /**
         * Add is refused once getCreatedRowCount (routes whose flag is false) reaches 32. For
         * example, with 32 such routes the error message is shown and no dialog opens; with 31 the
         * dialog opens.
         */
        public void createAction(ActionEvent ae) {
        	
	        	IPRoutesTableModel model = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
	        	if(model.getCreatedRowCount()>=32)
	        	{
	        		Message.show(GUIServices.getInstance().getTopLevelParent(),
	        				"Cannot add any more IP Route.\n Reason: Max Limit Reached = 32",
							"Error");
		        		return;		
	        	}
	            // The dialog gets the table and this button's action command, with the applet main
	            // panel's frame as its parent.
	            new IPRouteAddEditDialog(_table,
	            		ae.getActionCommand(),
				((IscsiAdminApplet) GUIServices.getInstance()
						.getTopLevelParent()).getMainPanel().getParentFrame());
	        }
        
        
        /**
         * Gathers the route objects for the selected row indices, asks for confirmation, and
         * deletes only if the answer is Yes.
         */
        public void deleteAction(ActionEvent ae) {
        	IPRoutesTableModel model = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
        	ArrayList ipRoutes = new ArrayList();
        	int [] selectedRows = _table.getSelectedRows();
        	
        	for(int i=0;i<selectedRows.length;i++)
        	{
        		IPRoute ipRoute = model.getRowObject(selectedRows[i]);
        		ipRoutes.add(ipRoute);
        	}
            // Confirm the delete.
            int result = Message.showConfirmMessage(
            		GUIServices.getInstance().getTopLevelParent(),
					"Are you sure you want to delete "+selectedRows.length+" IP Route(s)?"
        		       );

            // The port is taken from the first selected route, and all the clones are saved
            // against that port.
            if (result == JOptionPane.YES_OPTION) {
	        		//set objectState to Delete in IPRoute
				GigEPort gigE = ((IPRoute) ipRoutes.get(0)).getGigEPort();
				
				ArrayList ipRouteClonedList = new ArrayList();
				for(int i=0;i<ipRoutes.size();i++)
				{
					// Deletes are sent as clones marked with state 3, so the route objects in the
					// table keep their state. updateIPRoute later drops routes whose state is 3.
					IPRoute ipRouteClone = (IPRoute) ( (IPRoute) ipRoutes.get(i)).clone();
					ipRouteClonedList.add(ipRouteClone);
					ipRouteClone.setObjectState(3);
				}
				
				//Deleting the Routes
				GigEPortController gigEPortController = GigEPortController.getInstance();
				try {
					gigEPortController.saveRoutes(gigE, ipRouteClonedList);
					
					// Must run before the summary is built, because it resets and then fills
					// m_errorCount and m_warningCount.
					String detailMsg=getDetailedReport(ipRouteClonedList);
					StringBuffer errorMsgBuffer = new StringBuffer();
					errorMsgBuffer
					.append("<html><font size=4>Status of IP Route delete operation:</font><br><table>");
			   		// Success equals total minus errors and warnings. For example, 5 routes with 1
			   		// warning and 1 error give 3.
			   		errorMsgBuffer
					.append("<tr><td> Success  </td><td>"
							+ (ipRouteClonedList.size() - (m_errorCount + m_warningCount))
							+ "</td></tr>");
			   		errorMsgBuffer
					.append("<font color=blue><tr><td> Warnings </td></font><td>"
							+ m_warningCount + "</td></tr>");
			   		errorMsgBuffer.append("<font color=red><tr><td> Errors </td></font><td>"
							+ m_errorCount + "</td></tr></table></html>");
			   		
			   		String title = "Success";
					int messageType = JOptionPane.INFORMATION_MESSAGE;
					
					// Warnings win over errors for the title. With 1 warning and 2 errors the
					// dialog is titled "Warning" and uses WARNING_MESSAGE.
					if (m_warningCount > 0) {
						title = "Warning";
						messageType = JOptionPane.WARNING_MESSAGE;
					} else if (m_errorCount > 0) {
						messageType = JOptionPane.ERROR_MESSAGE;
						title = "Error";
					}
					// When every route succeeded, no dialog is shown.
					if (!title.equals("Success")) {
						DetailsPane.showConfirmDialog(GUIServices.getInstance()
								.getTopLevelParent(),
								errorMsgBuffer.toString(), detailMsg, title,
								JOptionPane.YES_NO_OPTION, messageType);
					}
				} catch (Exception e1) {
					// Any exception from saving or building the report is shown with its message.
					Message.show(
		        			GUIServices.getInstance().getTopLevelParent(),
		    				"Failed to delete IP Route(s).\nReason: "+e1.getMessage(),
		    	        		"Error");
					e1.printStackTrace();
				}
            }
        }
   
        /**
         * Edit always shows the ISCSIConstants warning first, then opens the same dialog as Add
         * with Edit's action command.
         */
        public void editAction(ActionEvent ae) {
        	//Message for WARNING
        	Message.show(
        			GUIServices.getInstance().getTopLevelParent(),
        			ISCSIConstants.getWarningMessage("IP Route"),
        			"Warning");
            
        	new IPRouteAddEditDialog(_table,
	        		ae.getActionCommand(),
			((IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent()).getMainPanel().getParentFrame());
        }
    }
    
    //------------Method that builds the detail report after Delete Operation-----------------
    private String getDetailedReport(ArrayList routes) {

		// A null list gives an empty string. Otherwise the counters are reset, and each route adds
		// to the warning or error count when it has a self error.
		if (routes == null)
			return "";
		m_errorCount=0;
		m_warningCount=0;

		StringBuffer detailsBuffer = new StringBuffer();

		detailsBuffer.append("<html><FONT SIZE=4><B>&nbsp; Route(s) deletion Summary:</B></FONT>");

		detailsBuffer
				.append("&nbsp;<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");

		// The buffer already holds text here, so the header row is always added.
		if (!detailsBuffer.toString().equalsIgnoreCase("")) 
		{
			detailsBuffer
					.append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
			detailsBuffer
					.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>");
			detailsBuffer
					.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");
		}

		for (Iterator iter = routes.iterator(); iter.hasNext();) 
		{

			IPRoute element = (IPRoute) iter.next();
			ErrorInfo errorInfo = element.getSelfError();
		
			String status = "Success";
			String statusDescription = "Success";

			// A route without a self error stays "Success". Otherwise isWarning picks blue Warning
			// or red Error, with the message from getGuiFriendlyErrorMessage(40).
			if (errorInfo != null) {
			
				if (errorInfo.isWarning()) { // Warning
					m_warningCount++;
					status = "<FONT SIZE=3 color=blue>" 
					+ "Warning" + "</font>";
					statusDescription = "<FONT SIZE=3 color=blue>"  
					+ errorInfo.getGuiFriendlyErrorMessage(40) + "</font>";
				} 
				else // Error
				{
					m_errorCount++;
					status = "<FONT SIZE=3 color=red>" + "Error"
							+ "</font>";
					statusDescription = "<FONT SIZE=3 color=red>" 
					         + errorInfo.getGuiFriendlyErrorMessage(40)
							+ "</font>";
				}
			}
			
			
			// Routes with object state 0 get no table row, though their warning or error has
			// already been counted above.
			if(element == null || element.getObjectState() == 0)
				continue;

			detailsBuffer.append("<TR>");
			detailsBuffer.append("<TD ALIGN=CENTER>" + status + "</TD>");
			// The Route ID column shows the route's IP address.
			detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>" + element.getIpAddress()
					+ "</FONT></TD>");
			detailsBuffer.append("<TD ALIGN=LEFT>" + statusDescription+ "</TD>");
			detailsBuffer.append("</TR>");

		}// End of for
		detailsBuffer.append("</TABLE>");
		return detailsBuffer.toString();
	}
    
    
	//------------------------------------------------------------------------------------------	
	// Abstract methods in ViewAdapter
	// ---------------------------------------------

    public String toString() {
        // Used as the tab title.
        return "IP Routes";
    }

    /**
     * Rebuilds the whole tab on every call for the current port.
     */
    public JComponent getComponent() {
        // Cleanup earlier component if any.
        removeAll();
        createGUI(m_portObj);
        return this;
    }

    /**
     * Any object other than a GigEPort is ignored and the earlier port is kept.
     */
    public void setModel(Object obj) {
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
    }
    //------------------------------------------------------
}
