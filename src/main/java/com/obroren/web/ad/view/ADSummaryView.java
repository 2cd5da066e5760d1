/*
 * Shows administrative domains in a sortable table under a foldable action bar, all wired to one
 * ADSummaryController. The base class's initialize() calls createMainPanel(), which builds the
 * table, controller and action bar in createComponents() and then lays them out. The tree, tree
 * model, parent container and main panel must therefore be set on this view before initialize(),
 * because they are handed to the controller only then. The controller receives the action buttons'
 * events and the table's mouse, key and selection events.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADSummaryController;
import com.obroren.web.ad.model.ADSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ADSummaryView extends ADBasicView{
    private static final long serialVersionUID = -4739043644348496816L;

    /**
     * Button labels and tooltips are looked up once, when the class loads; the tooltips get a
     * shortcut hint appended in createComponents().
     */
    public static final String STR_NEW_AD_TEXT = ResourceManager.getString("AdminDomain.New_AD_Text");
    public static final String STR_NEW_AD_TOOL_TIP = ResourceManager.getString("AdminDomain.New_AD_Tooltip");

    public static final String STR_VIEW_DETAILS_TEXT = ResourceManager.getString("AdminDomain.View_Details");
    public static final String STR_VIEW_DETAILS_TOOL_TIP = ResourceManager.getString("AdminDomain.View_AD_Details_Tooltip");
    
    public static final String STR_RENAME_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
    public static final String STR_RENAME_TOOL_TIP = ResourceManager.getString("AdminDomain.Rename_AD_Tooltip");

    public static final String STR_MODIFY_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
    public static final String STR_MODIFY_TOOL_TIP =  ResourceManager.getString("AdminDomain.Modify_AD_Tooltip");
    
    public static final String STR_DELETE_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
    public static final String STR_DELETE_TOOL_TIP = ResourceManager.getString("AdminDomain.Delete_AD_Tooltip");

    public static final String STR_ACTIVATE_TEXT = ResourceManager.getString("AdminDomain.Activate_Text");
    public static final String STR_ACTIVATE_TOOL_TIP = ResourceManager.getString("AdminDomain.Activate_AD_Tooltip");

    public static final String STR_DEACTIVATE_TEXT = ResourceManager.getString("AdminDomain.Deactivate_Text");
    public static final String STR_DEACTIVATE_TOOL_TIP = ResourceManager.getString("AdminDomain.Deactivate_AD_Tooltip");

    /**
     * All three are null until initialize() runs createComponents().
     */
    private BFoldableActionBar actionBar;
    private ADSummaryTableModel tableModel;
    private BGroupableHeaderTable table;
    
    public ADSummaryView(String title){
        super(title);
    }

    /**
     * Tells every listener on the model that its rows may have changed, so the table redraws.
     * Calling it before initialize() meets a null model.
     */
    public void updateValues(){
        tableModel.fireTableDataChanged();
    }

    /**
     * The panel from the base class is kept, but its GridBagLayout is replaced by a BorderLayout,
     * with the action bar on top and the table filling the centre.
     */
    protected JPanel createMainPanel(){
        JPanel panel = super.createMainPanel();
        createComponents();
        JPanel summaryPanel = createSummaryPanel();
        JPanel actionBar = createActionBar();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BorderLayout(2, 2));
        panel.add(BorderLayout.NORTH, actionBar);
        panel.add(BorderLayout.CENTER, summaryPanel);
        return panel;
    }
    
    /**
     * Registered for Integer columns: every integer is right-aligned, and the value -1 is shown as
     * "Auto" instead of its number.
     */
    class ADTableCellRenderer extends DefaultTableCellRenderer{
        
        public Component getTableCellRendererComponent(
            JTable table,
            Object value, 
            boolean isSelected, 
            boolean hasFocus, 
            int row, 
            int column)
        {
            JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof Integer){
                Integer v = (Integer) value;
                if (v.intValue() == -1){
                    renderer.setText("Auto");
                }
                renderer.setHorizontalAlignment(RIGHT);
                renderer.setHorizontalTextPosition(RIGHT);
            }
            
            return renderer;
        }
    }

    /**
     * Builds the model, table and controller, then the action bar whose buttons all report to that
     * same controller. The controller must exist before the buttons are added, since each button
     * is given it.
     */
    private void createComponents(){
        tableModel = new ADSummaryTableModel();
        table = new BGroupableHeaderTable(tableModel);
        table.setPrintHeader("Administrative Domains");
        controller = new ADSummaryController(table);
        // String columns sort with NaturalOrderComparator instead of the table sorter's default
        // comparison.
        table.getTableSorter().setColumnComparator(String.class, new NaturalOrderComparator());
        table.addMouseListener(controller);
        table.addKeyListener(controller);
        table.setDefaultRenderer(Integer.class, new ADTableCellRenderer());

        //setup action bar
        String delimiter = "   ";
        actionBar = new BFoldableActionBar();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        // Each tooltip is its text, three spaces and the shortcut hint, so the rename tooltip ends
        // in "   F2".
        actionBar.addActionButton(STR_NEW_AD_TEXT, STR_NEW_AD_TOOL_TIP+delimiter+ADMainPanel.getAcceleratorText(stroke), controller);
        actionBar.addSeparator();

        actionBar.addActionButton(STR_VIEW_DETAILS_TEXT, STR_VIEW_DETAILS_TOOL_TIP+delimiter+"Enter", controller);
        actionBar.addActionButton(STR_RENAME_TEXT, STR_RENAME_TOOL_TIP+delimiter+"F2", controller);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK);
        actionBar.addActionButton(STR_MODIFY_TEXT, STR_MODIFY_TOOL_TIP+delimiter+ADMainPanel.getAcceleratorText(stroke), controller);
        actionBar.addActionButton(STR_DELETE_TEXT, STR_DELETE_TOOL_TIP+delimiter+"Delete", controller);
        actionBar.addSeparator();
        // Alt+V and Alt+D work through the mnemonics set on the returned buttons; the other hints
        // only label keys.
        actionBar.addActionButton(STR_ACTIVATE_TEXT, STR_ACTIVATE_TOOL_TIP+delimiter+"Alt+V", controller).setMnemonic('V');
        actionBar.addActionButton(STR_DEACTIVATE_TEXT, STR_DEACTIVATE_TOOL_TIP+delimiter+"Alt+D", controller).setMnemonic('D');

        //setup controller
        controller.setADTree(adTree);
        // These values, along with the tree set just before, are read from the view at this
        // moment; setting them on the view later does not reach the controller.
        controller.setADTreeModel(adTreeModel);
        controller.setActionBar(actionBar);
        controller.setParentContainer(getParentContainer());
        controller.setMainPanel(mainPanel);
        // The controller also hears table selection changes.
        table.getSelectionModel().addListSelectionListener(controller);

        // Column 0 gets two sorting-status calls in a row, first with 0 and then with 1; columns
        // 3, 4 and 5 each get 1.
        table.getTableSorter().setSortingStatus(0, 0);
        table.getTableSorter().setSortingStatus(0, 1);
        table.getTableSorter().setSortingStatus(3, 1);
        table.getTableSorter().setSortingStatus(4, 1);
        table.getTableSorter().setSortingStatus(5, 1);

        // The columns listed here are the first column plus the three placed under one group
        // header in createSummaryPanel().
        int[] fixedCols = {0, 3, 4, 5};
        table.putClientProperty("FixedColumns", fixedCols);
        
        TableColumnChooser.install(table);
    }

    /**
     * Builds nothing: it returns the bar made in createComponents(), so it must be called after
     * that method.
     */
    private BFoldableActionBar createActionBar(){
        return actionBar;
    }

    /**
     * Puts columns 3, 4 and 5 under one header group, so the table model needs at least six
     * columns. The panel receives the component returned by getTableWithCustomHeader(), not the
     * bare table.
     */
    private JPanel createSummaryPanel(){
        JPanel panel = new JPanel(new GridBagLayout());
        TableColumnModel cm = table.getColumnModel();
        ColumnGroup group = new ColumnGroup(ResourceManager.getString("ADSummaryView.Number_Of_Text"));
        group.add(cm.getColumn(3));
        group.add(cm.getColumn(4));
        group.add(cm.getColumn(5));
        GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
        header.addColumnGroup(group);

        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(table.getTableWithCustomHeader(), gc);
        return panel;
    }
}
