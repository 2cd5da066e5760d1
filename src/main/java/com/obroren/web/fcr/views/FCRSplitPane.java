package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An FCR tab: the tree of what it shows on the left, the view of the selected node on the right.
 * The tree is built again when the model it shows adds or removes objects.
 */
public abstract class FCRSplitPane extends JSplitPane implements ModelChangeListener {

	private String m_title;
	private SortableTree m_tree = null;
	private Object m_selected = null;
	private ModelChangeEventSource m_model = null;

	public FCRSplitPane(String title) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		m_title = title;
		setDividerLocation(220);
	}

	public String toString() {
		return m_title;
	}

	/**
	 * @return the children of the root, as TreeGenerator takes them
	 */
	protected abstract Object getTreeNodes() throws Exception;

	/**
	 * Shows the view of the node.
	 */
	protected abstract void organizeView(DefaultMutableTreeNode node) throws Exception;

	/**
	 * Builds the tree under the root, selects the node shown before (else the root), shows its
	 * view, and follows the model from now on.
	 */
	protected void buildTree(Object root, ModelChangeEventSource model) throws Exception {
		if (m_model != model) {
			if (m_model != null) {
				m_model.removeModelChangeListener(this);
			}
			m_model = model;
			m_model.addModelChangeListener(this);
		}
		m_tree = TreeGenerator.generateTree(getTreeNodes(), root, m_selected == null ? root : m_selected);
		if (m_tree.getSelectionPath() == null) {
			m_tree.setNodeSelected(new Object[] { root });
		}
		m_tree.setCellRenderer(new TreeRenderer());
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent();
		m_tree.addTreeSelectionListener(new FCRTreeSelectionListener(this, node.getUserObject()));
		int divider = getDividerLocation();
		setLeftComponent(new JScrollPane(m_tree));
		setDividerLocation(divider);
		organizeView(node);
	}

	/**
	 * Shows the view on the right, as the view of the node.
	 */
	protected void showView(DefaultMutableTreeNode node, Component view) {
		m_selected = node.getUserObject();
		int divider = getDividerLocation();
		setRightComponent(view);
		setDividerLocation(divider);
	}

	/**
	 * Selects the node of the object in the tree, which shows its view.
	 */
	public void selectNode(Object userObject) {
		m_tree.setNodeSelected(new Object[] { userObject });
	}

	/**
	 * @return a view of a table under a "View Details" bar that is enabled while one row is
	 *         selected
	 */
	static JPanel getTableView(BSortedTable table, ActionListener listener) throws Exception {
		ArrayList buttons = new ArrayList();
		buttons.add(new String[] { "View Details", "View Details", "V", "ViewDetails", "true" });
		MenuItemPanel buttonPanel = new MenuItemPanel(buttons, listener);
		buttonPanel.setButtonEnabled("View Details", false);
		table.getSelectionModel().addListSelectionListener(new FCRTableSelectionListener(buttonPanel, buttons, table));
		JPanel view = new JPanel(new BorderLayout());
		view.add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		view.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
		return view;
	}

	/**
	 * @return the properties of an object above the view of what it holds
	 */
	static JPanel getDetailView(String title, Object[][] properties, Component contents) {
		JPanel view = new JPanel(new BorderLayout());
		view.add(new PropertyTable(title, properties), BorderLayout.NORTH);
		view.add(contents, BorderLayout.CENTER);
		return view;
	}

	public void modelChanged(ModelChangeEvent mce) {
		if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_ADD && mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_REMOVE) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					buildTree(((DefaultMutableTreeNode) m_tree.getModel().getRoot()).getUserObject(), m_model);
				} catch (Exception ex) {
					FCRFrame.getInstance().handleError(ex);
				}
			}
		});
	}
}
