package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.target.VTGeneralTab;
import com.obroren.web.iscsi.views.target.VTTablePanel;
import com.obroren.web.iscsi.views.target.VTTreePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This adapter adopts for the Virtual Target view used in the iSCSI
 * applet.<br>
 * This adapter  bridges the VirtualTarget model and the associated Tree Node and Table.
 *    View : Trees, Tables  & tabs (VT Details)  
 *    ViewAdapter : VTViewAdapter  
 *   Domain Model : VirtualTarget
 *
 * @see VTTreePanel
 * @see VTTablePanel
 * @see VTGeneralTab
 * @see VirtualTarget
 *
 */
public class VTViewAdapter implements ViewAdapter {
    /** The associated domain model. */
    private DomainObject domainModel;
    /** The associated view-VTTreePanel */
    private VTTreePanel vtTreePanel;
    /** The associated tableview-VTTablePanel */
    private VTTablePanel vtTablePanel;
    /** The associated view-VTGeneralTab */
    private VTGeneralTab vtGeneralTab;
    private SessionsTab viSessionTab;
    private AccessibilityTab viAccessibilityTab;
    private JTabbedPane tabPane;
    
    /** The action bar holding the Virtual Target menu buttons */
    private BFoldableActionBar menuPanel;
    private Vector renderCollection = null;
    private JComponent component;

    ArrayList tabs = new ArrayList();

    public static final boolean RBAC_SUPPORT = true;

   
    /**
     * Gets or creates the VTTreePanel.
     * @return the VTTreePanel.
     */
    public VTTreePanel getvtTreePanel() {
        // this should be called only once
        if (vtTreePanel==null) {
            // The tree panel gets the model in effect at its first call; later setModel calls do
            // not reach it.
            vtTreePanel = new VTTreePanel(domainModel,null);
        }
        // Set on every call, so getComponent returns whichever view was made or fetched last.
        component = vtTreePanel;
        return vtTreePanel;
    }

    /**
     * Gets or creates the menupanel.
     * @param menuListener the listener to handle the menupanel's action.
     * @return the menupanel.
     */
    public BFoldableActionBar getMenuPanel(ActionListener menuListener) {
        //this should be called only once
        if (menuPanel==null) {
            // Only the first listener is used; listeners passed on later calls are ignored.
            createMenuItemPanel(menuListener);
        }
        return menuPanel;
    }


    public void makevtTablePanel() {

        if (vtTablePanel==null) {
            vtTablePanel = new VTTablePanel(domainModel);
            // TableListener calls menuPanel, so getMenuPanel must have run before the first
            // selection change.
            vtTablePanel.addTableSelectionListener(new TableListener());
        }
        else {

            // The existing panel and its listener are kept; only the model is swapped and the
            // table told to reload.
            vtTablePanel.setVTTableModel(domainModel);
            vtTablePanel.fireTableModelChanged();
        }
        component = vtTablePanel;

    }


    /**
     * Gets the associated Table panel used for s Virtual Tagets.
     */
    public VTTablePanel getvtTablePanel() {
        return vtTablePanel;
    }


    /**
     * populates the VTs details which are visible  onthe sub tabs,when ever
     * we select.
     */
    private void populateVTDetails(){
        //Populate the VTs details.We need to pass the current VT to the vtfactory.
    	try{
    		if (domainModel instanceof VirtualTarget) {                
    			VirtualTarget vt =(VirtualTarget)domainModel;
    			// The currently used VT must be set first, because IscsiAdminApplet reads it back
    			// to refresh the CHAP view when an auth or device event arrives.
    			VTFactory.getInstance().setcurrentlyUsedVT(vt);
    			VTFactory.getInstance().setAssociatedLunsProperties(vt);
    			// Retrieve the CHAPs associated with the vt if not yet done.
    			if(!vt.getisCHAPsretrieved()){           
    				// CHAPs are fetched once per VT; the flag on the VT keeps later selections
    				// from fetching them again.
    				VTFactory.getInstance().getAllAssociatedCHAPs(vt,true);		
    				
    			}
    		}
    	}
    	catch(Exception e){
    		((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
    	}
    }

    /**
     * Gets or creates the VTDetails Panel (Card).<br>
     * Currently this info comes from the VirtualTarget model.  So it registers
     * the model 1st time.After that it simply uses 'setModel'
     */
    public void makeVTDetails(){
        // Cleared on every call but refilled only when the tab pane is first built.
        tabs.clear();
        // Runs before the tabs are built or refreshed so they see the LUN and CHAP data.
        populateVTDetails();

        try{          
            if(tabPane==null){
                // If the first model is not a VirtualTarget, no tab pane is built, component
                // becomes null, and the next call tries again.
                if (domainModel instanceof VirtualTarget) {  
                    vtGeneralTab  = new VTGeneralTab((VirtualTarget)domainModel);
                    tabs.add(vtGeneralTab);
                    viSessionTab = new SessionsTab(domainModel) ;
                    tabs.add(viSessionTab);
                    viAccessibilityTab = new AccessibilityTab(domainModel);
                    tabs.add(viAccessibilityTab);
                    createTabs(tabs,new InnerTabChangeListener());
                    vtGeneralTab.registerWithDomainObject();
                    viSessionTab.registerWithDomainObject();
                    viAccessibilityTab.registerWithDomainObject();
                }
            }else{
                // On reuse only the general tab is always redrawn; the other tabs are redrawn here
                // only when selected, and otherwise when InnerTabChangeListener sees them chosen.
                vtGeneralTab.setModel(domainModel);
                vtGeneralTab.updateGUI();
                viSessionTab.setModel(domainModel);
                if(tabPane.getSelectedComponent().equals(viSessionTab)) {
                    viSessionTab.updateGUI();
                }
                viAccessibilityTab.setModel(domainModel);
                if(tabPane.getSelectedComponent().equals(viAccessibilityTab)){
                    viAccessibilityTab.updateGUI();
                }
            }
        }catch(Exception ex){
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }
        component = tabPane;

    }
    

    /**
     * Create menu items based on for the vtTreePanel.
     */
    private void createMenuItemPanel(ActionListener listener) {
        if(menuPanel==null) {
            menuPanel = new BFoldableActionBar();
            JButton viewDtlBtn = menuPanel.addActionButton("View Details",
                                 "View Details of "+ "a Virtual Target", "View Details", 'V', listener);
            // Create, Easy Create, Edit and Delete all share the entity id "IA_VT_Edit_Action";
            // Filter, Show All and Refresh get no renderer.
            initializeRendererRBACSupport(viewDtlBtn,"IA_VT_ViewDetails_Btn");

            menuPanel.addSeparator();

            // Final so the Runnable below can reach them.
            final JButton createBtn = menuPanel.addActionButton("Create...", "Create " + "a Virtual Target",
                                      "Create...", 'R', listener);
            initializeRendererRBACSupport(createBtn,"IA_VT_Edit_Action");

            final JButton easyCreateBtn = menuPanel.addActionButton("Easy Create...", "Easy Create " + "a Virtual Target",
                                          "Easy Create...", 'S', listener);
            initializeRendererRBACSupport(easyCreateBtn,"IA_VT_Edit_Action");

            menuPanel.addSeparator();

            final JButton editBtn = menuPanel.addActionButton("Edit...", "Edit " + "a Virtual Target",
                                                     "Edit...", 'D', listener);
            initializeRendererRBACSupport(editBtn,"IA_VT_Edit_Action");

            final JButton deleteBtn = menuPanel.addActionButton("Delete", "Delete " + "a Virtual Target",
                                      "Delete", 'T', listener);
            initializeRendererRBACSupport(deleteBtn,"IA_VT_Edit_Action");

            menuPanel.addSeparator();
            menuPanel.addActionButton("Filter...", "Filter " + "Virtual Target",
                                      "Filter...", 'F', listener);
            menuPanel.addActionButton("Show All", "Show All "+ "Virtual Target",
                                      "Show All", 'W', listener);

            menuPanel.addActionButton("Refresh", "Refresh",
                                      "Refresh", 'E', listener);
            //enabled later based on the table selection.
            menuPanel.setButtonEnabled("Edit...",false);
            // These labels must match the ones given to addActionButton exactly, here and in
            // TableListener.
            menuPanel.setButtonEnabled("Delete",false);
            menuPanel.setButtonEnabled("View Details",false);

            // Disable the create buttons when no physical storage device is connected.
            SwingUtilities.invokeLater(new Runnable() {
                    // Runs later on the event thread, after the RBAC renderers, so it can only
                    // disable the create buttons, never enable them.
                    public void run() {
                        FcContainer container = FCTargetFactory.getInstance().getFcContainerWithOutLuns();
                        // Zero FC targets means no physical storage, so a VT cannot be created.
                        if(0 == container.getSize()){
                            createBtn.setEnabled(false);
                            easyCreateBtn.setEnabled(false);
                            createBtn.setToolTipText("Current set up do not have any physical \n"+
                                                     "storage device connected.VT Cannot be created.");
                            easyCreateBtn.setToolTipText("Current set up do not have any physical \n"+
                                                         "storage device connected.VT Cannot be created.");
                        }
                    }
                });
        }//end of menuPanel creation.
    }

    /**
     * Initialize the Renderer support for RBAC for the passed in Component.
     */
    private void initializeRendererRBACSupport(JButton button, String entity_Id){
        try{
            UIContextRenderer buttonRenderer = null;
            // RBAC_SUPPORT is a true constant, so a renderer is always made.
            if( true == RBAC_SUPPORT ){
                if(renderCollection == null){
                    renderCollection = new Vector();
                }
                buttonRenderer = new DefaultUIContextRenderer(button, entity_Id);
                buttonRenderer.beforeActive();
                buttonRenderer.render();
                // Kept so finalize can call afterDeactive on each one.
                renderCollection.add(buttonRenderer);
            }
        }
        catch(Exception ex){
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }
    }
    /**
     * Create tabs in the Virtual Target Panel.
     *
     */

    private void createTabs(ArrayList tabList, ChangeListener cl){
        // Each call builds a new pane, replacing the old one.
        tabPane = new JTabbedPane();
        if(tabList != null){
            for(int i = 0; i<tabList.size(); i++){
                
                if(tabList.get(i) instanceof JComponent){

                    // The tab title is the tab's toString; entries that are not JComponents are
                    // skipped.
                    tabPane.add(tabList.get(i).toString(), (JComponent)tabList.get(i));
                }
            }
        }
        // The listener is added after the tabs, so the selection change Swing fires when the first
        // tab goes in does not reach it before the tabs are registered with the domain object.
        tabPane.addChangeListener(cl);
        this.component = tabPane;
    }



    /**
     * Sets the model as an Domain Object.
     * @param model the domainObject
     */
    public void setModel(Object model) {
        // A non-DomainObject throws ClassCastException; null is accepted.
        domainModel = (DomainObject)model;
    }

    /**
     * Gets the model as an  Domain Object.
     * @return the domainObject or null if none.
     */
    public Object getModel() {
        return domainModel;
    }

    /**
     * Internal methods for retrieving the delegate component.
     *
     */
    public JComponent getComponent() {
        return component;
    }



    private class TableListener implements ListSelectionListener {
        /** Listen for TableSelection Changes (not TreeSelection changes) */
        public void valueChanged(ListSelectionEvent me) {
             int rowsSelectedCount =
                vtTablePanel.getVTTable().getSelectedRows().length;
            if (rowsSelectedCount == 0) {
                //menupanel settings.
                menuPanel.setButtonEnabled("Edit...",false);
                menuPanel.setButtonEnabled("Delete",false);
                menuPanel.setButtonEnabled("View Details",false);
            }
            if (rowsSelectedCount == 1) {
                //menupanel

                menuPanel.setButtonEnabled("Edit...",true);
                menuPanel.setButtonEnabled("Delete",true);

                menuPanel.setButtonEnabled("View Details",true);

            }
            // With several rows only Delete applies; Edit and View Details need exactly one row.
            if (rowsSelectedCount > 1) {
                //menuPanel
                menuPanel.setButtonEnabled("Edit...",false);
                menuPanel.setButtonEnabled("Delete",true);

                menuPanel.setButtonEnabled("View Details",false);
            }
        }//end of ListenerValue Chanegd of the Table.
    }//end inner class.



    private class InnerTabChangeListener implements ChangeListener{   
        public void stateChanged(ChangeEvent evt){        
            int selectedTabIndex = tabPane.getSelectedIndex();        
            Object tab = tabPane.getComponentAt(selectedTabIndex);     
            
            try {
                // The selected tab is redrawn with the current model, catching up on changes
                // makeVTDetails skipped while it was hidden.
                if(tab instanceof VTGeneralTab){   
                    vtGeneralTab.setModel(domainModel);             
                    vtGeneralTab.updateGUI(); 
                }else if(tab instanceof SessionsTab) {               
                    viSessionTab.setModel(domainModel);
                    viSessionTab.updateGUI();
                }else if(tab instanceof AccessibilityTab){               
                    viAccessibilityTab.setModel(domainModel);
                    viAccessibilityTab.updateGUI();
                }
            } catch(Exception ex)        {
                ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);        
            }    
        }
    }//end inner class.
    
    /**
     * Renderers are deactivated only when the garbage collector reclaims this adapter, so the
     * timing is not fixed.
     */
    protected void finalize() throws Throwable{
        if(renderCollection != null){
            for(int i=0; i<renderCollection.size(); i++){
                UIContextRenderer render = (UIContextRenderer)renderCollection.get(i);
                render.afterDeactive();
            }
        }
        super.finalize();
    }
}//end of class.
