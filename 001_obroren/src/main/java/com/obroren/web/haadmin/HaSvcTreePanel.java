/*
 * Builds a tree of HA service groups from a map whose values are lists of HaSingleSvcData. Each
 * group becomes a node named after its Active member, with the other members as children, under a
 * hidden "HA" root. setPanel rebuilds the tree and its scroll pane on every call and marks the
 * first group's active service as current on the HaServicePanel. It also registers that panel as
 * the selection listener. getSelectedRowIndex and setSvcIcons act on the tree from the latest
 * setPanel, and setSvcIcons needs setPanel to have run first.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HaSvcTreePanel extends JPanel
{

    private HaServicePanel svcPanel;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JTree svcTree;
    JScrollPane scrollPane;

    private Hashtable ht = new Hashtable();
    public HaSvcTreePanel(HaServicePanel svcPanel)
    {
        this.svcPanel = svcPanel;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public HaSvcTreePanel()
    {
        this(null);
    }

    private void jbInit() throws Exception
    {
        setLayout(borderLayout1);
    }

    public void setPanel(HashMap svcData)
    {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("HA");
        Collection treeElems = null;
        if(svcData == null)
        {
            Debug.print("setPanel(): Invalid parameters: svcData is null");
            throw new IllegalArgumentException("Invalid Data: service data is empty");
        }
        Debug.print("Service Data:\n" + svcData);
        // HashMap values come back in hash order, not insertion order, so which group counts as
        // first is not controlled by the caller.
        treeElems = svcData.values();
        String activeName;

        //only the active service of the first group becomes the current service
        boolean first = true;

        Iterator it =  treeElems.iterator();
        while (it.hasNext())
        {
            ArrayList group = (ArrayList)it.next();
            Debug.print("Service Group:\n" + group);
            // Null or empty groups add no node at all.
            if(group == null || group.size() < 1)
            {
                continue;
            }

            int size = group.size();
            activeName = null;
            // Sized for every member so a group without an Active entry still fits. Only the first
            // i slots are filled.
            Object[] standbyList = new Object[size];
            int i = 0;
            for(int j= 0; j < size; j ++)
            {
                HaSingleSvcData sd = (HaSingleSvcData) group.get(j);
                // Null members are skipped without taking a standby slot.
                if(sd == null)
                {
                }
                else if(sd.getSvcRole().equalsIgnoreCase("Active"))
                {
                    // The role is matched ignoring case. If a group has several Active members,
                    // the last one names the node. Every other role lands in standbyList.
                    activeName = sd.getSvcName();
                    if(first)
                    {
                        svcPanel.setCurSvcKey(activeName);
                        first = false;
                    }
                }
                else
                {
                    standbyList[i++] = sd.getSvcName();
                }
            }
            // For example, a group [A Active, B Standby, C Standby] becomes node A with children B
            // and C. A group with no Active member gets a node whose user object is null.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(activeName);
            for (int k = 0 ; k < i; k ++)
            {
                node.add(new DefaultMutableTreeNode(standbyList[k]));
            }
            rootNode.add(node);
        }
        // The old scroll pane is removed so that repeated calls replace the tree instead of
        // stacking trees in the panel.
        this.removeAll();
        svcTree = new JTree(new DefaultTreeModel(rootNode, false));
        svcTree.setRootVisible(false);
        svcTree.setShowsRootHandles(true);
        // Row 0 is selected before the listener is added on the next lines, so this initial
        // selection does not notify svcPanel.
        svcTree.setSelectionRow(0);
        svcTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        svcTree.addTreeSelectionListener(svcPanel);
        scrollPane = new JScrollPane(svcTree);
        // The root is hidden but expanded, and root handles are shown, so each group appears as a
        // top-level expandable row.
        svcTree.expandPath(new TreePath(rootNode));
        this.add(scrollPane, BorderLayout.CENTER);
    }

    public int getSelectedRowIndex()
    {
        if(svcTree == null)
        {
            // Before the first setPanel this returns 0. Afterwards, getLeadSelectionRow returns -1
            // when nothing is selected.
            return 0;
        }
        return svcTree.getLeadSelectionRow();
    }

    public void setSvcIcons(ImageIcon icon)
    {
        if(icon == null)
        {
            Debug.print("setSvcIcons(): Invalid pramaters.");
            throw new IllegalArgumentException();
        }
        // svcTree is null until setPanel runs, and the cast expects the tree's default renderer.
        DefaultTreeCellRenderer renderer =
        (DefaultTreeCellRenderer)svcTree.getCellRenderer();

        if(renderer != null)
        {
            // Group nodes show the given icon whether expanded or collapsed, while leaf (standby)
            // nodes get no icon.
            renderer.setOpenIcon(icon);
            renderer.setClosedIcon(icon);
            renderer.setLeafIcon(null);
        }
    }



}
