/*
 * Builds a panel with a single-selection tree and an empty command bar above it. The tree's hidden
 * root holds an "Admin Domains" parent node and, only when alias support is on, an "Aliases"
 * parent node. The constructor creates both parent nodes before initialize() builds the model,
 * tree and layout, so the tree exists before any listener is added or anything is loaded.
 * loadConfiguration() fills the tree from the ADConfig alias and admin domain lists through
 * ADTree, and removeAllConfiguration() takes those entries out again. Exceptions in either method
 * are printed and swallowed.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.TreeNodeUserObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ADTreePanel extends JPanel {
	private ADTree tree;

	private ADTreeModel treeModel;

	private ADTreeNode rootNode, adParentNode, aliasParentNode;

	private NaturalOrderComparator comparator;

	private TreeNodeUserObject rootUO, adParentUO, aliasParentUO;

	/**
	 * Creates the panel holding the admin domain tree
	 */
	public ADTreePanel() {
		super(new BorderLayout(0, 0));
		// The parent nodes are built before initialize() because that method inserts them under
		// the root and selects the admin domain parent.
		adParentUO = new TreeNodeUserObject("Admin Domains", "Admin Domains",
				2);
		adParentNode = new ADTreeNode(adParentUO);

		aliasParentUO = new TreeNodeUserObject("Aliases", "Aliases",
				4);
		aliasParentNode = new ADTreeNode(aliasParentUO);
		initialize();
	}

	/**
	 * Returns the tree instace
	 * 
	 * @return
	 */
	public ADTree getTree() {
		return tree;
	}

	/**
	 * Returns the tree model
	 * @return
	 */
	public ADTreeModel getTreeModel() {
		return treeModel;
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		tree.addTreeSelectionListener(listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		tree.removeTreeSelectionListener(listener);
	}

	/**
	 * Remove configuration from the tree
	 */
	public void removeAllConfiguration() {
		// Each configured alias node is looked up by name and removed through the model. After
		// that, the remaining children of the parent nodes are cleared directly on the nodes, and
		// reload() makes the view show that change.
		try {
			List aliases = ADConfig.getInstance().getAliases();
			if (aliases != null) {
				Iterator iter = aliases.iterator();
				while (iter.hasNext()) {
					ADAlias alias = (ADAlias) iter.next();
					ADTreeNode aliasNode = treeModel.getNode(
							3, alias.getName());
					treeModel.removeNode(aliasNode);
				}
			}
			if (ADMainPanel.isADAliasSupported()) {
				ADTreeNode aliasParent = treeModel.getAliasParentNode();
				aliasParent.removeAllChildren();
			}
			// This local takes the admin domain parent from the model, not from the field of the
			// same name.
			ADTreeNode adParentNode = treeModel.getADParentNode();
			adParentNode.removeAllChildren();
			treeModel.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ADTreeNode getADParentNode() {
		return adParentNode;
	}

	/**
	 * Aliases are added before admin domains, and a null list is skipped. An exception part way
	 * through leaves the nodes added so far in place and is only printed.
	 */
	public void loadConfiguration() {
		try {
			List aliases = ADConfig.getInstance().getAliases();
			if (aliases != null) {
				Iterator iter = aliases.iterator();
				while (iter.hasNext()) {
					ADAlias alias = (ADAlias) iter.next();
					tree.addAliasNode(alias);
				}
			}
			List adminDomains = ADConfig.getInstance().getAdminDomains();
			if (adminDomains != null) {
				Iterator iter = adminDomains.iterator();
				while (iter.hasNext()) {
					AD ad = (AD) iter.next();
					tree.addAdminDomainNode(ad);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Builds the tree with its parent nodes and lays out the panel.
	 */
	private void initialize() {
		rootUO = new TreeNodeUserObject("Root", "Root",
				0);
		rootNode = new ADTreeNode(rootUO);
		comparator = new NaturalOrderComparator();
		treeModel = new ADTreeModel(rootNode, comparator);
		tree = new ADTree(treeModel);
		tree.setCellRenderer(new ADTreeCellRenderer());
		// The parent nodes must be in the model before the rows are expanded. The loop reads
		// getRowCount() on every pass, so rows revealed by an expansion are expanded as well.
		treeModel.insertNodeInto(adParentNode, rootNode);
		if (ADMainPanel.isADAliasSupported()) {
			treeModel.insertNodeInto(aliasParentNode, rootNode);
		}
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		// With the root hidden, the parent nodes appear as the top-level rows.
		tree.setRootVisible(false);
		tree.setRowHeight(18);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The tree starts with the admin domain parent selected.
		tree.setSelectionPath(new TreePath(adParentNode.getPath()));
		add(BorderLayout.NORTH, createCommandPanel());
		add(BorderLayout.CENTER, tree.createScrollPane());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(3, 5, 3, 0), BorderFactory
				.createLineBorder(Color.GRAY)));
	}

	/*
	 * Creates the command panel shown above the tree
	 */
	private BPanel createCommandPanel() {
		// Only the layout and a light bottom border are set; no commands are added here.
		BPanel panel = new BPanel();
		panel.setLayout(new EqualsLayout(3));
		panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Color.LIGHT_GRAY));
		return panel;
	}
}
