/*
 * Shows the canvas configurations of a ConfigDoc in a single-selection list and lets the user
 * load, edit, copy or remove one, or close the parent frame. setPanelFromDoc fills m_listData from
 * the document and selects the first row. Copy and remove change m_listData in place and then call
 * myApply, which pushes the change through the inherited apply and refreshes the list, or restores
 * the backup document if that fails. Loading hands the graphs to the PerfFrame, and a background
 * thread polls its loading count before it restores the button, title and cursor on the event
 * thread. Escape on the list or on any button closes the frame.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ConfigPanel extends DocPanel {

    private static String LOAD = "Load";
    private static String EDIT = "Edit";
    private static String COPY = "Copy";
    private static String REMOVE = "Remove";
    private static String CLOSE = "Close";

    /**
     * Frame closed by doClose; it is set only through setParentFrame, so it must be set before
     * Close or Escape is used.
     */
    private JFrame m_parent;

    private JList m_list;

    /**
     * Rows of m_list in display order; setPanelFromDoc replaces it, and copy and remove edit it
     * directly, so index i here and in the list name the same canvas.
     */
    private Vector m_listData;

    private JButton m_loadBtn;

    private JButton m_editBtn;

    private JButton m_copyBtn;

    private JButton m_removeBtn;

    private JButton m_closeBtn;

    public ConfigPanel() {

        setLayout(new BorderLayout());
        // Both builders create m_list and the buttons, so they must run before the key listeners
        // are attached below.
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        // add the key listner        
        m_list.addKeyListener(new KeyListenerImp());
        m_loadBtn.addKeyListener(new KeyListenerImp());
        m_editBtn.addKeyListener(new KeyListenerImp());
        m_copyBtn.addKeyListener(new KeyListenerImp());
        m_removeBtn.addKeyListener(new KeyListenerImp());
        m_closeBtn.addKeyListener(new KeyListenerImp());
    }

    private JPanel getCenterPanel() {

        JPanel cp = new JPanel(new BorderLayout());
        m_list = new JList();
        // With a single selection, every action can work from getSelectedIndex alone.
        m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_list.setFont(new Font("Courier", Font.BOLD, 12));

        // doule clicking on any item will load it
        m_list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Debug.print("e.getMod()= " + e.getModifiers());
                // Loads only on a second click whose getModifiers value is exactly 16; a double
                // click with any other modifier value does nothing.
                if (e.getModifiers() == 16 && e.getClickCount() == 2) {
                    doLoad();
                }
            }
        });

        JScrollPane js = new JScrollPane();

        js.setViewportView(m_list);
        cp.add(js, BorderLayout.CENTER);
        JLabel label =
            new JLabel(
                "Canvas Name                                             Description");

        js.setColumnHeaderView(label);
        return cp;
    }

    private JPanel getSouthPanel() {

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        m_loadBtn = new JButton(LOAD);
        m_loadBtn.setMnemonic('L');
        m_loadBtn.setToolTipText("Load graph(s) from this canvas configuration.");
        p.add(m_loadBtn);
        m_loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doLoad();
            }
        });

        m_editBtn = new JButton(EDIT);
        m_editBtn.setMnemonic('E');
        m_editBtn.setToolTipText(
            "Add (or) Remove (or) Update graph for this canvas configuration.");
        p.add(m_editBtn);
        m_editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doEdit();
            }
        });

        m_copyBtn = new JButton(COPY);
        m_copyBtn.setMnemonic('C');
        m_copyBtn.setToolTipText("Copy this canvas configuration.");
        p.add(m_copyBtn);
        m_copyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCopy();
            }
        });

        m_removeBtn = new JButton(REMOVE);
        m_removeBtn.setMnemonic('R');
        m_removeBtn.setToolTipText("Remove this canvas configuration.");
        p.add(m_removeBtn);
        m_removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRemove();
            }
        });

        m_closeBtn = new JButton(CLOSE);
        m_closeBtn.setMnemonic('o');
        m_closeBtn.setToolTipText(
            "Exit this dialog without changing canvas configurations.");
        p.add(m_closeBtn);
        m_closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
        return p;

    }

    /**
     * Expects a selected row. With no selection the index is -1 and nothing is loaded.
     */
    private void doLoad() {
        // The frame is read before the selection check, so the context must be set even when
        // nothing is selected.
        final PerfFrame pFrame = (PerfFrame) getContext().getFrame();
        int index = m_list.getSelectedIndex();
        if (index < 0) {
            return;
        }
        final PerfCanvasData pcd = (PerfCanvasData) m_listData.get(index);
        // disable the "Load" button
        m_loadBtn.setEnabled(false);
        // set cursor to be wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Completion is not signalled back; the thread below learns it only by polling
        // getGraphLoadingCount.
        pFrame.loadAllGraphs(pcd.getGraphData(), this);

        // create a thread to wait until the loading is finished, and then
        // do the remaing work.
        Thread thread = new Thread(new Runnable() {

            public void run() {

                // Polls once a second off the event thread so the UI keeps running; an interrupt
                // is ignored and polling goes on until the count reaches zero.
                while (pFrame.getGraphLoadingCount() > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                }
                // Swing components are changed only on the event thread, hence invokeLater for the
                // title, button and cursor.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        pFrame.setTitle(
                            "Performance Monitor " 
                                + getContext().getSwitchData().getSwitchName()
                                + " (Canvas : "
                                + pcd.getName()
                                + " )");
                        m_loadBtn.setEnabled(true);

                        // Walks up the parents to the nearest CanvasListFrame and shows it; if
                        // none encloses this panel, nothing is shown.
                        Container containObj = m_loadBtn.getParent();
                        while (containObj != null
                            && !(containObj instanceof CanvasListFrame)) {
                            containObj = containObj.getParent();
                        }
                        if (containObj != null) {
                            containObj.setVisible(true);
                        }
                        // set back to default cursor
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                });

            }
        });
        thread.start();
        Debug.print("do load");
    }

    /**
     * With no selection nothing is edited. The dialog starts with the selected canvas's graphs.
     */
    private void doEdit() {
        Debug.print("do edit");
        PerfCanvasData pcd = (PerfCanvasData) m_list.getSelectedValue();
        if (pcd == null) {
            return;
        }
        String title = "Performance Monitor Canvas: " + pcd.getName();
        PerfGraphDialog pgd = new PerfGraphDialog(this, getContext(), title);
        pgd.updateList(pcd.getGraphDataInVector());
        pgd.setVisible(true);
    }

    private void doCopy() {

        Debug.print("do copy");
        // A selection is required here because getSelectedName indexes m_listData with it.
        if (m_list.getSelectedIndex() < 0) {
            return;
        }
        ConfigDoc d = (ConfigDoc) getDoc();
        String name = getSelectedName();

        SaveDialog sf =
            new SaveDialog(d, 1, name, (PerfFrame) getContext().getFrame());
        sf.setVisible(true);
        if (sf.getValidated()) {

            Debug.print("selected name is " + name);
            PerfCanvasData pcd = d.getCanvas(name);
            // The new name and description go on a clone, so the source canvas keeps its own.
            PerfCanvasData pcdn = (PerfCanvasData) pcd.clone();
            pcdn.setName(sf.getName());
            pcdn.setDescription(sf.getDesc());
            // If the new name already exists, the copy takes that entry's place; otherwise it is
            // appended. For example, copying onto a name found at index 2 removes element 2 and
            // inserts the copy at 2, so the list length is unchanged.
            int ind = d.isInProfile(sf.getName());
            Debug.print("remove index = " + ind);
            if (ind < 0) {
                m_listData.add(pcdn);
            } else {
                m_listData.removeElementAt(ind);
                m_listData.insertElementAt(pcdn, ind);
            }
            try {
                myApply();
                // Selection is set after myApply, because myApply reloads the list and selects row
                // 0.
                selectCanvas(sf.getName());
            } catch (IllegalStateException ise) {
                // GOOD shows a copy error, BAD hands over to connection-lost handling, and any
                // other message, such as SWITCH_STATUS_UNKNOWN or an empty one, shows nothing.
                String errMsg = ise.getMessage();
                if (errMsg.equals("SWITCH_STATUS_GOOD")) {
                    // new synamic error message
                    getContext().showError(
                        this,
                        "Error",
                        "Failed to copy canvas " + name);
                } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                    getContext().handleConnectionLost();
                }
            } catch (Exception e) {
                getContext().showError(
                    this,
                    "Error",
                    "Failed to copy canvas " + name);
            }
        }
    }

    private void doClose() {
        m_parent.dispose();
        m_parent.setVisible(false);
    }

    private void doRemove() {
        int index = m_list.getSelectedIndex();
        if (index >= 0) {
            PerfCanvasData pcd = (PerfCanvasData) m_listData.get(index);
            String tempStr =
                "Are you sure you want to remove the Canvas "
                    + pcd.getName()
                    + "?\n";

            int reply =
                JOptionPane.showConfirmDialog(
                    this,
                    tempStr,
                    "Confirm Remove Canvas",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            // Any answer but Yes, including closing the prompt, cancels the removal.
            if (reply != JOptionPane.YES_OPTION) {
                return;
            }
            // The entry is removed before myApply; if the apply fails, myApply restores the backup
            // document and reloads the list from it.
            m_listData.remove(index);

            try {
                myApply();

                // Keeps the same row selected, or the new last row when the last one was removed.
                // Removing index 3 of 4 canvases selects 2, and removing the only canvas gives -1.
                int ind =
                    (index >= m_listData.size())
                        ? (m_listData.size() - 1)
                        : index;
                m_list.setSelectedIndex(ind);

                // if no element in the list, then 
                // disable the loade, edit, copy, and remove buttons.
                setButtonState();

                // reset the canvas name if the removed canvas is same as
                // the current displayed canvas.
                PerfFrame pFrame = (PerfFrame) getContext().getFrame();
                String origTitle = pFrame.getTitle();

                // The title is reset only when it names the removed canvas in the format that
                // doLoad writes.
                if (origTitle
                    .indexOf(" (Canvas : " + pcd.getName() + " )")
                    != -1) {
                    pFrame.setTitle(
                        "Performance Monitor "
                            + getContext().getSwitchData().getSwitchName());
                }
            } catch (IllegalStateException ise) {
                String errMsg = ise.getMessage();
                if (errMsg.equals("SWITCH_STATUS_GOOD")) {
                    // add the dynamic error message
                    getContext().showError(
                        this,
                        "Error",
                        "Failed to remove canvas "
                            + pcd.getName());
                } else if (errMsg.equals("SWITCH_STATUS_BAD")) {
                    getContext().handleConnectionLost();
                }

            } catch (Exception e) {
                getContext().showError(
                    this,
                    "Error",
                    "Failed to remove canvas "
                        + pcd.getName());
            }
        }
        Debug.print("do remvoe");
    }

    /**
     * With no selection the buttons are disabled; with one they are enabled. doLoad's waiting
     * thread also re-enables Load after a load.
     */
    private void setButtonState() {

        int index = m_list.getSelectedIndex();
        if (index < 0) {
            m_loadBtn.setEnabled(false);
            m_editBtn.setEnabled(false);
            m_removeBtn.setEnabled(false);
            m_copyBtn.setEnabled(false);
        } else {
            m_loadBtn.setEnabled(true);
            m_editBtn.setEnabled(true);
            m_removeBtn.setEnabled(true);
            m_copyBtn.setEnabled(true);
        }
    }

    private String getSelectedName() {

        int ind = m_list.getSelectedIndex();

        PerfCanvasData pcd = (PerfCanvasData) m_listData.elementAt(ind);

        return pcd.getName();
    }

    public void setParentFrame(JFrame f) {
        m_parent = f;
    }

    /**
     * isInProfile gives the canvas's position in the document, which is also its row after
     * setPanelFromDoc.
     */
    public void selectCanvas(String name) {
        ConfigDoc cfd = (ConfigDoc) getDoc();
        int index = cfd.isInProfile(name);
        m_list.setSelectedIndex(index);
    }

    /** 
     * set the new config data to the internal doc and backup data.
     */
    public void updateDoc(Doc d) {
        setDoc(d);
        // The backup is a serialization deep copy, so later edits to the live document do not
        // reach it; myApply restores from it.
        setBackupDoc((Doc) Doc.deepCopy(d));
    }

    public int getCanvasCount() {

        // Zero until setPanelFromDoc has first filled the list.
        if (m_listData != null) {
            return m_listData.size();
        } else
            return 0;
    }

    public void setDocFromPanel() {
        Debug.print("in configpanel, setDocFromPanel");
        ConfigDoc cfd = (ConfigDoc) getDoc();
        cfd.setConfigData(m_listData);
    }

    /**
     * On any failure of the inherited apply, it restores a deep copy of the backup document,
     * reloads the list and rethrows the original exception so the caller can report it. A failure
     * during that restore is only logged. On success it also reloads the list, so selection goes
     * back to row 0.
     */
    public void myApply() throws Exception {
        try {
            super.apply(null, null, false);
        } catch (Exception e) {
            try {
                setDoc((Doc) Doc.deepCopy(getBackupDoc()));
                setPanelFromDoc();
            } catch (Exception ex) {
                Debug.print("deepcopy exception");
            }
            throw e;
        }
        setPanelFromDoc();

    } // myApply

    /**
     * Requires a selected row; it replaces that canvas's graph data in the list's own object.
     */
    public void setSelectedCanvasData(Vector graphdata) {

        PerfCanvasData pcd = (PerfCanvasData) m_list.getSelectedValue();
        pcd.setGraphDataInVector(graphdata);
    }

    public void setPanelFromDoc() {
        ConfigDoc cfd = (ConfigDoc) getDoc();
        // m_listData is replaced here, not refilled, so every later index refers to the freshly
        // loaded rows.
        m_listData = cfd.getConfigDataInVector();
        m_list.setListData(m_listData);
        if (m_listData.size() > 0) {
            m_list.setSelectedIndex(0);
        }
        // if no element in the list, then
        // disable the loade, edit, copy, and remove buttons.
        setButtonState();

    }

    public String getTip() {
        return "";
    }

    public String getDisplayName() {

        return "";
    }

    /**
     * Attached to the list and to every button, so Escape closes the frame wherever focus is.
     */
    class KeyListenerImp extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                doClose(); //close everything
            }
        }
    } //key listener class
}
