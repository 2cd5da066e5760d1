/*
 * Shows Fibre Channel targets in one of two Swing trees, both built from one list of targets taken
 * in the constructor. The all-targets tree converts each target's LUN ids from hex to decimal. The
 * unmapped tree keeps only the LUNs that no virtual target maps. Each tree is built on first
 * request and swapped into the panel, and treeDisplayed records which one getFcTree returns.
 * Selecting or expanding a target whose LUN count is negative fetches its LUNs and adds them under
 * a LUN(s) node, and the unmapped tree compares against the target given to setVirtualTarget.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FCTreePanel extends BrcdJPanel {

	SortableTree showAllFcTree = null;

	SortableTree showUnMappedfcTree = null;

	FcTreeRootNode rootNode = null;

	TreeSelectionListener selectionListener = null;

	/**
	 * Virtual targets fetched on the first unMappedTree call and reused afterwards;
	 * getUnMappedLunList reads their LUN mappings.
	 */
	Collection vtCollection = null;

	/**
	 * Maps "portWWN:decimalLun" to the matching LUN node of the unmapped tree; only
	 * createUnMappedFcTree fills it.
	 */
	HashMap unMappedLunNodes = null;

	/**
	 * List of FC targets taken once in the constructor; both trees read it and nothing here
	 * refreshes it.
	 */
	Vector fcVector = null;

	boolean isLunsChanged = false;

	/**
	 * Only the value "UnMapped" is tested, by getFcTree, to decide which tree to return.
	 */
	String treeDisplayed = "ShowAll";

	private VirtualTarget vt = null;

	public FCTreePanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		// The FcTreeRootNode constructor is what creates the unMappedLunNodes map, so this must
		// run before createUnMappedFcTree puts nodes into it.
		rootNode = new FcTreeRootNode();
		fcVector = new Vector(FCTargetFactory.getInstance()
				.getAllFcTargets(false).getFcTargets());
		showAllTree();
	}

	/**
	 * Builds the all-targets tree on the first call only, detaches the unmapped tree if present,
	 * and attaches this tree with its root expanded.
	 */
	public void showAllTree() {
		if (showAllFcTree == null)
			createShowAllFcTree();
		if (showUnMappedfcTree != null) {
			remove(showUnMappedfcTree);
		}
		treeDisplayed = "showAll";
		// Row 0 is the "All FC Targets" root, so expanding it reveals the target nodes;
		// getPathForRow gives null when no such row is visible.
		TreePath path = showAllFcTree.getPathForRow(0);
		if (path != null) {
			showAllFcTree.scrollPathToVisible(path);
			showAllFcTree.expandPath(path);
		}
		add(showAllFcTree);
		showAllFcTree.revalidate();
	}

	public void unMappedTree() {
		// Virtual targets are loaded before the tree is built because getUnMappedLunList iterates
		// vtCollection during the build.
		if (vtCollection == null)
			vtCollection = VTFactory.getInstance().getAllVirtualTargets(false)
					.getVirtualTargets();
		if (showUnMappedfcTree == null)
			createUnMappedFcTree();
		if (showAllFcTree != null) {
			remove(showAllFcTree);
		}
		add(showUnMappedfcTree);
		TreePath path = showUnMappedfcTree.getPathForRow(0);
		if (path != null) {
			showUnMappedfcTree.scrollPathToVisible(path);
			showUnMappedfcTree.expandPath(path);
		}
		treeDisplayed = "UnMapped";
		showUnMappedfcTree.revalidate();
	}

	/**
	 * Each target gets a node, and when its hex LUN id list is non-null a LUN(s) child holds one
	 * decimal node per id, e.g. "0A" shows as 10. Targets with a null list stay childless until
	 * loadLunsToTree fills them.
	 */
	private void createShowAllFcTree() {
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(
				"All FC Targets");
		FCTarget fc;
		DefaultMutableTreeNode lunsNode;
		DefaultMutableTreeNode fcNode;
		ArrayList fcLunList;
		int fcSize = fcVector.size();
		// An exception skips the remaining targets, but the tree is still created from the nodes
		// added so far.
		try {
			for (int k = 0; k < fcSize; k++) {
				fc = (FCTarget) fcVector.get(k);
				fcLunList = fc.getLunIdList();
				fcNode = new DefaultMutableTreeNode(fc);
				parentNode.add(fcNode);
				if (fcLunList != null) {
					lunsNode = new DefaultMutableTreeNode("LUN(s)");
					fcNode.add(lunsNode);
					int lunsize = fcLunList.size();
					for (int i = 0; i < lunsize; i++) {
						String lunsInHexa = (String) fcLunList.get(i);
						lunsNode.add(new DefaultMutableTreeNode(
								getLunsInDeci(lunsInHexa)));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DefaultTreeModel model = new DefaultTreeModel(parentNode);

		if (showAllFcTree == null) {
			showAllFcTree = new SortableTree(model);
			showAllFcTree.setCellRenderer(new IscsiTreeRenderer());
			// Shows a wait cursor while every selected path is checked for LUNs to fetch.
			showAllFcTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					SortableTree tree = (SortableTree) e.getSource();
					Cursor preCursor = tree.getCursor();
					tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					loadLuns(showAllFcTree);
					tree.setCursor(preCursor);
				}
			});
			showAllFcTree.addTreeExpansionListener(new TreeExpansionListener() {

				public void treeExpanded(TreeExpansionEvent event) {
					SortableTree tree = (SortableTree) event.getSource();
					Cursor preCursor = tree.getCursor();
					tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// Loads LUNs for the expanded node, then deselects the path, which
					// loadLunsToTree may have selected.
					TreePath path = event.getPath();
					loadLuns(showAllFcTree, path);
					tree.removeSelectionPath(path);
					tree.setCursor(preCursor);
				}

				public void treeCollapsed(TreeExpansionEvent event) {
				}

			});

		} else {
			showAllFcTree.setModel(model);
			model.reload();
		}
	}

	/**
	 * Fetches LUNs only for target nodes whose getNumberOfLuns is negative, then rebuilds and
	 * expands that node's subtree. Afterwards the path is selected or deselected depending on the
	 * node's label.
	 */
	private void loadLunsToTree(JTree tree, TreePath treePath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath
				.getLastPathComponent();
		Object obj = node.getUserObject();
		if (obj instanceof FCTarget) {
			FCTarget fcTarget = (FCTarget) obj;
			if (fcTarget.getNumberOfLuns() < 0) {
				// getFirstLeaf returns the node itself when it has no children; a LUN(s) container
				// is then created to receive the ids.
				DefaultMutableTreeNode lunsNode = node.getFirstLeaf();
				if (lunsNode == node) {
					lunsNode = new DefaultMutableTreeNode("LUN(s)");
					node.add(lunsNode);
				}
				FCTargetFactory.getInstance().populateLuns((FCTarget) obj);
				addLunsDynamically(lunsNode, fcTarget);
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
				tree.expandPath(treePath);
			}
		}
		// Container labels and "unknown" LUNs, compared case-insensitively, are deselected; any
		// other node is kept selected.
		String treeNode = node.getUserObject().toString();
		if (!"LUN(s)".equalsIgnoreCase(treeNode)
				&& !"UnMappedLUN(s)".equalsIgnoreCase(treeNode)
				&& !"unknown".equalsIgnoreCase(treeNode))
			tree.addSelectionPath(treePath);
		else
			tree.removeSelectionPath(treePath);
	}

	/**
	 * getSelectionPaths returns null when nothing is selected, which makes this a no-op.
	 */
	private void loadLuns(JTree tree) {
		TreePath[] selectionPaths = tree.getSelectionPaths();
		TreePath treePath;
		if (selectionPaths != null) {
			int selectedNodes = selectionPaths.length;
			for (int k = 0; k < selectedNodes; k++) {
				treePath = selectionPaths[k];
				loadLunsToTree(tree, treePath);
			}
		}
	}

	private void loadLuns(JTree tree, TreePath path) {
		if (path != null) {
			loadLunsToTree(tree, path);
		}
	}

	/**
	 * Lists only targets with at least one unmapped LUN, each under an UnMappedLUN(s) node, and
	 * records every LUN node in unMappedLunNodes.
	 */
	private void createUnMappedFcTree() {
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(
				"UnMapped FC Targets");
		FCTarget fc;
		DefaultMutableTreeNode fcNode;
		ArrayList fcLunList;
		int lunsize;
		String lunsInDeci;
		int fcSize = fcVector.size();
		try {
			for (int k = 0; k < fcSize; k++) {
				fc = (FCTarget) fcVector.get(k);
				fcLunList = getUnMappedLunList(fc);
				// Skips targets whose unmapped list is null, empty, or a single "unknown" entry.
				if (fcLunList == null || fcLunList.size() <= 0
						|| (fcLunList.size() == 1)
						&& (("unknown").equals(fcLunList.get(0))))
					continue;
				fcNode = new DefaultMutableTreeNode(fc);
				parentNode.add(fcNode);
				DefaultMutableTreeNode unMappedLunsNode = new DefaultMutableTreeNode(
						"UnMappedLUN(s)");
				fcNode.add(unMappedLunsNode);
				lunsize = fcLunList.size();
				for (int i = 0; i < lunsize; i++) {
					lunsInDeci = (String) fcLunList.get(i);
					// For example, port WWN W with LUN "5" gives the key "W:5"; a repeated id puts
					// the same key again and replaces the earlier node.
					String key = fc.getPortWWN() + ":" + lunsInDeci;
					DefaultMutableTreeNode lunNode = new DefaultMutableTreeNode(
							lunsInDeci);
					unMappedLunsNode.add(lunNode);
					unMappedLunNodes.put(key, lunNode);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DefaultTreeModel model = new DefaultTreeModel(parentNode);
		if (showUnMappedfcTree == null) {
			showUnMappedfcTree = new SortableTree(model);
			showUnMappedfcTree.setCellRenderer(new IscsiTreeRenderer());
			showUnMappedfcTree
					.addTreeSelectionListener(new TreeSelectionListener() {
						public void valueChanged(TreeSelectionEvent e) {
							loadLuns(showUnMappedfcTree);
						}
					});
		} else {
			showUnMappedfcTree.setModel(model);
			model.reload();
		}
	}

	/**
	 * equals compares only the class, so any two instances of this class are equal.
	 */
	class FcTreeRootNode {
		public FcTreeRootNode() {
			unMappedLunNodes = new HashMap();

		}

		public String toString() {
			return "FC Targets";
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (getClass() == o.getClass())
				return true;
			return false;
		}
	}

	/**
	 * Returns the unmapped tree only while it is displayed and exists; otherwise it returns the
	 * all-targets tree, which the constructor builds.
	 */
	public SortableTree getFcTree() {
		if ("UnMapped".equals(treeDisplayed) && showUnMappedfcTree != null)
			return showUnMappedfcTree;
		else
			return showAllFcTree;
	}

	/**
	 * Attaches the listener to the all-targets tree only; the unmapped tree keeps just its own
	 * listener.
	 */
	public void setTreeSelectionListener(TreeSelectionListener listener) {
		selectionListener = listener;
		showAllFcTree.addTreeSelectionListener(selectionListener);
	}

	/**
	 * Returns decimal LUN ids of fcTarget that no virtual target maps. Mappings on the same port
	 * WWN are keyed by their FC range start, and each key is removed from the converted list.
	 * Example: ids "0003" and "0A" become "3" and "10", and a mapping starting at FC LUN 10 on
	 * this port leaves ["3"].
	 */
	private ArrayList getUnMappedLunList(FCTarget fcTarget) {

		TreeMap associatedLunsMap = new TreeMap();
		ArrayList fcLunList;
		String fcRangeStart;

		ArrayList unMappedLunList = new ArrayList();
		synchronized (fcTarget) {
			Iterator it;
			VirtualTarget vtTemp;
			Lun lun;
			HashMap vtLunMap = null;
			// collect the FC LUNs already mapped by any virtual target
			Iterator iter = vtCollection.iterator();
			while (iter.hasNext()) {

				vtTemp = (VirtualTarget) iter.next();
				// For the virtual target whose IQN name matches vt, vt's own associated LUNs are
				// read instead of that collection entry's.
				if (vt.getIqnName().equals(vtTemp.getIqnName()))
					vtLunMap = vt.getAssociatedLuns(false);
				else
					vtLunMap = vtTemp.getAssociatedLuns(false);
				if (vtLunMap != null) {
					it = vtLunMap.values().iterator();
					while (it.hasNext()) {

						lun = (Lun) it.next();
						if (fcTarget.getPortWWN()
								.equals(lun.getFcPortWWN())) {
							fcRangeStart = null;
							try {
								fcRangeStart = (new Integer(lun.getFcRangeStart()))
										.toString();
							} catch (Exception e) {
								fcRangeStart = null;
							}
							
							// TreeMap keys are unique, so several mappings with the same range
							// start collapse into one key.
							associatedLunsMap.put(fcRangeStart, lun);

						}
					}
				}
			}
			fcLunList = fcTarget.getLunIdList();
			String lunsInDeci;
			String lunsInHexa;
			for (int i = 0; fcLunList != null && i < fcLunList.size(); i++) {
				lunsInHexa = (String) fcLunList.get(i);
				lunsInDeci = "unknown";
				if (!"unknown".equals(lunsInHexa)) {
					// A four-digit id such as "0105" keeps "05", which gives 5.
					if (lunsInHexa.length() == 4) {
						lunsInHexa = lunsInHexa.substring(2, 4);
					}

					// Ids that do not parse as hex return -1 and are left out of the list.
					int deci = getSafeDeciValue(lunsInHexa);
					if (deci != -1) {
						lunsInDeci = (new Integer(deci)).toString();
						unMappedLunList.add(lunsInDeci);
					}
				}

			}

			Iterator iter1 = associatedLunsMap.keySet().iterator();
			String key;
			while (iter1.hasNext()) {
				key = (String) iter1.next();
				// ArrayList.remove(Object) drops only the first equal entry, so a repeated decimal
				// id can remain in the list.
				unMappedLunList.remove(key);
			}
		}

		return unMappedLunList;
	}

	/**
	 * Parses hex into an int, e.g. "1F" gives 31; null or non-hex input gives -1.
	 */
	private int getSafeDeciValue(String numberHexa) {
		int k = -1;
		try {
			if (numberHexa != null)
				k = Integer.parseInt(numberHexa, 16);
		} catch (Exception e) {
			k = -1;

		}
		return k;
	}

	/**
	 * Decimal form of a hex LUN id; both "unknown" and unparsable ids come back as "unknown".
	 */
	private String getLunsInDeci(String lunsInHexa) {
		String lunsInDeci = "unknown";
		if (!"unknown".equals(lunsInHexa)) {
			if (lunsInHexa.length() == 4) {
				// a four-digit id keeps only its last two hex digits
				lunsInHexa = lunsInHexa.substring(2, 4);
			}
			int deci = getSafeDeciValue(lunsInHexa);
			if (deci != -1) {
				lunsInDeci = (new Integer(deci)).toString();
			}
		}
		return lunsInDeci;
	}

	public void setVirtualTarget(VirtualTarget vtarget) {
		vt = vtarget;
	}

	/**
	 * Appends decimal LUN nodes to the container. childCount is read before the loop, so when the
	 * container started empty the first "unknown" id is added and ends the loop, and any ids after
	 * it are dropped.
	 */
	private void addLunsDynamically(DefaultMutableTreeNode node, FCTarget fc) {
		ArrayList fcLunList = fc.getLunIdList();
		String lunsInDeci;
		DefaultMutableTreeNode lunNode;
		int childCount = node.getChildCount();
		int lunsize = fcLunList.size();
		for (int i = 0; i < lunsize; i++) {
			lunsInDeci = getLunsInDeci((String) fcLunList.get(i));
			lunNode = new DefaultMutableTreeNode(lunsInDeci);
			if ("unknown".equalsIgnoreCase(lunsInDeci) && childCount == 0) {
				node.add(lunNode);
				break;
			} else
				node.add(lunNode);

		}
	}

}
