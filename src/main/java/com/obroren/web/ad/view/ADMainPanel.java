package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.model.TreeNodeUserObject;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The Admin Domain module's window: the tree of admin domains and aliases with the members of the
 * selected one below it on the left, the view of the selected node on the right (the summary of
 * the admin domains or aliases, or the details of one), and the buttons that apply or abort the
 * pending changes and print the configuration.
 */
public class ADMainPanel extends JPanel implements TreeSelectionListener, ActionListener {

	private static final String STR_PRINT = "Print";
	private static final String STR_APPLY = "Apply";
	private static final String STR_ABORT = "Abort";

	private AdminDomainApplet applet;
	private BProgressWindow window;
	private ADTreePanel treePanel;
	private MemberTreePanel memberTreePanel;
	private FabricTreePanel fabricTree;
	private JPanel viewPanel = new JPanel(new BorderLayout());
	private ADBasicView view;
	private JButton applyButton = new JButton(STR_APPLY);
	private JButton abortButton = new JButton(STR_ABORT);
	private boolean readOnly;

	public ADMainPanel(AdminDomainApplet applet, BProgressWindow window) {
		super(new BorderLayout());
		this.applet = applet;
		this.window = window;
	}

	/**
	 * Reads the fabric and the admin domain configuration and lays the panel out.
	 */
	public void initializePanel() throws Exception {
		readOnly = ((UIPermission) AccessController.getContext().checkAccess(null)).isReadOnly();
		window.setActivity("Reading the fabric ...");
		fabricTree = new FabricTreePanel(applet.getCodeBase());
		try {
			fabricTree.reloadFabricTree();
		} catch (Exception e) {
			e.printStackTrace();
		}
		window.setActivity("Reading the Admin Domains ...");
		treePanel = new ADTreePanel();
		treePanel.loadConfiguration();
		memberTreePanel = new MemberTreePanel();

		JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePanel, memberTreePanel);
		left.setResizeWeight(0.7);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, viewPanel);
		split.setDividerLocation(200);
		add(split, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton printButton = new JButton(STR_PRINT);
		JButton[] all = {printButton, applyButton, abortButton};
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		applyButton.setVisible(!readOnly);
		abortButton.setVisible(!readOnly);
		add(buttons, BorderLayout.SOUTH);

		treePanel.addTreeSelectionListener(this);
		showView();
	}

	public Frame getParentFrame() {
		return applet.getParentFrame(applet);
	}

	public FabricTreePanel getFabricTree() {
		return fabricTree;
	}

	/**
	 * AD aliases are part of the switch's admin domain configuration.
	 */
	public static boolean isADAliasSupported() {
		return true;
	}

	/**
	 * @return false when another admin domain has the name
	 */
	public static boolean isValidRename(AD ad, String name) {
		try {
			for (Iterator it = ADConfig.getInstance().getAdminDomains().iterator(); it.hasNext();) {
				AD other = (AD) it.next();
				if (other != ad && other.getName().equals(name)) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * @return the keys of the stroke as a menu shows them, e.g. Ctrl+Shift+N
	 */
	public static String getAcceleratorText(KeyStroke stroke) {
		String modifiers = KeyEvent.getKeyModifiersText(stroke.getModifiers());
		return (modifiers.length() > 0 ? modifiers + "+" : "") + KeyEvent.getKeyText(stroke.getKeyCode());
	}

	public void valueChanged(TreeSelectionEvent e) {
		showView();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		try {
			if (STR_PRINT.equals(command)) {
				new PrintConfigurationDialog(getParentFrame(), true, getConfiguration(),
						"Admin Domain Configuration").setVisible(true);
			} else if (STR_APPLY.equals(command)) {
				ADConfig.getInstance().applyTransaction();
			} else if (STR_ABORT.equals(command) && ADConfig.getInstance().isTransactionPending()
					&& JOptionPane.showConfirmDialog(getParentFrame(), "Do you want to undo the changes that were not applied?",
							STR_ABORT, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				treePanel.removeAllConfiguration();
				ADConfig.getInstance().abortTransaction();
				treePanel.loadConfiguration();
				showView();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(getParentFrame(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The admin domains and aliases as HTML tables.
	 */
	StringBuffer getConfiguration() {
		StringBuffer buffer = new StringBuffer("<html>");
		BSortedTable table = new BSortedTable(new ADSummaryTableModel());
		buffer.append(table.getTableContent("Admin Domains (" + table.getRowCount() + ")"));
		table = new BSortedTable(new AliasSummaryTableModel());
		buffer.append(table.getTableContent("Aliases (" + table.getRowCount() + ")"));
		return buffer.append("</html>");
	}

	/**
	 * Shows the view of the selected node, and the members of the selected admin domain or alias.
	 */
	private void showView() {
		ADTree tree = treePanel.getTree();
		ADTreeNode node = (ADTreeNode) tree.getLastSelectedPathComponent();
		Object uo = node == null ? null : node.getUserObject();
		ADBasicView newView = null;
		if (uo instanceof AD) {
			newView = new ADDetailsView(((AD) uo).getName(), (AD) uo);
			memberTreePanel.setMemberList(((AD) uo).getMembers());
		} else if (uo instanceof ADAlias) {
			newView = new AliasDetailsView(((ADAlias) uo).getName(), (ADAlias) uo);
			memberTreePanel.setMemberList(((ADAlias) uo).getMembers());
		} else {
			memberTreePanel.setMemberList(new ArrayList());
			if (uo instanceof TreeNodeUserObject && ((TreeNodeUserObject) uo).getType() == 4) {
				newView = new AliasSummaryView("Aliases");
			} else if (uo instanceof TreeNodeUserObject) {
				newView = new ADSummaryView("Admin Domains");
			}
		}
		viewPanel.removeAll();
		view = newView;
		if (view != null) {
			view.setADTree(tree);
			view.setADTreeModel(treePanel.getTreeModel());
			view.setMainPanel(this);
			view.initialize();
			view.updateValues();
			view.getController().update(readOnly);
			node.setController(view.getController());
			viewPanel.add(view, BorderLayout.CENTER);
		}
		viewPanel.revalidate();
		viewPanel.repaint();
	}
}
