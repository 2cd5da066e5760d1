/*
 * Shows a modal list of the performance graphs on one canvas configuration and lets the user add,
 * edit, remove and save them. The caller fills the list through updateList, and from then on one
 * Vector is shared by the JList, the add and edit listeners, and ConfigPanel when saving. Each
 * graph id opens its own entry dialog, whose PerfListener callback writes the entered values into
 * a PerfGraphData, redraws the list and refreshes the buttons. The constructor turns on the
 * context's suppression of the switch-status dialog, and cleanUp turns it off again on every close
 * path. The nested GraphSelectDialog is a list-based picker that maps a chosen row back to a graph
 * id.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PerfGraphDialog extends JDialog implements ActionListener,
    ListSelectionListener, PerfConstants, KeyListener {
  private static final String SAVE = "Save";
  private static final String EDIT = "Edit";
  private static final String ADD = "Add";
  private static final String REMOVE = "Remove";
  private static final String CANCEL = "Cancel";
  private JList m_list = null;
  /**
   * Holds the caller's own Vector, not a copy, so every add, remove and edit here changes the
   * caller's data. The same reference is handed to cfgPanel on save.
   */
  private Vector m_listData = null;
  private PerfContext context;
  /**
   * Built on the first Add and reused after that, so the switch capabilities it depends on are
   * read only once per dialog.
   */
  private JPopupMenu m_popup = null;
  private JButton editBtn;
  private JButton removeBtn;
  private JButton saveBtn;
  private JButton addBtn;
  private JButton cancelBtn;
  private ConfigPanel cfgPanel;
  private boolean modalFlag = false;
  
  /**
   * The inclusive upper bound of the REPORT_TITLE indices searched when a popup item is chosen, so
   * indices 0 to 18 are compared.
   */
  private final int MAX_ID = 18;

  public PerfGraphDialog(ConfigPanel cfgPanel, PerfContext context,
      String title) {
    // A null owner with modal set to true, so setVisible(true) blocks the caller until the dialog
    // is closed.
    super((JFrame) null, title, true);
    this.context = context;
    this.cfgPanel = cfgPanel;
    getContentPane().setLayout(new BorderLayout());
    JPanel buttonPanel = new JPanel();
    // One row with six cells, of which five are filled by the buttons below.
    buttonPanel.setLayout(new GridLayout(1, 6, 3, 3));
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    saveBtn = new JButton(SAVE);
    buttonPanel.add(saveBtn);
    editBtn = new JButton(EDIT);
    buttonPanel.add(editBtn);
    addBtn = new JButton(ADD);
    buttonPanel.add(addBtn);
    removeBtn = new JButton(REMOVE);
    buttonPanel.add(removeBtn);
    cancelBtn = new JButton(CANCEL);
    buttonPanel.add(cancelBtn);

    m_list = new JList();
    JScrollPane graphListSP = new JScrollPane();

    m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    graphListSP.getViewport().add(m_list);
    m_list.setBackground(Color.white);
    m_list.setForeground(Color.black);
    m_list.setFont(new Font("Dialog", Font.PLAIN, 12));

    getContentPane().add(graphListSP, BorderLayout.CENTER);
    JLabel jl = new JLabel("Please select a Graph that you wish to edit:");
    jl.setFont(new Font("Dialog", Font.BOLD, 12));
    getContentPane().add(jl, BorderLayout.NORTH);
    setSize(545, 280);

    saveBtn.setMnemonic('S');
    saveBtn.setToolTipText("Save graph(s) in this canvas configuration.");
    editBtn.setMnemonic('E');
    editBtn.setToolTipText("Edit selected graph in this canvas configuration.");
    addBtn.setMnemonic('A');
    addBtn.setToolTipText("Add graph to this canvas configuration.");
    removeBtn.setMnemonic('R');
    removeBtn.setToolTipText("Remove graph from this canvas configuration.");
    cancelBtn.setMnemonic('C');
    cancelBtn
        .setToolTipText("Exit this dialog without changing this canvas configuration.");
    cancelBtn.addActionListener(this);
    editBtn.addActionListener(this);
    addBtn.addActionListener(this);
    removeBtn.addActionListener(this);
    saveBtn.addActionListener(this);
    m_list.addListSelectionListener(this);
    // Closing the window goes through cleanUp so the suppression flag set below is reset.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        cleanUp();
      }
    });

    // Edit and Remove stay off until a row is selected, after which modifyButtonState decides
    // their state.
    editBtn.setEnabled(false);
    removeBtn.setEnabled(false);
    // Set for the life of the dialog and cleared only in cleanUp, so every exit must call cleanUp
    // to keep the flag balanced.
    context.setSupressCheckSwitchStatusDlg(true);
    m_list.addKeyListener(this);
    editBtn.addKeyListener(this);
    removeBtn.addKeyListener(this);
    saveBtn.addKeyListener(this);
    addBtn.addKeyListener(this);
    cancelBtn.addKeyListener(this);
  }

  // KeyListener methods
  public void keyPressed(KeyEvent kevt) {
    char key;
    try {
      key = kevt.getKeyChar();
      // The Escape character closes the dialog just as Cancel does. Every other key is ignored,
      // and any exception raised here is dropped.
      switch (key) {
      case KeyEvent.VK_ESCAPE:
        cleanUp();
        break;
      default:
        break;
      }
    } catch (Exception e) {
    }
  }

  public void keyReleased(KeyEvent kevt) {
  }

  public void keyTyped(KeyEvent kevt) {
  }

  public void updateList(Vector data) {
    Debug.print("list size = " + data.size());
    // The list is given the same Vector, so its model reads straight from m_listData but fires no
    // change event when that Vector is modified. This is why later mutations call updateUI.
    m_listData = data;
    m_list.setListData(data);
    if (m_listData.size() > 0) {
      // Selecting row 0 fires valueChanged, which sets the button states for the first graph.
      m_list.setSelectedIndex(0);
    }
  }

  public void valueChanged(ListSelectionEvent event) {
    Debug.print("valueChanged");
    modifyButtonState();
  }

  /**
   * Recomputes Edit, Remove and Save from the current selection. Add is never touched here, and
   * its own limit is checked in actionPerformed.
   */
  public void modifyButtonState() {
    int i = m_list.getSelectedIndex();
    int size = m_listData.size();
    // An empty list or no selection (index -1) disables all three buttons.
    if (size == 0 || i < 0) {
      removeBtn.setEnabled(false);
      editBtn.setEnabled(false);
      saveBtn.setEnabled(false);
    }
    else {
      removeBtn.setEnabled(true);
      saveBtn.setEnabled(true);
      Debug.print("modify button, selected index = " + i);
      PerfGraphData pc = (PerfGraphData) m_listData.get(i);
      // only these graph types can be edited
      switch (pc.getGraphId()) {
      case 0:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 19:
      case 20:
        editBtn.setEnabled(true);
        break;
      default:
        editBtn.setEnabled(false);
        break;
      }
    }
  }

  /**
   * The only place the switch-status suppression is turned back off, so the order of these steps
   * matters less than that each close path reaches this method.
   */
  public void cleanUp() {
    setVisible(false);
    dispose();
    context.setSupressCheckSwitchStatusDlg(false);
  }

  public void actionPerformed(ActionEvent event) {
    String what = event.getActionCommand();
    Debug.print("action event = " + what);
    // Popup items carry a report title as their command rather than a button name. The first index
    // whose title matches becomes the graph id passed to addGraph, and returning here stops the
    // title from falling through to the button checks below.
    if (event.getSource() instanceof JMenuItem) {
      for (int i = 0; i <= MAX_ID; i++) {
        if (what.equals(REPORT_TITLE[i])) {
          try {
            addGraph(i);
          }
          catch (IllegalStateException ise) {
            handleIllegalStateException(ise);
          }
          catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Failed to add " + REPORT_TITLE[i] +
                " Graph", "", JOptionPane.ERROR_MESSAGE);
          }
          return;
        }
      }
    }
    if (what.equals(CANCEL)) {
      cleanUp();
    }
    else if (what.equals(SAVE)) {
      Debug.print("save");
      doSave();
    }
    else if (what.equals(REMOVE)) {
      doRemove();
    }
    else if (what.equals(ADD)) {
      // The canvas holds at most 8 graphs. With 8 already listed, the message is shown and no
      // popup opens.
      if (m_listData.size() >= 8) {
        String msg = "You can only display a maximum of 8 performance \n";
        msg += "graphs simultaneously. In order to add a new \n";
        msg += "graph, please remove an already existing graph.\n";
        JOptionPane.showConfirmDialog(this, msg, "Message",
            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
        return;
      }
      if (m_popup == null) {
        m_popup = createPopupMenu();
      }
      // Shown at the top-left corner of the content pane.
      m_popup.show(getContentPane(), 0, 0);
    }
    else if (what.equals(EDIT)) {
      // Edit is enabled only while a valid, editable row is selected, so i is expected to be in
      // range here.
      int i = m_list.getSelectedIndex();
      PerfGraphData pgd = (PerfGraphData) m_listData.elementAt(i);
      try {
        editGraph(pgd);
      }
      catch (IllegalStateException ise) {
        handleIllegalStateException(ise);
      }     
      catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Failed to modify " + REPORT_TITLE[pgd.getGraphId()] +
                " Graph", "",
                JOptionPane.ERROR_MESSAGE);
      }
      // Reselecting the row refreshes the selection, which runs modifyButtonState for the possibly
      // changed graph id.
      m_list.setSelectedIndex(i);
    }
  }

  /**
   * Each item's action command is its report title, and actionPerformed maps that title back to an
   * id.
   */
  private void createMenuItem(JPopupMenu popup, int id) {
    JMenuItem menuItem = null;

    menuItem = new JMenuItem(REPORT_TITLE[id]);
    menuItem.addActionListener(this);
    popup.add(menuItem);
  }

  // this is the method that adds elements to the pop-up menu
  private JPopupMenu createPopupMenu() {
    JPopupMenu popup = new JPopupMenu();
    SwitchData swData = context.getSwitchData();
    
    // On any OS whose name does not start with "Win", a blank 20 by 20 item is placed first in the
    // menu.
    if (!context.getOSName().startsWith("Win")) {
      JMenuItem mItem = new JMenuItem("  ");
      mItem.setSize(20, 20);
      popup.add(mItem);
    }
    
    createMenuItem(popup, 0);
    
    createMenuItem(popup, 1);
    
    // Graph 15 is offered only on chassis-based switches, after ids 0 and 1.
    if(swData.isSwitchChassisBased())
    {
    	createMenuItem(popup, 15);
    }
    createMenuItem(popup, 2);

    createMenuItem(popup, 4);
    createMenuItem(popup, 5);
    createMenuItem(popup, 8);

    // From here to the end of the method, the local name context refers to this AccessContext, not
    // to the PerfContext field.
    AccessContext context = AccessController.getContext();
    boolean interopModeEnabled =context.getModeContext().isInteropEnabled();
    
    // licensed performance reports, only on hardware type 2 outside interop mode
    if(swData.getHardwareType() == 2 && 
		   swData.getType() != SwType.REDHEAD.getType() && swData.getPerfLicense() && !interopModeEnabled)
    {
	  popup.addSeparator();
	  createMenuItem(popup, 3);
      createMenuItem(popup, 6);
      createMenuItem(popup, 10);
      createMenuItem(popup, 11);
      createMenuItem(popup, 12);
      createMenuItem(popup, 13);
      createMenuItem(popup, 14);
      
      createMenuItem(popup, 7);
      if(swData.isAlpaCrcErrCntSupported())
          createMenuItem(popup, 9);
      
    }
    return popup;
  }

  /**
   * Removes the selected graph and keeps a selection nearby. For example, removing index 2 from
   * three rows leaves two, and the index is clamped to 1. Removing the last remaining row gives
   * -1, which clears the selection and disables the buttons.
   */
  private void doRemove() {
    int index = m_list.getSelectedIndex();
    m_listData.removeElementAt(index);
    int size = m_listData.size();
    if (index > size - 1) {
      index = size - 1;
    }
    Debug.print("select index = " + index);
    m_list.setSelectedIndex(index);
    // Needed because the list model does not learn about the removal on its own.
    m_list.updateUI();
    modifyButtonState();
  }

  /**
   * Hands the current list to the config panel and applies it. The dialog closes only after
   * myApply succeeds, so a generic failure shows an error and leaves the dialog open for another
   * attempt.
   */
  private void doSave() {
    Debug.print("do save");
    cfgPanel.setSelectedCanvasData(m_listData);
    try {
      cfgPanel.myApply();
      cleanUp();
      String title = "Message";
      String msg = "Canvas data successfully saved to the switch.";
      context.showResponse(cfgPanel, title, msg);
    }
    catch (IllegalStateException ise) {
      handleIllegalStateException(ise);
    }
    catch (Exception e) {
      String title = "Error";
      String msg = "Failed to save canvas data to the switch.";
      context.showError(cfgPanel, title, msg);
    }
  }
  
  /**
   * Always closes this dialog first. The message "SWITCH_STATUS_UNKNOWN" triggers a fresh status
   * check, where only a return of 1 reports a lost connection, and "SWITCH_STATUS_BAD" reports it
   * at once. Any other message only closes the dialog.
   */
  private void handleIllegalStateException (IllegalStateException ise)
  {
    this.cleanUp();
    String errMsg = ise.getMessage();
    if (errMsg.equals("SWITCH_STATUS_UNKNOWN")) {
      int retStatus = SwitchHAMonitor.checkSwitchStatus();
      switch (retStatus) {
      case 1:
        context.handleConnectionLost();
        break;
      default:
        break;
      }
    }
    else if (errMsg.equals("SWITCH_STATUS_BAD")) {
      context.handleConnectionLost();
    }
  }

  /**
   * Selects the final row and refreshes the buttons. On an empty list the index is -1, so nothing
   * is selected.
   */
  public void selectLast() {
    int size = m_listData.size();
    m_list.setSelectedIndex(size - 1);
    modifyButtonState();
  }

  // opens the entry dialog for the chosen graph type and adds the graph
  // to the list once the dialog input is validated
  public void addGraph(final int refId) throws Exception {
    // Each group of ids shares one entry dialog. The listener appends a new PerfGraphData only
    // when that dialog reports validated input, and each append is followed by updateUI and
    // modifyButtonState so the new row appears and the buttons match it.
    switch (refId) {
    case 0:
    case 4:
    case 12:
    case 13:
    case 14:
      final PerfDataEntryDlg dlg2 = new PerfDataEntryDlg(this, context,
          refId, false);
      dlg2.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg2.getValidated()) {
            PerfGraphData pgd = new PerfGraphData(refId);
            pgd.setSlot(dlg2.getSlot());
            // The dialog returns either an FC Port or a GigE port. For a GigE choice, id 4 becomes
            // 20 and id 0 becomes 19, while ids 12, 13 and 14 keep their id and only store the
            // GigE port.
            if (((dlg2.getPort()) instanceof Port)) {
              pgd.setPort(dlg2.getPort());
            }
            else {
              // GigE port selected: use the GigE variant of the graph
              if(refId == 4) {
                  pgd.setGraphId(20);
                 }
              if(refId == 0) {
                  pgd.setGraphId(19);
              }
              pgd.setGigePort(dlg2.getGigePort());
            }
            m_listData.addElement(pgd);
            m_list.updateUI();
            modifyButtonState();
          }
        }
      });
      dlg2.setVisible(true);
      break;
    case 3:
      final SidDidDlg dlg1 = new SidDidDlg(this, context, false);
      dlg1.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg1.getValidated()) {
            PerfGraphData pgd = new PerfGraphData(refId);
            pgd.setSlot(dlg1.getSlot());
            pgd.setPort(dlg1.getPort());
            pgd.setSid(dlg1.getSidString());
            pgd.setDid(dlg1.getDidString());
            pgd.setRef(dlg1.getSidDidRef());
            m_listData.addElement(pgd);
            m_list.updateUI();
            modifyButtonState();
          }
        }
      });
      dlg1.setVisible(true);
      break;
    case 6:
    case 10:
    case 11:
      final ScsiLunDlg dlg4 = new ScsiLunDlg(this, context, refId, false);
      dlg4.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg4.getValidated()) {
            PerfGraphData pgd = new PerfGraphData(refId);
            pgd.setSlot(dlg4.getSlot());
            pgd.setPort(dlg4.getPort());
            pgd.setLun(dlg4.getLunString());
            m_listData.addElement(pgd);
            m_list.updateUI();
            modifyButtonState();
          }
        }
      });
      dlg4.setVisible(true);
      break;
    case 9:
      final AlpaDlg dlg5 = new AlpaDlg(this, context, false);
      dlg5.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg5.getValidated()) {
            PerfGraphData pgd = new PerfGraphData(refId);
            pgd.setSlot(dlg5.getSlot());
            pgd.setPort(dlg5.getPort());
            pgd.setAlpa(dlg5.getAlpa());
            m_listData.addElement(pgd);
            m_list.updateUI();
            modifyButtonState();
          }
        }
      });
      dlg5.setVisible(true);
      break;
    case 2:
    case 5:
    case 7:
    case 8:
      final PortsSelectionDlg portSelectionDlg = new PortsSelectionDlg(this,
          context, refId, true);
      portSelectionDlg.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          // Unlike the other cases, the PerfGraphData is created before the validation check, but
          // it is appended only when the selection is validated.
          PerfGraphData pgd = new PerfGraphData(refId);
          if (portSelectionDlg.getValidated()) {
            pgd.setPortList(portSelectionDlg.getPortList());
            m_listData.addElement(pgd);
            m_list.updateUI();
            modifyButtonState();
          }
        }
      });
      portSelectionDlg.setVisible(true);
      break;
    case 15:
        final SlotDlg dlg3 = new SlotDlg(this, context, false);
        dlg3.setPerfListener(new PerfListener() {
          public void perfActionPerformed() {
            if (dlg3.getValidated()) {
              PerfGraphData pgd = new PerfGraphData(refId);
              pgd.setSlot(dlg3.getSlot());
              m_listData.addElement(pgd);
              m_list.updateUI();
              modifyButtonState();
            }
          }
        });
        dlg3.setVisible(true);
        break;
    // Ids without an entry dialog, such as 1, are appended at once with only their id set.
    default:
      PerfGraphData pgd = new PerfGraphData(refId);
      m_listData.addElement(pgd);
      m_list.updateUI();
      modifyButtonState();
    }

  }

  /**
   * Reopens the matching entry dialog prefilled from pgd and, on validated input, updates that
   * same object in place, so no element is added to or removed from the list.
   */
  private void editGraph(final PerfGraphData pgd) throws Exception {
    int refId = pgd.getGraphId();
    // the original graph id decides whether the listener switches between
    // the FC and the GigE variant of the graph
    final int graphId = refId;
    switch (refId) {
    case 0:
    case 4:
    case 12:
    case 13:
    case 14:
    case 19:
    case 20:
      final PerfDataEntryDlg dlg2 = new PerfDataEntryDlg(this, context,
          refId, true);
      setSlotPort(dlg2, pgd);
      dlg2.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg2.getValidated()) {
            pgd.setSlot(dlg2.getSlot());
            // Ids 12, 13 and 14 never change id here. They only swap which port field is filled.
            if (((dlg2.getPort()) instanceof Port)) {
            	if(graphId == 20 ) {
                    pgd.setGraphId(4);
                    pgd.setGigePort(null);
                }
            	if(graphId == 19 ) {
                    pgd.setGraphId(0);
                    pgd.setGigePort(null);
                }
              pgd.setPort(dlg2.getPort());
            }
            else
            {
            	if(graphId == 4 ) {
                    pgd.setGraphId(20);
                    pgd.setPort(null);
                }
            	if(graphId == 0 ) {
                    pgd.setGraphId(19);
                    pgd.setPort(null);
                }
              pgd.setGigePort(dlg2.getGigePort());
            }
            m_list.updateUI();
          }
        }
      });
      dlg2.setVisible(true);
      break;
    case 3:
      final SidDidDlg dlg1 = new SidDidDlg(this, context, true);
      setSlotPort(dlg1, pgd);
      dlg1.setSid(pgd.getSid());
      dlg1.setDid(pgd.getDid());
      dlg1.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg1.getValidated()) {
            pgd.setSlot(dlg1.getSlot());
            pgd.setPort(dlg1.getPort());
            pgd.setSid(dlg1.getSidString());
            pgd.setDid(dlg1.getDidString());
            pgd.setRef(dlg1.getSidDidRef());
            m_list.updateUI();
          }
        }
      });
      dlg1.setVisible(true);
      break;
    case 6:
    case 10:
    case 11:
      final ScsiLunDlg dlg4 = new ScsiLunDlg(this, context, refId, true);
      setSlotPort(dlg4, pgd);
      dlg4.setLunString(pgd.getLun());
      dlg4.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg4.getValidated()) {
            pgd.setSlot(dlg4.getSlot());
            pgd.setPort(dlg4.getPort());
            pgd.setLun(dlg4.getLunString());
            m_list.updateUI();
          }
        }
      });
      dlg4.setVisible(true);
      break;
    case 9:
      final AlpaDlg dlg5 = new AlpaDlg(this, context, true);
      setSlotPort(dlg5, pgd);
      dlg5.setAlpa(pgd.getAlpa());
      dlg5.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlg5.getValidated()) {
            pgd.setSlot(dlg5.getSlot());
            pgd.setPort(dlg5.getPort());
            pgd.setAlpa(dlg5.getAlpa());
            m_list.updateUI();
          }
        }
      });
      dlg5.setVisible(true);
      break;
    case 2:
    case 5:
    case 7:
    case 8:
      // The port-list dialog takes no slot/port text. It is preloaded with the stored port list,
      // and its right-hand tree is refreshed to show that list.
      final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(
          this, context, refId, true);
      dlgPortsConfig.setPortList(pgd.getPortList());
      dlgPortsConfig.refreshRightTree();
      dlgPortsConfig.setPerfListener(new PerfListener() {
        public void perfActionPerformed() {
          if (dlgPortsConfig.getValidated()) {
            pgd.setPortList(dlgPortsConfig.getPortList());
            m_list.updateUI();
          }
        }
      });
      dlgPortsConfig.setVisible(true);
      break;
    case 15:
        final SlotDlg dlg3 = new SlotDlg(this, context, true);
        setSlotPort(dlg3, pgd);
        dlg3.setPerfListener(new PerfListener() {
          public void perfActionPerformed() {
            if (dlg3.getValidated()) {
              pgd.setSlot(dlg3.getSlot());
              m_list.updateUI();
            }
          }
        });
        dlg3.setVisible(true);
        break;         
    // Ids without a case open nothing, and modifyButtonState keeps Edit disabled for those ids.
    default:
      break;
    }
  }

  /**
   * Writes the graph's slot and port into the dialog's text field. pgd must have a slot. A null FC
   * port makes the GigE port the one used. Example: slot 2 with port 5 gives "2,5", with GigE port
   * 3 gives "2,G-3", slot 0 with port 7 gives "7", and slot 1 with no port gives "1".
   */
  private void setSlotPort(PerfDataEntryDlg dlg, PerfGraphData pgd) {
    Object obj = null;
    boolean isGigeport = false;
    int portNum = -1;
    int slot = pgd.getSlot().getSlotNumber();
    obj = pgd.getPort();
    if (obj != null) {
      portNum = pgd.getPort().getPortNumber();
    }
    else {
      isGigeport = true;
      obj = pgd.getGigePort();
      if (obj != null) {
        portNum = pgd.getGigePort().getPortNumber();
      }
    }

    // Slot numbers are used only when above 0 and port numbers only when 0 or more. When neither
    // applies, the field is left as the dialog set it.
    if (slot > 0 && portNum >= 0) {
      if (!isGigeport) {
        dlg.setPortField(slot + "," + portNum);
      }
      else {
        dlg.setPortField(slot + "," + "G-" + portNum);
      }
    }
    else if (slot > 0) {
      dlg.setPortField(String.valueOf(slot));
    }
    else if (portNum >= 0) {
      if (!isGigeport) {
        dlg.setPortField(String.valueOf(portNum));
      }
      else {
        dlg.setPortField("G-" + portNum);
      }
    }
  }
  /**
   * A modal picker listing graph titles. After it closes, getValidated reports whether OK was
   * pressed and getSelectedId gives the chosen graph id.
   */
  class GraphSelectDialog extends JDialog implements ActionListener,
      KeyListener {
    private JList list;
    private int selectedId;
    private boolean validated = false;
    private JButton okBtn;
    private JButton cancelBtn;

    // graph ids in the order of the list entries
    private final int[] indexTable = { 0, 1, 15, 2, 4, 5, 8, 3, 6, 10, 11,
        12, 13, 14, 7, 9 };
    private final int[] indexTableForTerm = { 0, 1, 2, 4, 5, 8, 3, 6, 10,
        11, 12, 13, 14, 7, 9 };

    /**
     * The first row is preselected so OK always has an index to map.
     */
    public GraphSelectDialog(JDialog parent) throws Exception {
      super(parent, "Add graph", true);
      Container c = getContentPane();
      c.setLayout(new BorderLayout());
      JLabel lab = new JLabel("Select a graph to add to the canvas:");
      c.add(lab, BorderLayout.NORTH);
      JScrollPane glSP = new JScrollPane();
      list = new JList(buildListData());
      list.setSelectedIndex(0);
      glSP.getViewport().add(list);
      c.add(glSP, BorderLayout.CENTER);
      JPanel p = new JPanel();
      okBtn = new JButton("OK");
      okBtn.addActionListener(this);
      cancelBtn = new JButton("Cancel");
      cancelBtn.addActionListener(this);
      p.add(okBtn);
      p.add(cancelBtn);
      c.add(p, BorderLayout.SOUTH);
      list.addKeyListener(this);
      okBtn.addKeyListener(this);
      cancelBtn.addKeyListener(this);
    }

    /**
     * Follows the same ordering and conditions as the popup menu, apart from the interop check,
     * the separator and the CRC-support condition on id 9.
     */
    private Vector buildListData() {
      SwitchData swData = context.getSwitchData();
      Vector v = new Vector();

      v.add(REPORT_TITLE[0]);
      v.add(REPORT_TITLE[1]);
      
      if(swData.isSwitchChassisBased())
      {
    	  v.add(REPORT_TITLE[15]);
      }
      
      v.add(REPORT_TITLE[2]);
      v.add(REPORT_TITLE[4]);
      v.add(REPORT_TITLE[5]);
      v.add(REPORT_TITLE[8]);
      
      if(swData.getHardwareType() == 2 &&
    		   swData.getType() != SwType.REDHEAD.getType() && swData.getPerfLicense())
      {
    	  v.add(REPORT_TITLE[3]);
    	  v.add(REPORT_TITLE[6]);
    	  v.add(REPORT_TITLE[10]);
    	  v.add(REPORT_TITLE[11]);
    	  v.add(REPORT_TITLE[12]);
          v.add(REPORT_TITLE[13]);    	  
          v.add(REPORT_TITLE[14]);    	  
    	  
    	  v.add(REPORT_TITLE[7]);
          v.add(REPORT_TITLE[9]);
      }

      return v;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okBtn) {
        int i = list.getSelectedIndex();
        // Example: row 2 gives id 15 when the context reports a chassis-based switch and id 2
        // otherwise.
        if (context.isSwitchChassisBased()) {
          selectedId = indexTable[list.getSelectedIndex()];
        }
        else {
          selectedId = indexTableForTerm[list.getSelectedIndex()];
        }
        validated = true;
      }
      // Any button other than OK closes the dialog with validated left false.
      dispose();
      setVisible(false);
    }

    public void keyPressed(KeyEvent kevt) {
      char key;
      try {
        key = kevt.getKeyChar();
        switch (key) {
        // Escape is consumed and closes the dialog without setting validated.
        case KeyEvent.VK_ESCAPE:
          kevt.consume();
          dispose();
          setVisible(false);
          break;
        default:
          break;
        }
      } catch (Exception e) {
      }
    }

    public void keyReleased(KeyEvent kevt) {
    }

    public void keyTyped(KeyEvent kevt) {
    }

    public boolean getValidated() {
      return validated;
    }

    public int getSelectedId() {
      return selectedId;
    }
  }
}
