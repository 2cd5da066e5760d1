/*
 * Shows the initiators of an ISCSIInitiatorContainer as a Swing tree under one fixed root label,
 * and keeps that tree current. The constructor first runs the error scan on the container, then
 * builds the tree once through TreeGenerator with IscsiTreeRenderer; any failure goes to the
 * applet's main panel error handler. Once registerWithDomainObject has subscribed the panel,
 * modelChanged and updateGUI rebuild the tree model from the container's initiators and restore
 * the selected user object. removeNotify undoes the model subscription and the selection listener.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The class shows up the initiators as a tree
 */
public class InitiatorTreePanel extends JPanel implements ModelChangeListener
{

    private SortableTree initiatorTree = null;

    private InitiatorTreeRootNode rootNode = null;

    private ISCSIInitiatorContainer initiatorContainer = null;

    private TreeSelectionListener selectionListener = null;
    
    private final IscsiAdminApplet parentApplet;

    /**
     * @param initiators
     *                container whose initiators are shown in the tree
     */
    public InitiatorTreePanel(ISCSIInitiatorContainer initiators)
    {
        initiatorContainer = initiators;
        // The top-level parent must be an IscsiAdminApplet; its main panel receives every error
        // this panel catches.
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();

        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
        // Created before makeTreePanel because both the first build and each later rebuild hand
        // this same object to TreeGenerator as the root.
        rootNode = new InitiatorTreeRootNode();
        
        //Scan and update the error in the datamodel before getting into the GUI display
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
        
        try
        {
            makeTreePanel();
        }
        catch (Exception ex)
        {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Populate the tree with Initiator Nodes
     * 
     */
    private void makeTreePanel() throws Exception
    {
        // The null check keeps a repeated call from adding a second tree to the panel.
        if (initiatorTree == null)
        {
            initiatorTree = createInitiatorTree();
            add(initiatorTree);
        }
    }

    /**
     * Adds the initiators under the root node
     */
    private SortableTree createInitiatorTree() throws Exception
    {

        SortableTree tree = null;

        Vector nodes = new Vector();
        // A null container leaves the vector empty, so the tree holds only the root.
        if (initiatorContainer != null)
        {
            Collection initiators = initiatorContainer.getISCSIInitiators();
            Iterator it = initiators.iterator();
            while (it.hasNext())
            {
                ISCSIInitiator initiator = (ISCSIInitiator) it.next();
                nodes.add(initiator);
            }
        }

        tree = TreeGenerator.generateTree(nodes, rootNode, rootNode);

        tree.setCellRenderer(new IscsiTreeRenderer());
        return tree;
    }

    /** returns the initiator tree */
    public SortableTree getInitiatorTree()
    {
        return initiatorTree;
    }

    /** Rebuilds the tree from the given model, keeping the current selection */
    public void updateInitiatorTree(Object model) throws Exception
    {
        // The selection is read before the model is replaced, because the new model brings new
        // node objects. It is then matched again by user object, which depends on that object's
        // equals.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) initiatorTree.getLastSelectedPathComponent();
        Object selectedObj = selectedNode == null ? null : selectedNode.getUserObject();
        TreeModel treeModel = TreeGenerator.createTreeModel(model, rootNode);
        initiatorTree.setModel(treeModel);
        initiatorTree.updateUI();
        if (selectedObj != null)
            initiatorTree.setNodeSelected(new Object[]{selectedObj});
    }

    /** Sets a select listener to the tree */
    public void setTreeSelectionListener(TreeSelectionListener listener)
    {
        selectionListener = listener;
        initiatorTree.addTreeSelectionListener(selectionListener);
    }

    /**
     * The constructor does not subscribe, so until this is called, container changes never reach
     * modelChanged.
     */
    public void registerWithDomainObject()
    {
        if (initiatorContainer != null)
            initiatorContainer.addModelChangeListener(this);
    }

    /**
     * Unsubscribing here stops container events from rebuilding a panel that has left the
     * component hierarchy. Only the listener from the latest setTreeSelectionListener call is
     * tracked and removed.
     */
    public void removeNotify()
    {
        if (initiatorContainer != null)
            initiatorContainer.removeModelChangeListener(this);

        if (selectionListener != null)
            initiatorTree.removeTreeSelectionListener(selectionListener);

        super.removeNotify();
    }

    /**
     * Serves as the root's user object: toString supplies the label shown, and equals treats any
     * instance of this class as equal.
     */
    class InitiatorTreeRootNode
    {

        public String toString()
        {
            return "iSCSI Initiators";
        }

        public Object getObject()
        {
            return this;
        }

        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null)
                return false;
            if (getClass() == o.getClass())
                return true;
            return false;
        }
    }

    /**
     * Rebuilds the initiator tree when the initiator model changes.
     * 
     * @param mce
     *                ModelChangeEvent
     */
    public void modelChanged(ModelChangeEvent mce)
    {
        // plain change events are ignored
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
            return;

        // Only a container event replaces the stored container. Any other model keeps the current
        // one but still triggers a rebuild.
        Object dm = mce.getModel();
        
        if(dm instanceof ISCSIInitiatorContainer)
        {
            initiatorContainer = (ISCSIInitiatorContainer) dm;
        }

        /* Rebuild the tree on the event dispatch thread. */
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The field is read when the runnable executes, so a later event may already
                    // have replaced the container.
                    if(initiatorContainer != null)
                    {
                        updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
                    }
                }
                catch (Exception ex)
                {
                    parentApplet.getMainPanel().handleError(ex);
                }
                
            }
        });
    }

    /**
     * Unlike modelChanged, the rebuild here runs at once on the calling thread, and it ignores any
     * argument that is not a container.
     */
    public void updateGUI(Object dataModel)
    {
        if(dataModel instanceof ISCSIInitiatorContainer)
        {
            initiatorContainer = (ISCSIInitiatorContainer) dataModel;
            
            try
            {
                if(initiatorContainer != null)
                {
                    updateInitiatorTree(new Vector(initiatorContainer.getISCSIInitiators()));
                }
            }
            catch (Exception ex)
            {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
    }
}
