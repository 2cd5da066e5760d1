/*
 * Shows iSCSI discovery domain sets and discovery domains as a two-branch tree under a fixed root,
 * and rebuilds that tree when either container reports a change. The constructor loads both
 * containers into Vectors held in the m_ddInfo table and passes that table to TreeGenerator to
 * build the SortableTree once. Later, modelChanged refills the same Vectors and swaps in a fresh
 * model on the Swing event thread. Change events arrive only after registerWithDomainObject has
 * been called, and they stop in removeNotify. The selection to restore after a rebuild is kept in
 * the static lastSelectedNode, which every instance shares.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDTreeView extends JPanel implements ModelChangeListener {
    /**
     * Static and public, so every instance and any outside code read and write the same node.
     * modelChanged reads its user object, so it is expected to hold a node by the time a change
     * event arrives.
     */
    public static DefaultMutableTreeNode lastSelectedNode = null;
    private SortableTree tree = null;
    private Vector ddSets = null;
    private DDSetContainer ddSetContainer = null;
    private Vector dds = null;
    private DDContainer ddContainer = null;
    /**
     * Holds two rows, one per branch. Column 0 holds the marker object shown as the branch node (a
     * DDSet or DD from below), and column 1 holds the Vector of domain objects under it.
     */
    private Object m_ddInfo[][] = null;
    private final String DDINFO = "DDInfo";
    private final String DDSET = "DDSets";
    private final String DD = "DDs";
    private DDInfo ddInfoRootNode = null;
    private TreeSelectionListener selectionListener = null;

    public DDTreeView(DDSetContainer ddSetContainer, DDContainer ddContainer) throws Exception {
        this.setBackground(Color.WHITE);
        this.ddSetContainer = ddSetContainer;
        this.ddContainer = ddContainer;
        loadComponents();
    }

    private void loadComponents() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The tree is built only once; later calls skip straight to updateUI.
        if (tree == null) {
            ddInfoRootNode = new DDInfo();
            ddSets = new Vector();
            dds = new Vector();
            this.m_ddInfo = new Object[2][2];
            this.m_ddInfo[0][0] = new DDSet();
            this.m_ddInfo[1][0] = new DD();
            loadDDSets();
            loadDDs();
            // The same DDInfo instance is passed as both root arguments, and modelChanged reuses
            // it when it builds replacement models.
            tree = TreeGenerator.generateTree(m_ddInfo, ddInfoRootNode, ddInfoRootNode);
            tree.setCellRenderer(new IscsiTreeRenderer()); // Add a custom cell renderer
            // When the new tree has no selection, lastSelectedNode keeps its earlier value.
            DefaultMutableTreeNode obj = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (obj != null) {
                lastSelectedNode = obj;

            }

            this.add(tree);

        }
        tree.updateUI();
    }

    private void loadDDSets() {
        // The Vector is cleared and refilled in place rather than replaced, so the table entry set
        // below keeps pointing at the current list. The cast throws ClassCastException if the
        // container holds any other type.
        ddSets.clear();
        if (ddSetContainer != null) {
            Iterator iterator = ddSetContainer.getDDSets().values().iterator();
            while (iterator.hasNext()) {
                ddSets.add((DDSetImpl) iterator.next());
            }
        }
        this.m_ddInfo[0][1] = ddSets;
    }

    /**
     * Uses the same refill-in-place pattern as loadDDSets, but for the DD row of the table.
     */
    private void loadDDs() {
        dds.clear();
        if (ddContainer != null) {
            Iterator iterator = ddContainer.getDDs().values().iterator();
            while (iterator.hasNext()) {
                dds.add((DDImpl) iterator.next());
            }
        }
        this.m_ddInfo[1][1] = dds;
    }

    public SortableTree getTree() {
        return tree;
    }

    public void modelChanged(final ModelChangeEvent mce) {
        // invokeLater queues the work so that the reload, model swap and reselection run on the
        // Swing event thread, whatever thread sent the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    loadDDSets();
                    loadDDs();
                    // A new model is built from the refreshed table and the same root object,
                    // rather than the old model being edited node by node.
                    BSortedTreeModel treeModel = TreeGenerator.createTreeModel(m_ddInfo, ddInfoRootNode);
                    tree.setModel(treeModel);
                    // Only removals are checked for a stale selection; for other change types the
                    // old path is reselected as it is.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
                        Object obj = lastSelectedNode.getUserObject();
                        // Fully qualified names are needed here because the inner classes DDSet
                        // and DD shadow the domain types of the same names.
                        if (obj instanceof com.obroren.dm.ip.iscsi.DDSet) {
                            com.obroren.dm.ip.iscsi.DDSet ddSet = (com.obroren.dm.ip.iscsi.DDSet) obj;
                            // If the selected DD set is still in the list, keep it selected.
                            // Otherwise, select the "DDSets" node.
                            if (!ddSets.contains(ddSet)) {
                                // A parentless node that wraps the branch marker yields a
                                // one-element user-object path, so the branch node itself is what
                                // gets reselected below.
                                lastSelectedNode = new DefaultMutableTreeNode(m_ddInfo[0][0]);
                            }
                        } else if (obj instanceof com.obroren.dm.ip.iscsi.DD) {
                            com.obroren.dm.ip.iscsi.DD dd = (com.obroren.dm.ip.iscsi.DD) obj;
                            // If the selected DD is still in the list, keep it selected.
                            // Otherwise, select the "DDs" node.
                            if (!dds.contains(dd)) {
                                lastSelectedNode = new DefaultMutableTreeNode(m_ddInfo[1][0]);
                            }
                        }
                    }
                    // If any step in this block throws, the catch only prints the trace, and the
                    // tree keeps whatever model was already set.
                    tree.setNodeSelected(lastSelectedNode.getUserObjectPath());
                    tree.updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * This must be called after construction for modelChanged to receive events. Either container
     * may be null, in which case it is skipped.
     */
    public void registerWithDomainObject() {
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
        if (ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
        }
    }

    /**
     * Only the most recently set listener is remembered for removal in removeNotify. The tree
     * always exists here because the constructor builds it.
     */
    public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
        selectionListener = treeSelectionListener;
        tree.addTreeSelectionListener(selectionListener);
    }

    /**
     * Runs when the panel leaves its container hierarchy. It detaches the view from both
     * containers and from the tree, so the panel stops reacting to model changes.
     */
    public void removeNotify() {
        if (ddSetContainer != null) {
            ddSetContainer.removeModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        if (selectionListener != null) {
            tree.removeTreeSelectionListener(selectionListener);
        }
        super.removeNotify();
    }

    public SortableTree getDDTree() {
        return tree;
    }

    public Object getRootNode() {
        if (tree != null) {
            return tree.getModel().getRoot();
        } else {
            return null;
        }
    }

    /**
     * Returns the marker object for the DD set branch, not a tree node. getDDRootNode does the
     * same for the DD branch.
     */
    public Object getDDSetRootNode() {
        return m_ddInfo[0][0];
    }

    public Object getDDRootNode() {
        return m_ddInfo[1][0];
    }

    /**
     * Walks the current model breadth first from the root and returns the first DD set or DD node
     * whose name equals nodeName. Marker nodes and other user objects are skipped. When nothing
     * matches, node is left on the last node visited, and that node is returned rather than null.
     */
    public DefaultMutableTreeNode getNode(String nodeName) {
        DefaultMutableTreeNode result = null;
        DefaultMutableTreeNode node = null;

        DDSetImpl ddset = null;
        DDImpl dd = null;
        try {
            result = (DefaultMutableTreeNode) tree.getModel().getRoot();

            Enumeration iterator = result.breadthFirstEnumeration();

            while (iterator.hasMoreElements()) {
                node = (DefaultMutableTreeNode) iterator.nextElement();
                Object obj = node.getUserObject();
                if (obj instanceof DDSetImpl) {
                    ddset = (DDSetImpl) obj;
                    if (nodeName.equals(ddset.getName())) {
                        return node;
                    }
                } else if (obj instanceof DDImpl) {
                    dd = (DDImpl) obj;
                    if (nodeName.equals(dd.getName())) {
                        return node;
                    }
                }
            }
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }

        // After an exception, node holds the last node reached before the failure, or null if the
        // walk never started.
        return node;
    }

    /**
     * Selects by a one-element path that holds only the domain object, unlike the full user-object
     * path used in modelChanged.
     */
    public void selectNode(DomainObject _do) {
        DomainObject[] nodePath = new DomainObject[1];
        nodePath[0] = _do;
        tree.setNodeSelected(nodePath);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (this.getClass() == obj.getClass()) {
            // Any two DD tree views are treated as equal.
            return true;
        } else
            return false;
    }

    // Root node
    class DDInfo {
        /**
         * Marker for the root node. toString supplies the DDInfo label, and any two DDInfo
         * instances compare equal.
         */
        private String toNameString() {
            return DDINFO;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (this.getClass() == obj.getClass()) {
                return true;
            } else
                return false;
        }
    }

    // DDSets node
    class DDSet {
        /**
         * Marker for the DD set branch. Because equals accepts any instance of this class, a newly
         * made marker still matches the one stored in m_ddInfo.
         */
        private String toNameString() {
            return DDSET;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (this.getClass() == obj.getClass()) {
                return true;
            } else
                return false;
        }
    }

    // DDs node
    class DD {
        private String toNameString() {
            // The bare name DD here resolves to the outer String field, not to this class, because
            // a simple name in an expression is looked up as a variable first.
            return DD;
        }

        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        /**
         * Same-class instances are equal regardless of identity, matching the other two markers.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (this.getClass() == obj.getClass()) {
                return true;
            } else
                return false;
        }
    }
}
