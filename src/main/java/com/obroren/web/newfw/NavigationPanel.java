/*
 * Shows a tree of threshold classes grouped under Fabric, Switch, Ports and Performance, and turns
 * a click on a class into a ClassChangeEvent for registered listeners. Which groups and classes
 * appear depends on the switch's AG mode, the thresholds the context holds and the hardware switch
 * type. valueChanged redirects clicks on group nodes, rolls back the selection when the context
 * forbids leaving the current operation panel, and fires only when the class id changes.
 * fireClassChange then tells the context to refresh its area list.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NavigationPanel extends JPanel implements TreeSelectionListener, FabricWatchConstants  {

	private FabricWatchContext context;
	private BTree navTree;
	/**
	 * Last class id fired; -1 means none yet, so the first click on a class fires.
	 */
	private int preClassId = -1;
	private boolean isAGModeEnabled = false;

	/**
	 * Set just before this code restores the old selection itself, so the event that the restore
	 * raises is ignored once.
	 */
	private boolean resetTreeSelection = false;
	// List of ClassChangeListeners
	private transient Vector listenerList;

	public NavigationPanel(FabricWatchContext cxt) {
		listenerList = new Vector();
		context = cxt;
		AdvSwitchFactory.getInstance().setCodeBase(cxt.getCodeBase());
		// Read once here; createTreeModel depends on it, so it must be set before initComponents
		// runs.
		isAGModeEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
		initComponents();

	}

	private void initComponents() {
		setLayout(new BorderLayout());

		navTree = new BTree();

		navTree.setModel(createTreeModel());
		navTree.setRootVisible(false);
		navTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		navTree.setMinimumSize(new Dimension(78, 64));

		// getRowCount grows as rows expand, so this loop also reaches rows revealed by earlier
		// expansions and the whole tree ends up open.
		for (int i = 0; i < navTree.getRowCount(); i++) {
			navTree.expandRow(i);
		}
		navTree.addTreeSelectionListener(this);
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)navTree.getCellRenderer();
		renderer.setLeafIcon(null);
		TitledPanel titledPanel = new TitledPanel(navTree.getTreeWithCustomHeader(),
		"Fabric Watch Explorer");

		add(titledPanel, BorderLayout.CENTER);

	}

	private DefaultTreeModel createTreeModel() {

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fabric Watch");

		DefaultMutableTreeNode fabricNode = new DefaultMutableTreeNode("Fabric");
		DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode("Switch");
		DefaultMutableTreeNode portNode = new DefaultMutableTreeNode("Ports");
		DefaultMutableTreeNode perfNode = new DefaultMutableTreeNode("Performance");
		// In AG mode the Fabric and Performance groups are never attached to the root, so classes
		// placed under Performance stay hidden.
		if(!isAGModeEnabled){
			root.add(fabricNode);
		}

		root.add(switchNode);
		root.add(portNode);
		if(!isAGModeEnabled){
			root.add(perfNode);
		}

		HardwareCapWrapper hardware=null;
		try {
			hardware = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 when the hardware lookup failed, which keeps class 5 out of the tree.
		int swType = (hardware != null) ? hardware.getSwType().getType() : -1;

		// Classes 0 to 13 appear only if the context holds at least one threshold for them; the
		// switch picks the group, and unlisted ids go under Switch.
		for (int i= 0; i <= 13; i++) {
			if ((context.getThresholds()[i]).length > 0) {
				DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(new ClassNode(AGENT_NAMES[i],i));
				switch(i) {
				case 2:
					portNode.add(classNode);
					break;
				case 3:
					if(!isAGModeEnabled){
						if(fabricNode !=null){
							fabricNode.add(classNode);
						}
					}
					break;
				case 4:
					if(!isAGModeEnabled){
						if(portNode !=null){
							portNode.add(classNode);
						}
					}
					break;
				case 5:
					// only shown for these switch types
					if ((swType == 22) ||
							(swType == 37) ||
							(swType == 33) ||
							(swType == 29) ||
							(swType == 43) ||
							(swType == 45) ||
							(swType == 51) ||
							(swType == 61) ||
							(swType == 70) ||
							(swType == 73) ||
							(swType == 72) ||
							(swType == 75)) {

						portNode.add(classNode);
					}
					break;
				case 6:
					portNode.add(classNode);
					break;
				case 7:
				case 8:
				case 9:
					perfNode.add(classNode);
					break;
				case 10:
					if(!isAGModeEnabled){
						if(switchNode !=null){
							switchNode.add(classNode);
						}
					}
					break;
				default:
					switchNode.add(classNode);
				}
			}
		}
		return new DefaultTreeModel(root);
	}

	private void setStatus(String msg) {
		context.setQuickHelp(msg);
	}

	/**
	 * With the root hidden and all rows expanded, row 1 is the second visible row, so the node
	 * selected depends on what the tree holds.
	 */
	public void initClassSelection() {
		navTree.setSelectionRow(1);
	}
	public void valueChanged(TreeSelectionEvent e) {
		Debug.traceTask("Tree selection " + e);
		TreePath tp = e.getNewLeadSelectionPath();
		TreePath otp = e.getOldLeadSelectionPath();

		if (tp == null) {
			return; // no selection now
		}

		// Swallows the event raised by the rollback below.
		if (resetTreeSelection) {
			resetTreeSelection = false;
			return;
		}
		if (!context.operationPanelUpdateAllowed()) {
			resetTreeSelection = true;
			navTree.setSelectionPath(otp);
			return;
		}



		// Group nodes are not classes. Fabric and Ports pass the selection on to their first
		// child, whose own event then fires the class change; any other group restores the old
		// selection.
		if (!(((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject() instanceof ClassNode)){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp.getLastPathComponent();

			if (node != null && node.getUserObject() instanceof String && (node.getUserObject().equals("Fabric") || node.getUserObject().equals("Ports"))) {

				if (node.getChildCount() > 0) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(0);
					navTree.setSelectionPath(new TreePath(childNode.getPath()));
				}
			}else{
				navTree.setSelectionPath(otp);
			}
			return;
		}else{

			ClassNode node =
				(ClassNode)((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();

			if (node == null) {
				return;
			}
			setStatus("Select class "+ node.className);
			int newClassId = node.classId;

			// Reselecting the same class fires nothing.
			if (newClassId != -1 && newClassId != preClassId) {
				fireClassChange(new ClassChangeEvent(this, preClassId,
						newClassId));
				preClassId = newClassId;
			}
		}


	}

	public synchronized void addClassChangeListener(ClassChangeListener l) {
		// Duplicates are ignored, so a listener is notified only once per event.
		if (listenerList.contains(l) == true) {
			return;
		}

		listenerList.add(l);
	}

	public synchronized void removeClassChangeListener(ClassChangeListener l) {
		if (l == null) {
			return;
		}

		listenerList.remove(l);
	}

	/**
	 * Copying under the lock lets listeners register or deregister during notification without
	 * disturbing the loop.
	 */
	protected synchronized ClassChangeListener[] getClassChangeListeners() {
		Object[] objs = listenerList.toArray();
		ClassChangeListener[] list = new ClassChangeListener[objs.length];
		for (int i = 0; i < objs.length; i++) {
			list[i] = (ClassChangeListener) objs[i];
		}
		return list;
	}

	protected void fireClassChange(ClassChangeEvent event) {
		ClassChangeListener[] listeners = getClassChangeListeners();

		for (int i = 0; i < listeners.length; i++) {
			listeners[i].classChanged(event);
		}

		// Runs after every listener has been told.
		context.updateAreaList(event.getNewClassId());
	}

	public void start() {
	}

	public void stop() {
	}

	/**
	 * toString gives the tree its display text.
	 */
	class ClassNode {
		public int classId;
		public String className;

		public ClassNode(String name,int id) {
			className = name;
			classId = id;
		}

		public String toString() {
			return className;
		}
	}    // end of class ClassNode

	public class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
		public ImageIcon folderIcon = null;
		public ImageIcon leafIcon = null;

		public FabricTreeCellRenderer() {
			loadImages();
		}

		public void loadImages() {

		}

		/**
		 * Lets the default renderer draw the node and returns itself as the cell component.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();
			obj.toString();
			return this;
		}
	} // end of inner class
}
