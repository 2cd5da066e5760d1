package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is responsible for displaying Discovery Domains(Dd’s) details. It will BoxLayout to show Dd Name and its status as
 * PROPERTY at the top. Next a TableView to display Members belong to this DD. Below, DDSETS
 * panel will handle display of DDSETS. 
 * 
 */
public class DDDetailPanel extends JPanel implements ModelChangeListener {
    /**
     * Table panel displaying DD's members
     */
    private DDMemberTablePanel memberPanel = null;

    /**
     * Table panel displaying DDSet's in which this dd is a member.
     */
    private DDMemberSetsTablePanel ddSetPanel = null;

    /**
     * The DD for which we are showing details
     */
    private DD dd = null;

    /**
     * Panel for top portion viz DD Name
     */
    private BPropertyTable nameProperties = null;

    /**
     * Vector for the above panel
     */
    private Vector namePropertyVector = null;

    /**
     * Names of the actions added to the action bar
     */
    private ArrayList menuList = null;

    /**
     * Instance of the menu listener of this view
     */
    private DDDetailMenuListener menuListener = null;

    // Constants for various strings
    private static final String DD_DETAILS = "DD Details";
    private static final String DD_NAME = "DD Name      ";
    private static final String MEMBERS = " Members  ";
    private final String DD_STATUS = "DD Status";
    private static final String MEMBER_OF_DDSETS = " Member of DD Sets ";

    // Toolbar instance
    private BFoldableActionBar actionBar = null;

    // Action details for Edit DD
    private final String[] EDIT_DD = { "Edit",
            "Edit the Discovery Domain ", "EditDD" };

    // Action details for Delete DD
    private final String[] DELETE_DD = { "Delete",
            "Delete the Discovery Domain ", "DeleteDD" };

    /**
     * UIContextRenderer Instance for Default Button Options
     */
    private UIContextRenderer r_editDDButton;

    /**
     * UIContextRenderer Instance for Default Button Options
     */
    private UIContextRenderer r_deleteDDButton;

    /**
     * A button object of the Edit Button on the action bar
     */
    private JButton editDDButton = null;

    /**
     * A button object of the Delete Button on the action bar
     */
    private JButton deleteDDButton = null;

    /**
     * Constructor of this class
     * @param ddObj DD for which details have to be displayed
     * @param ddContainer Container containing all DDs
     */
    public DDDetailPanel(DD ddObj, DDContainer ddContainer) {
        dd = ddObj;
        // Records this DD as the last selected tree node, wrapped in a new node rather than the
        // tree's own node object.
        DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(dd);
        // Loads this DD's members before initPanel builds the member table from it.
        DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getDDUpdater()
        																.setDDForMembersRetrieval(dd);
        menuListener = new DDDetailMenuListener();
        namePropertyVector = new Vector();
        try {
            // Members of every DD set are loaded before the panel is built, ahead of the table
            // that lists which sets contain this DD.
            HashMap ddSetMap = DiscoveryDomainFactory.getInstance()
                                                  .getAllDDSets(false).getDDSets();
            Iterator itr = ddSetMap.values().iterator();

            while (itr.hasNext()) {
                DDSet ddSet = (DDSet) itr.next();
                DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet,
                        true);
            }

            // initPanel must run before initializeRenderer, because the renderers wrap the buttons
            // made by createActionBar. Any exception from loading or setup goes to the main
            // panel's error handler and leaves the panel partly built.
            initPanel();

            initializeRenderer();

            // render is called only after initializeRenderer has called beforeActive on both
            // renderers.
            r_editDDButton.render();
            r_deleteDDButton.render();
        } catch (Exception ex) {
        	((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
		        	.getMainPanel()
		        	.handleError(ex);
        }
    }

    /**
     * Sets the DD object whose details are to be shown
     * @param model set the Dd object 
     */
    public void setModel(Object model) {
        // Only replaces the reference. Call createPropertyVector and updateGUI to refresh what is
        // shown.
        dd = (DD) model;
    }

    /**
     * Updates the sub components of this class
     */
    public void updateGUI() {
        // memberPanel and ddSetPanel exist only after initPanel has run; calling this earlier
        // throws NullPointerException.
        memberPanel.setModel(dd);
        memberPanel.updateGUI();

        ddSetPanel.setModel(dd);
        ddSetPanel.updateGUI();
    }

    /**
     * Creates the action bar
     * 
     */
    private void createActionBar() {
        actionBar = new BFoldableActionBar();
        // The third array element is the action command that DDDetailMenuListener matches; 'D' and
        // 'T' are passed with each button.
        editDDButton = actionBar.addActionButton(EDIT_DD[0], EDIT_DD[1],
                                                EDIT_DD[2], 'D', menuListener);
      
        // menuList must already exist; initPanel creates it before calling this method.
        menuList.add(EDIT_DD[0]);
        deleteDDButton = actionBar.addActionButton(DELETE_DD[0], DELETE_DD[1],
                                                DELETE_DD[2], 'T', menuListener);
                                                
        menuList.add(DELETE_DD[0]);
        
    }

    /**
     * Creates the data Vector for the name panel.
     */
    private void createPropertyVector() {
        // Cleared first so the table always holds exactly the rows from one getDDInfo call.
        namePropertyVector.clear();
        namePropertyVector.add(getDDInfo());
        nameProperties.updateData(namePropertyVector);
    }

    /**
     * Initializes the various subpanels of this instance of the panel.
     */
    private void initPanel() {
        // Starts with no data; createPropertyVector fills it with the DD's rows on the next line.
        nameProperties = new BPropertyTable(DD_DETAILS, new String[0][0]);
        createPropertyVector();

        // Must be set before createActionBar, which adds the action names to it.
        menuList = new ArrayList();

        //==============================================
        // Set the Layout of the whole panel
        //==============================================
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        memberPanel = new DDMemberTablePanel(dd);
        ddSetPanel = new DDMemberSetsTablePanel(dd);

        //==============================================
        // Create Actionbar
        //==============================================
        createActionBar();

        // With the PAGE_AXIS layout, components stack top to bottom in the order they are added:
        // action bar, name table, members, DD sets.
        add(actionBar);
        add(nameProperties);

        // Put the DD's member inside a collapsible panel
        CollapsiblePanel membersCollapsiblePanel = new CollapsiblePanel(memberPanel,
                MEMBERS);
        // Put DD' set tablepanel in another collapsible panel
        CollapsiblePanel ddSetCollapsiblePanel = new CollapsiblePanel(ddSetPanel,
                MEMBER_OF_DDSETS);
        add(membersCollapsiblePanel);
        add(ddSetCollapsiblePanel);
    }

    /**
     * Returns the various DD's attributes from the DD object
     * @return Details of the dd
     */
    private Object[][] getDDInfo() {
        // Two rows, name and formatted status. dd must be a DDImpl, or the cast throws
        // ClassCastException.
        Object[][] propVals = (Object[][]) null;
        propVals = new Object[][] {
                { DD_NAME, dd.getName() },
                { DD_STATUS, ((DDImpl) dd).getFormattedConfigStatus() } };
        return propVals;
    }

    /**
     * Initializes the UIContextRenderer for all the buttons
     */
    private void initializeRenderer() {
        r_editDDButton = new DefaultUIContextRenderer(editDDButton,
                "IA_DD_EditDD_Action");
        r_deleteDDButton = new DefaultUIContextRenderer(deleteDDButton,
                "IA_DD_EditDD_Action");

        // beforeActive is called here, render in the constructor, and afterDeactive in finalize.
        r_editDDButton.beforeActive();
        r_deleteDDButton.beforeActive();
    }

    /**
     * Registers the listener
     */
    public void registerWithDomainObject() {
    	// Does nothing when no DD is set. Construction does not register, so modelChanged fires
    	// only after this is called.
    	if(dd != null)
        dd.addModelChangeListener(this);
    }

    /**
     * Listener handler when a DD gets changed; removals are ignored.
     */
    public void modelChanged(ModelChangeEvent mce) {
   	 // Removal events return early and leave the last shown data on screen.
   	 if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) return;
        Object model = mce.getModel();
        if (model instanceof DD) {
            // dd is replaced on the notifying thread, while the GUI refresh is deferred to the
            // event dispatch thread.
            dd = (DD) model;
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            setModel(dd);
                            createPropertyVector();
                            updateGUI();
                        } catch (Exception ex) {
                        	// Refresh failures are only printed and are not shown to the user.
                        	ex.printStackTrace();
                        }
                    }
                });
        }
    }

    /**
     * Listener to listen to the actions fired from the action bar.
     *
     */
    class DDDetailMenuListener extends ISCSIMenuButtonListener {
        protected void doAction(ActionEvent ae) {
            // Compared case-insensitively with the third element of each action array.
            if (ae.getActionCommand().equalsIgnoreCase(EDIT_DD[2])) {
                editDD(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase(DELETE_DD[2])) {
                deleteDD(ae);
            }
        }

        /**
         * Launches the create dd wizard for editting dd.
         * @param ae
         */
        private void editDD(ActionEvent ae) {
            IscsiAdminApplet applet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
            // The create wizard is reused for editing by passing it the current dd.
            new CreateDDWizardDlg(applet.getMainPanel().getParentFrame(), dd);
        }
        
        /**
         * Deletes the currently selected DD
         * @param ae
         */
        private void deleteDD(ActionEvent ae) {
        	// Nothing is deleted unless the user picks Yes. Closing the dialog counts as No.
        	int m = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), "Are you sure want to delete?",
            		"Delete",JOptionPane.YES_NO_OPTION);
            if(m == JOptionPane.YES_OPTION) {
            	DDDaoImpl ddDaoImpl;
				try {
					// Builds its own DAO from the current session instead of using DDController's.
					ddDaoImpl = new DDDaoImpl(SessionInfo.getSessionContext(), 
							new UrlDataSource(SessionInfo.getSessionUrl()),
							new DefaultResponseFilter());
					// removeDomainObjects takes a list, so the single DD is wrapped in one.
					ArrayList ddList = new ArrayList();
					ddList.add(dd);
	            	ddDaoImpl.removeDomainObjects(ddList);
				} catch (Exception ex) 
				{
				
					String errorDialogTitle =  "Failed";
					StringBuffer userMessage = new StringBuffer();
					userMessage.append("\nReason: ");
					userMessage.append(ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40));
					JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(), userMessage.toString(), errorDialogTitle,
		                    JOptionPane.ERROR_MESSAGE);
		             ex.printStackTrace();
				}
            	
            }
        }
    }
    
    protected void finalize() throws Throwable
	{
		// Runs only at garbage collection, so the renderers are deactivated at no fixed time.
		super.finalize();
		
		// Deactivate context renderer
		r_editDDButton.afterDeactive();
		r_deleteDDButton.afterDeactive();
	}
}
