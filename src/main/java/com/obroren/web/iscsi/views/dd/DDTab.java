/*
 * Builds the Discovery Domains tab as a split pane: a tree of DDs and DD sets on the left and a
 * detail pane on the right. The constructor loads both containers from DiscoveryDomainFactory and
 * gets a DDViewAdapter for them, while loadComponents lays out the panes once, on first use.
 * Panels come from the adapter by calling one of its get methods and then reading getComponent.
 * showDetails picks the right-hand panel from the type of the selected tree object and selects
 * that object in the tree.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDTab extends BrcdJSplitPane
{
    private DDViewAdapter ddVA ;
    private DDContainer ddContainer;
    private DDSetContainer ddSetContainer;
    private DDTreeView treePanel;
    private DDInfoPanel ddInfoPanel;
    private SortableTree tree;
    private TitledPanel leftTitledPanel;
    private TitledPanel rightTitledPanel;
    private JPanel rightInnerPanel;
    private Component rightComponent;
    private Object prevSelectedObject;
    private boolean isLoadingFirstTime = true;
    private IscsiAdminApplet parentApplet;

    public static final String DDVIEWINFORMATION = "ISCSIDDInformation";

    public DDTab()
    {
        try
        {
            parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();

        // 1. Get all the DD sets and DDs
        ddSetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(true);
        ddContainer = DiscoveryDomainFactory.getInstance().getAllDDs(true);

            // scan for errors
        IscsiMainPanel.scanErrorsInDataModel(ddSetContainer);
        IscsiMainPanel.scanErrorsInDataModel(ddContainer);


            // The adapter finds the two containers in this map by these keys.
            HashMap<String, Object> elementMap = new HashMap<String, Object>();
            elementMap.put("DDSetContainer", ddSetContainer);
            elementMap.put("DDContainer", ddContainer);

            // 2. Create DDViewAdapter with View Information Id
            ddVA = (DDViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter(DDVIEWINFORMATION, elementMap);

        }
        catch (Exception ex)
        {
            // Any failure here, including in the factory calls, leaves ddVA null, and
            // loadComponents then fails into handleError.
            parentApplet.getMainPanel().handleError(ex);
        }
    }
    public String toString()
    {
        return "Discovery Domains";
    }

    /**
     * Must run before showDetails or getTreeView are used, since it creates the tree panel, the
     * tree and the right-hand panels they use.
     */
    public void loadComponents()
    {
        // Build the components only once
        if (isLoadingFirstTime)
        {
            try {
                // 1. DDViewAdapter representing all the DDs is already retrieved

                // 2. Now (according to the ViewInformationId, which is DDVIEWINFORMATION)
                // create necessary panels

                // Get TreeViewPanel
                ddVA.getDDTreeView();
                // The adapter's getComponent is read right after each get call, and the cast
                // depends on that call having just built a tree view.
                treePanel = (DDTreeView)ddVA.getComponent();
                tree = treePanel.getDDTree();

                // Takes the tree's current selection as the starting object; with no selection,
                // root is null and the exception goes to handleError.
                DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                prevSelectedObject = root.getUserObject();

                // Set Selection Listener
                treePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));

                // Add the treePanel to leftComponent
                leftTitledPanel = new TitledPanel(getTreePanel(), "DD Info");

                rightInnerPanel = new JPanel(new BorderLayout(0, 0));
                ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
                ddInfoPanel = (DDInfoPanel)ddVA.getComponent();
                rightInnerPanel.add(ddInfoPanel, BorderLayout.CENTER);
                rightTitledPanel = new TitledPanel(rightInnerPanel, "DD Info");
                rightTitledPanel.setMinimumSize(new Dimension(100,100));

            // getTreePanel above runs after treePanel is set, because it wraps that panel in a
            // scroll pane.
            setLeftComponent(leftTitledPanel);
            setRightComponent(rightTitledPanel);

            ddVA.registerWithDomainObject();
            setDividerLocation(150);
             }
             catch (Exception e)
             {
                parentApplet.getMainPanel().handleError(e);
             }
            finally
            {
                // Set in finally, so a failed first build is not tried again.
                isLoadingFirstTime = false;
            }
       }

    }

    private JPanel getTreePanel()
    {
        BPanel searchPanel = new BPanel();
        // A one-pixel light grey line along its bottom edge separates this strip from the tree.
        searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0, 4, 0, 4);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        searchPanel.add(Box.createHorizontalGlue(), gc);

        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE ;
        gc.gridwidth = GridBagConstraints.REMAINDER;

        // Create the tree panel and add the search panel and the tree to it
        JPanel treepan = new JPanel(new BorderLayout(0,0));
        treepan.add(searchPanel, BorderLayout.NORTH);

        JScrollPane jsp = new JScrollPane(treePanel);
        treepan.add(jsp, BorderLayout.CENTER);

        // Registers the tree view with the model each time the tree panel is built, which
        // loadComponents does once.
        treePanel.registerWithDomainObject();
        return treepan;
    }

    public DDTreeView getTreeView()
    {
       return treePanel;
    }

    public void launchDetailView(DefaultMutableTreeNode selectedNode)
    {
        try {
            // A null node is ignored; otherwise the node's user object becomes the remembered
            // selection.
            if (selectedNode!=null) {
                prevSelectedObject = selectedNode.getUserObject();
                showDetails(prevSelectedObject);
            }
        }
        catch (Exception ex)
        {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Show details in right panel given the selected object.
     */
    public void showDetails(Object selectedObj) throws Exception
    {
        // 1. Remove all components from rightInnerPanel
        rightInnerPanel.removeAll();

    // Gives access to the DD updater, which is pointed at a DD only when a single DD is shown and
    // cleared for every other selection.
    IscsiAdminApplet iscsiApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();

        // 2. Use ViewAdapter to get the detail panels
        if (selectedObj instanceof DDImpl) {
            DD dd = (DD)selectedObj;
            iscsiApplet.getDDUpdater().setDDForMembersRetrieval(dd);
            ddVA.getDDDetailViewPanel(dd);
            rightTitledPanel.setTitle("DD: " + dd.getName());
        }
        else if (selectedObj instanceof DDTreeView.DD) {
            iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
            ddVA.getDDGeneralPanel(ddContainer);
            rightTitledPanel.setTitle("All DDs");
        }
        else if (selectedObj instanceof DDTreeView.DDInfo) {
            iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
            ddVA.getDDInfoPanel(ddSetContainer, ddContainer);
            rightTitledPanel.setTitle("DD Info");
        }
        else if (selectedObj instanceof DDTreeView.DDSet) {
            iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
            ddVA.getDDSetsPanel(ddSetContainer);
            rightTitledPanel.setTitle("All DDSets");
        }
        else if (selectedObj instanceof DDSet) {
            iscsiApplet.getDDUpdater().setDDForMembersRetrieval(null);
            DDSet ddSet = (DDSet)selectedObj;
            ddVA.getDDSetPanel(ddSetContainer, ddSet);
            rightTitledPanel.setTitle("DDSet: " + ddSet.getName());
        }

      // Keeps the tree selection in step when details are opened from elsewhere, such as the View
      // button of the DD sets panel.
      tree.setNodeSelected(new Object[] {selectedObj});

        // 3. Add the components to the rightInnerPanel
        rightInnerPanel.add(ddVA.getComponent(), BorderLayout.CENTER);

        // Needed after removeAll and add, or the new panel is neither laid out nor drawn.
        rightInnerPanel.revalidate();
        rightInnerPanel.repaint();
        ddVA.registerWithDomainObject();
    }

    /**
     * Only passes the component to the split pane's own method.
     */
    public void setRightComponent(Component component) {
           super.setRightComponent(component);
    }
}
