/*
 * Shows a container's virtual targets as a sortable tree under a fixed root node labelled "Virtual
 * Targets", and rebuilds that tree when the container reports a change other than a plain
 * attribute change. The constructor merges any newly created targets into the container, then
 * builds the tree once. registerWithDomainObject must be called separately before events arrive,
 * and setTreeSelectionListener needs an already built tree. Rebuilds run on the Swing event
 * thread, reuse the same root node and reselect it.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

/**
 * This class displays the Virtual Target objects into the Tree structure into the left side
 * panel of the Master/Details view
 */
public class VTTreePanel extends BrcdJPanel implements ModelChangeListener {
    private SortableTree vtTree = null;
    private VTTreeRootNode rootNode = null;
    private TreeSelectionListener selectionListener = null;
    private VTContainer vtContainer = null;


	/**
	 * Constructor requires the model which will be used to populate the tree
	 * and collection of newly created VTs
	 * @param vtContr VTContainer with VTs
	 * @param createdVTs created VTs that needs to be displayed for the newly
	 * created VTs.
	 */
	public VTTreePanel(Object vtContr, Collection createdVTs) {
		vtContainer = (VTContainer) vtContr;
		if (createdVTs != null) {
			// The created targets are added to the passed container itself, so the tree lists them
			// together with the existing ones.
			vtContainer.addVTs(createdVTs);
		}
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		
    	// createGUI hands this node to the tree generator, so it must exist first;
    	// fireTreeModelChanged reuses the same instance on every rebuild.
    	rootNode = new VTTreeRootNode();
    	createGUI();
	}

	/**
	 * Create the tree UI for this panel.
	 */
	private void createGUI() 
	{
		if (vtTree == null) {
			Vector nodes = new Vector();
			// The tree is only built when the container holds a target list; otherwise vtTree
			// stays null and later rebuilds are skipped as well.
			if (vtContainer != null && vtContainer.getVirtualTargets() != null) {
				nodes.addAll(vtContainer.getVirtualTargets());

				vtTree = TreeGenerator.generateTree(nodes, rootNode, rootNode);
				vtTree.setCellRenderer(new IscsiTreeRenderer());
			}
		}
		add(vtTree);
	}
	
	public SortableTree getVtTree() {
		return vtTree;
	}

	public void setTreeSelectionListener(TreeSelectionListener listener) {
		selectionListener = listener;
		vtTree.addTreeSelectionListener(selectionListener);
	}


    public void registerWithDomainObject() {
    	if (vtContainer != null) {
    		vtContainer.addModelChangeListener((ModelChangeListener) this);
    	}
    }

    public void modelChanged(ModelChangeEvent mce) {
		// Plain attribute changes are ignored here; only other change types replace the held
		// container and rebuild the tree.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			return;
		}
		Object mod = mce.getModel();
		if (mod instanceof VTContainer ) {
			vtContainer = (VTContainer) mod;
			fireTreeModelChanged();
		}
	}
	
	public void fireTreeModelChanged() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (vtTree != null) {
				    	Vector nodes = new Vector();
				    	if (vtContainer != null && vtContainer.getVirtualTargets() != null) {
							nodes.addAll(vtContainer.getVirtualTargets());
							BSortedTreeModel model = TreeGenerator.createTreeModel(nodes, rootNode);
							vtTree.setModel(model);
							// The selection is reset to the root node, so listeners see the root
							// rather than the target selected before the rebuild.
							vtTree.setNodeSelected( new Object[] {rootNode} );
					        model.reload();
					        vtTree.revalidate();
				    	}
					}
				} catch (Exception ex) {
					// Failures during the rebuild go to the applet main panel's error handler
					// instead of escaping the event thread.
					IscsiAdminApplet app = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
					app.getMainPanel().handleError(ex);
				}
	}			
		});
	}



class VTTreeRootNode
	{
		public String toString()
	    {
	        return "Virtual Targets";
	    }
	   
	    public Object getObject()
	    {
	        return this;
	    }

		/**
		 * Equality depends only on the class, so every VTTreeRootNode instance equals every other.
		 */
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (this.getClass() == o.getClass() ) {
				return true;
			}
			return false;
		}
	} 
}
