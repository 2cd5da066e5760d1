/*
 * Shows the trunk document built by TrunkClient as read-only tables of trunk group, master port,
 * member ports, trunk index and trunk type. setPanelFromDoc rebuilds the view on each refresh.
 * With no trunk info it shows the document's message and clears the tables. When the lowest active
 * slot is 0 it shows one table for slot 0; otherwise it builds one bottom tab per active slot, in
 * sorted order. The tab listener maps the selected tab back to a slot number through the same
 * activeSlots list, and setDocFromPanel copies that slot into the document and its backup.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TrunkPanel extends DocPanel implements
    ChangeListener, SwitchAdminConstantsIf {
  private static final String DISPLAY_NAME = "Trunking";
  private final String DOC_TIP = "View Trunking Information";
  private JTabbedPane tabPane;
  private JLabel msgArea;
  /**
   * One table per tab, in the same order as the tabs; rebuilt on each tabbed refresh.
   */
  private ArrayList trunkTable;
  private JPanel terminatorPanel;
  private BSortedTable terminatorTable;

  /**
   * Slot number, not tab index, of the selected tab. stateChanged sets it, and it keeps its old
   * value when the listener fails.
   */
  private int selectedBlade;

  /**
   * Model over five parallel lists taken directly from one slot's map in TrunkDoc. Row i of each
   * column is entry i of its list, and the row count comes from the trunk group list alone.
   */
  private class TrunkTableModel extends AbstractTableModel {

    private String[] trunkHeaders = { "Trunk Group", "Master Port",
        "Member Ports", "Trunk Index", "Trunk Type" };
    private ArrayList trunkGroup;
    private ArrayList masterPort;
    private ArrayList memberPort;
    private ArrayList trunkIndex;
    private ArrayList trunkType;

    public TrunkTableModel() {
    }

    public void setTrunkGroup(ArrayList n) {
      this.trunkGroup = n;
    }

    public ArrayList getTrunkGroup() {
      return this.trunkGroup;
    }

    public ArrayList getMemberPort() {
      return this.memberPort;
    }

    public void setMemberPort(ArrayList v) {
      this.memberPort = v;
    }

    public void setMasterPort(ArrayList v) {
      this.masterPort = v;
    }

    public ArrayList getMasterPort() {
      return this.masterPort;
    }

    public String getColumnName(int col) {
      return this.trunkHeaders[col];
    }

    public int getColumnCount() {
      return this.trunkHeaders.length;
    }

    public int getRowCount() {
      return (this.trunkGroup != null) ? this.trunkGroup.size() : 0;
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    /**
     * A missing list, a row past a list's end or an unknown column gives an empty string, so a
     * shorter list shows blank cells instead of throwing.
     */
    public Object getValueAt(int row, int col) {
      Object ret = new String("");
      switch (col) {
      case 0:
        if ((this.trunkGroup != null) && (row < this.trunkGroup.size()))
          ret = this.trunkGroup.get(row);
        break;

      case 1:
        if ((this.masterPort != null) && (row < this.masterPort.size()))
          ret = this.masterPort.get(row);
        break;

      case 2:
        if ((this.memberPort != null) && (row < this.memberPort.size()))
          ret = this.memberPort.get(row);
        break;
        
      case 3:
        if ((this.trunkIndex != null) && (row < this.trunkIndex.size()))
          ret = this.trunkIndex.get(row);
        break;
        
      case 4:
        if ((this.trunkType != null) && (row < this.trunkType.size()))
          ret = this.trunkType.get(row);
        break;
        
      default:
        break;
      }
      return ret;
    }

    /**
     * Writes go into the very list objects held in the document's slot map, so a change also shows
     * there. Out-of-range rows and unknown columns are ignored. isCellEditable always returns
     * false, so the table UI never calls this.
     */
    public void setValueAt(Object aValue, int row, int col) {
      switch (col) {
      case 0:
        if ((this.trunkGroup != null) && (row < this.trunkGroup.size()))
          this.trunkGroup.set(row, aValue);
        break;

      case 1:
        if ((this.masterPort != null) && (row < this.masterPort.size()))
          this.masterPort.set(row, aValue);
        break;

      case 2:
        if ((this.memberPort != null) && (row < this.memberPort.size()))
          this.memberPort.set(row, aValue);
        break;
        
      case 3:
        if ((this.trunkIndex != null) && (row < this.trunkIndex.size()))
          this.trunkIndex.set(row, aValue);
        break;
        
      case 4:
        if ((this.trunkType != null) && (row < this.trunkType.size()))
          this.trunkType.set(row, aValue);
        break;
        
      default:
        break;
      }
    }

	public ArrayList getTrunkIndex() {
		return trunkIndex;
	}

	public void setTrunkIndex(ArrayList trunkIndex) {
		this.trunkIndex = trunkIndex;
	}

	public ArrayList getTrunkType() {
		return trunkType;
	}

	public void setTrunkType(ArrayList trunkType) {
		this.trunkType = trunkType;
	}
  }

  /**
   * Only the message label and button row are added here. setPanelFromDoc fills the center later
   * by creating either the tab pane or the single table on demand.
   */
  public TrunkPanel() {

    setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());

    // Alignment 0 is SwingConstants.CENTER.
    this.msgArea = new JLabel("", 0);

    add(this.msgArea, "North");

    add(getSouthPanel(), "South");

  }

  /**
   * Adds the new panel straight into this panel's center. setPanelFromDoc calls it only while
   * terminatorPanel is null, so it runs once.
   */
  private JPanel newTerminatorPanel(BSortedTable table) {
    JPanel result = new JPanel(new BorderLayout());
    result.add(table.getTableWithCustomHeader(), "Center");
    add(result, "Center");
    return result;
  }

  private JTabbedPane newTabPane() {
    // Placement 3 is SwingConstants.BOTTOM. Registering this panel as listener keeps selectedBlade
    // in step with the selected tab.
    JTabbedPane result = new JTabbedPane(3);
    result.addChangeListener(this);
    add(result, "Center");
    return result;
  }

  private JPanel getTablePanel(BSortedTable table) {
    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(getTabPanelBorder());
    p.add(table.getTableWithCustomHeader(), "Center");
    return p;
  }

  public JPanel getSouthPanel() {

    // FlowLayout 2 is FlowLayout.RIGHT, so the common buttons sit at the right edge.
    JPanel p = new JPanel(new FlowLayout(2));
    p.setBorder(getCommonButtonBorder());

    BitSet membership = getEmptyCommonButtons();

    membership.set(2);
    membership.set(4);
    appendCommonButtons(p, membership);

    return p;
  }

  public void stateChanged(ChangeEvent ce) {

    TrunkDoc td = null;
    int idx = 0;
    ArrayList activeSlots = null;

    try {
      td = (TrunkDoc) getDoc();

      // removeAll reports index -1, so the range check keeps the last valid slot during a rebuild.
      // Index i maps to activeSlots entry i because tabs are added in that order.
      idx = this.tabPane.getSelectedIndex();
      activeSlots = td.getActiveSlots();

      if ((idx >= 0) && (idx < activeSlots.size()))
        this.selectedBlade = ((Integer) activeSlots.get(idx)).intValue();

      Debug.print("Selected Slot: " + this.selectedBlade);
    } catch (Exception e) {
      Debug.print("TrunkInfo: Exception in stateChanged method: "
          + this.selectedBlade);
    }

  }

  public int getSelectedBlade() {
    return this.selectedBlade;
  }

  private void showMessage(String msg) {
    if (this.msgArea != null) {
      this.msgArea.setForeground(Color.red);
      this.msgArea.setText(msg);
    }
  }

  public String getDisplayName() {
    return "Trunking";
  }

  public String getTip() {
    return "View Trunking Information";
  }

  /**
   * Sets the doc from the user input on the screen
   */
  public final void setDocFromPanel() {

    TrunkDoc td = null;
    TrunkDoc btd = null;
    td = (TrunkDoc) getDoc();
    btd = (TrunkDoc) getBackupDoc();

    // Both documents get the same slot.
    td.setSelectedBlade(this.selectedBlade);
    btd.setSelectedBlade(this.selectedBlade);
  }

  /**
   * Updates the panel contents from the doc
   */
  public final void setPanelFromDoc() {

    TrunkDoc td = null;
    ArrayList activeSlots = null;
    int startBlade = -1;
    int sblade = 0;

    try {
      td = (TrunkDoc) getDoc();

      if (td == null) {
        Debug.print("TrunkInfo: Doc is NULL");
        return;
      }

      // With no trunk info, old tabs are removed and the single table is hidden, so no stale rows
      // stay on screen. The message is shown in red and also as quick help.
      if (!td.hasTrunkInfo()) {
        showMessage(td.getMessage());
        getContext().setQuickHelp(td.getMessage());

        if ((this.tabPane != null) && (this.tabPane.getTabCount() > 0)) {
          this.tabPane.removeAll();
        }

        if (this.terminatorPanel != null) {
          this.terminatorPanel.setVisible(false);
        }

        return;
      }

      showMessage("");

      if (this.terminatorPanel != null) {
        this.terminatorPanel.setVisible(true);
      }
      this.trunkTable = new ArrayList();
      activeSlots = td.getActiveSlots();
      // The lowest slot comes first in the sorted list. A value of 0 selects the single-table
      // layout; any other value selects tabs.
      startBlade = td.getStartBlade();

      if (startBlade != 0) {
        if (this.tabPane == null)
          this.tabPane = newTabPane();
        else if ((this.tabPane != null) && (this.tabPane.getTabCount() > 0)) {
          // Remembers the selected tab position, so a refresh reopens the same position.
          sblade = this.tabPane.getSelectedIndex();
          this.tabPane.removeAll();
        }

        int selectedSlot = ((SwitchAdminContextIf) getContext())
            .getSelectedSlot();
        Debug.print("SetDocFromPanel 1, selectedSlot=" + selectedSlot);

        for (int i = 0; i < activeSlots.size(); i++) {
          int slot = ((Integer) activeSlots.get(i)).intValue();
          Debug.print("SetDocFromPanel 2, slot=" + slot);

          String id = "Slot_" + slot;

          // A slot preselected in the context overrides the remembered tab and is then reset to
          // -1, so it applies once. For example, slots [2, 5, 7] with slot 5 selected give sblade
          // 1 and show tab "Slot_5".
          if (slot == selectedSlot) {
            sblade = i;

            ((SwitchAdminContextIf) getContext())
                .setSelectedSlot(-1);
          }

          BSortedTable tbl = new BSortedTable();
          tbl.setRowHeight(21);
          JPanel p = getTablePanel(tbl);

          this.tabPane.addTab(id, null, p, id);
          setTableModel(tbl, slot);
          this.trunkTable.add(tbl);
        }

        // Selects the first enabled tab and stores its position plus one (1 for the first tab) in
        // both documents. The sblade selection below then overrides the visible tab.
        for (int i = 0; i < this.tabPane.getTabCount(); i++) {
          if (!this.tabPane.isEnabledAt(i)) {
            continue;
          }
          td.setSelectedBlade(i + 1);
          TrunkDoc btd = (TrunkDoc) getBackupDoc();

          btd.setSelectedBlade(i + 1);

          this.tabPane.setSelectedIndex(i);

          break;
        }

        if (this.tabPane != null) {
          this.tabPane.setSelectedIndex(sblade);
        }
      } else {
        // The single table is created once and reused; later refreshes only replace its model.
        if (this.terminatorPanel == null) {
          this.terminatorTable = new BSortedTable();
          this.terminatorTable.setRowHeight(21);
          this.terminatorPanel = newTerminatorPanel(this.terminatorTable);
        }

        // Only the slot-0 groups go into this table.
        setTableModel(this.terminatorTable, startBlade);

        TableColumn column = this.terminatorTable
            .getColumnModel().getColumn(2);

        column.setHeaderValue("Member Ports");
        this.terminatorTable.getTableHeader().repaint();
        td.setSelectedBlade(startBlade);

        TrunkDoc btd = (TrunkDoc) getBackupDoc();

        btd.setSelectedBlade(startBlade);
      }
    } catch (Exception e) {
      // Any failure, such as a slot with no entry in the trunk map, is logged and reported through
      // the context instead of propagating.
      Debug.print("TrunkInfo: Exception in setPanelFromDoc: " + e.getMessage());
      getContext().showException(e.getMessage());
    }
  }

  /**
   * Gives the table a fresh model bound to the given slot's lists. getMap returns null for a slot
   * with no entry; the getters then throw, and the caller's handler reports it.
   */
  private void setTableModel(JTable table, int i) {

    TrunkDoc td = (TrunkDoc) getDoc();
    TrunkTableModel ttm = new TrunkTableModel();

    ttm.setMasterPort(td.getMasterPort(i));
    ttm.setMemberPort(td.getMemberPort(i));
    ttm.setTrunkGroup(td.getTrunkGroup(i));
    ttm.setTrunkIndex(td.getTrunkIndex(i));
    ttm.setTrunkType(td.getTrunkType(i));
    table.setModel(ttm);
    table.sizeColumnsToFit(-1);
    // Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN.
    table.setAutoResizeMode(3);
  }
}
