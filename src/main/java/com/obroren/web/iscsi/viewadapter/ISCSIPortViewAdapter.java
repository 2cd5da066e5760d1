package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.ports.IPInterfaceTab;
import com.obroren.web.iscsi.views.ports.IPRoutesTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortGeneralInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortStatsPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTablePanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTreePanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/** 
 * This is the ViewAdapter for Port View. The first task of this ViewAdapter is
 * to construct the Port tree. This ViewAdapter is also responsible for
 * constructing the port table panel and port property view.
 */
public class ISCSIPortViewAdapter implements ViewAdapter
{
    /**
     * A Switch for the tree, a Switch or Slot for the table, an ISCSIPort for the property view.
     * Set it before each make call.
     */
    private Object domainModel = null;
    /**
     * Holds whatever the last make call produced. After makeISCSIPortTableView it is the titled
     * wrapper, not the table panel.
     */
    private JComponent component = null;
    private ISCSIPortTreePanel iscsiPortTreePanel = null;
    private ISCSIPortTablePanel iscsiPortTablePanel = null;
    private JTabbedPane iscsiPortPropertyViewTabPane = null;
    private TitledPanel rightTitledPanel = null;

    // port property view tabs
    private ISCSIPortGeneralInfoPanel iscsiPortGeneralInfoPanel = null;
    private ISCSIPortStatsPanel iscsiPortStatsPanel = null;
    private IPInterfaceTab ipInterfaceTab = null;
    private IPRoutesTab ipRoutesTab = null;
    private SessionsTab sessionsTab = null;
    private ISCSIPortInfoPanel iscsiPortInfoPanel = null;

    // preferred selected port property tab
    private String selectedPortPropertyTab = null;

    /**
     * Sets the domain model.
     * @param model Domain model.
     */
    public void setModel(Object model)
    {        
        domainModel = model;
    }//setModel()    

    /**
     * Returns the domain model.
     * @return Object Switch, Slot or ISCSIPort object depending on the view
     * being built.
     */
    public Object getModel()
    {        
        return domainModel;
    }//getModel()    

    /**
     * Set the preferred selected port property tab
     * @param selectedPortPropertyTab Selected port property tab
     */
    public void setSelectedPortPropertyTab(String selectedPortPropertyTab)
    {
        // Compared case-insensitively with each tab's toString to decide which single tab
        // makeISCSIPortPropertyView reloads. The first build of the tab pane resets it to the
        // general tab.
        this.selectedPortPropertyTab = selectedPortPropertyTab;
    }//setSelectedPortPropertyTab()    

    /**
     * Get the component on which this adapter is working
     */
    public JComponent getComponent()
    {
        return component;
    }//getComponent() 

    /**
     * Get the ISCSIPortTablePanel
     */
    public ISCSIPortTablePanel getISCSIPortTablePanel()
    {
        return iscsiPortTablePanel;
    }//getISCSIPortTablePanel()   

    /**
     * Get the ISCSIPortTreePanel
     */
    public ISCSIPortTreePanel getISCSIPortTreePanel()
    {
        return iscsiPortTreePanel;
    }//getISCSIPortTreePanel()       
        
    /**
     * Makes the ISCSI port tree view
     * @throws Exception Throw exception if any.
     */
    public void makeISCSIPortTreeView() throws Exception 
    {
        // Any case other than a first call with a Switch model takes the else branch, so the first
        // call needs a Switch.
        if(iscsiPortTreePanel == null && domainModel instanceof Switch)
        {
            iscsiPortTreePanel = new ISCSIPortTreePanel((Switch) domainModel);
        }
        else
        {
            // updateView takes no model, so the tree keeps the Switch it was built with.
            iscsiPortTreePanel.updateView();
        }
        
        // register iscsi port tree panel with its domain object
        iscsiPortTreePanel.registerWithDomainObject();

        // set the main component
        component = iscsiPortTreePanel;
    }//makeISCSIPortTreeView()
            
    /**
     * Makes the ISCSI Port table view.
     * @param menuActionListener Listeners attached to button when listening to
     * menu action events.
     * @throws Exception Throw exception if any.
     */            
    public void makeISCSIPortTableView(ActionListener menuActionListener)
        throws Exception 
    {
        if(iscsiPortTablePanel == null)
        {
            // The first call needs a Switch or Slot model. With any other model, both fields stay
            // null.
            if(domainModel instanceof Switch || domainModel instanceof Slot)
            {
                iscsiPortTablePanel = new ISCSIPortTablePanel(domainModel,
                    menuActionListener);
                // The table is wrapped to carry a title. getISCSIPortTablePanel reaches the table
                // itself.
                rightTitledPanel = new TitledPanel(iscsiPortTablePanel, 
                    "iSCSI Ports");
            }
        }
        else
        {
            // Both the table panel and its wrapper are reused, and only their content and UI are
            // refreshed.
            iscsiPortTablePanel.updateView(domainModel);
            rightTitledPanel.updateUI();
        }
        
        // register iscsi port table panel with its domain object
        iscsiPortTablePanel.registerWithDomainObject();

        // set the main component
        this.component = rightTitledPanel;
    }//makeISCSIPortTableView()
            
    /**
     * Makes the ISCSI Port property view.
     * @param menuActionListener Listeners attached to button when listening to
     * menu action events.
     * @param iscsiPortPropertyTabChangeListener Change listener for
     * ChangeEvents from the TabbedPane showing the port property tabs.
     * @throws Exception Throw exception if any. 
     */            
    public void makeISCSIPortPropertyView(ActionListener menuActionListener,
        ISCSIPortTab.ISCSIPortPropertyTabChangeListener 
        iscsiPortPropertyTabChangeListener) throws Exception
    {
        // Any other model leaves the tabs untouched. component then becomes the existing pane, or
        // null before the first build.
        if(domainModel instanceof ISCSIPort)
        {
            ISCSIPort iscsiPort = (ISCSIPort) domainModel;

            // construct the tab pane and set up the tabs
            if(iscsiPortPropertyViewTabPane == null)
            {
                // the array that holds the tab objects
                ArrayList tabs = new ArrayList();
                
                // create the iSCSI Port General Info Panel
                iscsiPortGeneralInfoPanel = 
                    new ISCSIPortGeneralInfoPanel(iscsiPort, menuActionListener);
                    
                // add the iSCSI Port General Info Panel to tab array
                tabs.add(iscsiPortGeneralInfoPanel);

                // create the iSCSI Port Stats Panel
                iscsiPortStatsPanel = new ISCSIPortStatsPanel(iscsiPort);
                    
                // add the iSCSI Port Stats Panel to tab array
                tabs.add(iscsiPortStatsPanel);                

                // create the IP Interface Tab
                ipInterfaceTab = new IPInterfaceTab(iscsiPort);
                    
                // add the IP Interface Tab to tab array
                tabs.add(ipInterfaceTab);

                // create IP Routes Tab                
                ipRoutesTab = new IPRoutesTab(iscsiPort);
                    
                // add the IP Routes Tab to tab array
                tabs.add(ipRoutesTab);

                // create the Session tab                
                sessionsTab = new SessionsTab(iscsiPort);
                    
                // add the Sessions Tab to tab array
                tabs.add(sessionsTab);

                // create the iSCSI Port Info Panel
                iscsiPortInfoPanel = new ISCSIPortInfoPanel(iscsiPort);
                    
                // add the iSCSI Port Info Panel to tab array
                tabs.add(iscsiPortInfoPanel);

                // create the Tab Pane
                iscsiPortPropertyViewTabPane = new JTabbedPane();

                // attach change listener to tabbed pane
                iscsiPortPropertyViewTabPane.addChangeListener(
                    iscsiPortPropertyTabChangeListener);

                // set up the pane
                if (tabs != null)
                {
                    // Tab order is fixed: general, stats, interface, routes, sessions, info, each
                    // titled by its toString. The change listener is already attached, so adding
                    // the first tab fires it during the build.
                    for (int i = 0; i < tabs.size(); i++)
                    {
                        if (tabs.get(i) instanceof JComponent)
                        {
                            iscsiPortPropertyViewTabPane.add(tabs.get(i).
                                toString(), (JComponent) tabs.get(i));
                        }
                    }
                }

                // by default the selected port property tab is the general
                // info panel
                selectedPortPropertyTab = 
                    iscsiPortGeneralInfoPanel.toString();
            }
            else
            {
                // load the diff components based on the selected tab.
                if(iscsiPortGeneralInfoPanel.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    // Only the tab named by selectedPortPropertyTab is reloaded, and the others
                    // keep the previous port's data. A null or unmatched name reloads nothing.
                    iscsiPortGeneralInfoPanel.loadGUIComponents(iscsiPort);
                }
                else if(iscsiPortStatsPanel.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    iscsiPortStatsPanel.loadGUIComponents(iscsiPort);
                }
                else if(ipInterfaceTab.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    // setModel must come before updateGUI so the redraw shows the new port.
                    ipInterfaceTab.setModel(iscsiPort);
                    ipInterfaceTab.updateGUI();
                }
                else if(ipRoutesTab.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    ipRoutesTab.setModel(iscsiPort);
                    ipRoutesTab.updateGUI();
                }                
                else if(sessionsTab.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    sessionsTab.setModel(iscsiPort);
                    sessionsTab.updateGUI();
                }                
                else if(iscsiPortInfoPanel.toString().equalsIgnoreCase(
                    selectedPortPropertyTab))
                {
                    iscsiPortInfoPanel.loadGUIComponents(iscsiPort);
                }
            }
        }

        // set the main component
        this.component = iscsiPortPropertyViewTabPane;
    }//makeISCSIPortPropertyView()
            
}//class ISCSIPortViewAdapter
