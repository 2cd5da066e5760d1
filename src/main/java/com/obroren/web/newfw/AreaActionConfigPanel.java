/*
 * Shows, for each fabric watch event, which log actions are switched on, in two checkbox grids: a
 * greyed system default grid and an editable custom grid, plus radio buttons choosing which level
 * is active. setPanelFromDoc copies the doc's valid events, valid logs and per-event bit sets into
 * both grids. setDocFromPanel writes back only the custom bits and the activate level, and
 * verifyChanges names the events whose custom bits differ from the doc. Each ActionTable pairs an
 * ActionTableModel, which maps event names to BitSets, with a list of event names as its row
 * header, and hides columns for logs the doc does not list. A permission renderer enables or
 * disables the custom grid and the radio buttons each time a doc is loaded.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Control panel for configuring actions associated with fabric watch events.
 */
public class AreaActionConfigPanel extends DocPanel
  implements FabricWatchConstants {

  /**
   * Returned by getDisplayName and getTip.
   */
  private static final String DISPLAY_NAME = "Alarm Configuration";
  private static final String DOC_TIP      = "Configure area based alarms";
  
  private static final String DEFAULT_TOOLTIP = 
    "Configuration of System Default Alarms"; 
  
  private static final String CUSTOM_TOOLTIP = 
    "Configuration of Custom Defined Alarms"; 


  /**
   * Starts selected, so getActivateLevel reports 1 until a doc sets the level.
   */
  private JRadioButton    defaultButton = new JRadioButton("System Default", true);
  private JRadioButton    customButton  = new JRadioButton("Custom Defined");
  
  private ActionTable defaultActions;
  private ActionTable customActions;

  /**
   * Stays null when getApplyButton returns null; finalize checks for this.
   */
  private UIContextRenderer r_applyButton;
  private UIContextRenderer r_customActions;
  
  private JPanel toolBar;

  /**
   * Bits 1 to 5 are set and bit 0 is clear, so before a doc is loaded both grids list events 1 to
   * 5 only.
   */
  private BitSet defaultListedEvents = new BitSet(6);
  
  private BitSet defaultListedLogs; 

  /**
   * The two default bit sets must be filled before initComponents, because each ActionTable
   * constructor reads them through setListedEvents and setListedLogs.
   */
  public AreaActionConfigPanel() {                //constructor block

    for (int i = 1; i <= 5; ++i) {
      defaultListedEvents.set(i);
    }
    
    defaultListedLogs = new BitSet(6);
    for (int i = 1; i <= 5; ++i) {
      defaultListedLogs.set(i);
    }
    
    initComponents();
  }

  private void initComponents() {

    // Passing false disables the grid and gives it the header's background, so default actions can
    // be seen but not edited.
    defaultActions =  new ActionTable(false);   //init table for default action
    customActions  =  new ActionTable(true);    //init table for custom action
    
    CollapsiblePanel defaultActionsPanel=new CollapsiblePanel(defaultActions,
     "Alarms System Default");
    
    CollapsiblePanel customActionsPanel=new CollapsiblePanel(customActions,
     "Alarms Custom Defined");

    // One GridBag column: default grid at y 0, custom grid at y 1, activate level panel at y 2.
    JPanel thPanel = new JPanel(new GridBagLayout());

    int x = 0;      //x-axis coord
    int y = 0;      //y-axis coord 

    JLabel defaultLabel =
      new JLabel("System Default", JLabel.LEFT);
    defaultLabel.setToolTipText(DEFAULT_TOOLTIP);
    JLabel customLabel =
      new JLabel("Custom Defined", JLabel.LEFT);
    customLabel.setToolTipText(CUSTOM_TOOLTIP);

    x=0;
    y=0;
    thPanel.add(defaultActionsPanel, AwtUtil.getGBConstraints
                    (x,y, 1.0, 1.0,
                     1, 1, new Insets(1, 0, 1, 0)
                     , true, true));
    
    y++;
    thPanel.add(customActionsPanel, AwtUtil.getGBConstraints
                    (x,y, 1.0, 1.0,
                     1, 1, new Insets(1, 0, 1, 0)
                     , true, true));

    
    JPanel activatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    ButtonGroup bgroup = new ButtonGroup();
    bgroup.add(defaultButton);
    bgroup.add(customButton);

    defaultButton.setToolTipText("Activate Configuration of System Default Alarms");
    customButton.setToolTipText("Activate Configuration of Custom Defined Alarms");

    activatePanel.add(defaultButton);
    activatePanel.add(customButton);
    
    
    TitledPanel titledactivatePanel = new TitledPanel(activatePanel, "Activate Level");

    y++;
    thPanel.add(titledactivatePanel, AwtUtil.getGBConstraints
                    (x,y, 1.0, 0.0,
                     1, 1, new Insets(1, 0, 1, 0)
                     , true, true));


    setLayout(new BorderLayout());
    add(thPanel, BorderLayout.CENTER);
    add(createToolBar(), BorderLayout.SOUTH);

    /*
     * Applies the access permission to the custom alarm table and the
     * activate level buttons, and adds it to their tooltips.
     */        
    r_customActions=new AbstractUIContextRenderer(this, "FW_Alarm_Panel"){
        public void addStateChangeListener() {}
        public void removeStateChangeListener() {}
        public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
        }
        public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
        }
        public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
        }
        public void renderFilterNeededView() {}
        private void renderView(PermissionType type) {
            boolean enable=false;
            String tip="";
            if(type==PermissionType.FullAccess) {
                customActions.dataTable.setEnabled(true);
                defaultButton.setEnabled(true);
                customButton.setEnabled(true);
                tip=DefaultUIContextRenderer.FullAccess_Tip;
            } else if(type==PermissionType.NoAccess) {
                customActions.dataTable.setEnabled(false);
                defaultButton.setEnabled(false);
                customButton.setEnabled(false);
                bgroup.clearSelection();
                tip=DefaultUIContextRenderer.NoAccess_Tip;
            } else if(type==PermissionType.ReadOnly) {
                customActions.dataTable.setEnabled(false);
                defaultButton.setEnabled(false);
                customButton.setEnabled(false);
                tip=DefaultUIContextRenderer.ReadOnly_Tip;
            }
            DefaultUIContextRenderer.attachPermissionInToolTip(customActions, tip);
            DefaultUIContextRenderer.attachPermissionInToolTip(defaultButton, tip);
            DefaultUIContextRenderer.attachPermissionInToolTip(customButton, tip);
            DefaultUIContextRenderer.attachPermissionInToolTip(AreaActionConfigPanel.this, tip);
        }
    };
    // Only activation happens here; render runs later in setPanelFromDoc, once the grids hold doc
    // data.
    r_customActions.beforeActive();

    JButton applyBtn = getApplyButton();
    if (applyBtn != null) {
      r_applyButton = new DefaultUIContextRenderer
                         (applyBtn, "FW_Apply_Action");
      r_applyButton.beforeActive();
    }

  }

  /**
   * Built once and cached in toolBar; bits 0 and 1 of the membership set pick which common buttons
   * appended by the base class appear.
   */
  private JPanel createToolBar() {

    if (toolBar == null) {

      toolBar = new JPanel();
      BitSet membership = getEmptyCommonButtons();
      membership.set(0);
      membership.set(1);

      appendCommonButtons(toolBar, membership);
    }
    return toolBar;
  }

  /**
   * Level 1 selects the default button and 2 the custom button; any other value leaves the
   * selection as it is.
   */
  public void setActivateLevel(int level) {
    switch (level) {

      case 1: defaultButton.setSelected(true);
              break;

      case 2: customButton.setSelected(true);
              break;
    }
  }

  /**
   * Returns 2 whenever the default button is not selected, including when no button is selected
   * after a NoAccess render cleared the group.
   */
  public int getActivateLevel() {

    if (defaultButton.isSelected()) {
      return 1;
    }
    else {
      return 2;
    }
  }

  /**
   * Returns null when nothing differs, otherwise one name per line. Example: if event 3's custom
   * bits differ and the level changed, the result is EVENT_NAMES[3], a newline, then "Activate
   * Level"; trim drops the final newline.
   */
  public String verifyChanges() {

    StringBuffer sb = new StringBuffer();

    AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();
    BitSet validEvents = doc.getValidEvents();

    for (int i = 0; i <= 5; ++i) {

      // Only events the doc marks valid are compared; BitSet equality compares the set bits.
      if (validEvents.get(i) && !customActions.getActions(i).
                             equals(doc.getCustomEventAction(i))) {
        sb.append(EVENT_NAMES[i] + "\n");
      }
    }

    if (getActivateLevel() != doc.getActivateLevel()) {
      sb.append("Activate Level\n");
    }

    if (sb.length() == 0) {
      return null;
    }
    return sb.toString().trim();
  }

  /**
   * Default actions are never written back. A doc with no data raises SwitchException; any
   * exception is traced and rethrown, and validate runs in every case.
   */
  public void setDocFromPanel() throws Exception {
    try {
      AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();

      if (doc == null || !doc.hasValidData()) {
        throw new SwitchException("Alarm configuration has no data.");
      }

      BitSet validEvents = doc.getValidEvents();

      //Set the custom configuration only
      for (int i = 0; i <= 5; ++i) {
        if (validEvents.get(i)) {
          doc.setCustomEventAction(i, customActions.getActions(i));
        }
      }

      doc.setActivateLevel(getActivateLevel());
    }
    catch (Exception e) {
      Debug.printTrace(e);
      throw e;
    }
    finally {
      validate();
    }
  }

  /**
   * Order matters: listed events are set before actions, because changing the event list clears
   * the model's stored bits, which would wipe actions loaded first. When the doc has no data, the
   * error is shown, both grids are cleared and the action panel is disabled.
   */
  public void setPanelFromDoc() {
    try {
      AreaActionConfigDoc doc = (AreaActionConfigDoc) getDoc();

      if (doc == null || !doc.hasValidData()) {
        throw new SwitchException("Alarm configuration has no data.");
      }

      BitSet validEvents = doc.getValidEvents();

      // setListedEvents returns early when the set is unchanged; otherwise it resets the model
      // rows and clears their bits.
      defaultActions.setListedEvents(validEvents);
      customActions.setListedEvents(validEvents);
      defaultActions.setListedLogs(doc.getValidLogs());
      customActions.setListedLogs(doc.getValidLogs());

      for (int i = 0; i <= 5; ++i) {

        if (validEvents.get(i)) {
          defaultActions.setActions(i, doc.getDefaultEventAction(i));
          customActions.setActions(i, doc.getCustomEventAction(i));
        }
      }
      setActivateLevel(doc.getActivateLevel());
      // Runs after setActivateLevel, so under NoAccess the selection just made is cleared again.
      r_customActions.render();
    }
    catch (SwitchException e) {
      Debug.printTrace(e);
      showException(e);

      defaultActions.clearAll();
      customActions.clearAll();
      disableActionPanel();
    }
    finally {
      validate();
    }
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  public String getTip() {
    return DOC_TIP;
  }

  /**
   * One checkbox grid: rows are the listed events, columns the log actions by model index 0 to 5.
   */
  class ActionTable extends JPanel {

    public BSortedTable        dataTable;
    public ActionTableModel  dataModel;
    public ToolTipList      rowHeader;

    public BitSet listedLogs;
    public BitSet listedEvents;
    public UIContextRenderer r_dataTable;

    /**
     * Removed columns keyed by model index, kept so they can be restored with their renderer and
     * editor.
     */
    private Hashtable    m_hiddenTableColumns = new Hashtable ();
    
    public ActionTable(boolean editable) {

      setLayout(new BorderLayout());

      dataModel = new ActionTableModel();

      // Every cell reports editable; editing is blocked instead by setEnabled(editable) below.
      dataTable = new BSortedTable ()
      {
        public boolean isCellEditable(int row, int col){ 
          return true; }
      };

      dataTable.setEnabled(editable);
      dataTable.showSearch(false);
      if (!editable) {
        dataTable.setBackground(dataTable.getTableHeader().getBackground());
      }

      dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      // Columns are created by hand below with a shared renderer and editor, so the table must not
      // build its own from the model.
      dataTable.setAutoCreateColumnsFromModel(false);
      dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      dataTable.setRowSelectionAllowed(true);
      dataTable.setModel(dataModel);

      // Header tooltips come from EVENTLOG_TIPS by model column index.
      ToolTipHeader header = new ToolTipHeader(dataTable.getColumnModel());
      header.setForeground(dataTable.getTableHeader().getForeground());
      header.setBackground(dataTable.getTableHeader().getBackground());
      header.setToolTipString(FabricWatchConstants.EVENTLOG_TIPS );
      dataTable.setTableHeader(header);

      CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
      // Disabled for the default grid, so its checkboxes draw greyed.
      renderer.setEnabled(editable);
      renderer.setHorizontalAlignment(SwingConstants.CENTER);

      JCheckBox chk = new JCheckBox();
      chk.setHorizontalAlignment(SwingConstants.CENTER);

      // The editor reports the checkbox's own tooltip text.
      TableCellEditor editor = new DefaultCellEditor(chk) {
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row, int column) {
          return super.getTableCellEditorComponent(table, value, isSelected,
                                                   row, column);
        }

        public String getToolTipText(MouseEvent me) {
          return getToolTipText();
        }

        public String getToolTipText() {
          return editorComponent.getToolTipText();
        }
      };

      // Six columns, one per model column, starting 10 wide; setListedLogs sets real widths.
      for (int i = 0; i < dataModel.getColumnCount(); i++) {
        TableColumn      column = new TableColumn(i, 10, renderer, editor);
        dataTable.addColumn(column);
      }

      rowHeader = new ToolTipList();
      rowHeader.setBackground(dataTable.getTableHeader().getBackground());
      // Row height matches the table's, so each event name lines up with its row.
      rowHeader.setFixedCellWidth(80);
      rowHeader.setFixedCellHeight(dataTable.getRowHeight());
      rowHeader.setCellRenderer(new RowHeaderRenderer(dataTable));

      JScrollPane    scroller = new JScrollPane(dataTable);

      add(getTableWithCustomHeader
                (dataTable, rowHeader), BorderLayout.CENTER);
      // Starts from the outer panel's default sets until a doc supplies its own.
      setListedEvents(defaultListedEvents);
      setListedLogs(defaultListedLogs);
    }

     
    /**
     * Puts the table in a scroll pane with the name list as row header and the table's custom
     * header panel above it.
     */
    public JPanel getTableWithCustomHeader(BSortedTable table, JList rowHeader) {
      JPanel panel = new JPanel(new BorderLayout());
      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setRowHeaderView(rowHeader);
      panel.add(BorderLayout.CENTER, scrollPane);
      panel.add(BorderLayout.NORTH, table.createCustomHeaderPanel());
      panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      return panel;
    }
    
     
    /**
     * Rebuilds rows only when the event set changes. The argument is cloned so later changes to
     * the caller's BitSet do not affect the comparison.
     */
    public void setListedEvents(BitSet validEvents) {

      if (listedEvents != null && listedEvents.equals(validEvents)) {
        return;
      }

      // Clone of the caller's set, kept for the unchanged-set comparison above.
      listedEvents = (BitSet) validEvents.clone();

      Vector        events = new Vector();
      Vector        tips = new Vector();
      HashMap       map = new HashMap();

      for (int i = 0; i <= 5; ++i) {

        if (listedEvents.get(i)) {
          events.add(EVENT_NAMES[i]);
          tips.add(EVENT_TIPS[i]);
          map.put(EVENT_NAMES[i], EVENT_TIPS[i]);
        }
      }

      // Also clears every stored action bit set in the model.
      dataModel.setEvents(events);
      
      rowHeader.setModel(new AbstractListModel() {

        public int getSize() {
          return events.size();
        }

        public Object getElementAt(int i) {
          return events.get(i);
        }

      });

      rowHeader.setToolTipString(map);

      //Size the panel so the entire table shows at once
      rowHeader.setVisibleRowCount(2);
      // Example: 5 rows, row height 16, spacing 1, header 20 give 5*16 + 6*1 + 20 = 106; there is
      // one spacing line more than there are rows.
      int rowcnt = events.size();
      int height = (rowcnt) * dataTable.getRowHeight()+(rowcnt+1)* (
        dataTable.getIntercellSpacing().height) + dataTable.getTableHeader().
              getPreferredSize().height;
      // Keeps the current width and changes only the height.
      setPreferredSize(new Dimension(this.getPreferredSize().width,height));
      validate();
      repaint();
    }

    /**
     * For each model column 0 to 5: a hidden column that is now listed is restored, a hidden
     * unlisted one is skipped, a shown listed one gets widths (100 for column 2, 80 for the rest),
     * and a shown unlisted one is queued. Queued columns are hidden after the loop so view
     * positions stay valid during it.
     */
    public void setListedLogs(BitSet validLogs) {

      if (listedLogs != null && listedLogs.equals(validLogs)) {
        return;
      }

      listedLogs = (BitSet)validLogs.clone();

      ArrayList toRemoveList=new ArrayList();

      TableColumnModel tcm = dataTable.getColumnModel();

      for (int i = 0; i <= 5; ++i) {

        if (isColumnHidden(i)){
          if(!listedLogs.get(i))
            continue;
          else unHideColumns(i);
        }

        // Hides and moves shift view positions, so the model index is converted before lookup.
        TableColumn tc = tcm.getColumn(dataTable.convertColumnIndexToView(i));

        if (listedLogs.get(i)) {
          tc.setMinWidth(10);
          tc.setMaxWidth(999);

          if (i == 2) {
            tc.setPreferredWidth(100);
          }
          else {
            tc.setPreferredWidth(80);
          }
        }
        else {
          toRemoveList.add(i);
        }
      }
      Iterator itr=toRemoveList.iterator();
      while(itr.hasNext()){
        int val=((Integer)itr.next()).intValue();
        hideColumn(val);
      }
      // Column 5 is hidden whatever validLogs says; if it is already hidden, hideColumn finds
      // nothing and does nothing.
      hideColumn(5);
      dataTable.doLayout();
    }

    /**
     * Finds the shown column with this model index, stores it and removes it; does nothing if no
     * shown column has that index.
     */
    public void hideColumn(int column) {
      TableColumnModel tcm = dataTable.getColumnModel();
      int sftmModelCol = column;

      for (Enumeration e = tcm.getColumns(); e.hasMoreElements();) {
        TableColumn tc = (TableColumn)e.nextElement();
        if (tc.getModelIndex() == sftmModelCol) {
          m_hiddenTableColumns.put(new Integer(sftmModelCol), tc);
          tcm.removeColumn(tc);
          break;
        }
      }
    }

    public boolean isColumnHidden(int encapsulatedCol){
      int sftmModelCol = encapsulatedCol;
      return m_hiddenTableColumns.containsKey(new Integer(sftmModelCol));
    }

    /**
     * The restored column is appended, then moved after the shown columns of lower model index.
     */
    public void unHideColumns(int encapsulatedCols) {
      // Example: shown model columns 0, 1, 3 and column 2 restored: it is appended at view 3, the
      // scan stops at view 2 where model 3 is found, and the move gives 0, 1, 2, 3. With no higher
      // column shown, the scan stops on the appended column itself.
      TableColumn tc = (TableColumn)m_hiddenTableColumns.get(encapsulatedCols);
      dataTable.addColumn(tc);
      int view = 0;
      while (dataTable.convertColumnIndexToModel(view) < encapsulatedCols) view++;
      dataTable.moveColumn(dataTable.getColumnCount()-1,view);
      m_hiddenTableColumns.remove(new Integer(encapsulatedCols));
    }

    /**
     * Stores the given BitSet itself; checkbox edits then change that same object through
     * setValueAt.
     */
    public void setActions(int eventId, BitSet logBits) {
      dataModel.alarms.put(EVENT_NAMES[eventId], logBits);
      dataModel.fireTableDataChanged();
    }

    /**
     * Returns the stored object, or null for an event never set.
     */
    public BitSet getActions(int eventId) {
      return (BitSet) dataModel.alarms.get(EVENT_NAMES[eventId]);
    }

    /**
     * Only listed events are cleared, and the same empty BitSet instance is stored for each of
     * them.
     */
    public void clearAll() {

      BitSet emptyBits = new BitSet(6);

      for (int i = 0; i <= 5; ++i) {

        if (listedEvents.get(i)) {
          setActions(i, emptyBits);
        }
      }
    }
  }

  /**
   * Rows come from the events vector and there are six columns; a cell is the bit for its column
   * in the BitSet stored under the row's event name.
   */
  class ActionTableModel extends DefaultTableModel {

    /**
     * Log action bits keyed by event name.
     */
    public HashMap       alarms =       new HashMap();
    /**
     * Vector to store events.
     */
    public Vector        events =       null;

    public String getColumnName(int column) {
      return EVENTLOG_NAMES[column];
    }

    /**
     * Clears all stored bits, so actions must be set again after the rows change.
     */
    public void setEvents(Vector events) {
      this.events = events;
      alarms.clear();
      fireTableDataChanged();
    }

    public int getColumnCount() {
      return 6;
    }

    public int getRowCount() {

      if (events == null) {
        return 0;
      }
      return events.size();
    }

    /**
     * A row with no stored BitSet, or any other failure, shows as unchecked.
     */
    public Object getValueAt(int row, int column) {
    try {
      BitSet bs = (BitSet) alarms.get(this.events.get(row));
      return new Boolean(bs.get(column));
    }
    catch (Exception e) {
      return new Boolean(false);
    }
  }

    /**
     * Sets or clears the column's bit in the row's stored BitSet; when the row has none, the
     * caught exception leaves everything unchanged.
     */
    public void setValueAt(Object value, int row, int column) {
    try {
      BitSet bs = (BitSet) alarms.get(this.events.get(row));
      if ((Boolean)value) {
        bs.set(column);
      }
      else {
        bs.clear(column );
      }
    }
    catch (Exception e) {}
  }
 }

  /**
   * Draws the event names with the table header's border, colours and font, so the row header
   * looks like a second header.
   */
  class RowHeaderRenderer extends JLabel implements ListCellRenderer {

    public RowHeaderRenderer(JTable table) {
      JTableHeader tableHeader = table.getTableHeader();

      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(CENTER);
      setForeground(tableHeader.getForeground());
      setBackground(tableHeader.getBackground());
      setFont(tableHeader.getFont());
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus) {
      setText( (value == null) ? "" : value.toString());
      return this;
    }
  }

  /**
   * Expects a Boolean value, which ActionTableModel.getValueAt always supplies.
   */
  class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int col) {

      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      if (hasFocus) {
        setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

        if (table.isCellEditable(row, col)) {
          super.setForeground(UIManager.getColor(
                              "Table.focusCellForeground"));
        }
      }

      setSelected( (Boolean) value);

      Color       back = getBackground();
      // Stays transparent when its background equals an opaque table's, letting the table paint
      // that area.
      boolean     colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
      setOpaque(!colorMatch);

      return this;
    }

  }

  /**
   * Maps the hovered view column to its model index, so hidden and moved columns still get their
   * own tooltip.
   */
  class ToolTipHeader extends JTableHeader {

    private String[] tooltips;

    public ToolTipHeader(TableColumnModel model) {
      super(model);
    }

    public String getToolTipText(MouseEvent me) {
      int col = columnAtPoint(me.getPoint());
      // Outside any column columnAtPoint gives -1, which converts to -1 and so yields an empty
      // tip.
      int modelCol = getTable().convertColumnIndexToModel(col);
      String retStr;

      if (tooltips == null) {
        return "";
      }

      if (modelCol >= 0 && modelCol < tooltips.length) {
        retStr = (tooltips[modelCol] == null) ? "" : tooltips[modelCol];
      }
      else {
        retStr = "";
      }

      return retStr;
    }

    public void setToolTipString(String[] tooltips) {
      this.tooltips = tooltips;
    }
  }

  /**
   * Builds "Enable/disable" tooltips from a column label array and a row label array; col, mcol
   * and row keep the last hovered cell for getSubToolTip.
   */
  class ToolTipTable extends JTable {

    private Object[] coltip = new Object[0];
    private Object[] rowtip = new Object[0];
    private int      col,
        mcol,
        row;
    private String subtip;

    public String getToolTipText(MouseEvent me) {
      col = columnAtPoint(me.getPoint());
      mcol = convertColumnIndexToModel(col);
      row = rowAtPoint(me.getPoint());

      if (mcol < 0 || mcol >= coltip.length) {
        return "";
      }
      else {

        if (row < 0 || row >= rowtip.length) {
          return "";
        }
        else {
          return "Enable/disable " + coltip[mcol] + " for " + rowtip[row];
        }
      }
    }

    /**
     * Places the tip 20 pixels below the pointer, or 20 above when within 50 pixels of the
     * parent's bottom. Example: parent height 200 and pointer y 160 give 210, which is not below
     * 200, so the tip goes to y 140.
     */
    public Point getToolTipLocation(MouseEvent e) {

      int h = (int) e.getPoint().getY();
      int w = (int) e.getPoint().getX();

      Component p = this.getParent();

      if (p != null) {

        int h1 = p.getHeight();
        int w1 = p.getWidth();

        if ( (h + 50) < h1) {
          h = h + 20;
        }
        else {
          h = h - 20;
        }
      }
      return new Point(w, h);
    }

    /**
     * Uses the cell stored by the most recent getToolTipText call.
     */
    public String getSubToolTip() {
      return coltip[mcol] +" for "+ rowtip[row];
    }

    public void setToolTipString(Object[] rowtip, Object[] coltip) {
      this.coltip = coltip;
      this.rowtip = rowtip;
    }

  }

  /**
   * Looks up each row's tooltip by its element, the event name, in the map from setListedEvents;
   * gives null outside any row.
   */
  class ToolTipList extends JList {

    private HashMap      tooltips;

    public String getToolTipText(MouseEvent me) {
      int index = locationToIndex(me.getPoint());
      String      t = null;

      if (index != -1) {
        t = (String) tooltips.get(getModel().getElementAt(index));
      }
      return t;
    }

    public void setToolTipString(HashMap tooltips) {
      this.tooltips = tooltips;
    }

  }

  /**
   * Deactivates both permission renderers; the apply renderer exists only when an apply button was
   * found.
   */
  protected void finalize() throws Throwable {
    if (r_applyButton != null) {
      r_applyButton.afterDeactive();
    }
    r_customActions.afterDeactive();
    super.finalize();
  }
  
}
