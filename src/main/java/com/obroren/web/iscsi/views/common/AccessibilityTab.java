/*
 * Builds a tab that, for one iSCSI initiator or virtual target, shows the name of the enabled
 * DDSet and one collapsible member table per discovery domain (DD) that lists that object's IQN,
 * plus a Verify Access action. updateGUI reloads the DDSet name and DD list in a SwingWorker, and
 * modelChanged routes every listened-for change back into updateGUI, with isUpdatingGUI and
 * refreshPending folding bursts of events into at most one further reload. The verify dialog lists
 * the opposite kind of object, and for each selected IQN it checks whether any loaded DD also has
 * it as a member. It then shows accessible and non-accessible results in two tables.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.VerticalGridLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class AccessibilityTab extends JPanel implements ModelChangeListener {
    /**
     * Model object when the tab shows an initiator; putDDSetMemberPanels looks it up before vt, so
     * it wins when both are set.
     */
    private ISCSIInitiator initiator;

    /**
     * Model object when the tab shows a virtual target; also gates the Offline check in the Verify
     * Access listener.
     */
    private VirtualTarget vt;

    /**
     * Set by getEffectiveDDSetName during a reload and kept current by modelChanged;
     * okButtonHandler treats null as "no DDSet restricts access".
     */
    private DDSet effectiveDDSet;

    private DiscoveryDomainFactory ddFactory;

    private BFoldableActionBar buttonPanel;

    private BNameValuePanel ddsetNVPnl;

    private BPanel ddsetMembersPnl;

    /**
     * DDs found for the model's IQN by the last reload; shared by the member panels, listener
     * registration and the access search in okButtonHandler.
     */
    private Collection dds;

    private CollapsiblePanel[] ddPanels;

    private IscsiAdminApplet   parentApplet;

    /**
     * Wraps the Verify Access button under the "IA_Access_Verify_Action" context; activated in
     * applyRBAC and deactivated in finalize.
     */
    private UIContextRenderer  r_verifyBtn;

    private UIContextRenderer  r_verifyMenuItem;

    private final int          VT_OPTION        = 0;

    private final int          INITIATOR_OPTION = 1;

    /**
     * Volatile because it is set in updateGUI and read by the invokeLater task in modelChanged;
     * true from the start of a reload until finished runs.
     */
    private volatile boolean   isUpdatingGUI    = false;

    /**
     * Records that a model change arrived during a reload so finished can start exactly one more.
     */
    private boolean            refreshPending   = false;

    /**
     * setModel must run before createGUI and before any updateGUI, because the reload reads
     * initiator and vt to choose which IQN to query; no data is loaded here.
     */
    public AccessibilityTab(Object model) {
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        ddFactory = DiscoveryDomainFactory.getInstance();
        setModel(model);
        createGUI();
    }

    private void createGUI() {
        setLayout(new BorderLayout());
        // Create menuItemPanel
        createMenuItemPanel(new AccessibilityTabMenuActionListener());
        add(buttonPanel, BorderLayout.NORTH);

        JPanel effDDSetPnl = new JPanel(new BorderLayout());

        // The name-value panel starts empty; its single row is filled by updateGUI.
        ddsetNVPnl = new BNameValuePanel(true);
        effDDSetPnl.setBorder(new TitledBorder("Enabled DDSet"));
        effDDSetPnl.add(ddsetNVPnl, BorderLayout.BEFORE_LINE_BEGINS);

        JPanel contentPnl = new JPanel(new BorderLayout());

        contentPnl.add(effDDSetPnl, BorderLayout.NORTH);
        ddsetMembersPnl = new BPanel();
        JScrollPane jsp = new JScrollPane(ddsetMembersPnl);
        jsp.setBorder(new TitledBorder("Member DDs in Enabled DDSet"));
        contentPnl.add(jsp, BorderLayout.CENTER);
        add(contentPnl, BorderLayout.CENTER);
    }

    /**
     * This method is used to add a component to a given container.
     * 
     * @param comp - component to add
     * @param row
     * @param col
     * @param onComp - container to add to
     * @param gbc -
     *            Constraint.
     */
    private void addToPanel(Component comp, int row, int col, BPanel onComp,
            GridBagConstraints gbc) {
        // Both the component and the target panel must be non-null, otherwise the call silently
        // adds nothing; gbc is shared across calls and its grid fields are overwritten each time,
        // while fill and insets stay as the caller set them.
        if (comp == null || onComp == null) {
            return;
        }
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Only glue rows take extra vertical space, so the DD rows stay packed at the top.
        gbc.weightx = 1.0;
        gbc.weighty = (comp instanceof Box.Filler) ? 1.0 : 0.0;
        gbc.anchor = GridBagConstraints.LINE_START;
        onComp.add(comp, gbc);
    }

    /**
     * The table model reads the DD live, so the row count matches the DD's member count when the
     * table is laid out.
     */
    private JPanel createDDPanel(DD dd) {
        JPanel pnl = new JPanel(new BorderLayout());
        BSortedTable ddTable = new BSortedTable(new DDTableModel(dd));
        BColumnResizer.adjustColumnPreferredWidths(ddTable);
        ddTable.setRowSelectionAllowed(false);
        JScrollPane jsp = new JScrollPane(ddTable);
        // Height is the table's preferred height plus 40 pixels for the header and titled border;
        // for a table 48 pixels tall the scroll pane asks for 400 x 88.
        jsp.setPreferredSize(new Dimension(400, ddTable.getPreferredSize().height + 40));
        jsp.setBorder(new TitledBorder("Members"));
        pnl.add(jsp, BorderLayout.CENTER);
        return pnl;
    }

    /**
     * Queries DDs for the initiator name, or else the target IQN; if neither model is set, dds
     * keeps its previous value.
     */
    private void putDDSetMemberPanels() throws Exception {
        if (initiator != null) {
            dds = ddFactory.getAllDDsForIQN(initiator.getName());
        } else if (vt != null) {
            dds = ddFactory.getAllDDsForIQN(vt.getIqnName());
        }

        // A null result leaves the old panels and the old dds in place instead of clearing the
        // view.
        if (dds == null) {
            return;
        }

        // Existing DD panels are dropped before the new rows are added, so reloads do not stack
        // duplicates.
        ddsetMembersPnl.removeAll();
        String sb = new String("DD Name: ");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Panels go in grid rows 0 to n-1, followed by two glue rows; with 3 DDs the panels fill
        // rows 0 to 2 and the glue sits in rows 3 and 4.
        ddPanels = new CollapsiblePanel[dds.size()];
        int i = 0;
        for (Iterator it = dds.iterator(); it.hasNext();) {
            DD dd = (DD) it.next();
            ddPanels[i] = new CollapsiblePanel(createDDPanel(dd), sb + dd.getName());
            addToPanel(ddPanels[i], i, 0, ddsetMembersPnl, gbc);
            i++;
        }
        // The glue rows fill vertically so they soak up the leftover height below the DD panels.
        gbc.fill = GridBagConstraints.VERTICAL;
        addToPanel(Box.createHorizontalGlue(), dds.size(), 0, ddsetMembersPnl, gbc);
        addToPanel(Box.createVerticalGlue(), dds.size() + 1, 0, ddsetMembersPnl, gbc);
    }

    /**
     * Refreshes the effectiveDDSet field as a side effect, and returns an empty string when no
     * DDSet is effective; later steps such as the access search rely on that field.
     */
    private String getEffectiveDDSetName() throws Exception {
        String enabledDDSetName = "";
        DDSetContainer ddsetContainer = ddFactory.getAllDDSets(false);
        effectiveDDSet = ddsetContainer.getEffectiveDDSet();
        if (effectiveDDSet != null) {
            enabledDDSetName = effectiveDDSet.getName();
        }
        return enabledDDSetName;
    }

    /**
     * Creates the container that contains the buttons.
     */
    private void createMenuItemPanel(ActionListener l) {
        // The action command and the button text are the same "Verify Access" string, which
        // applyRBAC and doAction both match case-insensitively.
        buttonPanel = new BFoldableActionBar();
        buttonPanel.addActionButton("Verify Access", // Button text
                "Verify Access", // Action Cmd String,
                "Verify Access", // Tool tip
                'V', // Mnemonic Key
                l);
        // An RBAC setup failure is reported through the main panel, and the button still stays in
        // the bar.
        try {
            applyRBAC();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Finds the Verify Access control by its text, wraps it in a renderer bound to the access
     * action id, and calls beforeActive; the bar may hold a JButton, a JMenuItem or both.
     */
    private void applyRBAC() throws Exception {
        Collection buttons = buttonPanel.getButtons();
        if (buttons == null) {
            return;
        }
        for (Iterator it = buttons.iterator(); it.hasNext();) {
            AbstractButton butt = (AbstractButton) it.next();
            if ("Verify Access".equalsIgnoreCase(butt.getText())) {
                if (butt instanceof JButton) {
                    r_verifyBtn = new DefaultUIContextRenderer(butt, "IA_Access_Verify_Action");
                    r_verifyBtn.beforeActive();
                } else if (butt instanceof JMenuItem) {
                    r_verifyMenuItem = new DefaultUIContextRenderer(butt,
                            "IA_Access_Verify_Action");
                    r_verifyMenuItem.beforeActive();
                }
            }
        }
    }

    /**
     * Balances the beforeActive calls made in applyRBAC; either renderer may be null if the button
     * was not found.
     */
    protected void finalize() throws Throwable {
        if (r_verifyBtn != null) {
            r_verifyBtn.afterDeactive();
        }
        if (r_verifyMenuItem != null) {
            r_verifyMenuItem.afterDeactive();
        }
        super.finalize();
    }

    /**
     * Sets only the field matching the model's type; the other field and any unrelated model type
     * are left untouched.
     */
    public void setModel(Object model) {
        if (model instanceof ISCSIInitiator) {
            this.initiator = (ISCSIInitiator) model;
        } else if (model instanceof VirtualTarget) {
            this.vt = (VirtualTarget) model;
        }
    }

    /**
     * The flag is set before the worker starts, so a modelChanged task queued right after this
     * call defers instead of starting a second reload.
     */
    public void updateGUI() {
        isUpdatingGUI = true;
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                buttonPanel.setButtonEnabled("Verify Access", false);
                parentApplet.getMainPanel().showProgressBar(true);
                parentApplet.getMainPanel().getStatusBar().displayMessage(
                        "Loading member DDs information...");
                // The DDSet name is fetched first, so effectiveDDSet is updated before the member
                // panels and later listener registration use it.
                try {
                    ddsetNVPnl.updateNameValuePanel(
                            new Object[][] { { "Enabled DDSet: ", getEffectiveDDSetName() } });
                    putDDSetMemberPanels();
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
                // Runs even after an error, so a partially rebuilt panel is still laid out.
                ddsetMembersPnl.revalidate();
                ddsetMembersPnl.repaint();
                return null;
            }

            // Re-enables the button and clears the status and progress bar whether or not
            // construct failed.
            public void finished() {
                isUpdatingGUI = false;
                buttonPanel.setButtonEnabled("Verify Access", true);
                parentApplet.getMainPanel().getStatusBar().displayMessage("");
                parentApplet.getMainPanel().showProgressBar(false);
                // Clears the pending flag before calling updateGUI, so events that arrive during
                // the new reload set it again and trigger yet another pass.
                if (refreshPending) {
                    refreshPending = false;
                    updateGUI();
                }
            }
        };
        worker.start();
    }

    /**
     * Listens to the effective DDSet, both DDSet and DD containers, the model object and every DD
     * in dds; effectiveDDSet and dds are only filled by a reload, so they are skipped if none has
     * run yet.
     */
    public void registerWithDomainObject() {
        if (effectiveDDSet != null) {
            effectiveDDSet.addModelChangeListener(this);
        }
        DDSetContainer ddsetContainer = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        if (ddsetContainer != null) {
            ddsetContainer.addModelChangeListener(this);
        }
        DDContainer ddContainer = DiscoveryDomainFactory.getInstance().getAllDDs(false);
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
        if (initiator != null) {
            initiator.addModelChangeListener(this);
        }
        if (vt != null) {
            vt.addModelChangeListener(this);
        }
        // Covers only the DDs held in dds at this moment; putDDSetMemberPanels replaces that
        // collection without calling this again.
        registerWithAllDDs(true);
    }

    /**
     * One loop serves both registration and removal, chosen by doRegister; a null dds does
     * nothing.
     */
    private void registerWithAllDDs(boolean doRegister) {
        if (this.dds != null) {
            int i = 0;
            for (Iterator it = dds.iterator(); it.hasNext();) {
                DD dd = (DD) it.next();
                if (doRegister) {
                    dd.addModelChangeListener(this);
                } else {
                    dd.removeModelChangeListener(this);
                }
                i++;
            }
        }
    }

    /**
     * Keeps listener registration and model fields in step with the event, then always schedules a
     * refresh, whatever kind of model changed.
     */
    public void modelChanged(ModelChangeEvent mce) {
        Object dm = mce.getModel();
        if (dm instanceof DDSet) {
            DDSet ddset = (DDSet) dm;
            DDSet oldDDSet = this.effectiveDDSet;
            // An enabled DDSet becomes the effective one directly; otherwise the container is
            // asked again, which may yield null. For example, with A effective, an event for newly
            // enabled B moves the listener from A to B.
            if (ddset.isEnabled()) {
                this.effectiveDDSet = ddset;
            } else {
                this.effectiveDDSet = ddFactory.getAllDDSets(false).getEffectiveDDSet();
            }
            // The listener moves only when the effective DDSet object actually changes, so an
            // unchanged set is not registered twice.
            if (oldDDSet != this.effectiveDDSet) {
                if (oldDDSet != null) {
                    oldDDSet.removeModelChangeListener(this);
                }
                if (this.effectiveDDSet != null) {
                    this.effectiveDDSet.addModelChangeListener(this);
                }
            }
        }
        // A change to an initiator or target replaces the tab's model with the event's object, so
        // the refresh uses its current name.
        if (dm instanceof com.obroren.dm.ip.iscsi.ISCSIInitiator
                || dm instanceof com.obroren.dm.ip.iscsi.VirtualTarget) {
            setModel(dm);
        }

        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Defers the refresh while a worker is still loading. isUpdatingGUI is set
                    // when updateGUI starts and cleared in finished, so events arriving mid-load
                    // do not start a second worker; finished runs one more refresh instead.
                    if (!isUpdatingGUI) {
                        updateGUI();
                    } else {
                        refreshPending = true;
                    }
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        });
    }

    /**
     * Called when this Panel is removed
     */
    public void removeNotify() {
        // Unregisters the model object, the effective DDSet and the DDs in dds before Swing
        // detaches the panel.
        if (initiator != null) {
            initiator.removeModelChangeListener(this);
        }

        if (vt != null) {
            vt.removeModelChangeListener(this);
        }
        if (effectiveDDSet != null) {
            effectiveDDSet.removeModelChangeListener(this);
        }
        registerWithAllDDs(false);
        super.removeNotify();
    }

    @Override
    public String toString() {
        return "Accessibility";
    }

    /**************************************************
     * 
     * Inner class representing the DD table model
     *************************************************/
    private class DDTableModel extends AbstractTableModel {
        /**
         * Fixed column indices; any other column index makes getValueAt return the DD itself.
         */
        private final int INDEX_COL  = 0;

        private final int DDNAME_COL = 1;

        private int       numCol     = 2;

        private DD        dd;

        public DDTableModel(DD dd) {
            this.dd = dd;
        }

        /**
         * Returns the value of the object at the specified row and col
         */
        public Object getValueAt(int row, int col) {
            Object retVal = null;
            // Members are fetched again on every cell request, so the table follows later changes
            // to the DD.
            Vector ddMembers = dd.getMembers();

            switch (col) {
                case INDEX_COL:
                    // The Index column is 1-based: row 0 shows 1.
                    retVal = row + 1;
                    break;
                case DDNAME_COL:
                    retVal = (String) ddMembers.get(row);
                    break;
                default:
                    retVal = dd;
                    break;
            }
            return retVal;
        }

        /**
         * Returns the number of columns in the table
         */
        public int getColumnCount() {
            return numCol;
        }

        /**
         * Returns the number of rows in the table.
         */
        public int getRowCount() {
            // Row count comes from getMemberCount, separately from the member vector read in
            // getValueAt.
            return dd.getMemberCount();
        }

        /**
         * Returns the column name
         */
        public String getColumnName(int col) {
            switch (col) {
                case INDEX_COL:
                    return "Index";
                case DDNAME_COL:
                    return "iSCSI IQN Name";
                default:
                    return "";
            }
        }
    }

    /*****************************************************
     * Listener implementation for the menuItem panel
     ****************************************************/
    private class AccessibilityTabMenuActionListener extends ISCSIMenuButtonListener {

        /**
         * doAction ovverride impl that handles the operation
         */
        public void doAction(ActionEvent ae) {
            // An offline virtual target stops here with a notice and no dialog; an initiator model
            // always reaches the dialog.
            if ("Verify Access".equalsIgnoreCase(ae.getActionCommand())) {
                Frame frame = parentApplet.getMainPanel().getParentFrame();
                if (vt != null) {
                    if ("Offline".equalsIgnoreCase(vt.getState())) {
                        JOptionPane.showMessageDialog(frame,
                                "Selected Virtual Target is in Offline State.\n"
                                        + "Cannot access any Online iSCSI Initiators.",
                                "Offline Virtual Target", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
                // Opens a 500 x 400 modal dialog; create builds it and showModal blocks until OK
                // or Cancel disposes it.
                VerifyAccessDialog dlg = new VerifyAccessDialog(frame, 500, 400, "Verify Access");
                dlg.create();
                dlg.showModal();
            }
        }
    }

    /**
     * This class is used to specify the Dialog box specifications for doing the
     * "Verify Access" operation.
     * 
     */
    private class VerifyAccessDialog extends BOkCancelDialog {
        /**
         * Holds the tab's model; vt is assigned last, so it wins if both initiator and vt are set.
         */
        private Object            selectedObject;

        private BSortedTable      tbl;

        private VerifyAccessTableModel tm;

        /**
         * Created once and reused: the result dialogs add it to their own panel after this dialog
         * is disposed, which moves it out of this dialog's panel.
         */
        private JLabel            selObjLbl = new JLabel();

        public VerifyAccessDialog(Frame frame, int width, int height, String title) {
            super(frame, true, title, width, height, true);
            displayErrorMessagesInDialog(true);
            if (initiator != null) {
                selectedObject = initiator;
            }
            if (vt != null) {
                selectedObject = vt;
            }
        }

        /**
         * Creates the Dialog box
         */
        public void create() {
            // Initialization failures are both printed and passed to the main panel's error
            // handler.
            try {
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
                parentApplet.getMainPanel().handleError(e);
            }
        }

        /**
         * Builds the main panel of the dialog box
         */
        @Override
        protected BPanel createMainPanel() {
            BPanel pnl = new BPanel();

            JLabel toBeSelLbl = new JLabel();
            // An initiator is checked against virtual targets (option 0) and a virtual target
            // against initiators (option 1); with neither model set, tbl stays null and an empty
            // panel is returned.
            if (selectedObject instanceof ISCSIInitiator) {
                selObjLbl.setText(
                        "Selected iSCSI Initiator: " + ((ISCSIInitiator) selectedObject).getName());
                toBeSelLbl.setText("Select Virtual Targets from the table");
                tm = new VerifyAccessTableModel(0);
                tbl = new BSortedTable(tm);
            } else if (selectedObject instanceof VirtualTarget) {
                selObjLbl.setText(
                        "Selected Virtual Target: " + ((VirtualTarget) selectedObject).getIqnName());
                toBeSelLbl.setText("Select iSCSI Initiators from the table");
                tm = new VerifyAccessTableModel(1);
                tbl = new BSortedTable(tm);
            }
            // Rows are added in order: the selected-object label, a 20-pixel strut, the
            // instruction label and finally the table, which takes the remaining space.
            if (tbl != null) {
                pnl.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(toBeSelLbl, BPanel.LABEL_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(tbl.getTableWithCustomHeader(), BPanel.FILLER_CONSTRAINTS);
                tbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
            return pnl;
        }

        @Override
        protected void okButtonHandler() {
            int[] selectedRows = tbl.getSelectedRows();
            // With nothing selected the dialog stays open and shows a notice.
            if (selectedRows.length <= 0) {
                StringBuffer sb = new StringBuffer("");
                if (selectedObject instanceof VirtualTarget) {
                    sb.append("Select at least one iSCSI Initiator to do Access Verification");
                } else if (selectedObject instanceof ISCSIInitiator) {
                    sb.append("Select at least one Virtual Target to do Access Verification");
                }
                JOptionPane.showMessageDialog(this, sb.toString(), "Access Verification",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            this.showProgressWhenProcessing(true);
            this.showProgressBar(true);
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> offlineVTs = new ArrayList<>();
            Set<String> nonAccessible = new HashSet<>();
            Set<String> accessible = new HashSet<>();

            // Column index getColumnCount() is past the last real column, so the table model
            // returns the whole initiator object, whose toString supplies the name.
            if (selectedObject instanceof VirtualTarget) {
                for (int idx = 0; idx < selectedRows.length; idx++) {
                    names.add(tm.getValueAt(selectedRows[idx], tm.getColumnCount()).toString());
                }
            } else if (selectedObject instanceof ISCSIInitiator) {
                // For virtual targets the same past-the-end column yields the VirtualTarget;
                // offline ones are set aside with trimmed IQNs and are not searched.
                for (int idx = 0; idx < selectedRows.length; idx++) {
                    VirtualTarget vt = (VirtualTarget) tm.getValueAt(selectedRows[idx],
                            tm.getColumnCount());
                    if ("Offline".equalsIgnoreCase(vt.getState())) {
                        offlineVTs.add(vt.getIqnName().trim());
                    } else {
                        names.add(vt.getIqnName().trim());
                    }
                }

                // When every selected target is offline nothing is left to search, so the dialog
                // closes with a notice.
                if (selectedRows.length == offlineVTs.size() && names.size() == 0) {
                    dispose();
                    JOptionPane.showMessageDialog(
                            parentApplet.getMainPanel().getParentFrame(),
                            "Not Accessible as all selected Virtual Targets are offline.",
                            "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }

            // brute-force search all DDs in the Enabled DDSet
            if (effectiveDDSet == null) {
                // A null effectiveDDSet means no reload found an effective DDSet, so everything is
                // reported as reachable.
                dispose();
                JOptionPane.showMessageDialog(
                        parentApplet.getMainPanel().getParentFrame(),
                        "No Effective DDSet is configured. All iSCSI initiators and "
                                + "online Virtual Targets can access each other.",
                        "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // With no DDs loaded for the tab's own IQN, no selected name can share a DD with it.
            if (dds == null || dds.size() == 0) {
                dispose();
                JOptionPane.showMessageDialog(
                        parentApplet.getMainPanel().getParentFrame(),
                        "Selected IQN name is not member of any DD in Effective DDset.",
                        "Access Verification", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            setProgressActivity("Searching all DDs in Effective DDset");
            // For each name, DDs are tried in order until one has it as a member; misses add it to
            // nonAccessible and a hit moves it to accessible. For example, with DDs D1, D2 and
            // name X only in D2, D1 puts X in nonAccessible and D2 moves it to accessible.
            for (int i = 0; i < names.size(); i++) {
                String memName = names.get(i);
                for (Iterator it = dds.iterator(); it.hasNext();) {
                    DD dd = (DD) it.next();
                    setProgressActivity(
                            "Searching in DD: " + dd.getName() + " for IQN:" + memName);
                    if (!dd.isMember(memName)) {
                        nonAccessible.add(memName);
                    } else {
                        accessible.add(memName);
                        if (nonAccessible.contains(memName)) {
                            nonAccessible.remove(memName);
                        }
                        break;
                    }
                }
            }
            // The progress dialog is closed before the result is shown; which overload runs
            // depends on the selected object's type.
            dispose();
            if (selectedObject instanceof VirtualTarget) {
                generateOutputDlg(accessible, nonAccessible);
            } else if (selectedObject instanceof ISCSIInitiator) {
                generateOutputDlg(accessible, nonAccessible, offlineVTs);
            }
        }

        @Override
        protected void cancelButtonHandler() {
            dispose();
        }

        /**
         * This method is used to display the Dialog box containing a table
         * showing the accessible and non-accessible systems.
         * 
         * @param acc
         * @param nonAcc
         */
        public void generateOutputDlg(Set<String> acc, Set<String> nonAcc) {
            // The result lists initiators, used when the tab's model is a virtual target.
            BPanel resultPnl = new BPanel();
            resultPnl.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);
            JPanel pnl = new JPanel(new VerticalGridLayout(2, 1, 5, 0));

            // The sets are copied to arrays once, so rows follow HashSet iteration order, not
            // selection order.
            final String[] accList = new String[acc.size()];
            final String[] nonAccList = new String[nonAcc.size()];
            acc.toArray(accList);
            nonAcc.toArray(nonAccList);
            BSortedTable accTbl = new BSortedTable(new AbstractTableModel() {
                public int getColumnCount() {
                    return 1;
                }

                public String getColumnName(int col) {
                    return "Accessible iSCSI Initiators";
                }

                public int getRowCount() {
                    return acc.size();
                }

                public Object getValueAt(int row, int col) {
                    return accList[row];
                }
            }) {
                // The viewport is always eight rows high, however many results there are.
                public Dimension getPreferredScrollableViewportSize() {
                    // Fixed height of eight rows
                    int width = getPreferredSize().width;
                    int height = 8 * getRowHeight();
                    return new Dimension(width, height);
                }
            };
            BSortedTable nonAccTbl = new BSortedTable(new AbstractTableModel() {
                public int getColumnCount() {
                    return 2;
                }

                public String getColumnName(int col) {
                    switch (col) {
                        case 0:
                            return "Non-Accessible iSCSI Initiators";
                        case 1:
                            return "Reason";
                        default:
                            return "";
                    }

                }

                public int getRowCount() {
                    return nonAcc.size();
                }

                public Object getValueAt(int row, int col) {
                    Object val = null;
                    switch (col) {
                        case 0:
                            val = nonAccList[row];
                            break;
                        case 1:
                            // Every non-accessible entry gets the same fixed reason, since only DD
                            // membership was checked.
                            val = "No DD in Effective DDset have both selected "
                                    + "Virtual Target and Initiator as members";
                            break;
                        default:
                            val = "";
                            break;
                    }
                    return val;

                }
            }) {
                public Dimension getPreferredScrollableViewportSize() {
                    // Fixed height of eight rows
                    int width = getPreferredSize().width;
                    int height = 8 * getRowHeight();
                    return new Dimension(width, height);
                }
            };

            pnl.add(new TitledPanel(accTbl.getTableWithCustomHeader(),
                    "Accessible iSCSI Initiators"));
            pnl.add(new TitledPanel(nonAccTbl.getTableWithCustomHeader(),
                    "Non-Accessible iSCSI Initiators"));
            resultPnl.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
            resultPnl.add(pnl, BPanel.FILLER_CONSTRAINTS);
            // The results open in a separate plain message pane owned by the main frame.
            JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(), resultPnl,
                    "Access Verification Result", JOptionPane.PLAIN_MESSAGE);
        }

        /**
         * The result lists virtual targets, used when the tab's model is an initiator; offline
         * targets appear as extra non-accessible rows.
         */
        public void generateOutputDlg(Set<String> acc, Set<String> nonAcc,
                Collection<String> offline) {
            BPanel resultPnl = new BPanel();
            resultPnl.add(selObjLbl, BPanel.LABEL_CONSTRAINTS);
            JPanel pnl = new JPanel(new VerticalGridLayout(2, 1, 5, 0));

            final String[] accList = new String[acc.size()];
            final String[] nonAccList = new String[nonAcc.size()];
            final String[] offlineList = new String[offline.size()];
            acc.toArray(accList);
            nonAcc.toArray(nonAccList);
            offline.toArray(offlineList);
            BSortedTable accTbl = new BSortedTable(new AbstractTableModel() {
                public int getColumnCount() {
                    return 1;
                }

                public String getColumnName(int col) {
                    return "Accessible Virtual Targets";
                }

                public int getRowCount() {
                    return acc.size();
                }

                public Object getValueAt(int row, int col) {
                    return accList[row];
                }
            }) {
                public Dimension getPreferredScrollableViewportSize() {
                    // Fixed height of eight rows
                    int width = getPreferredSize().width;
                    int height = 8 * getRowHeight();
                    return new Dimension(width, height);
                }
            };
            BSortedTable nonAccTbl = new BSortedTable(new AbstractTableModel() {
                public int getColumnCount() {
                    return 2;
                }

                public String getColumnName(int col) {
                    switch (col) {
                        case 0:
                            return "Non-Accessible Virtual Targets";
                        case 1:
                            return "Reason";
                        default:
                            return "";
                    }

                }

                // Non-accessible rows come first and offline rows follow them.
                public int getRowCount() {
                    return nonAcc.size() + offline.size();
                }

                public Object getValueAt(int row, int col) {
                    Object val = null;
                    if (row < nonAcc.size()) {
                        switch (col) {
                            case 0:
                                val = nonAccList[row];
                                break;
                            case 1:
                                val = "No DD in Effective DDset have both selected "
                                        + "Initiator and Virtual Target as members";
                                break;
                            default:
                                val = "";
                                break;
                        }
                    } else if (row < offline.size() + nonAcc.size()) {
                        switch (col) {
                            case 0:
                                val = offlineList[row - nonAcc.size()];
                                break;
                            case 1:
                                val = "Offline";
                                break;
                            default:
                                val = "";
                                break;
                        }
                    }
                    return val;
                }
            }) {
                public Dimension getPreferredScrollableViewportSize() {
                    // Fixed height of eight rows
                    int width = getPreferredSize().width;
                    int height = 8 * getRowHeight();
                    return new Dimension(width, height);
                }
            };

            pnl.add(new TitledPanel(accTbl.getTableWithCustomHeader(),
                    "Accessible Virtual Targets"));
            pnl.add(new TitledPanel(nonAccTbl.getTableWithCustomHeader(),
                    "Non-Accessible Virtual Targets"));
            resultPnl.add(Box.createVerticalStrut(20), BPanel.H_FILLER_CONSTRAINTS);
            resultPnl.add(pnl, BPanel.FILLER_CONSTRAINTS);
            JOptionPane.showMessageDialog(parentApplet.getMainPanel().getParentFrame(), resultPnl,
                    "Access Verification Result", JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Lists either all virtual targets or all initiators, and also serves okButtonHandler whole
     * objects through a past-the-end column.
     */
    private class VerifyAccessTableModel extends AbstractTableModel {
        /**
         * Filled once in the constructor as a copy of the factory collection; a null collection
         * leaves it empty, and later additions are not reflected.
         */
        private ArrayList data = new ArrayList();

        private int     optionSelected;

        public VerifyAccessTableModel(int option) {
            optionSelected = option;
            // VT_OPTION and INITIATOR_OPTION are final fields with constant initializers, which
            // makes them constant expressions usable as case labels.
            switch (option) {
                case VT_OPTION:
                    Collection<VirtualTarget> vtCol = VTFactory.getInstance()
                            .getAllVirtualTargets(false).getVirtualTargets();
                    if (vtCol != null) {
                        data = new ArrayList(vtCol);
                    }
                    break;

                case INITIATOR_OPTION:
                    Collection<ISCSIInitiator> iniCol = ISCSIInitiatorFactory.getInstance()
                            .getAllISCSIInitiators(false).getISCSIInitiators();
                    if (iniCol != null) {
                        data = new ArrayList(iniCol);
                    }
                    break;

                default:
                    break;
            }
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * Virtual targets show IQN and status; initiators show only the name; an unknown option
         * has no columns.
         */
        public int getColumnCount() {
            switch (optionSelected) {
                case VT_OPTION:
                    return 2;

                case INITIATOR_OPTION:
                    return 1;

                default:
                    return 0;
            }
        }

        public String getColumnName(int column) {
            switch (optionSelected) {
                case VT_OPTION:
                    switch (column) {
                        case 0:
                            return "Virtual Target IQN Name";
                        case 1:
                            return "Status";
                        default:
                            return "";
                    }

                case INITIATOR_OPTION:
                    switch (column) {
                        case 0:
                            return "iSCSI Initiator IQN Name";
                        default:
                            return "";
                    }

                default:
                    return "";
            }
        }

        public Object getValueAt(int row, int column) {
            Object val = null;
            VirtualTarget vt;
            ISCSIInitiator initiator;
            switch (optionSelected) {
                case VT_OPTION:
                    vt = (VirtualTarget) data.get(row);
                    switch (column) {
                        case 0:
                            val = vt.getIqnName();
                            break;
                        case 1:
                            val = vt.getState();
                            break;
                        // Any column beyond the shown ones returns the row's VirtualTarget, which
                        // okButtonHandler uses to read state and IQN.
                        default:
                            val = vt;
                            break;
                    }
                    break;

                case INITIATOR_OPTION:
                    initiator = (ISCSIInitiator) data.get(row);
                    switch (column) {
                        case 0:
                            val = initiator.getName();
                            break;
                        default:
                            val = initiator;
                            break;
                    }
                    break;

                default:
                    val = "";
                    break;
            }
            return val;
        }
    }
}
