/*
 * Builds the alias summary screen: a table backed by `AliasSummaryTableModel`, with a foldable
 * action bar above it. `createMainPanel` runs `createComponents` first, which creates the model,
 * the table, the controller and the action bar. `createSummaryPanel` and `createActionBar` then
 * place the components that `createComponents` created. One `AliasSummaryController` gets the
 * table's mouse events, row-selection events and every action button's events, and it is handed
 * the tree, tree model, action bar, parent container and main panel. `updateValues` only tells the
 * model to refresh, so it depends on `createMainPanel` having run.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasSummaryController;
import com.obroren.web.ad.model.AliasSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

public class AliasSummaryView extends ADBasicView {

	/**
	 * Resolved once, when the class loads, from the resource bundle keys. These texts are used as
	 * the labels and tooltips of the action bar buttons.
	 */
	public static final String STR_NEW_ALIAS_TEXT = ResourceManager.getString("AdminDomain.New_Alias_Text");
	public static final String STR_NEW_ALIAS_TOOL_TIP = ResourceManager.getString("AdminDomain.New_Alias_Tooltip");
	public static final String STR_VIEW_ALIAS_DETAILS_TEXT = ResourceManager.getString("AdminDomain.View_Details");
	public static final String STR_VIEW_ALIAS_DETAILS_TOOL_TIP = ResourceManager
			.getString("AdminDomain.View_Alias_Details_Tooltip");
	public static final String STR_RENAME_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");

	public static final String STR_RENAME_ALIAS_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Rename_Alias_Tooltip");
	public static final String STR_MODIFY_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
	public static final String STR_MODIFY_ALIAS_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Modify_Alias_Tooltip");
	public static final String STR_DELETE_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
	public static final String STR_DELETE_ALIAS_TOOL_TIP = ResourceManager
			.getString("AdminDomain.Delete_Alias_Tooltip");

	private BFoldableActionBar actionBar;
	private AliasSummaryTableModel tableModel;
	private BGroupableHeaderTable table;

	public AliasSummaryView(String name) {
		super(name);
	}

	@Override
	public void updateValues() {
		// Tells the table that every row may have changed so it re-reads the model. `tableModel`
		// is only assigned in `createComponents`, so calling this before `createMainPanel` throws
		// a `NullPointerException`.
		tableModel.fireTableDataChanged();
	}

	@Override
	protected JPanel createMainPanel() {
		JPanel panel = new JPanel();
		// Must come before the two builders: `createSummaryPanel` reads `table` and
		// `createActionBar` returns the field that this call sets.
		createComponents();
		JPanel summaryPanel = createSummaryPanel();
		JPanel actionBar = createActionBar();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setLayout(new BorderLayout(2, 2));
		panel.add(BorderLayout.NORTH, actionBar);
		panel.add(BorderLayout.CENTER, summaryPanel);
		return panel;
	}

	private void createComponents() {
		tableModel = new AliasSummaryTableModel();
		table = new BGroupableHeaderTable(tableModel);
		table.setPrintHeader("Aliases");
		// `controller`, `adTree`, `adTreeModel` and `mainPanel` are inherited fields; the
		// controller is created per view, from this table.
		controller = new AliasSummaryController(table);
		table.addMouseListener(controller);

		actionBar = new BFoldableActionBar();
		// Every button sends its action to the same controller, with a separator after the New
		// button.
		actionBar.addActionButton(STR_NEW_ALIAS_TEXT, STR_NEW_ALIAS_TOOL_TIP, controller);
		actionBar.addSeparator();
		actionBar.addActionButton(STR_VIEW_ALIAS_DETAILS_TEXT, STR_VIEW_ALIAS_DETAILS_TOOL_TIP, controller);
		actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP, controller);
		actionBar.addActionButton(STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP, controller);

		controller.setADTree(adTree);
		controller.setADTreeModel(adTreeModel);
		controller.setActionBar(actionBar);
		controller.setParentContainer(getParentContainer());
		controller.setMainPanel(mainPanel);

		table.getSelectionModel().addListSelectionListener(controller);

		// Columns 0 to 2 are stored under the `FixedColumns` client property before
		// `TableColumnChooser` is installed on the table.
		int[] fixedCols = { 0, 1, 2 };
		table.putClientProperty("FixedColumns", fixedCols);
		TableColumnChooser.install(table);
	}

	private BFoldableActionBar createActionBar() {
		return actionBar;
	}

	private JPanel createSummaryPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		TableColumnModel cm = table.getColumnModel();
		// Columns 1 and 2 sit under one shared "Number of" header. This assumes the model has at
		// least three columns, since `getColumn` throws for a missing index.
		ColumnGroup group = new ColumnGroup("Number of");
		group.add(cm.getColumn(1));
		group.add(cm.getColumn(2));
		// The cast assumes this table's header is a `GroupableTableHeader`; any other header type
		// throws a `ClassCastException`.
		GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
		header.addColumnGroup(group);
		cm.getColumn(0).setPreferredWidth(120);
		cm.getColumn(1).setPreferredWidth(60);
		cm.getColumn(2).setPreferredWidth(60);
		// `BOTH` fill with weight 1 in each direction lets the table take all spare space, and
		// `REMAINDER` ends the grid row.
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		// The component returned by `getTableWithCustomHeader` is added, not the bare table.
		panel.add(table.getTableWithCustomHeader(), gc);
		return panel;
	}
}
