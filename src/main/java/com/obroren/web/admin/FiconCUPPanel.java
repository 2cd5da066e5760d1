/*
 * Builds a Swing admin panel with two tabs: one edits the management-server mode, the
 * mode-register flags and port-based routing held in a FiconCUPDoc, and one lists saved
 * port-connectivity configurations and runs activate, edit, delete, copy and new on them.
 * setPanelFromDoc copies the document into the widgets and records the CUP port area ids in
 * NOT_EDITABLE_COL and NOT_EDITABLE_ROW, which the edit dialog later reads to lock rows and
 * columns. File actions and PDCM edits are sent as text blocks through DocClient.doSet on
 * SwingWorker threads; isPostDone checks each result, and refresh follows a success. PdcmDialog
 * keeps one list of per-port Object[] records that its port table and its prohibit grid both show
 * and edit in place.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BDialog;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.PermissionType;
import com.obroren.util.SortableTableModel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.util.TableHdRenderer;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This calss provides Panel for FICON CUP configuration
 *
 * @see com.obroren.web.admin.FiconCUPDoc
 */
public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener {
    private static final String DISPLAY_NAME = "FICON CUP";
    private static final String DOC_TIP = "Configure FICON CUP";
    private static final String DATE_FORMAT = "EEE MMM d  yyyy, hh:mm:ss a zzz";

    // Common constants for CUP PDCM operations
    private static final int NEW_OP = 0;
    private static final int EDIT_OP = 1;
    private static final int VIEW_OP = 2;
    /**
     * Characters accepted in a configuration file name. validateCUPFile and the name field of
     * CUPFilePanel also accept FILENAME_ALT_CHAR_SET, but changeToUpperCase turns lower-case
     * letters into this set before validation runs, so only these characters reach the switch.
     */
    private static final String FILENAME_CHAR_SET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";
    private static final String FILENAME_ALT_CHAR_SET = "abcdefghijklmnopqrstuvwxyz";

    // Labels
    private static final String LABEL_FMS = "FICON Management Server";
    private static final String LABEL_CUPCFG = "CUP Port Connectivity";
    private static final String LABEL_FMSM = "FICON Management Server Mode";
    private static final String LABEL_MODEREG = "FICON Management Server Behavior Control (Mode Register)";
    private static final String LABEL_CODEPAGE = "Code Page";
    private static final String LABEL_CODEPAGE_LANGUAGE = "Language used to exchange information with Host Programming: ";
    private static final String LABEL_CDEVICE = "Control Device Allegiance";
    private static final String LABEL_CDEVICE_STATE = "Control Device is in ";
    private static final String LABEL_CDEVICE_TIME = " since switch time: ";

    // Labels for Port Based Routing
    private static final String LABEL_DEVROUT_ENABLE = "Enable (Making change requires disabling switch)";
    private static final String TIP_DEVROUT = "Check to enable the port based routing on switch.";

    /**
     * Title of the bordered box around the file table in CUPCfgPanel.
     */
    private static final String LABEL_CUPCFG_FILE = "CUP Port Connectivity Configurations";
    // Tips
    private static final String TIP_FMS = "Configure FICON management server";
    private static final String TIP_CUPCFG = "Configure CUP port connectivity";

    // Constants for CUP configuration
    private static final String[] FILE_TABLE_COLUMNS = {"Name", "Description"};
    /**
     * A file with this name gets Delete disabled, is drawn in italic, is listed right after the
     * active row by setCfgFiles, and can be saved over only under the extra condition in
     * isFileSaveable.
     */
    private static final String IPL_FILE = "IPL"; // The default configuration file name
    /**
     * Pseudo row that setCfgFiles puts first in the file table. Element 0 is the name compared
     * everywhere to mean the switch's live configuration: pdcmGet sends no file parameter for it,
     * copyCfg sends no source name, and the selection rules allow only Edit and Copy on it.
     */
    public static final String[] ACTIVE_CUPCFG = {"Active Configuration*",
                                                  "Current active configuration on switch"};
    /**
     * Indexes into CUPCFG_ACTIONS and into the buttons array of CUPCFG panel; the order of these
     * values must match the row order below.
     */
    public static final int CUPCFG_ACTION_ACTIVATE = 0;
    public static final int CUPCFG_ACTION_EDIT = 1;
    public static final int CUPCFG_ACTION_DELETE = 2;
    public static final int CUPCFG_ACTION_COPY = 3;
    public static final int CUPCFG_ACTION_NEW = 4;
    /**
     * Each row is {button label, action word, tooltip}. The label is the key BFoldableActionBar
     * uses to find a button, and the action word is written after action= by cfgActionPost. The
     * activate word equals the one in PDCM_ACTIONS, so the mode-register test in cfgActionPost
     * also applies to file-table activation.
     */
    public static final String[][] CUPCFG_ACTIONS = {
        {"Activate", "activate", "Activate selected configuration"},
        {"Edit...", "edit", "Edit selected configuration"},
        {"Delete", "delete", "Delete selected configuration"},
        {"Copy", "copy", "Copy selected configuration"},
        {"New...", "new", "Create a new configuration"}
    };

    // Actions for CUP PDCM editting
    public static final int PDCM_ACTION_ACTIVATE = 0;
    public static final int PDCM_ACTION_SAVE = 1;
    public static final int PDCM_ACTION_SAVEAS = 2;
    public static final int PDCM_ACTION_CANCEL = 3;
    public static final int PDCM_ACTION_REFRESH = 4;
    /**
     * Rows are {label, action word, tooltip}. PdcmDialog uses the label as each button's action
     * command and matches clicks against these labels, so labels must stay distinct; the action
     * word goes after action= in pdcmPost and names the action in isPostDone messages.
     */
    public static final String[][] PDCM_ACTIONS = {
        {"Activate", "activate", "Activate the configuration"},
        {"Save", "save", "Save the configuration"},
        {"Save As...", "save as", "Save as a new configuration"},
        {"Cancel", "cancel", "Cancel editting and close window"},
        {"Refresh", "refresh", "Update view with new date from switch"}
    };

    // Notice messages
    public static final String CUPCHANGE_MSG = "The change will modify FICON parameters.";

    // Component for FICON CUP
    private FMSPanel fmsPanel;
    private CUPCfgPanel cfgPanel;
    /**
     * Right-aligned row of shared buttons; stateChanged removes and re-inserts applyButton in it.
     */
    private JPanel buttonPanel;
    private JTabbedPane tabPane;
    /**
     * Taken from position 0 of the shared button row. stateChanged removes it while the
     * configuration tab shows and inserts it back at position 0 on the other tab.
     */
    private JButton applyButton = null;
    /**
     * Index of the tab last handled by stateChanged; it starts at 0, the management-server tab.
     * setDocFromPanel reads it to decide whether the management-server fields are copied into the
     * document.
     */
    private int preTab;
    /**
     * Index read from tabPane on each change event and compared with preTab.
     */
    private int newTab;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    /**
     * Maps a five-digit code page id to "description -- id", filled in the constructor from
     * FULL_CODEPAGES. An id listed twice keeps the text of its last row, because HashMap.put
     * replaces the earlier value.
     */
    private HashMap codePageMap = new HashMap();

    /**
     * Icon drawn in checked prohibit-grid cells; unchecked cells draw a solid ColorIcon of the
     * same width and height.
     */
    private ImageIcon prohibitIcon;

    // UIContext renderers
    private UIContextRenderer r_fmsPanel;
    /**
     * Permission renderers, each bound to one component and a context key. r_fmsPanel and
     * r_cfgPanel are assigned inside the nested panels' initComponents, so they exist only after
     * getCenterPanel has run; the button renderers are created in CUPCfgPanel.
     */
    private UIContextRenderer r_cfgPanel;
    private UIContextRenderer r_applyBtn;
    private UIContextRenderer r_activateBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_copyBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_newBtn;
    /**
     * Area ids of the CUP ports, sized from doc.getMaxCupPorts() and filled by setPanelFromDoc.
     * The edit dialog locks these prohibit columns, and pdcmGet uses element 0 to derive each
     * port's Prohibit flag. The field is null until setPanelFromDoc has run once.
     */
    public int[] NOT_EDITABLE_COL;
    /**
     * The same ids as two-digit upper-case hex text, compared with the Port Index column text in
     * isRowEditable.
     */
    public String[] NOT_EDITABLE_ROW;

    IImageManager imageManager = CommonImageManager.getInstance();

    /**
     * Constructor
     */
    public FiconCUPPanel() {
        // Order matters here: getCenterPanel creates fmsPanel and cfgPanel, which the
        // setFiconCUPEnabled(false) call at the end uses, and the nested panels also assign
        // r_fmsPanel and r_cfgPanel while being built.
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // init layout
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        // Example: row {"00037", text} stores key "00037" with value text + " -- 00037".
        // FMSPanel.setCodePage and PdcmDialog.setCodePage pad the id to five digits before the
        // lookup, so the keys must keep their leading zeros.
        for (int i = 0; i < FULL_CODEPAGES.length; i++) {
            codePageMap.put(FULL_CODEPAGES[i][0],
                            FULL_CODEPAGES[i][1] + " -- " + FULL_CODEPAGES[i][0]);
        }

        // The cast expects the image manager to hand back an ImageIcon; CheckBoxCellRenderer and
        // IconCheckBox read its width and height to size the blank ColorIcon.
        prohibitIcon = (ImageIcon)imageManager.getIcon("devices/small/prohibit.gif");
        // disable
        setFiconCUPEnabled(false);
    }

    /**
     * Creates both tabs and registers this panel as the change listener. The management-server tab
     * is index 0, which matches the starting preTab of 0, so the Apply button starts visible and
     * no change event is needed at start.
     */
    private Container getCenterPanel() {
        fmsPanel = new FMSPanel();
        cfgPanel = new CUPCfgPanel();
        tabPane = new JTabbedPane(SwingConstants.BOTTOM);
        tabPane.addTab(fmsPanel.getDisplayName(), null, fmsPanel, fmsPanel.getTip());
        tabPane.addTab(cfgPanel.getDisplayName(), null, cfgPanel, cfgPanel.getTip());
        tabPane.addChangeListener(this);

        return tabPane;
    }

    /**
     * Picks the shared buttons with bits 1, 2 and 4 of the membership set and treats component 0
     * of the row as the Apply button, so that button must be the first one appendCommonButtons
     * adds.
     */
    private JPanel getSouthPanel() {
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(getCommonButtonBorder());

        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);
        applyButton = (JButton)buttonPanel.getComponent(0);
        // The Apply button's enabled state follows the permission for its context key through
        // r_applyBtn; beforeActive is called once here and afterDeactive in finalize.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_FiconCUP_FMS_Apply_Btn");
        r_applyBtn.beforeActive();

        return buttonPanel;
    }

    /**
     * Shows the Apply button only on the management-server tab. Returning early when the index did
     * not change keeps the same button from being added twice. Example: moving from tab 0 to tab 1
     * removes Apply, and moving back inserts it at position 0 again.
     */
    public void stateChanged(ChangeEvent ce) {
        newTab = tabPane.getSelectedIndex();
        if (preTab == newTab) return;

        preTab = newTab;
        if (tabPane.getComponentAt(preTab) instanceof CUPCfgPanel) {
            buttonPanel.remove(applyButton);
        } else {
            buttonPanel.add(applyButton, 0);
        }

        // validate and repaint are needed because a component was added or removed after the row
        // had been laid out.
        buttonPanel.validate();
        buttonPanel.repaint();
    }

    public String getDisplayName() { return DISPLAY_NAME; }
    public String getTip() { return DOC_TIP; }

    /**
     * set new data in Document
     *
     * @exception DataFormatException thrown when it can't set data in the document
     */
    protected void setDocFromPanel() throws DataFormatException {
        // Copies the management-server tab into the FiconCUPDoc only when that tab is current and
        // the panel is writable. Any failure, a missing document included, is logged and rethrown
        // as DataFormatException carrying the same message.
        try {
            FiconCUPDoc doc = (FiconCUPDoc)getDoc();

            if (doc == null)
                throw new SwitchException("FICON CUP Configuration has no data");

            // Without write permission the method returns without copying anything and without
            // raising an error.
            if (!r_fmsPanel.getPermission().isWritable()) {
                return;
            }

            if (tabPane.getComponentAt(preTab) instanceof FMSPanel) {
                doc.setFmsMode(fmsPanel.getFmsMode());
                // Fields 0 through 5 are copied, the same range setPanelFromDoc reads back.
                for (int i = 0; i <= 5; i++) {
                    doc.setModeRegField(i, fmsPanel.getModeRegister(i));
                }

                // Routing is written back as the checkbox shows it; the checkbox listener already
                // undid any click made while the switch was enabled.
                doc.setDeviceRouting(fmsPanel.getDeviceRouting());
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new DataFormatException(e.getMessage());
        }
    }

    /**
     * Post data to switch
     */
    protected int apply() {
        // Runs the superclass post and refreshes on a zero result. The finally block then reloads
        // the widgets from the document for every result except -7, including after refresh and
        // when super.apply throws, since ret is still 0 in that case.
        int ret = 0;
        try {
            ret = super.apply();
            if (ret == 0) refresh();
            return ret;
        } finally {
            if (ret != -7)
                setPanelFromDoc();
        }
    }

    /**
     * Pushes every document value into the widgets, rebuilds the CUP port arrays, then re-applies
     * permissions with render. A SwitchException, such as a missing document, is only logged, and
     * validate runs in every case.
     */
    public void setPanelFromDoc() {
        try {
            FiconCUPDoc doc = (FiconCUPDoc)getDoc();

            if (doc == null)
                throw new SwitchException("FICON CUP Configuration has no data");

            // maxCupPorts sizes both NOT_EDITABLE arrays. With zero, the edit dialog treats every
            // row and grid column as editable, and pdcmGet falls back to its check on column 126.
            int maxCupPorts = doc.getMaxCupPorts();
            NOT_EDITABLE_COL = new int[maxCupPorts];
            NOT_EDITABLE_ROW = new String[maxCupPorts];
            // setFmsMode also calls setFiconCUPEnabled, so the register boxes and file actions are
            // enabled, or reset from the backup document, before the register values below are
            // applied over them.
            fmsPanel.setFmsMode(doc.getFmsMode());
            for (int i = 0; i <= 5; i++) {
                fmsPanel.setModeRegister(i, doc.getModeRegField(i));
            }

            fmsPanel.setCodePage(doc.getCodePage());
            // state + time
            fmsPanel.setDeviceState(doc.getDeviceState(), doc.getDeviceStateTime());

            // port based routing
            fmsPanel.setDeviceRouting(doc.getDeviceRouting());
            // set devRoutChb enable or disable
            fmsPanel.setRoutingChangeabled(doc.getRoutingChangeable());
            // setCfgFiles removes the IPL entry from the list object it receives while building
            // the table.
            cfgPanel.setCfgFiles(doc.getCfgFiles());

            // Each CUP port id is read from the document and kept twice, as an int for grid column
            // checks and as hex text for row checks.
            for (int i = 0; i < maxCupPorts; i++) {
                NOT_EDITABLE_COL[i] = doc.getCupPort(i);
                // Uppercase hex padded to two digits like the Port Index column, for example 254
                // becomes "FE" and 10 becomes "0A".
                NOT_EDITABLE_ROW[i] = Integer.toHexString(NOT_EDITABLE_COL[i]).toUpperCase();
                if (NOT_EDITABLE_ROW[i].length() == 1) NOT_EDITABLE_ROW[i] = "0" + NOT_EDITABLE_ROW[i];
            }
            cfgPanel.setMaxFileNum(doc.getMaxFileNum());
            // render runs after all values are set, so a read-only or no-access view overrides any
            // enabling done above by setFmsMode or setRoutingChangeabled.
            r_fmsPanel.render();
            r_cfgPanel.render();
        } catch (SwitchException e) {
            Debug.printTrace(e);
        } finally {
            validate();
        }
    }

    /**
     * Tied to the management-server mode. Disabling greys the mode registers and resets them from
     * the backup document, and disables every file action and the file table; enabling restores
     * the selection-based button rules.
     */
    public void setFiconCUPEnabled(boolean enable) {
        fmsPanel.setCfgEnabled(enable);
        cfgPanel.setCfgEnabled(enable);
    }

    /**
     * Validate CUP configuration file name and its description
     */
    private void validateCUPFile(String name, String desp) throws Exception {
        // Builds an error text for a bad name or description and throws one Exception carrying it.
        // Later name checks replace an earlier name message, description checks append, and the
        // file-count check replaces everything. Example: name "IPL" with an empty description
        // gives the reserved-name line followed by the empty-description line, unless the count
        // check replaces both.
        String errMsg = "";

        // name should be 1-8 characters in [(A-Z)(0-9)(a-z)_-]
        if (name.length() < 1)
            errMsg = "CUP configuration file name cannot be empty.\n";

        if (name.length() > 8)
            errMsg = "CUP configuration file name cannot exceed 8 characters.\n";

        // Each character must be in one of the two sets; the loop stops at the first character
        // outside both.
        for (int i = 0; i < name.length(); i++) {
            if (FILENAME_CHAR_SET.indexOf(String.valueOf(name.charAt(i))) < 0) {
                if (FILENAME_ALT_CHAR_SET.indexOf(String.valueOf(name.charAt(i))) < 0) {
                    errMsg = "CUP configuration file name's character must be in [(A-Z)(0-9)(a-z)_-].\n";
                    break;
                }
            }
        }

        // it cannot be reserved configuration: "IPL"
        if (name.equals(IPL_FILE))
            errMsg = "CUP configuration file name cannot be reserved file IPL.\n";

        // it cannot be reserved configuration: ACTIVE_CUPCFG
        if (name.indexOf(ACTIVE_CUPCFG[0]) >= 0)
            errMsg = "CUP configuration file name cannot be reserved " + ACTIVE_CUPCFG[0]+".\n";

        // description length check
        if (desp.length() < 1)
            errMsg += "CUP configuration file description cannot be empty.\n";

        if (desp.length() > 24)
            errMsg += "CUP configuration file description cannot exceed 24 characters.\n";

        // number of files check
        FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
        // When the switch already holds the maximum number of files, only a name that already
        // exists passes, since saving it overwrites a file instead of adding one.
        if (doc.getTotalFileNum() >= doc.getMaxFileNum()) {
            // check whether new file name exist or not
            ArrayList files = doc.getCfgFiles();
            // After the loop, i equals files.size() only when no saved name matched.
            int i = 0;
            for (i = 0; i < files.size(); i++) {
                String[] file = (String[])files.get(i);
                if (file[0].equals(name)) break;
            }

            // cannot save a new file
            if (i >= files.size())
                errMsg = "Cannot create or save as new configuration file.\n" +
                         "Switch saved configurations have reached maximum.\n";
        }

        // Throwing keeps CUPFilePanel open: it shows the message and leaves its flag false.
        if (errMsg != null && errMsg.length() > 0) {
            throw new Exception(errMsg);
        }
    }

    /**
     * Request to get information of CUP PDCM configuration from switch
     */
    private Object pdcmGet(String fileName) {
        // Fetches one PDCM configuration and returns either a HashMap with totalNumPdcmPorts,
        // currentCodePage, switchName and ports, or the Exception it caught. Callers run it in a
        // SwingWorker and test the type of the result. A null fileName means a new configuration,
        // where ports start unblocked with empty prohibit sets.
        try {
            DocClient pc = getSwitchClient();

            Iterator it = null;
            // The active configuration is requested without a file parameter; a saved file name is
            // URL-encoded as UTF-8 into the query.
            if (fileName != null && !fileName.equals(ACTIVE_CUPCFG[0])) {
                // for specific saved file on switch
                it = pc.doGet("cupPdcm.html"+
                              "?file="+URLEncoder.encode(fileName,"UTF-8"));
            } else {
                // for current active configuration on switch
                it = pc.doGet("cupPdcm.html");
            }

            // An empty reply becomes a SwitchException, which the outer catch returns as the
            // result object.
            if (it == null || !it.hasNext())
                throw new SwitchException("No CUP PDCM configuration from switch\n");

            int totalPorts = 0;
            String codepage = null;
            String swname = null;

            // each map has all info for a port
            ArrayList tmpPorts = new ArrayList();
            // First pass: the PDCM block gives the port count, code page and switch name, and
            // every other block is kept for a second pass, so port parsing can use totalPorts
            // whatever order the blocks arrive in.
            while (it.hasNext()) {
                HashMap m = (HashMap)it.next();
                ArrayList argv = (ArrayList)m.get("argv");
                // A block that fails to parse is logged and skipped; the remaining blocks are
                // still read.
                try {
                    // the first block contains total port number and current codepage id
                    if ("PDCM".equals(argv.get(0))) {
                        totalPorts = Integer.parseInt((String)m.get("totalNumPdcmPorts"));
                        codepage = (String)m.get("codePageId");
                        swname = (String)m.get("switchName");
                        // A missing code page falls back to the one in the backup document, then
                        // to empty text, so setCodePage and pdcmPost never get null from here.
                        if (codepage == null)
                            codepage = ((FiconCUPDoc)getBackupDoc()).getCodePage(); // the active one
                        if (codepage == null) codepage = "";
                        if (swname == null) swname = "";

                    // each port has a block
                    } else tmpPorts.add(m);

                    Debug.print("PDCM totalPorts=" + totalPorts + " codePage=" + codepage);

                } catch (Exception e) {
                    Debug.print("Catch Exception in parsing a block. Skip the block");
                    Debug.printTrace(e);
                }
            }

            // set the standard data of ports as an array list which fit to a table
            ArrayList portList = new ArrayList();
            // Second pass turns each PORT block into an Object[8] record: 0 slot, 1 port number, 2
            // name, 3 area id, 4 blocked, 5 prohibit BitSet, 6 row Prohibit flag, 7 supported
            // flag. The table models, PortComparator and pdcmPost all index into this layout.
            for (int i = 0; i < tmpPorts.size(); i++) {
                HashMap m = (HashMap)tmpPorts.get(i);
                ArrayList argv = (ArrayList)m.get("argv");
                try {
                    // block for a port
                    if ("PORT".equals(argv.get(0))) {
                        Integer slot = new Integer(((String)argv.get(1)).trim());
                        Integer portNum = new Integer(((String)argv.get(2)).trim());
                        Integer areaId = new Integer(((String)m.get("areaId")).trim());
                        String portName = ((String)m.get("portName")).trim();
                        // new Boolean(String) is true only for "true", ignoring case; isBlocked is
                        // parsed as an integer and only 1 means blocked.
                        Boolean ficonSupported = new Boolean((String)m.get("ficonSupported"));
                        Boolean block = new Boolean(Integer.parseInt(((String)m.get("isBlocked")).trim())==1);
                        // One bit per area id. The set is created with totalPorts bits of room;
                        // the grid only shows columns below totalPorts.
                        BitSet prohibits = new BitSet(totalPorts);
                        Object[] port = new Object[8];
                        port[0] = slot;
                        port[1] = portNum;
                        port[2] = portName;
                        port[3] = areaId;
                        port[7] = ficonSupported;

                        // Prohibit ids come from the comma list. An id in 0..totalPorts-1 is set,
                        // a negative id is ignored, and the first id at or past totalPorts ends
                        // the list. Example: totalPorts 4 and "1,3,5,2" set bits 1 and 3 and stop
                        // at 5. A token that is not a number is logged and skipped; a missing list
                        // fails the whole block.
                        if (fileName != null) {
                            StringTokenizer st = new StringTokenizer((String)m.get("prohibitPorts"), ",");
                            while (st.hasMoreTokens()) {
                                try {
                                    int p = Integer.parseInt(st.nextToken().trim());
                                    if (p < totalPorts) {
                                        if (p >= 0) prohibits.set(p);
                                    }
                                    else break;
                                } catch (Exception e) {
                                    Debug.printTrace(e);
                                }
                            }

                            port[4] = block;
                            port[5] = prohibits;
                            // port[6], the row's Prohibit flag, is true when some bit is set and
                            // either every area id is prohibited or all but one are, the one left
                            // being the first CUP port. Example: totalPorts 4, first CUP port 2,
                            // bits {0,1,3}: cardinality 3, 4-3 is 1, length 4 is above 2 and bit 2
                            // is clear, so the flag is true.
                            if(NOT_EDITABLE_COL.length > 0) {
                                Boolean prohibit =
                                    new Boolean(prohibits.cardinality() != 0 &&
                                    (prohibits.cardinality() == totalPorts ||
                                     (prohibits.length() > NOT_EDITABLE_COL[0] &&
                                     totalPorts - prohibits.cardinality() == 1 &&
                                     prohibits.get(NOT_EDITABLE_COL[0]) == false)));
                                port[6] = prohibit;
                            }
                            else {
                               // With no CUP ports the same test uses 126 as the single id allowed
                               // to stay unprohibited.
                               Boolean prohibit =
                                    new Boolean(prohibits.cardinality() != 0 &&
                                    (prohibits.cardinality() == totalPorts ||
                                     (prohibits.length() > 126 &&
                                     totalPorts - prohibits.cardinality() == 1 &&
                                     prohibits.get(126) == false)));
                                port[6] = prohibit;
                            }
                        } else {
                            // by default no block or prohibit
                            port[4] = new Boolean(false);
                            port[6] = new Boolean(false);
                            port[5] = prohibits;
                        }

                        portList.add(port);

                        Debug.print("PDCM Port area=" + areaId + " slot=" + slot + " port=" + portNum+
                                    "block=" + block + "\nprohibit=" + prohibits);
                    }

                } catch (Exception e) {
                    Debug.print("Catch Exception in parsing a block. Skip the block");
                    Debug.printTrace(e);
                }
            }

            // These keys are the ones editCfg, newCfg and refreshPdcm read, and the activate and
            // save paths put currentCodePage, ports and switchName back for pdcmPost.
            HashMap map = new HashMap();
            map.put("totalNumPdcmPorts", new Integer(totalPorts));
            map.put("currentCodePage", codepage);
            map.put("switchName", swname);
            map.put("ports", portList);

            return map;
        } catch (Exception e) {
            // Any failure, including I/O and cast errors, is returned rather than thrown, so the
            // worker's finished method can show its message.
            Debug.printTrace(e);
            return e;
        }
    }

    /**
     * Returns the name upper-cased when it contains a lower-case letter, after telling the user in
     * a modal message; otherwise returns it unchanged. Example: "cfg_1" becomes "CFG_1".
     * CUPFilePanel calls it before validateCUPFile.
     */
    public String changeToUpperCase(String fileName) {
        boolean isLowerCasePresent = false;
        String newFileName = fileName;
        for (int i = 0; i<fileName.length(); i++) {
            char c = fileName.charAt(i);
            if (Character.isLowerCase(c)) {
                isLowerCasePresent = true;
            }
        }

        if (isLowerCasePresent) {
            newFileName = fileName.toUpperCase();
            String Msg = "CUP configuration file name's character must be in [(A-Z)(0-9)_-].\n";
            String fileMsg = "The filename \""+ fileName + "\" will be changed to \"" + newFileName + "\".";
            JOptionPane.showMessageDialog(this, Msg+fileMsg, "Information", JOptionPane.INFORMATION_MESSAGE);
        }
        return newFileName;
    }

    /**
     * Request to activate, save, or save as PDCM configuration
     */
    public Object pdcmPost(HashMap map, String action, String fileName,
                           String newFileName, String newFileDesp, boolean saveActive) {

        // Builds a text body of FICON_CUP, FILE and one PORT block per record and sends it with
        // doSet to the cupPdcm target. Returns the last response map, null when the reply has
        // none, or the Exception caught, which isPostDone accepts in all three forms.
        try {
            StringBuffer sb = new StringBuffer();
            ArrayList ports = (ArrayList)map.get("ports");
            String codepage = (String)map.get("currentCodePage");
            String swname = (String)map.get("switchName");

            //--BEGIN FICON_CUP
            //EFC_Server=1
            //--END FICON_CUP
            sb.append("--BEGIN FICON_CUP\n");
            sb.append("EFC_Server="+String.valueOf(1)+"\n");
            // for manual ESB only
            if (action.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1]) &&
                saveActive != ((FiconCUPDoc)getBackupDoc()).getModeRegField(2)) {
                // Reached only for an activate whose saveActive choice differs from mode-register
                // field 2 of the backup document. The value is 2 to the power (31 -
                // MODE_REGS[2][1]); example: 3 there gives 2^28 = 268435456, sent as modeRegister
                // when saveActive is true or as 0 otherwise, with the same value as changeMask.
                long regLong = (long)Math.pow(2.0, 31-((Integer)MODE_REGS[2][1]).intValue());
                sb.append("modeRegister="+(saveActive?String.valueOf(regLong):"0")+"\n");
                sb.append("changeMask="+String.valueOf(regLong)+"\n");

                Debug.print("set ModeReg bin==>"+Long.toBinaryString(regLong));
                Debug.print("set ModeReg==>"+regLong);
                Debug.print("set Mask bin==>"+Long.toBinaryString(regLong));
                Debug.print("set Mask long==>"+regLong);
            }
            sb.append("--END FICON_CUP\n");

            // File
            //--BEGIN FILE
            //action=
            //fileName=
            //fileDesc=
            //codePageId=
            //switchName=
            //--END FILE
            sb.append("--BEGIN FILE\n");
            sb.append("action="+action+"\n");
            // fileName and newFileName are both written under the fileName key; each caller passes
            // at most one: save passes the edited file, save-as only the new name, and activate
            // neither.
            if (fileName != null) sb.append("fileName="+fileName+"\n");
            if (newFileName != null) sb.append("fileName="+newFileName+"\n");
            if (newFileDesp != null) sb.append("fileDesc="+newFileDesp+"\n");
            sb.append("codePageId="+codepage+"\n");
            sb.append("switchName="+swname+"\n");
            sb.append("--END FILE\n");

            // Ports information
            //--BEGIN PORT <slot> <port>
            //isBlocked= - is blocked(0=false; 1=true)
            //portName= - port name
            //areaId= - area id
            //prohibitPorts= - comma separated prohibit ports
            //--END PORT <slot> <port>
            for (int i = 0; i < ports.size(); i++) {
                // The record's slot and port number name the PORT block in both its BEGIN and END
                // lines, so both lines must use the same text.
                Object[] port = (Object[])ports.get(i);
                String param = "PORT "+port[0]+" "+port[1]+"\n";
                sb.append("--BEGIN "+param);
                // port[4] holds a Boolean; the switch receives 1 or 0.
                if (((Boolean)port[4]).booleanValue())
                    sb.append("isBlocked="+String.valueOf(1)+"\n");
                else
                    sb.append("isBlocked="+String.valueOf(0)+"\n");

                sb.append("portName="+String.valueOf(port[2])+"\n");
                sb.append("areaId="+String.valueOf(port[3])+"\n");

                // The set bits are written as a comma list and the trailing comma is dropped.
                // Example: bits {2,5} give prohibitPorts=2,5, and no bits give an empty value.
                StringBuffer psb = new StringBuffer();
                BitSet prohibits = (BitSet)port[5];
                for (int k = 0; k < prohibits.length(); k++) {
                    if (prohibits.get(k))
                        psb.append(String.valueOf(k)+",");
                }
                Debug.print("prohibits==>"+prohibits);
                Debug.print("prohibits string==>["+psb.toString()+"]");

                if (psb.length() > 0) {
                    sb.append("prohibitPorts="+psb.substring(0,psb.length()-1)+"\n");
                } else {
                    sb.append("prohibitPorts=\n");
                }

                sb.append("--END "+param);
            }

            Debug.print("PDCM post==>\n"+sb);

            DocClient pc = getSwitchClient();
            HashMap respMap = null;
            // doSet returns an iterator of response maps; only the last one is kept as the result.
            Iterator it = pc.doSet("cupPdcm", sb.toString(),
                                   "cupPdcm.html");
            // read response from server, the response is the last one in the list
            while (it != null && it.hasNext()) {
                respMap = (HashMap)it.next();
            }

            Debug.print("PDCM post ret==>"+respMap);
            return respMap;

            // Response could be parsed via DocClient.getErrorCode &&
            // DocClient.getErrorMessage
        } catch (Exception e) {
            Debug.printTrace(e);
            return e;
        }
    }

    /**
     * Post FICONCUP action
     */
    public Object cfgActionPost(String action, String fileName,
                                String newFileName, String newFileDesp, boolean saveActive) {
        // Same FICON_CUP block as pdcmPost, but the FILE block uses newFileName and newFileDesc
        // keys, there are no PORT blocks, and the body goes to the ficonCup target. Activate,
        // delete and copy from the file table all come here; the return contract matches pdcmPost.
        try {
            StringBuffer sb = new StringBuffer();

            sb.append("--BEGIN FICON_CUP\n");
            sb.append("EFC_Server="+String.valueOf(1)+"\n");

            // for manual ESB only
            if (action.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1]) &&
                saveActive != ((FiconCUPDoc)getBackupDoc()).getModeRegField(2)) {
                // File-table Activate uses the same action word as the PDCM one, so it can change
                // mode-register field 2 in the same way; delete and copy pass false but never
                // match the action test.
                long regLong = (long)Math.pow(2.0, 31-((Integer)MODE_REGS[2][1]).intValue());
                sb.append("modeRegister="+(saveActive?String.valueOf(regLong):"0")+"\n");
                sb.append("changeMask="+String.valueOf(regLong)+"\n");

                Debug.print("set ModeReg bin==>"+Long.toBinaryString(regLong));
                Debug.print("set ModeReg==>"+regLong);
                Debug.print("set Mask bin==>"+Long.toBinaryString(regLong));
                Debug.print("set Mask long==>"+regLong);
            }
            sb.append("--END FICON_CUP\n");

            // File title
            // --BEGIN FILE
            // action=activate, delete or copy
            // fileName=
            // newFileName=
            // newFileDesc=
            // --END FILE
            sb.append("--BEGIN FILE\n");
            sb.append("action="+action+"\n");
            if (fileName != null) sb.append("fileName="+fileName+"\n");
            // Copy sends both the source and the new name; copying the active row sends only the
            // new name because copyCfg passes a null source.
            if (newFileName != null) sb.append("newFileName="+newFileName+"\n");
            if (newFileDesp != null) sb.append("newFileDesc="+newFileDesp+"\n");
            sb.append("--END FILE\n");

            Debug.print("FiconCUPCfg post==>\n"+sb);

            DocClient pc = getSwitchClient();
            HashMap respMap = null;
            Iterator it = pc.doSet("ficonCup", sb.toString(),
                                   "ficonCup.html");
            // read response from server, the response is the last one in the list
            while (it != null && it.hasNext()) {
                respMap = (HashMap)it.next();
            }
            Debug.print("FiconCUPCfg post ret==>"+respMap);

            return respMap;

            // Response could be parsed via DocClient.getErrorCode &&
            // DocClient.getErrorMessage
        } catch (Exception e) {
            Debug.printTrace(e);
            return e;
        }
    }

    /**
     * Returns true when the result is a response map whose error code is zero or more, after
     * logging success. For an Exception, a null result or a negative code it shows the error, logs
     * it as a SwitchException and a failure note, and returns false. An empty message is replaced
     * with a generic one that names the action.
     */
    private boolean isPostDone(Object ret, String action) {
        String errMsg = null;

        if (ret instanceof Exception) {
            errMsg = ((Exception)ret).getMessage();
        } else if (ret instanceof HashMap) {
            HashMap respMap = (HashMap)ret;
            DocClient pc = getSwitchClient();

            // check return code
            int errCode = pc.getErrorCode(respMap);
            errMsg = pc.getErrorMessage(respMap);

            Debug.print("errCode=" + errCode + " errMsg=" + errMsg);

            if (errCode >= 0) {
                // show log info
                getContext().addLog("-----------------------------------------\n"+
                                    action + " configuration is successful.\n"+
                                    "-----------------------------------------");

                return true;
            }
        }

        // failed
        if (errMsg == null || errMsg.length() == 0) {
            errMsg = "Failed to " + action+ " configuration with unknown reason";
        }

        // error msg
        getContext().showError(errMsg);
        // error log
        getContext().showException(new SwitchException(errMsg));
        // show log info
        getContext().addLog("-----------------------------------------\n"+
                            action + " configuration is failed.\n"+
                            "-----------------------------------------");

        return false;
    }

    /**
     * Save is allowed for any named file other than IPL. For IPL, or a null name, it is allowed
     * only when the backup document has management-server mode on and mode-register field 2 off.
     */
    private boolean isFileSaveable(String fileName) {
        if (fileName != null && !fileName.equals(IPL_FILE)) return true;

        FiconCUPDoc doc = (FiconCUPDoc)getBackupDoc();
        if (doc.getFmsMode() && !doc.getModeRegField(2)) return true;

        return false;
    }

    /**
     * Calls afterDeactive on the three renderers created during panel set-up when the object is
     * garbage collected, pairing with their beforeActive calls.
     */
    protected void finalize() throws Throwable {
        r_fmsPanel.afterDeactive();
        r_cfgPanel.afterDeactive();
        r_applyBtn.afterDeactive();

        super.finalize();
    }

    /**
     * class for FMS configuration
     */
    class FMSPanel extends JPanel {
        /**
         * The two radio buttons share a ButtonGroup, so at most one is selected; getFmsMode reads
         * only enableButton.
         */
        public JRadioButton enableButton, disableButton;
        /**
         * One checkbox per MODE_REGS row, whose index is the mode-register field number used by
         * the document; index 1 is kept disabled by both initComponents and setCfgEnabled.
         */
        public JCheckBox[] modeRegs;
        public JCheckBox devRoutChb;
        public JLabel codePage, deviceState;

        /**
         * Constructor
         */
        public FMSPanel() {
            initComponents();
        }

        /**
         * Lays out five titled sections in a GridBag and creates r_fmsPanel, so the outer field is
         * set only once this panel has been built.
         */
        private void initComponents() {
            EmptyBorder cborder = new EmptyBorder(5, 5, 5, 5);

            // FMS mode
            JPanel fmsmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            TitledPanel tit_fmsmPanel = new TitledPanel(fmsmPanel, LABEL_FMSM);
            enableButton = new JRadioButton("Enable");
            enableButton.setToolTipText("Enable FICON Management Server Mode");
            enableButton.setBorder(cborder);
            disableButton = new JRadioButton("Disable");
            disableButton.setToolTipText("Disable FICON Management Server Mode");
            disableButton.setBorder(cborder);
            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(enableButton); bgroup.add(disableButton);
            fmsmPanel.add(enableButton); fmsmPanel.add(disableButton);

            // Mode Register
            JPanel mregPanel = new JPanel(new BorderLayout());
            JPanel mregPanel1 = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridheight = 1; gbc.gridwidth = 1;
            gbc.gridx = 0; gbc.gridy = 1;
            gbc.weightx = 0.0; gbc.weighty = 0.5;
            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.NORTHWEST;

            // Checkboxes fill columns of three: each time i is a multiple of 3 the column moves
            // right and the row resets to 1. Example: with six registers, 0-2 fill column 1 and
            // 3-5 fill column 2.
            modeRegs = new JCheckBox[MODE_REGS.length];
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i] = new JCheckBox((String)MODE_REGS[i][0]);
                modeRegs[i].setToolTipText(MODE_REG_TIPS[i]);
                if (i%3 == 0) { gbc.gridx++; gbc.gridy = 1; }
                mregPanel1.add(modeRegs[i], gbc); gbc.gridy++;
                modeRegs[i].setBorder(cborder);
            }
            // Mode Register 1 is always disabled
            modeRegs[1].setEnabled(false);
            mregPanel.add(mregPanel1, BorderLayout.WEST);
            TitledPanel tit_mregPanel = new TitledPanel(mregPanel, LABEL_MODEREG);


            // Code Page
            JPanel cpPanel = new JPanel(new BorderLayout());
            // Placeholder text until setCodePage runs from setPanelFromDoc.
            codePage = new JLabel("United States/Canada - 00037", SwingConstants.LEFT);
            codePage.setBorder(cborder);
            cpPanel.add(codePage, BorderLayout.CENTER);
            TitledPanel tit_cpPanel = new TitledPanel(cpPanel, LABEL_CODEPAGE);

            // Switch allegiance
            JPanel dsPanel = new JPanel(new BorderLayout());
            deviceState = new JLabel("Device State is unavaliable since time", SwingConstants.LEFT);
            deviceState.setBorder(cborder);
            dsPanel.add(deviceState, BorderLayout.CENTER);
            TitledPanel tit_dsPanel = new TitledPanel(dsPanel, LABEL_CDEVICE);

            // Port based routing
            JPanel drPanel = new JPanel(new BorderLayout());
            devRoutChb = new JCheckBox(LABEL_DEVROUT_ENABLE);
            devRoutChb.setToolTipText(TIP_DEVROUT);

            // the routing setting cannot be changed while the switch is enabled
            devRoutChb.addActionListener(new ActionListener() {
                /**
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                public void actionPerformed(ActionEvent ae) {
                    // While the switch is enabled, a click is undone by restoring the document's
                    // routing value and a warning is shown; with a null document the box keeps the
                    // new state.
                    if (getContext().isSwitchEnabled()) {
                        FiconCUPDoc doc = (FiconCUPDoc)getDoc();
                        if (doc != null) {
                            devRoutChb.setSelected(doc.getDeviceRouting());
                        }
                        JOptionPane.showMessageDialog(devRoutChb,
                                                    "Please disable the switch prior to making change.",
                                                    "Warning", JOptionPane.WARNING_MESSAGE);
                    }
                }
            });

            drPanel.add(devRoutChb, BorderLayout.CENTER);
            TitledPanel tit_drPanel = new TitledPanel(drPanel, "Port Based Routing");

            // services panel
            setLayout(new GridBagLayout());
            // Mode, registers and code page each span two grid columns; the last row puts device
            // state and routing side by side.
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(2, 10, 2, 10);
            c.weightx = 1.0; c.weighty = 1.0;
            c.gridwidth = 2; c.gridheight = 1;
            c.gridx = 0; c.gridy = 0;
            this.add(tit_fmsmPanel, c);
            c.gridy++;
            this.add(tit_mregPanel, c);
            c.gridy++;
            this.add(tit_cpPanel, c);
            c.gridy++;
            c.gridwidth = 1;
            this.add(tit_dsPanel, c);
            c.gridx++;
            this.add(tit_drPanel, c);

            // UIContext renderer
            r_fmsPanel = new AbstractUIContextRenderer(this, "SA_FiconCUP_FMS_Panel") {
                /**
                 * @see com.obroren.wtcommon.access.UIContextRenderer#addStateChangeListener()
                 */
                public void addStateChangeListener() {

                }

                /**
                 * @see com.obroren.wtcommon.access.UIContextRenderer#removeStateChangeListener()
                 */
                public void removeStateChangeListener() {

                }

                /**
                 * @see com.obroren.wtcommon.access.UIContextRenderer#renderReadOnlyView()
                 */
                public void renderReadOnlyView() {
                    renderView(PermissionType.ReadOnly);
                }

                /**
                 * @see com.obroren.wtcommon.access.UIContextRenderer#renderNoAccessView()
                 */
                public void renderNoAccessView() {
                    renderView(PermissionType.NoAccess);
                }

                /**
                 * @see com.obroren.wtcommon.access.UIContextRenderer#renderFullAccessView()
                 */
                public void renderFullAccessView() {
                    renderView(PermissionType.FullAccess);
                }

                public void renderFilterNeededView() {
                }

                // Full access leaves the enabled states set by mode and routing flags untouched;
                // read-only and no-access disable every input, and no-access also clears the
                // selections and both labels so no values are shown. Every component then gets the
                // permission tooltip.
                private void renderView(final PermissionType type) {
                    boolean enable = false;
                    String tip = "";

                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        enableButton.setEnabled(enable);
                        disableButton.setEnabled(enable);
                        for (int i = 0; i < modeRegs.length; i++) {
                            modeRegs[i].setEnabled(enable);
                        }
                        devRoutChb.setEnabled(enable);
                    }

                    if (type == PermissionType.NoAccess) {
                        enableButton.setSelected(false);
                        disableButton.setSelected(false);
                        for (int i = 0; i < modeRegs.length; i++) {
                            modeRegs[i].setSelected(false);
                        }
                        devRoutChb.setSelected(false);
                        codePage.setText("");
                        deviceState.setText("");
                    }

                    // add tip
                    DefaultUIContextRenderer.attachPermissionInToolTip(enableButton, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(disableButton, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(devRoutChb, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(codePage, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(deviceState, tip);
                    for (int i = 0; i < modeRegs.length; i++) {
                        DefaultUIContextRenderer.attachPermissionInToolTip(modeRegs[i], tip);
                    }
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
                }
            };
            // beforeActive here pairs with afterDeactive in the outer finalize.
            r_fmsPanel.beforeActive();
        }

        /**
         * Set FMS mode
         */
        public void setFmsMode(boolean enable) {
            // Setting both buttons keeps the pair consistent even when neither was selected
            // before; the mode value also drives setFiconCUPEnabled for the register and file
            // controls.
            enableButton.setSelected(enable);
            disableButton.setSelected(!enable);
            setFiconCUPEnabled(enable);
        }

        /**
         * Get FMS mode
         */
        public boolean getFmsMode() { return enableButton.isSelected(); }

        /**
         * Set one of mode registers
         */
        public void setModeRegister(int field, boolean enable) {
            // field indexes modeRegs directly; a value outside 0..MODE_REGS.length-1 throws
            // ArrayIndexOutOfBoundsException.
            modeRegs[field].setSelected(enable);
        }

        /**
         * Get one of mode registers
         */
        public boolean getModeRegister(int field) { return modeRegs[field].isSelected(); }


        /**
         * Set code page
         */
        public void setCodePage(String code) {
            while (code.length() < 5) code = "0"+code;

            // code has been padded with leading zeros to five digits to match the map keys;
            // example: "37" becomes "00037". A known id is shown on two lines through HTML, an
            // unknown one as the label followed by the padded id.
            String cstr = (String)codePageMap.get(code);
            if (cstr != null)
                codePage.setText("<html>"+LABEL_CODEPAGE_LANGUAGE+"<br>"+cstr+"</html>");
            else
                codePage.setText(LABEL_CODEPAGE_LANGUAGE+code);
        }

        /**
         * Set device state
         */
        public void setDeviceState(int state, long time) {
            // state = 1
            if (state == 1) {
                deviceState.setText(LABEL_CDEVICE_STATE+CDEVICE_STATES[state]+" state.");
            } else if (state == 2 || state == 3) {
                // state = 2 or 3; show elapsed time
                long h = time/60/60/1000;
                // time is in milliseconds, split into whole hours, whole minutes and fractional
                // seconds. Example: 3725500 gives h 1, m 2 and s 5.5.
                long m = (time-h*60*60*1000)/60/1000;
                double s = (time-h*60*60*1000-m*60*1000)/1000.0;
                deviceState.setText(LABEL_CDEVICE_STATE+CDEVICE_STATES[state]+" state for "+
                                    h+" hours "+m+" minutes "+s+" seconds.");
            } else {
                // Any other state, including 0 and values past 3, shows CDEVICE_STATES[0].
                deviceState.setText(LABEL_CDEVICE_STATE+CDEVICE_STATES[0]+" state.");
            }
        }

        // set, get functions for devRoutChb
        public void setDeviceRouting(boolean enable) {
            devRoutChb.setSelected(enable);
        }

        public boolean getDeviceRouting() {
            return devRoutChb.isSelected();
        }

        /**
         * Enables the routing checkbox from the document's changeable flag; render may disable it
         * again for limited permissions.
         */
        public void setRoutingChangeabled(boolean enable) {
            devRoutChb.setEnabled(enable);
        }

        /**
         * Enable/Disable configuration components
         */
        public void setCfgEnabled(boolean enable) {
            // Enables or disables every register box, then forces index 1 off. When disabling,
            // selections are reset from the backup document, so unsaved register edits are
            // dropped; a null backup or register value skips the reset.
            for (int i = 0; i < MODE_REGS.length; i++) {
                modeRegs[i].setEnabled(enable);
            }
            // Mode Reg 1 is always disabled
            modeRegs[1].setEnabled(false);

            if (!enable) { // reset to back-up
                FiconCUPDoc bdoc = (FiconCUPDoc)getBackupDoc();
                if (bdoc != null && bdoc.getModeReg() != null) {
                    for (int i = 0; i < MODE_REGS.length; i++) {
                        modeRegs[i].setSelected(bdoc.getModeRegField(i));
                    }
                }
            }
        }

        public String getDisplayName() { return LABEL_FMS; }
        public String getTip() { return TIP_FMS; }

    }
    /* End of class FMSPanel */

    /**
     * class for CUP Configuration
     */
    class CUPCfgPanel extends JPanel implements ActionListener {
        /**
         * Sorted table over fileTableModel with Name and Description columns; selection rules read
         * the Name text to pick which actions apply.
         */
        public BSortedTable fileTable;
        public DefaultTableModel fileTableModel;
        /**
         * Indexed by the CUPCFG_ACTION constants and filled from the action bar, so selection and
         * permission code can switch each button directly.
         */
        public JButton[] buttons;

        private int maxFileNum;

        /**
         * Constructor
         */
        public CUPCfgPanel() {
            initComponents();
        }

       /**
        * initialize components
        */
        public void initComponents() {
            // Builds the action bar, the file table with its selection rules, then the permission
            // renderers for each button and the panel. The renderers must exist before the first
            // selection event, because the listener renders all five of them.
            JPanel cfgPanel = new JPanel(new BorderLayout());

            JPanel buttonP = new JPanel();
            buttonP.setLayout(new BoxLayout(buttonP, BoxLayout.Y_AXIS));
            BFoldableActionBar actionBar =
                new BFoldableActionBar();
            buttons = new JButton[CUPCFG_ACTIONS.length];
            for (int i = 0; i < CUPCFG_ACTIONS.length; i++) {
                // Every action starts disabled, and only New is turned back on, since the others
                // need a selected row.
                actionBar.addActionButton(CUPCFG_ACTIONS[i][0], CUPCFG_ACTIONS[i][2], CUPCFG_ACTIONS[i][1], 'R', this);
                actionBar.setButtonEnabled(CUPCFG_ACTIONS[i][0], false);
                buttons[i] = actionBar.getButton(CUPCFG_ACTIONS[i][0]);
            }

            actionBar.setButtonEnabled(CUPCFG_ACTIONS[CUPCFG_ACTION_NEW][0], true);

            fileTableModel = new DefaultTableModel(FILE_TABLE_COLUMNS, 0);
            fileTable = new BSortedTable(fileTableModel, 0, 1, true, true);
            fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            fileTable.setCellSelectionEnabled(false);
            fileTable.setColumnSelectionAllowed(false);
            fileTable.setRowSelectionAllowed(true);

            // Selection rules: no row disables all but New; the active row allows Edit and Copy;
            // IPL allows all but Delete; any other file allows all four. Each renderer then
            // re-applies permissions, so a restricted user does not get buttons back through
            // selection.
            fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Events sent while the selection is still moving are ignored; only the final
                    // one updates the buttons.
                    if (e.getValueIsAdjusting()) return;

                    int row = fileTable.getSelectedRow();
                    if (row < 0)  {
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(false);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(false);

                    } else {
                        String value = String.valueOf(fileTableModel.getValueAt(row, 0));
                        if (value.equals(ACTIVE_CUPCFG[0])) {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);

                        } else if (value.equals(IPL_FILE)) { // default
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);

                        } else {
                            buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                            buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                            buttons[CUPCFG_ACTION_DELETE].setEnabled(true);
                            buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                        }
                    }
					r_activateBtn.render();
					r_editBtn.render();
					r_deleteBtn.render();
					r_copyBtn.render();
					r_newBtn.render();
                }
            });

            // set width of Name (0)
            TableColumn tc = fileTable.getColumnModel().getColumn(0);
            // The Name column gets italic reserved names and a fixed 150-pixel width.
            tc.setCellRenderer(new CfgCellRenderer());
            tc.setMaxWidth(150);
            tc.setMinWidth(150);

            JPanel dummyPanel = new JPanel(new BorderLayout());
            dummyPanel.add(actionBar, BorderLayout.NORTH);

            cfgPanel.add(dummyPanel, BorderLayout.NORTH);
            cfgPanel.add(fileTable.getTableWithCustomHeader(), BorderLayout.CENTER);

            TitledPanel tiCfgpanel = new TitledPanel(cfgPanel, LABEL_CUPCFG_FILE);
            // Height fits twelve rows plus the header; example: row height 16 and header 20 give
            // 212, and the panel asks for 232.
            int height = fileTable.getRowHeight()*12 + fileTable.getTableHeader().getPreferredSize().height;
            cfgPanel.setPreferredSize(new Dimension(cfgPanel.getPreferredSize().width, height+20));

            setLayout(new BorderLayout());
            setBorder(new EmptyBorder(6, 6, 6, 6));
            add(tiCfgpanel, BorderLayout.CENTER);

            // All five buttons and the panel share one permission key.
            r_activateBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_ACTIVATE],"SA_FiconCUP_CupPort_Panel");
            r_activateBtn.beforeActive();

            r_editBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_EDIT],"SA_FiconCUP_CupPort_Panel");
            r_editBtn.beforeActive();

            r_deleteBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_DELETE],"SA_FiconCUP_CupPort_Panel");
            r_deleteBtn.beforeActive();

            r_copyBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_COPY],"SA_FiconCUP_CupPort_Panel");
            r_copyBtn.beforeActive();

            r_newBtn = new DefaultUIContextRenderer(buttons[CUPCFG_ACTION_NEW],"SA_FiconCUP_CupPort_Panel");
            r_newBtn.beforeActive();

            r_cfgPanel = new DefaultUIContextRenderer(this,"SA_FiconCUP_CupPort_Panel");
            r_cfgPanel.beforeActive();
        }

        /**
         * Disabling turns off every button and the table. Enabling repeats the selection rules of
         * the table listener but does not call the renderers.
         */
        public void setCfgEnabled(boolean enable) {
            if (!enable) {
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setEnabled(false);
                }
                // table
                fileTable.setEnabled(false);
            } else {
                fileTable.setEnabled(true);
                // button state depends on file table selection state

                buttons[CUPCFG_ACTION_NEW].setEnabled(true);

                TableModel model = fileTable.getModel();
                int row = fileTable.getSelectedRow();
                if (row < 0)  {
                    buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                    buttons[CUPCFG_ACTION_EDIT].setEnabled(false);
                    buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                    buttons[CUPCFG_ACTION_COPY].setEnabled(false);

                } else {
                    String value = String.valueOf(model.getValueAt(row, 0));
                    if (value.equals(ACTIVE_CUPCFG[0])) {
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(false);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(true);

                    } else if (value.equals(IPL_FILE)) { // default
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(false);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(true);

                    } else {
                        buttons[CUPCFG_ACTION_ACTIVATE].setEnabled(true);
                        buttons[CUPCFG_ACTION_EDIT].setEnabled(true);
                        buttons[CUPCFG_ACTION_DELETE].setEnabled(true);
                        buttons[CUPCFG_ACTION_COPY].setEnabled(true);
                    }
                }
            }
        }

        /**
         * Dispatches by button identity, so buttons must hold the same objects the action bar
         * created.
         */
        public void actionPerformed(ActionEvent ae) {
            JButton b = (JButton)ae.getSource();
            if (b == buttons[CUPCFG_ACTION_ACTIVATE]) {
                activateCfg();

            } else if (b == buttons[CUPCFG_ACTION_EDIT]) {
                editCfg();

            } else if (b == buttons[CUPCFG_ACTION_DELETE]) {
                deleteCfg();

            } else if (b == buttons[CUPCFG_ACTION_COPY]) {
                copyCfg();

            } else if (b == buttons[CUPCFG_ACTION_NEW]) {
                newCfg();

            } else {
                Debug.print("Unsupport operation");
            }
        }

        public void setMaxFileNum(int num) {
            maxFileNum = num;
        }

        /**
         * Rebuilds the table as the active row, then IPL if present, then the other files in list
         * order. Rows are removed from the end so indexes stay valid, and the IPL entry is removed
         * from the list passed in so the second loop does not add it twice.
         */
        public void setCfgFiles(ArrayList files) {
            // clean files first
            int rowCnt = fileTableModel.getRowCount();
            for (int i = 0; i < rowCnt; i++) {
                fileTableModel.removeRow(fileTableModel.getRowCount()-1);
            }

            fileTableModel.addRow(ACTIVE_CUPCFG);
            for (int i = 0; i < files.size(); i++) {
                if (((String[])files.get(i))[0].equals(IPL_FILE))
                {
                    fileTableModel.addRow((String[])files.get(i));
                    files.remove(i); //remove IPL from the ArrayList
                    break;
                }
            }
            for (int i = 0; i < files.size(); i++) {
                fileTableModel.addRow((String[])files.get(i));
            }
        }

        public String getDisplayName() { return LABEL_CUPCFG; }
        public String getTip() { return TIP_CUPCFG; }
        /**
         * Reads the Name column of the selected row; it is reached only from actions that are
         * enabled while a row is selected.
         */
        public String getCfgName() {
            int row = fileTable.getSelectedRow();
            return String.valueOf(fileTableModel.getValueAt(row, 0));
        }

        /** Activate a config file */
        private void activateCfg() {
            // Asks for confirmation with a NoticePanel preset from mode-register field 2, then
            // posts the activation in a worker with the application glass pane raised; on success
            // the panel refreshes. The glass pane is lowered in finally even when isPostDone
            // reports a failure.
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
            final String cfgName = getCfgName();
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_ACTIVATE][1];

            final NoticePanel activePanel = new NoticePanel(cfgName, doc.getModeRegField(2));
            int option =
                JOptionPane.showConfirmDialog(this, activePanel, "Activate CUP Port Connectivity Configuration - " + cfgName,
                                              JOptionPane.YES_NO_OPTION);
            // Only Yes goes ahead.
            if (JOptionPane.YES_OPTION != option) return;

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

            // activate
            SwingWorker activatePost = new SwingWorker() {
                // Runs in the worker thread; the save-active choice is read from the NoticePanel
                // checkbox after the confirm dialog closed.
                public Object construct() { return cfgActionPost(action, cfgName,
                                                                 null, null,
                                                                 activePanel.isSaveActive());
                }

                public void finished() {
                    try {
                        // check response
                        if (isPostDone(getValue(), action)) {
                            // refresh table
                            refresh();
                        }
                    } finally {
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            };
            activatePost.start();
        }

        /** Delete a config file */
        private void deleteCfg() {
            // Deletes after a yes/no confirmation; the selection rules never enable Delete for the
            // active row or IPL.
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
            final String cfgName = getCfgName();
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_DELETE][1];

            // notice
            int option =
                JOptionPane.showConfirmDialog(this,
                                              "Do you want to delete CUP port connectivity configuration \"" +
                                              cfgName+"\" from switch?",
                                              "Delete CUP Port Connectivity Configuration - " + cfgName,
                                              JOptionPane.YES_NO_OPTION);
            if (JOptionPane.YES_OPTION != option) return;

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

            // delete
            SwingWorker deletePost = new SwingWorker() {
                public Object construct() {
                    // Delete needs only the source name; false for saveActive has no effect
                    // because the action is not activate.
                    return cfgActionPost(action, cfgName, null, null, false);
                }

                public void finished() {
                    try {
                        // check response
                        if (isPostDone(getValue(), action)) {
                            // refresh table
                            refresh();
                        }
                    } finally {
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            };
            deletePost.start();
        }

        /** Copy a config file */
        private void copyCfg() {
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();

            // Copying the active row sends no source name, which cfgActionPost then leaves out of
            // the FILE block.
            final String cfgName = FiconCUPPanel.ACTIVE_CUPCFG[0].equals(getCfgName()) ? null : getCfgName();
            final String action = CUPCFG_ACTIONS[CUPCFG_ACTION_COPY][1];

            // CUPFilePanel is modal and shows itself in its constructor, so the name, description
            // and flag are read only after the user closes it.
            CUPFilePanel p = new CUPFilePanel(getContext().getAppletParentFrame(),
                                              "Copy CUP Port Connectivity Configuration - "+cfgName);

            final String newFileName = p.getFileName();
            final String newFileDesp = p.getFileDesp();
            // flag is true only after an Ok whose input passed validateCUPFile; Cancel or closing
            // leaves it false and nothing is posted.
            if (p.flag) {
                ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

                // copy post
                SwingWorker copyPost = new SwingWorker() {
                    public Object construct() {
                        return cfgActionPost(action, cfgName, newFileName, newFileDesp,false);
                    }

                    public void finished() {
                        try {
                            // check response
                            if (isPostDone(getValue(), action)) {
                                // refresh table
                                refresh();
                            }
                        } finally {
                            ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                        }
                    }
                };
                copyPost.start();
            }
        }

        /** Edit a config file */
        private void editCfg() {
            // Creates the modal edit dialog first, then loads the configuration in a worker and
            // shows the dialog only when the load returns a map. An Exception result is shown as
            // an error and the dialog is never shown.
            final String cfgName = getCfgName();

            // show dialog
            final PdcmDialog d = new PdcmDialog(getContext().getAppletParentFrame(),
                                                "Edit CUP Port Connectivity Configuration - "+cfgName+
                                                " for switch "+((SwitchAdminContextIf)getContext()).getSwitchName(),
                                                EDIT_OP, cfgName, fileTable);

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

            // show CUP PDCM info
            SwingWorker editGet = new SwingWorker() {
                public Object construct() { return pdcmGet(cfgName);}

                public void finished() {
                    try {
                        Object ret = getValue();
                        if (ret instanceof Exception) {
                            getContext().showError(((Exception)ret).getMessage());

                        } else if (ret instanceof HashMap) {
                            HashMap map = (HashMap) ret;
                            int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                            ArrayList ports = (ArrayList) map.get("ports");

                            // setTotalPorts must come before setPorts, because it creates the
                            // prohibit model that setPorts then fills.
                            d.setTotalPorts(totalPorts);
                            d.setPorts(ports);
                            d.setCodePage((String)map.get("currentCodePage"));
                            d.setSwitchName((String)map.get("switchName"));

                            d.show();
                        }
                    } finally {
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            };
            editGet.start();
        }

        /** Create a new config file */
        private void newCfg() {
            // Same flow as editCfg but loads with a null name, so pdcmGet reads the active port
            // layout and starts every block and prohibit flag cleared.
            final PdcmDialog d = new PdcmDialog(getContext().getAppletParentFrame(),
                                          "Create CUP Port Connectivity Configuration for switch "+
                                          ((SwitchAdminContextIf)getContext()).getSwitchName(),
                                          NEW_OP, null, fileTable);

            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

            // show CUP PDCM info
            SwingWorker newGet = new SwingWorker() {
                public Object construct() { return pdcmGet(null);}

                public void finished() {
                    try {
                        Object ret = getValue();
                        if (ret instanceof Exception) {
                            getContext().showError(((Exception)ret).getMessage());

                        } else if (ret instanceof HashMap) {
                            HashMap map = (HashMap) ret;
                            int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                            ArrayList ports = (ArrayList) map.get("ports");

                            d.setCodePage((String)map.get("currentCodePage"));
                            d.setSwitchName((String)map.get("switchName"));
                            d.setTotalPorts(totalPorts);
                            d.setPorts(ports);

                            d.show();
                        }
                    } finally {
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            };
            newGet.start();
        }

        /**
         * Reserved names are drawn in italic; colours follow the usual selected and focused rules.
         */
        class CfgCellRenderer extends DefaultTableCellRenderer {

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {
                if (isSelected) {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
                } else {
                    super.setForeground(table.getForeground());
                    super.setBackground(table.getBackground());
                }

                // reserved configurations are shown in italic
                String str = String.valueOf(value);
                // A new italic Font is built for each reserved cell drawn; other cells use the
                // table's own font.
                if (str.equals(ACTIVE_CUPCFG[0]) || str.equals(IPL_FILE))
                    setFont(new Font(table.getFont().getFontName(), Font.ITALIC, table.getFont().getSize()));
                else setFont(table.getFont());

                if (hasFocus) {
                    setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
                    if (table.isCellEditable(row, column)) {
                        super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                        super.setBackground( UIManager.getColor("Table.focusCellBackground") );
                    }
                } else {
                    setBorder(noFocusBorder);
                }
                setValue(value);

                // Since the renderer is a component, return itself
                return this;
            }
        }

        /* End of class CfgCellRenderer */
    }
    /* End of class CUPCfgPanel */

    /**
     * Class which show PDCM configuration
     */
    class PdcmDialog extends BDialog implements ActionListener {
        // options allowed to new file
        public final int[] NEW_OP_OPTIONS =
            {PDCM_ACTION_ACTIVATE, PDCM_ACTION_SAVEAS, PDCM_ACTION_CANCEL};
        // options allowed to edit the activate config file
        public final int[] EDITACTIVE_OP_OPTIONS=
            {PDCM_ACTION_ACTIVATE, PDCM_ACTION_SAVEAS, PDCM_ACTION_REFRESH,PDCM_ACTION_CANCEL};
        // options allowed to saved config file
        public final int[] EDIT_OP_OPTIONS =
            {PDCM_ACTION_ACTIVATE, PDCM_ACTION_SAVE, PDCM_ACTION_SAVEAS,
             PDCM_ACTION_REFRESH, PDCM_ACTION_CANCEL};
        // options allowed to view config file
        public final int[] VIEW_OP_OPTIONS =
            {PDCM_ACTION_CANCEL};

        // port cell color which is not editable
        public Color NOT_EDITABLE_COLOR = Color.lightGray;

        // options
        private int options = -1; // for dialog
        /**
         * One of NEW_OP, EDIT_OP or VIEW_OP; initComponents uses it to choose the button set.
         */
        private int op = -1; //for activate, edit etc.
        /**
         * File being edited: a saved name, ACTIVE_CUPCFG[0] for the live configuration, or null
         * for a new one. Refresh reloads it and Save writes to it.
         */
        private String fileName;
        private String newFile;
        private String newDesp;
        private JTable fileTable; //for refresh

        /**
         * Shown while a post runs so mouse input to the dialog is taken away from its components.
         */
        private PdcmGlassPane gpane = new PdcmGlassPane();

        // for CUP PDCM editting
        private JLabel codePage;
        private JTextField swnameField;
        private JCheckBox prohibitAll = null;
        private ItemListener blockAllItemListener = null;
        private JCheckBox blockAll = null;
        private JTable portTable = null;
        private JTable prohibitTable = null;
        private CUPPortTableModel portTableModel;
        private CUPProhibitTableModel prohibitTableModel;
        /**
         * Number of prohibit columns last set by setTotalPorts.
         */
        private int totalPorts;
        /**
         * The shared list of Object[8] records. Both table models and the sort work on this same
         * list, so edits made in either table change the records pdcmPost sends.
         */
        private ArrayList ports;
        /**
         * Raw code page id as received; posts send it back unchanged, while the label shows the
         * padded form.
         */
        private String codepage;
        private String swname;

        /**
         * Background of cells edited since load, in both tables.
         */
        public Color CHANGED_COLOR = new Color(168, 206, 253);
        /**
         * Maps Port Index hex text to one boolean per prohibit column. Each real edit flips the
         * flag, so a cell set back to its loaded value shows as unchanged again.
         */
        HashMap changes = new HashMap();
        /**
         * Constructor
         */
        public PdcmDialog(Frame parent, String title, int op, String fileName, JTable fileTable) {
            // Modal dialog; the glass pane is installed before the components so it covers them,
            // and pack sizes the dialog from the 750x450 port area.
            super(parent);
            setTitle(title);
            setModal(true);

            this.op = op;
            this.fileTable = fileTable;

            this.fileName = fileName;

            // add glass pane for disable/enable all components
            setGlassPane(gpane);

            // init layout
            initComponents();

            pack();
            setLocationRelativeTo(parent);
        }

        /**
         * Builds the code page label, the Prohibit All and Block All boxes, the port table used as
         * row header of the prohibit grid, and the button row for the current op.
         */
        private void initComponents() {
            // init code page panel
            JPanel cpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            codePage = new JLabel("United States/Canada - 00037", SwingConstants.LEFT);
            codePage.setBorder(new EmptyBorder(4, 4, 4, 4));
            cpPanel.add(codePage);
            TitledPanel titcpPanel = new TitledPanel(cpPanel, "Code Page");


            JPanel tableActionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            prohibitAll = new JCheckBox("Prohibit All");
            prohibitAll.setBorder(new EmptyBorder(4, 4, 4, 4));
            // Prohibit All sets or clears every editable grid cell through prohibitAllCells, which
            // also sets each row's Prohibit flag.
            prohibitAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TableModel model = portTable.getModel();
                    prohibitTableModel.prohibitAllCells(((JCheckBox)e.getSource()).isSelected());
                }
            });

            tableActionsPanel.add(prohibitAll);

            TitledPanel tittableActionsPanel = new TitledPanel(tableActionsPanel, "Settings");

            // Block All writes the Block column of every editable row through the model; CUP port
            // rows keep their value. setValueAt removes this listener while it resyncs blockAll,
            // so the loop does not re-enter.
            blockAllItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    TableModel model = portTable.getModel();
                    for (int row = 0; row < portTable.getRowCount(); row++) {
                        if (isRowEditable(row))
                            model.setValueAt(new Boolean(e.getStateChange()==ItemEvent.SELECTED), row, 2);
                    }

                    portTableModel.fireTableDataChanged();
                }
            };

            blockAll = new JCheckBox("Block All");
            blockAll.setBorder(new EmptyBorder(4, 4, 4, 4));
            blockAll.addItemListener(blockAllItemListener);

            tableActionsPanel.add(blockAll);

            JPanel topPanel = new JPanel(new GridLayout(1,2,4,6));
            topPanel.add(titcpPanel);
            topPanel.add(tittableActionsPanel);

            // init port table
            JPanel pdcmPanel = new JPanel(new BorderLayout());
            pdcmPanel.setPreferredSize(new Dimension(750, 450));

            // Text cells show their value as tooltip and empty text clears it; checkbox cells get
            // none. The cast expects every non-checkbox cell to hold text.
            portTable = new JTable() {
                public Component prepareRenderer(TableCellRenderer renderer,
                                                 int rowIndex, int vColIndex) {
                    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

                    if (c instanceof JComponent) {
                        JComponent jc = (JComponent)c;
                        // check boxes get no cell value tool tip
                        if (jc instanceof JCheckBox)
                        {
                        } else {
                            String cellValue = (String)getValueAt(rowIndex, vColIndex);
                            if (!"".equalsIgnoreCase(cellValue)){
                                jc.setToolTipText(cellValue);
                            } else {
                                jc.setToolTipText(null);
                            }
                        }
                    }
                    return c;
                }
            };
            // Columns are built by hand below, so automatic creation from the model is off.
            portTable.setAutoCreateColumnsFromModel(false);
            portTable.setRowSelectionAllowed(false);
            portTable.setCellSelectionEnabled(true);
            portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            portTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            portTableModel = new CUPPortTableModel();
            portTable.setModel(portTableModel);
            TableHdRenderer header = new SortedHeaderRenderer();

            TableColumnModel ptColumnModel = portTable.getColumnModel();
            DefaultTableCellRenderer changeRenderer = new ChangeTableCellRenderer();
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            // Builds the five port columns: Port and Port Index read-only, Port Name with a text
            // editor, Block and Prohibit with checkbox editors.
            for (int i = 0; i < portTableModel.getColumnCount(); i++) {
                TableColumn column = null;

                switch (i) {
                // Port column
                case 0:
                    // No editor is given; CUPPortTableModel.isCellEditable returns false for this
                    // column anyway.
                    column = new TableColumn(i, 110, renderer, null);
                    column.setMaxWidth(110);
                    break;
                // Port name column
                case 1:
                    DefaultCellEditor edr = new DefaultCellEditor(new JPrtAsciiTextField(24, "Port name") {
                        public boolean isValidChar(char c) {
                            // The base character check runs first; a rejected character shows a
                            // message through handleException and is not typed.
                            if (!super.isValidChar(c)) return false;

                            // commas, semicolons or '@' signs are not allowed
                            if (c == '@' || c == ',' || c == ';') {
                               handleException("Invalid Input:\n" +
                                                  "Port name cannot have commas, semicolons or '@' signs.");
                                return false;
                            }
                            return true;
                        }
                    });
                    column = new TableColumn(i, 120, changeRenderer, edr);
                    column.setMaxWidth(120);
                    break;
                // block column
                case 2:
                   CheckBoxCellRenderer cr = new CheckBoxCellRenderer();
                    cr.setHorizontalAlignment(JCheckBox.CENTER);
                   JCheckBox chk = new JCheckBox();
                    chk.setHorizontalAlignment(JCheckBox.CENTER);
                    TableCellEditor er =  new DefaultCellEditor(chk);
                    column = new TableColumn(i, 70, cr, er);
                    column.setMaxWidth(70);
                    break;
                // prohibit column
                case 3:
                   CheckBoxCellRenderer cr2 = new CheckBoxCellRenderer();
                    cr2.setHorizontalAlignment(JCheckBox.CENTER);
                   JCheckBox chk2 = new JCheckBox();
                    chk2.setHorizontalAlignment(JCheckBox.CENTER);
                    TableCellEditor er2 =  new DefaultCellEditor(chk2);
                    column = new TableColumn(i, 70, cr2, er2);
                    column.setMaxWidth(70);
                    break;
                // port index column
                case 4:
                    column = new TableColumn(i, 100, renderer, null);
                    column.setMaxWidth(100);
                    break;
                default:
                    break;
                }
                // The model has exactly five columns, so one of the cases above has set column.
                column.setHeaderValue(portTableModel.getColumnName(i));
                // set header renderer for sortable columns
                if (isPortFieldSortable(portTableModel.getPortField(i))) {
                    // Every column but Port Name maps to a sortable record field and gets the
                    // arrow header.
                    column.setHeaderRenderer(header);
                }

                ptColumnModel.addColumn(column);
            }
            /* Sorting on the specific table model. Mouse listener for the table header  */
            PortTableHeaderMouseListener ml =
                new PortTableHeaderMouseListener(portTable, portTableModel);

            // init prohibit color cell table
            prohibitTable = new ProhibitTable();
            // Fixed 30-pixel columns with auto resize off let the grid scroll sideways while the
            // port table stays put as its row header.
            prohibitTable.setAutoResizeMode(prohibitTable.AUTO_RESIZE_OFF);
            prohibitTable.setAutoCreateColumnsFromModel(false);

            prohibitTable.setRowSelectionAllowed(false);
            prohibitTable.setCellSelectionEnabled(true);
            prohibitTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            prohibitTable.getTableHeader().setReorderingAllowed(false);

            // init scroll panel
            JScrollPane scroll = new JScrollPane(prohibitTable);
            scroll.setColumnHeaderView(new JLabel("Porhibit Ports", JLabel.CENTER));
            // portTable becomes the row header, so both tables scroll up and down together and row
            // i of each shows the same record; the port table's header fills the upper-left
            // corner.
            scroll.setRowHeaderView(portTable);
            // keep the row headers aligned with the table
            scroll.getRowHeader().setPreferredSize(portTable.getPreferredSize());
            scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, portTable.getTableHeader());
            pdcmPanel.add(scroll, BorderLayout.CENTER);

            // init buttons
            int[] boptions = null;
            // Buttons per mode: new gets Activate, Save As and Cancel; editing the active
            // configuration, or a null name, gets Refresh but no Save; editing a saved file gets
            // all five; view gets only Cancel.
            switch (op) {
            case NEW_OP:
                boptions = NEW_OP_OPTIONS;
                break;

            case EDIT_OP:
                if (fileName != null && !fileName.equals(ACTIVE_CUPCFG[0])) {
                    boptions = EDIT_OP_OPTIONS;
                } else {
                    boptions = EDITACTIVE_OP_OPTIONS; break;
                 }
                boptions = EDIT_OP_OPTIONS;
                break;

            case VIEW_OP:
                boptions = VIEW_OP_OPTIONS;
                break;
            }
            final JButton[] optionButtons = new JButton[boptions.length];
            JPanel bpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (int i = 0; i < boptions.length; i++) {
                // The label doubles as action command, which actionPerformed compares with the
                // PDCM_ACTIONS labels.
                int bid = boptions[i];
                optionButtons[i] = new JButton(PDCM_ACTIONS[bid][0]);
                optionButtons[i].setActionCommand(PDCM_ACTIONS[bid][0]);
                optionButtons[i].addActionListener(this);
                optionButtons[i].setToolTipText(PDCM_ACTIONS[bid][2]);
                // check saveable
                if (bid == PDCM_ACTION_SAVE)
                    optionButtons[i].setEnabled(isFileSaveable(fileName));
                bpanel.add(optionButtons[i]);
            }

            // add all
            getContentPane().add(topPanel, BorderLayout.NORTH);
            getContentPane().add(pdcmPanel, BorderLayout.CENTER);
            getContentPane().add(bpanel, BorderLayout.SOUTH);
        }

        /**
         * A cell edit in progress is committed first so the record list holds the typed value
         * before anything is posted; a failure there is ignored.
         */
        public void actionPerformed(ActionEvent ae) {
            // stop editing
            try {
                int row = portTable.getEditingRow();
                int col = portTable.getEditingColumn();
                if (row >= 0 && col >= 0)
                    portTable.getCellEditor(row, col).stopCellEditing();
            } catch (Exception e) {}

            JButton b =(JButton)ae.getSource();
            String cmd = b.getActionCommand();
            if (cmd.equals(PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][0])) {
                activatePdcm();

            } else if (cmd.equals(PDCM_ACTIONS[PDCM_ACTION_SAVE][0])) {
                savePdcm();

            } else if (cmd.equals(PDCM_ACTIONS[PDCM_ACTION_SAVEAS][0])) {
                saveasPdcm();

            } else if (cmd.equals(PDCM_ACTIONS[PDCM_ACTION_CANCEL][0])) {
                // Cancel only closes the dialog; nothing is sent to the switch.
                setVisible(false);
                dispose();

            } else if (cmd.equals(PDCM_ACTIONS[PDCM_ACTION_REFRESH][0])) {
                refreshPdcm();
            }
        }

        public void setSwitchName(String name) { swname = name; }
        public String getSwitchName() { return swname; }

        /**
         * Keeps the raw id for posting and shows the padded one, the same way FMSPanel.setCodePage
         * does.
         */
        public void setCodePage(String code) {
            codepage = code;

            while (code.length() < 5) code = "0"+code;

            String cstr = (String)codePageMap.get(code);
            if (cstr != null)
                codePage.setText("<html>"+LABEL_CODEPAGE_LANGUAGE+"<br>"+cstr+"</html>");
            else
                codePage.setText(LABEL_CODEPAGE_LANGUAGE+code);
        }

        /**
         * Replaces the prohibit grid: the old columns are collected first and then removed, since
         * removing while stepping through indexes would skip some. Both All boxes are cleared, a
         * new model with num columns is made, and one 30-pixel column per id is added. setPorts
         * must follow to supply the rows.
         */
        public void setTotalPorts(int num) {
            prohibitAll.setSelected(false);
            TableColumnModel columnModel = prohibitTable.getColumnModel();
            // new array list to hold the columns that are to be removed from table first
            ArrayList removeCols = new ArrayList();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                removeCols.add(columnModel.getColumn(i));
            }
            for (int i = 0; i < removeCols.size(); i++) {
                columnModel.removeColumn((TableColumn)removeCols.get(i));
            }
            // clear memory
            removeCols.clear();

            blockAll.setSelected(false);

            totalPorts = num;

            prohibitTableModel = new CUPProhibitTableModel();
            prohibitTableModel.setTotalPorts(num);
            prohibitTable.setModel(prohibitTableModel);

            // One renderer and one editor instance are shared by every grid column.
            TableCellRenderer renderer = new CheckBoxCellRenderer(prohibitTable.getBackground(), prohibitIcon);
           JCheckBox chk = new IconCheckBox(prohibitTable.getBackground(), prohibitIcon);
            TableCellEditor editor = new DefaultCellEditor(chk);
            for (int i = 0; i < prohibitTableModel.getColumnCount(); i++) {
               TableColumn column = new TableColumn(i, 30, renderer, editor);
                // Headers are the two-digit hex ids from getColumnName, which getColumnIndex later
                // matches against Port Index text.
                column.setHeaderValue(prohibitTableModel.getColumnName(i));
                column.setResizable(false);
                columnModel.addColumn(column);
            }
            prohibitTable.doLayout();
        }

        /**
         * Both models view the same list. It is sorted by area id, then the change map is reset
         * with one all-false array per port, keyed by the Port Index text read after sorting.
         */
        public void setPorts(ArrayList ports) {
            this.ports = ports;
            portTableModel.setPorts(ports);
            prohibitTableModel.setPorts(ports);

            // sort on area id
            sortPorts(3, true);

            for (int i = 0; i < ports.size(); i++) {
                Object[] port = (Object[])ports.get(i);
                BitSet prohibits = (BitSet)port[5];

                // BitSet.size() is the bit capacity, at least the totalPorts room the set was made
                // with, so every grid column index fits the array.
                boolean[] colChanges = new boolean[prohibits.size()];

                for (int j = 0; j < prohibits.size(); j++)
                    colChanges[j] = false;

                // Keys are hex text such as "0A"; updateChanges and isCellChanged look arrays up
                // with the same column-4 text.
                changes.put(portTable.getModel().getValueAt(i, 4), colChanges);
            }

            // The All boxes show the loaded state. setSelected on prohibitAll fires no action
            // event, so the grid is not rewritten; setting blockAll to true fires its item
            // listener, which writes true into rows that are already blocked.
            prohibitAll.setSelected(portTableModel.areAllPortsProhibitChecked());
            blockAll.setSelected(portTableModel.areAllPortsBlockChecked());

        }

        public ArrayList getPorts() {
            return ports;
        }


        /**
         * Sorts the shared list in place and tells both models their data changed, since their
         * rows follow list order. The change map is keyed by area id, so highlights stay with
         * their ports.
         */
        private void sortPorts(int portField, boolean sortAscend) {
            Collections.sort(ports, new PortComparator(portField, sortAscend));
            portTableModel.fireTableDataChanged();
            prohibitTableModel.fireTableDataChanged();
        }

        /**
         * Field numbers are record indexes: slot 0, port 1, area id 3, blocked 4, Prohibit flag 6;
         * the name at 2 is not sortable.
         */
        private boolean isPortFieldSortable(int portField) {
            switch (portField) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
                return true;
            default:
                return false;
            }
        }

        /**
         * Refresh PDCM informtion from switch
         */
        private void refreshPdcm() {
            ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

            // show PDCM info
            SwingWorker pdcmGet = new SwingWorker() {
                // Reloads the same file, or the active configuration, and rebuilds both the grid
                // and the rows; the application glass pane is raised during the load.
                public Object construct() { return pdcmGet(fileName);}

                public void finished() {
                    try {
                         Object ret = getValue();
                        if (ret instanceof Exception) {
                            getContext().showError(((Exception)ret).getMessage());

                        } else if (ret instanceof HashMap) {
                            HashMap map = (HashMap) ret;
                            int totalPorts = ((Integer) map.get("totalNumPdcmPorts")).intValue();
                            ArrayList ports = (ArrayList) map.get("ports");

                            // Same order as editCfg: grid columns first, then rows.
                            setTotalPorts(totalPorts);
                            setPorts(ports);
                            setCodePage((String)map.get("currentCodePage"));
                            setSwitchName((String)map.get("switchName"));

                            validate();
                            repaint();
                        }
                    } finally {
                        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
                    }
                }
            };
            pdcmGet.start();
        }

        /** Activate CUP PDCM info */
        private void activatePdcm() {
            // Confirms with a NoticePanel, then posts the edited records as an activate with no
            // file name. On success the dialog closes and the main panel refreshes; the dialog's
            // glass pane blocks mouse input while the worker runs.
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
            final String action = PDCM_ACTIONS[PDCM_ACTION_ACTIVATE][1];
            final NoticePanel activePanel = new NoticePanel("", doc.getModeRegField(2));
            int option =
                JOptionPane.showConfirmDialog(this, activePanel, "Activate CUP Port Connectivity Configuration",
                                   JOptionPane.YES_NO_OPTION);
            if (JOptionPane.YES_OPTION != option) return;

            final HashMap map = new HashMap();
            try {
                map.put("currentCodePage", codepage);
                map.put("ports", getPorts());
                map.put("switchName", getSwitchName());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Invalid Input:\n" +
                                                    e.getMessage() + "\nPlease try again.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            gpane.setVisible(true);

            SwingWorker pdcmActivate = new SwingWorker() {
                public Object construct() { return pdcmPost(map, action, null, null, null,
                                                            activePanel.isSaveActive()); }

                public void finished() {
                    try {
                        // check response
                        if (isPostDone(getValue(), action)) {
                            setVisible(false);
                            dispose();

                            // refresh file table
                            refresh();
                        }
                    } finally {
                        gpane.setVisible(false);
                    }
                }
            };
            pdcmActivate.start();
        }

        /** Save CUP PDCM info */
        private void savePdcm() {
            // Overwrites fileName after confirmation; reachable only when isFileSaveable enabled
            // the Save button.
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
            final String action = PDCM_ACTIONS[PDCM_ACTION_SAVE][1];

            int option =
                JOptionPane.showConfirmDialog(this, "Do you want to save the editing configuration to file \""+
                                                    fileName+"\"?\n"+
                                                    "It will overwrite the existing one.",
                                              "Save Configuration",
                                              JOptionPane.YES_NO_OPTION);
            if (JOptionPane.YES_OPTION != option) return;

            final HashMap map = new HashMap();
            try {
                map.put("currentCodePage", codepage);
                map.put("ports", getPorts());
                map.put("switchName", getSwitchName());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Invalid Input:\n" +
                                                    e.getMessage() + "\nPlease try again.", "Error",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            gpane.setVisible(true);

            SwingWorker pdcmSave = new SwingWorker() {
                public Object construct() { return pdcmPost(map, action, fileName, null, null, false);}

                public void finished() {
                    try {
                        // check response
                        if (isPostDone(getValue(), action)) {
                            setVisible(false);
                            dispose();

                            // refresh file table
                            refresh();
                        }
                    } finally {
                        gpane.setVisible(false);
                    }
                }
            };
            pdcmSave.start();
        }

        /** Save CUP PDCM info as a new file */
        private void saveasPdcm() {
            // Asks for a validated name and description in the modal CUPFilePanel and posts a
            // save-as carrying only the new name; nothing happens when that dialog was cancelled.
            final FiconCUPDoc doc = (FiconCUPDoc) getBackupDoc();
            ArrayList ports = getPorts();
            StringBuffer prohibitInfo = new StringBuffer();
            final String action = PDCM_ACTIONS[PDCM_ACTION_SAVEAS][1];

            CUPFilePanel p = new CUPFilePanel(getContext().getAppletParentFrame(), "Save As Configuration");
            final String newFileName = p.getFileName();
            final String newFileDesp = p.getFileDesp();

            final HashMap map1 = new HashMap();
            if (p.flag) {
                map1.put("currentCodePage", codepage);
                map1.put("ports", getPorts());
                map1.put("switchName", getSwitchName());

                gpane.setVisible(true);
                SwingWorker pdcmSaveas = new SwingWorker() {
                    public Object construct() { return pdcmPost(map1, action, null, newFileName, newFileDesp, false);}

                    public void finished() {
                        try {
                            // check response
                            if (isPostDone(getValue(), action)) {
                                setVisible(false);
                                dispose();

                                // refresh file table
                                refresh();
                            }
                        } finally {
                            gpane.setVisible(false);
                        }
                    }
                };
                pdcmSaveas.start();
            }
        }

        // A row is not editable if its area id is one of the CUP ports
        public boolean isRowEditable(int row) {
            // The check compares the row's Port Index text with each CUP port hex string, ignoring
            // case and surrounding spaces. Example: CUP port 254 gives "FE", so a row showing FE
            // is locked for Block, Prohibit and its grid cells. With no CUP ports every row is
            // editable.
            boolean flag = true;
            if (NOT_EDITABLE_COL.length > 0) {
                for (int j = 0; j < NOT_EDITABLE_COL.length; j++) {
                    if (portTable.getValueAt(row, 4).toString().trim()
                            .equalsIgnoreCase(NOT_EDITABLE_ROW[j].trim())) {
                        flag = false;
                        return flag;
                    }
                }
                return flag;
            }
            return flag;
        }

        // A prohibit cell is enabled unless its row or column belongs to a CUP port
        public boolean shouldEnableCell(int row, int col) {
            // A column index equals the area id it shows, since grid columns are numbered 0 to
            // totalPorts-1, so a CUP port id locks the whole column.
            if (NOT_EDITABLE_COL.length > 0) {
                for (int i = 0; i < NOT_EDITABLE_COL.length; i++) {
                    if (!isRowEditable(row) || col == NOT_EDITABLE_COL[i])
                        return false;
                }
            }
            return true;
        }

        /**
         * Grid cells read the change array for the row's Port Index; other tables ask
         * CUPPortTableModel to compare the record with the copy it took in setPorts.
         */
        public boolean isCellChanged(JTable table, int row, int col) {
            String areaId = (String)portTable.getModel().getValueAt(row, 4);
            TableModel model = table.getModel();
            if (model instanceof CUPProhibitTableModel) {
                boolean[] colChanges = (boolean[])changes.get(areaId);
                return colChanges[col];
            }
            boolean value = ((CUPPortTableModel)model).isCellChanged(row, col);
            return value;
        }

        /**
         * Port table renders and editors
         */
        class CUPPortTableModel extends AbstractTableModel implements SortableTableModel
        {
            /**
             * Model of the port table over the shared record list; the columns are Port, Port
             * Name, Block, Prohibit and Port Index in this order, matching the constants below.
             */
            public final String[] PORT_COLUMN_NAMES =
            {"Port", "Port Name", "Block", "Prohibit", "Port Index"};
            // Hash map to store the original port
            private HashMap originalPorts = null;

            // for the color change
           public static final int PORT_NUM_COL = 0;
            public static final int PORT_NAME_COL = 1;
            public static final int PORT_BLOCK_COL = 2;
            public static final int PORT_PROHIBIT_COL = 3;
            public static final int PORT_AREAID_COL = 4;
            // Sorting direction flag
            private boolean sortAscending = true;
            // Sorting column
            private int sortColumn = PORT_AREAID_COL;
            private ArrayList ports = null;

            /**
             * Keeps a shallow copy of each record keyed by area id. Edits replace whole Boolean or
             * String values, so they differ from the copy, while the shared prohibit BitSet is
             * never compared through it.
             */
            public void setPorts(ArrayList ports) {
                originalPorts = new HashMap();
                for (int i = 0; i < ports.size(); i++) {
                    Object[] nextPort = (Object[])ports.get(i);
                    Object[] copy = new Object[nextPort.length];
                    for (int j = 0; j < nextPort.length; j++)
                        copy[j] = nextPort[j];
                    originalPorts.put(copy[3], copy);
                }

                this.ports = ports;
            }
            //Mapping backward from column index to port field
            private int getPortField(int col) {
                // Maps a view column to the record field PortComparator sorts on. Port maps to 1,
                // which PortComparator treats like 0, ordering by slot and then port number.
                switch (col) {
                case PORT_BLOCK_COL:
                    return 4;
                case PORT_PROHIBIT_COL:
                    return 6;
                case PORT_NUM_COL:
                    return 1;
                case PORT_NAME_COL:
                    return 2;
                case PORT_AREAID_COL:
                    return 3;
                default:
                    return 0;
                }
            }
            // Sorting
            public boolean sortOnColumn(int column, boolean ascending) {
                // Sorts only when the column's field is sortable but returns true either way; the
                // key column and direction are kept for the header arrow and the next click.
                int portField = getPortField(column);
                if (isPortFieldSortable(portField)) {
                    sortColumn = column;
                    sortAscending = ascending;
                    sortPorts(portField, sortAscending);
                }

                return true;
            }


            public int getKeyColumn() {
                return sortColumn;
            }

            public boolean getSortType() {
                return sortAscending;
            }
            public int getColumnCount()
            {
                return PORT_COLUMN_NAMES.length;
            }

            public int getRowCount()
            {
                return (ports == null) ? 0 : ports.size();
            }

            public String getColumnName(int col)
            {
                return PORT_COLUMN_NAMES[col];
            }

            /**
             * Port Name is editable on every row, CUP port rows included; Block and Prohibit only
             * on rows isRowEditable allows; Port and Port Index never.
             */
            public boolean isCellEditable(int row, int col) {
                return (col == PORT_BLOCK_COL && isRowEditable(row) ||
                        col == PORT_NAME_COL ||
                       (col == PORT_PROHIBIT_COL && isRowEditable(row)));
            }

            /**
             * Finds the original copy by area id, so row order after sorting does not matter. A
             * null on exactly one side counts as a change. Example: Block edited from false to
             * true compares Boolean false with true and reports a change.
             */
            public boolean isCellChanged(int row, int col) {
                Object[] currentPorts = (Object[])ports.get(row);
                Object areaId = currentPorts[3];
                Object[] origPorts = (Object[])originalPorts.get(areaId);

                Object originalValue = null;
                Object currentValue = null;

                if (origPorts != null)
                  originalValue = getValueFromStruct(origPorts, col);

                if (currentPorts != null)
                  currentValue = getValueFromStruct(currentPorts, col);

                //If both orig and current are nulls it means no change
                if  (originalValue == null && currentValue == null)
                   return false;
                else if  (originalValue != null && currentValue != null)
                    return (!originalValue.equals(currentValue));
                else
                    return true;
            }

            /**
             * Same column-to-field mapping as getValueAt but returns raw record values, so the
             * Port column compares the slot Integer rather than the formatted text.
             */
            private Object getValueFromStruct(Object[] list, int column) {
                Object value = null;;

                switch (column) {
                case PORT_NUM_COL:
                    value = list[0];
                    break;
                case PORT_NAME_COL:
                    value = list[2];
                    break;
                case PORT_BLOCK_COL:
                    value = list[4];
                    break;
                case PORT_PROHIBIT_COL:
                    value = list[6];
                    break;
                case PORT_AREAID_COL:
                    value = list[3];
                    break;
                default:
                    throw new IllegalArgumentException();
                }

                return value;
            }

            /**
             * True when every editable row is blocked; CUP port rows are ignored, and an empty
             * list gives true.
             */
            protected boolean areAllPortsBlockChecked() {
                boolean allChecked = true;
                for (int row = 0; row < ports.size(); row++) {
                    Object[] port = (Object[])ports.get(row);
                    Boolean state = (Boolean)port[4];
                    if (isRowEditable(row) && !state) {
                        allChecked = false;
                        break;
                    }
                }
                return allChecked;
            }

            /**
             * Same rule as the Block check, applied to the Prohibit flag in port[6].
             */
            protected boolean areAllPortsProhibitChecked() {
                boolean allChecked = true;
                for (int row = 0; row < ports.size(); row++) {
                    Object[] port = (Object[])ports.get(row);
                    Boolean state = (Boolean)port[6];
                    if (isRowEditable(row) && !state) {
                        allChecked = false;
                        break;
                    }
                }
                return allChecked;
            }

            // check Prohibit column for a port
            protected void checkProhibitColumnNoProhibitTableUpdate(int row){
                // Sets the row flag without touching its grid bits, then resyncs Prohibit All;
                // called after grid edits that complete a row.
                Object[] port = (Object[])ports.get(row);
                port[6] = new Boolean(true);
                prohibitAll.setSelected(areAllPortsProhibitChecked());
            }

            // uncheck Prohibit column for a port
            protected void uncheckProhibitColumnNoProhibitTableUpdate(int row){
                // Clears only the flag; callers uncheck Prohibit All themselves where needed.
                Object[] port = (Object[])ports.get(row);
                port[6] = new Boolean(false);
            }
            // obtain value from data structure and render appropriate Objects

            public Object getValueAt(int row, int col)
            {
                // Port shows slot/port, or only the port when the slot is 0; a negative slot or
                // port shows Unavailable, and an unsupported port shows its fixed text. Example:
                // slot 2, port 5 gives "2/5".
                Object[] port = (Object[])ports.get(row);
                if (port == null) throw new IllegalArgumentException();
                switch (col) {
                case PORT_NUM_COL:
                    if (((Integer)(port[0])).intValue() >= 0 && ((Integer)(port[1])).intValue() >= 0){
                        if (((Boolean)port[7]).booleanValue()) {
                            if (0 == ((Integer)(port[0])).intValue())
                                return String.valueOf(port[1]);
                            else
                                return String.valueOf(port[0])+"/"+
                                       String.valueOf(port[1]);
                        } else
                           return "FICON Unsupported";
                    } else {
                         return "Unavailable";
                        }
                case PORT_NAME_COL:
                    return port[2];
                case PORT_BLOCK_COL:
                    return port[4];
                case PORT_PROHIBIT_COL:
                    return port[6];
                case PORT_AREAID_COL:
                    // always shows area id as hex string
                    String str = Integer.toHexString(((Integer)port[3]).intValue());
                    if (str.length() == 1) str = "0"+str;

                    return str.toUpperCase();
                default:
                    throw new IllegalArgumentException();
                }
            }

            /**
             * Writes an edit into the shared record. Any exception, such as the 24-character name
             * limit or an unexpected column, is shown in an error dialog instead of thrown, and
             * the record keeps its old value.
             */
            public void setValueAt(Object obj, int row, int col)
            {
                try {
                    Object[] port = (Object[])ports.get(row);
                    if (port == null) throw new IllegalArgumentException();

                    switch (col) {
                    case PORT_NAME_COL:
                        // check for length
                        String portname = (String)obj;
                        if (portname == null || portname.length() > 24)
                            throw new IllegalArgumentException("Invalid Input:\nPort name cannot exceed 24 characters.");

                        port[2] = (String)obj;
                        break;
                    case PORT_BLOCK_COL:
                        port[4] = (Boolean)obj;
                        // The listener is detached while blockAll is resynced, so the item event
                        // does not rewrite the whole Block column.
                        blockAll.removeItemListener(blockAllItemListener);
                        blockAll.setSelected(areAllPortsBlockChecked());
                        blockAll.addItemListener(blockAllItemListener);
                        break;
                    case PORT_PROHIBIT_COL:
                        // A Prohibit edit checks or clears every editable grid cell of the row and
                        // their mirrors. The port table's own refresh is queued with invokeLater
                        // to run after this edit call returns, while the grid refreshes at once.
                        prohibitRow(obj, row);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                fireTableDataChanged();
                            }
                        });
                        prohibitTableModel.fireTableDataChanged();
                        prohibitAll.setSelected(areAllPortsProhibitChecked());
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid Input:\n"+
                                                           "Incorrect editing field.");
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(FiconCUPPanel.this, e.getMessage(), "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                   }

            }

            // Prohibit the specific row
            private void prohibitRow(Object obj, int row){
                // Sets the row flag, then applies obj to every grid column except CUP port
                // columns; flag marks a skipped column and is reset for the next. Example: CUP
                // ports {2} and 4 columns call prohibitCellValueForRow for columns 0, 1 and 3.
                Object[] port = (Object[])ports.get(row);
                port[6] = (Boolean)obj;
                boolean flag = true;
                for(int i = 0; i < prohibitTableModel.getColumnCount(); i++){
                   if (NOT_EDITABLE_COL.length > 0) {
                      for (int j = 0; j <NOT_EDITABLE_COL.length; j++){
                         if (i == NOT_EDITABLE_COL[j])
                            {flag = false; break;}
                      }
                    }
                    if (flag == true)
                      prohibitTableModel.prohibitCellValueForRow(obj, row, i);
                    else flag = true;
                }
            }
        }

        /**
         * Prohibit ports area id table renders and editors
         */
       class CUPProhibitTableModel extends AbstractTableModel
        {
            /**
             * Model of the prohibit grid: one row per record in the shared list, one Boolean
             * column per area id, read from and written into the record's BitSet.
             */
            public final String PROHIBIT_COLUMN_NAME =
                "Prohibit Port Connectivity by Area ID";
            private int totalPorts = 0;
            private ArrayList ports = null; //for check
            public void setTotalPorts(int num) {
                totalPorts = num;
            }

            public void setPorts(ArrayList ports) {
                this.ports = ports;
            }

            /**
             * One column per area id, 0 to totalPorts-1.
             */
            public int getColumnCount() {
                return totalPorts;
            }

            public int getRowCount() {
                return (ports == null) ? 0 : ports.size();
            }

            /**
             * Two-digit upper-case hex of the column index; example: 10 gives "0A" and 254 gives
             * "FE". From 256 up the text has three digits.
             */
            public String getColumnName(int col) {
                String str = Integer.toHexString(col);
                if (str.length() == 1) str = "0"+str;

                return str.toUpperCase();
            }

            /**
             * Delegates to shouldEnableCell, so CUP port rows and columns are read-only.
             */
            public boolean isCellEditable(int row, int col) {
                return shouldEnableCell(row, col);
            }



            /**
             * Reads the bit for the column's area id; a column at or past the BitSet capacity
             * throws IllegalArgumentException.
             */
            public Object getValueAt(int row, int col) {
                Object[] port = (Object[])ports.get(row);
                if (port == null) throw new IllegalArgumentException();

                BitSet prohibits = (BitSet)port[5];
                if (col >= prohibits.size()) throw new IllegalArgumentException();

                return new Boolean(prohibits.get(col));
            }
           // Check if all ports in the specific row are prohibited
            public boolean areAllPortsProhibited(int row) {
               // Checks the editable cells in columns below the smaller of the BitSet capacity and
               // the number of listed ports; locked cells do not count. Example: a 64-bit set and
               // 10 ports check columns 0 to 9.
               Object[] port = (Object[])ports.get(row);
               if (port == null) throw new IllegalArgumentException();
               BitSet prohibits = (BitSet)port[5];
               boolean allProhibited = true;
               int col;
               int size1 = prohibits.size();
               int size2 = ports.size();
               int size = size1;
               if(size1 > size2){
                    size = size2;
               }
               for(col = 0; col <  size ; col++) {
                  if ( isCellEditable(row, col) && !(new Boolean(prohibits.get(col)))) {
                        allProhibited = false;
                        break;
                   }
               }
               return allProhibited;
            }

            // Prohibit a Cell and symmetric Cell for a specific row
            public void prohibitCellValueForRow(Object obj, int row, int col) {
                // Applies a row-wide Prohibit edit to one cell and its mirror, the cell in the row
                // of port col at the column of this row's area id. Setting always sets this cell;
                // clearing leaves it set when the mirror port is fully prohibited, except for the
                // port's own area cell. Each real flip toggles the change map.
                boolean change = false;
                // check valid true column
                Object[] port = (Object[])ports.get(row);
                if (port == null) throw new IllegalArgumentException();

                BitSet prohibits = (BitSet)port[5];
                if (col >= prohibits.size()) throw new IllegalArgumentException();
                // The row of the port whose area id is col, or -1 when no such port is listed.
                int mirrorRow = getRowIndex(col);
                if ((Boolean)obj) {
                   if (prohibits.get(col) != ((Boolean)obj).booleanValue())
                      updateChanges(row, col);
                   prohibits.set(col);
                   // Completing the row sets its Prohibit flag.
                   if(areAllPortsProhibited(row))
                      portTableModel.checkProhibitColumnNoProhibitTableUpdate(row);
               } else {
                // When unchecking, the cell is cleared unless the port whose area id is col has
                // every editable cell prohibited. The port's own area cell is cleared regardless.
                if (mirrorRow < 0 || !areAllPortsProhibited(mirrorRow) || row == mirrorRow) {
                   if (prohibits.get(col) != ((Boolean)obj).booleanValue())
                      updateChanges(row, col);
                   prohibits.clear(col);
                }
              }
                // The mirror is skipped when area col has no listed port or that port is already
                // fully prohibited.
                if (mirrorRow < 0 || areAllPortsProhibited(mirrorRow)) return;
                // check symmetric cell for the same column
               port = (Object[])ports.get(mirrorRow);
                if (port == null) throw new IllegalArgumentException();

                prohibits = (BitSet)port[5];
                if (row >= prohibits.size()) throw new IllegalArgumentException();

                // The mirror column is found by matching this row's Port Index text to a grid
                // header, so the hex case and padding of both must agree.
                Object areaId = portTable.getModel().getValueAt(row, 4);
                int realCol = row;
                realCol = getColumnIndex(areaId);
                // The mirror is written only when its cell is editable. Clearing it also unchecks
                // Prohibit All and clears the Prohibit flag of this row.
                if (isCellEditable(mirrorRow, realCol)) {
                    if (prohibits.get(realCol) != ((Boolean)obj).booleanValue())
                        updateChanges(mirrorRow, realCol);
                    if ((Boolean)obj) {
                        prohibits.set(realCol);
                        if(areAllPortsProhibited(mirrorRow))
                           portTableModel.checkProhibitColumnNoProhibitTableUpdate(mirrorRow);
                    } else {
                        prohibits.clear(realCol);
                        if (prohibitAll.isSelected())
                            prohibitAll.setSelected(false);
                        portTableModel.uncheckProhibitColumnNoProhibitTableUpdate(row);
                    }
                    fireTableCellUpdated(mirrorRow, realCol);
                }
            }
        // Prohibit a Cell and symmetric Cell for a specific column
         public void prohibitCellValue(Object obj, int row, int col) {
            // check valid true column
            Object[] port = (Object[])ports.get(row);
            // Single-cell edit from the grid: sets or clears this cell, then its mirror in the row
            // of port col at this row's area column, unless the mirror cell is locked. Unlike the
            // row-wide version, clearing is never held back.
            if (port == null) throw new IllegalArgumentException();

            BitSet prohibits = (BitSet)port[5];
            if (col >= prohibits.size()) throw new IllegalArgumentException();

            // Change tracking flips only when the value really differs.
            if (prohibits.get(col) != ((Boolean)obj).booleanValue())
               updateChanges(row, col);
            // The row of the port whose area id is col, or -1 when no such port is listed.
            int mirrorRow = getRowIndex(col);
            // Unchecking clears the Prohibit flag of the port whose area id is col. Checking sets
            // this row's flag once the row is fully prohibited.
            if ((Boolean)obj) {
                prohibits.set(col);
                if(areAllPortsProhibited(row))
                   portTableModel.checkProhibitColumnNoProhibitTableUpdate(row);
            } else {
                prohibits.clear(col);
                if (mirrorRow >= 0)
                    portTableModel.uncheckProhibitColumnNoProhibitTableUpdate(mirrorRow);
            }

            // check symmetric cell for the same column
            if (mirrorRow < 0) return;
            port = (Object[])ports.get(mirrorRow);
            if (port == null) throw new IllegalArgumentException();

            prohibits = (BitSet)port[5];
            if (row >= prohibits.size()) throw new IllegalArgumentException();

            Object areaId = portTable.getModel().getValueAt(row, 4);
            int realCol = row;
            realCol = getColumnIndex(areaId);

            // Clearing a mirror also unchecks Prohibit All and this row's Prohibit flag; setting
            // one sets the mirror row's flag once that row is complete.
            if (isCellEditable(mirrorRow, realCol)) {
                if (prohibits.get(realCol) != ((Boolean)obj).booleanValue())
                    updateChanges(mirrorRow, realCol);
                if ((Boolean)obj) {
                   prohibits.set(realCol);
                   if(areAllPortsProhibited(mirrorRow))
                      portTableModel.checkProhibitColumnNoProhibitTableUpdate(mirrorRow);
                } else {
                    prohibits.clear(realCol);
                    if (prohibitAll.isSelected())
                        prohibitAll.setSelected(false);
                    portTableModel.uncheckProhibitColumnNoProhibitTableUpdate(row);
                 }
                 fireTableCellUpdated(mirrorRow, realCol);
               }
          }

            /**
             * Sets or clears every editable cell of every row, toggling change flags for cells
             * whose bit differs, then sets or clears each row's Prohibit flag. Both tables are
             * redrawn once at the end instead of per cell.
             */
            public void prohibitAllCells(boolean shouldProhibit) {
                for (int row = 0; row < getRowCount(); row++) {
                   for (int col = 0; col < getColumnCount(); col++) {
                      Object[] port = (Object[])ports.get(row);
                      if (port == null) throw new IllegalArgumentException();
                      BitSet prohibits = (BitSet)port[5];
                      if (col >= prohibits.size()) throw new IllegalArgumentException();
                      if (prohibits.get(col) != shouldProhibit)
                         updateChanges(row, col);
                      updateProhibitBits(shouldProhibit, row, col, prohibits);
                    }
                    updateCheckProhibitColumn(shouldProhibit, row);
                }
                fireTableDataChanged();
                portTableModel.fireTableDataChanged();
            }
            private void updateProhibitBits(boolean shouldProhibit, int row, int col, BitSet prohibits) {
                  if (isCellEditable(row, col)) {
                     if (shouldProhibit) {
                           prohibits.set(col);
                     } else {
                            prohibits.clear(col);
                       }
                   }
            }
            private void updateCheckProhibitColumn(boolean shouldProhibit, int row) {
                   if (shouldProhibit) {
                          portTableModel.checkProhibitColumnNoProhibitTableUpdate(row);
                   } else {
                          portTableModel.uncheckProhibitColumnNoProhibitTableUpdate(row);
                    }
            }

            /**
             * Grid edits go through prohibitCellValue, then the port table redraws so Prohibit
             * flags and highlights update.
             */
            public void setValueAt(Object obj, int row, int col) {
                prohibitCellValue(obj, row, col);
                portTableModel.fireTableDataChanged();
            }

            /**
             * Linear search of grid headers by exact string match with the Port Index text; -1
             * when none matches.
             */
            private int getColumnIndex(Object areaId) {
                int realCol = -1;
                for (int i = 0; i < prohibitTable.getColumnCount(); i++)
                    if (prohibitTable.getColumnName(i).equals(areaId)){
                        realCol = i;
                        break;
                   }
                return realCol;
            }

            /**
             * Returns the first row whose area id equals areaId, or -1; the index follows the
             * current sort order.
             */
            private int getRowIndex(int areaId) {
                for (int i = 0; i < ports.size(); i++)
                    if (((Integer)((Object[])ports.get(i))[3]).intValue() == areaId)
                        return i;
                return -1;
            }

            /**
             * Flips the change flag for (row, col), keyed by the row's Port Index; a second flip
             * of the same cell clears its highlight.
             */
            private void updateChanges(int row, int col) {
                String areaId = (String)portTable.getModel().getValueAt(row, 4);
                boolean[] colChanges = (boolean[])changes.get(areaId);
                colChanges[col] = !colChanges[col];
                changes.put(areaId, colChanges);
            }
        }

        class ChangeTableCellRenderer extends DefaultTableCellRenderer
        {
            public ChangeTableCellRenderer(){};
            /**
             * Locked cells are grey, changed cells take the change colour, others the table
             * colours. The component is opaque only when its background differs from that of an
             * opaque table, so matching cells let the table paint through.
             */
            public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
            {
                if (value != null)
                    this.setText(value.toString());
                // The model index is used for the change check because the view may reorder
                // columns; editability goes through JTable.isCellEditable with view indexes.
                int modelColumnIndex = table.convertColumnIndexToModel(col);

                if(!table.isCellEditable(row, col))
                     super.setBackground(NOT_EDITABLE_COLOR);
                else if (isCellChanged(table, row, modelColumnIndex))
                    super.setBackground(CHANGED_COLOR);
                else {
                    super.setBackground(table.getBackground());
                    super.setForeground(table.getForeground());
                 }

                // opaque only when the background differs from the table
                Color back = this.getBackground();

                boolean colorMatch = (back != null) && ( back.equals(table.getBackground()) ) &&
                        table.isOpaque();
                setOpaque(!colorMatch);

                return this;
            }
        }

        /* Class to implement the custom checkbox renderer */
        class CheckBoxCellRenderer extends IconCheckBox
        implements TableCellRenderer {

            /**
             * Fill colour of the blank icon for unchanged editable grid cells; white for the
             * no-argument constructor.
             */
            Color defColor = Color.white;
            /**
             * Null for the no-argument constructor; only grid cells use it, and their renderer is
             * built with the prohibit icon.
             */
            ImageIcon m_icon;
            public CheckBoxCellRenderer()
            {
                super();
            }

            public CheckBoxCellRenderer(Color defaultColor, ImageIcon icon)
            {
                super(defaultColor, icon);
                defColor = defaultColor;
                m_icon = icon;
            }


            /**
             * Accepts only Boolean values and throws for anything else. In the grid the unchecked
             * icon is a solid block in grey, the change colour or defColor; the background is set
             * by cell enablement, then by JTable editability, and focus may override it for
             * editable cells.
             */
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int column) {
                if (value instanceof Boolean) {
                    setSelected(((Boolean)value).booleanValue());

                    // this model index is based on column position in view
                   int modelColumnIndex =table.convertColumnIndexToModel(column);
                   // Block and Prohibit columns of the port table skip this branch and keep the
                   // plain checkbox look.
                   if (table instanceof ProhibitTable) {
                       ImageIcon defaultIcon = null;
                       // shouldEnableCell gets the view column, which equals the model column here
                       // because column reordering is off for the grid.
                       if(!shouldEnableCell(row, column)){
                           defaultIcon = new ColorIcon(NOT_EDITABLE_COLOR, m_icon);
                           setIcon(defaultIcon);
                           super.setBackground(NOT_EDITABLE_COLOR);
                           super.setForeground(NOT_EDITABLE_COLOR);
                        } else if (isCellChanged(table, row, modelColumnIndex)) {
                            defaultIcon = new ColorIcon(CHANGED_COLOR, m_icon);
                            setIcon(defaultIcon);
                            super.setBackground(CHANGED_COLOR);
                            super.setForeground(CHANGED_COLOR);

                        } else {
                           defaultIcon = new ColorIcon(defColor, m_icon);
                           setIcon(defaultIcon);
                           super.setBackground(table.getBackground());
                           super.setForeground(table.getBackground());
                        }
                       if(!table.isCellEditable(row, column)){
                          super.setBackground(NOT_EDITABLE_COLOR);
                          super.setForeground(NOT_EDITABLE_COLOR);
                       } else if (isCellChanged(table, row, modelColumnIndex)) {
                           super.setBackground(CHANGED_COLOR);
                           super.setForeground(CHANGED_COLOR);
                       } else {
                          super.setBackground(table.getBackground());
                          super.setForeground(table.getBackground());
                       }
                       if (hasFocus) {
                           setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
                           if (table.isCellEditable(row, column)) {
                               if (isCellChanged(table, row, modelColumnIndex)) {
                                   super.setBackground(CHANGED_COLOR);
                                   super.setForeground(CHANGED_COLOR);
                                } else {
                                    super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                                    super.setBackground( UIManager.getColor("Table.focusCellBackground") );
                                  }
                           }
                       }
                   }
                   Color back = getBackground();
                   boolean colorMatch = (back != null) && ( back.equals(table.getBackground()) ) &&
                           table.isOpaque();
                   setOpaque(!colorMatch);
                   return this;
                } else {
                    throw new IllegalArgumentException("Value=" + value);
                }
            }
        }

        /* Mouse listener for the table header */
       class PortTableHeaderMouseListener extends MouseAdapter {
            private JTable table;
            private SortableTableModel model;

           /**
            * Registers itself on the header when built, so creating it is enough; the instance in
            * initComponents is not stored.
            */
           public PortTableHeaderMouseListener(JTable table, SortableTableModel model) {
                this.table = table;
                this.model = model;
               JTableHeader header = table.getTableHeader();
                header.addMouseListener(this);
            }

            /**
             * Clicking the current key column reverses the order, and any other column sorts
             * ascending. Example: the first click on Port Index sorts descending, because it
             * starts as the ascending key column.
             */
            public void mouseClicked(MouseEvent me) {
               TableColumnModel colModel = table.getColumnModel();
               int colIndex = colModel.getColumnIndexAtX(me.getX());
               int column = table.convertColumnIndexToModel(colIndex);
               if (model.getKeyColumn() == column) {
                   model.sortOnColumn(column, !model.getSortType());
               } else {
                    model.sortOnColumn(column, true);
                }
                table.getTableHeader().repaint();
            }
        }

        // Renderer for the table header which is sortable.
        class SortedHeaderRenderer extends TableHdRenderer {

            /**
             * Shows the ascending or descending arrow on the key column and removes it elsewhere;
             * the table model must implement SortableTableModel.
             */
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel component =
                    (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                                                                hasFocus, row, column);

                Icon icon = null;
                SortableTableModel sorter = (SortableTableModel)table.getModel();
                // this model index is based on column position in view
               int modelCol = table.convertColumnIndexToModel(column);
                if (sorter.getKeyColumn() == modelCol) {
                    if (sorter.getSortType())
                        component.setIcon(TableHdRenderer.ascendingIcon);
                    else
                        component.setIcon(TableHdRenderer.descendingIcon);
                    component.setHorizontalTextPosition(JLabel.LEADING);
                } else {
                    if (component.getIcon() != null) {
                        component.setIcon(null);
                    }
                }
                component.setHorizontalAlignment(JLabel.LEFT);

                return component;
            }
        }

        // Class to implement sorting on ports attribute
        class PortComparator implements Comparator {
            private int sortField;
            private boolean sortAscend;
            public PortComparator(int sortField, boolean sortAscend) {
                this.sortField = sortField;
                this.sortAscend = sortAscend;
            }

            /**
             * Booleans order false before true; slot then port number compare as numbers; area id
             * as a number; any other field compares equal. The result is negated for descending
             * order. Example: ports 1/3 and 2/0 by field 1 give -1 because slot 1 is below 2.
             */
            public int compare(Object obj1, Object obj2) {
                int result = 0;
                Object[] port1 = (Object[])obj1;
                Object[] port2 = (Object[])obj2;
                switch (sortField) {
                // block or prohibit
                case 4:
                case 6:
                    boolean b1 = ((Boolean)port1[sortField]).booleanValue();
                    boolean b2 = ((Boolean)port2[sortField]).booleanValue();
                    result = (b1 == b2) ? 0 : (b1 ? 1 : -1);
                    break;
                // slot and port number
                case 0:
                case 1: {
                        int slot1 = ((Integer)port1[0]).intValue();
                        int slot2 = ((Integer)port2[0]).intValue();
                        int pnum1 = ((Integer)port1[1]).intValue();
                        int pnum2 = ((Integer)port2[1]).intValue();
                        if (slot1 < slot2)
                           result = -1;
                        else if (slot1 > slot2)
                           result = 1;
                        else
                           result = (pnum1 < pnum2 ? -1 : (pnum1 > pnum2 ? 1 : 0));
                        } break;
                // area id
                case 3: {
                        int aid1 = ((Integer)port1[3]).intValue();
                        int aid2 = ((Integer)port2[3]).intValue();
                        result = (aid1 < aid2 ? -1 : (aid1 > aid2 ? 1 : 0));
                        } break;
                default:
                    break;
                }

                // check sorting order
                if (!sortAscend) result = -result;
                return result;
            }
        }

        class IconCheckBox extends JCheckBox {
            public IconCheckBox() { }

            /**
             * Unchecked shows a solid colour block the size of the icon, checked shows the icon
             * itself, centred both ways.
             */
            public IconCheckBox(Color defaultColor, ImageIcon selectedIcon) {
                ImageIcon defaultIcon = null;
                defaultIcon = new ColorIcon(defaultColor, selectedIcon);
                setIcon(defaultIcon);
                setSelectedIcon(selectedIcon);
                setHorizontalAlignment(JCheckBox.CENTER);
                setVerticalAlignment(JCheckBox.CENTER);
            }

            class ColorIcon extends ImageIcon {
                private BufferedImage img;
                private int iconWidth;
                private int iconHeight;

                /**
                 * Pre-draws an ARGB image at the given icon's size, filled with color; a null
                 * color leaves it transparent.
                 */
                public ColorIcon(Color color, ImageIcon icon) {
                    iconWidth = icon.getIconWidth();
                    iconHeight = icon.getIconHeight();
                    img = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = img.createGraphics();
                    if (color != null) {
                        g2.setColor(color);
                        g2.fillRect(0, 0, iconWidth, iconHeight);
                    }
                }

                public void paintIcon(Component c, Graphics g, int x, int y) {
                    g.drawImage(img, x, y, null);
                }

                public int getIconWidth() { return iconWidth; }
                public int getIconHeight() { return iconHeight; }
            }
        }

        class ProhibitTable extends JTable {
            private int col;
            private int mcol;
            private int row;
            /**
             * The tooltip names the two area ids the hovered cell links; locked cells get none.
             * Example: a row showing 0A under column 05 gives the pair (0A, 05).
             */
            public String getToolTipText(MouseEvent me) {
                // tip for the cell under the mouse
                col = columnAtPoint(me.getPoint());
                row = rowAtPoint(me.getPoint());
                mcol = convertColumnIndexToModel(col);
                String fromAreaId =
                    (String)portTable.getModel().getValueAt(row, 4);
                String toAreaId = prohibitTable.getModel().getColumnName(mcol);

                if (shouldEnableCell(row, col)) {
                    return "Click to enable/disable prohibit of ports ("+fromAreaId+", "+toAreaId+")";
                } else {
                    return null;
                }
            }
        }

        /**
         * Transparent overlay with a wait cursor, hidden until a post starts; the empty mouse
         * listeners make it take mouse events away from the components below while it is visible.
         */
        class PdcmGlassPane  extends JPanel {
            public PdcmGlassPane () {
                super();

                setOpaque(false);
                setVisible(false);
                super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                super.addKeyListener(new KeyAdapter() {});
                super.addMouseListener(new MouseAdapter() {});
                super.addMouseMotionListener(new MouseMotionAdapter() {});
            }
        }
        /* End of class PdcmDialog */
    }

    /**
     * dialog to input a configuration file name and description
     */
    class CUPFilePanel extends BDialog implements ActionListener {
        /**
         * Name input limited to 8 characters; despField holds up to 24.
         */
        JTextField nameField;
        JTextField despField;
        /**
         * True only after Ok with input that passed validateCUPFile; callers read it after the
         * modal dialog has closed.
         */
        boolean flag = false;
        String newFileName, newFileDesp;

        /**
         * Shows itself at the end; being modal, the constructor returns only after a successful
         * Ok, Cancel or closing the window.
         */
        public CUPFilePanel(Frame parent, String title) {
            super(parent);
            super.setSize(400, 170);
            super.setTitle(title);
            setModal(true);
            setLayout(new BorderLayout());

            JPanel pnl = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(12, 12, 12, 12);
            c.weightx = 1.0; c.weighty = 0.5;
            c.gridwidth = 1; c.gridheight = 1;
            c.gridx = 0; c.gridy = 0;
            pnl.add(new JLabel("Name", SwingConstants.LEFT), c);
            // Typing is limited to characters of the two name sets; anything else shows a message
            // and is dropped.
            nameField = new JPrtAsciiTextField(8, "CUP configuration file name") {
                public boolean isValidChar(char c) {
                    if (FILENAME_CHAR_SET.indexOf(String.valueOf(c)) < 0){
                        if (FILENAME_ALT_CHAR_SET.indexOf(String.valueOf(c)) < 0){
                            handleException("Invalid Input:\nCUP configuration file name only accepts "+
                                            "characters in [(A-Z)(0-9)(a-z)_-].");
                            return false;
                        }
                    }
                    return true;
                }
            };
            c.gridx = 1;
            pnl.add(nameField, c);
            c.gridy++;
            c.gridx = 0;
            pnl.add(new JLabel("Description", SwingConstants.LEFT), c);
            c.gridx = 1;
            despField = new JPrtAsciiTextField(24, "CUP configuration file description");
            pnl.add(despField, c);
            nameField.requestFocus();
            c.gridwidth = 2; c.gridheight = 1;
            c.insets = new Insets(0, 0, 0, 0);
            c.gridx = 0; c.gridy++;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.SOUTH;
            pnl.add(new JSeparator(JSeparator.HORIZONTAL), c);

            JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton okButton = new JButton("Ok");
            okButton.setActionCommand("Ok");
            okButton.addActionListener(this);
            okButton.setPreferredSize(new Dimension(75,25));
            panel1.add(okButton);
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setActionCommand("Cancel");
            cancelButton.addActionListener(this);
            cancelButton.setPreferredSize(new Dimension(75,25));
            panel1.add(cancelButton);

            add(pnl, BorderLayout.CENTER);
            add(panel1, BorderLayout.SOUTH);
            setLocationRelativeTo(parent);
            super.setVisible(true);
        }
        public String getFileName() { return newFileName; }
        public String getFileDesp() { return newFileDesp; }

        /**
         * Ok upper-cases the name, with a notice, trims both fields and validates them. On failure
         * the dialog stays open with an error so the user can retry; any other command hides it
         * without setting flag.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equalsIgnoreCase("Ok")) {
                newFileName = changeToUpperCase(nameField.getText().trim()); //lowercase char will be changed to uppercase char.
                newFileDesp = despField.getText().trim();
                flag = false;
                try {
                    validateCUPFile(newFileName, newFileDesp);
                    flag = true;
                    setVisible(false);
                } catch (Exception ev) {
                    Debug.printTrace(ev);
                    // error notice
                    JOptionPane.showMessageDialog(this, "Invalid Input:\n" +
                                                        ev.getMessage() + "\nPlease try again.", "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                    flag = false;
                }
            } else {
                super.setVisible(false);
            }
        }
    }

    // show text area
    class NoticePanel extends JPanel {
        /**
         * Body of the activate confirmation: a message plus a checkbox labelled by
         * MODE_REGS[2][0], preset to field 2 of the backup document. isSaveActive passes its state
         * to the post, which adds mode-register lines only when it differs from the document.
         */
        String emsg = "\nas current CUP port connectivity configuration?\n"+
                      "It will overwrite the existing one on switch.";

        JCheckBox saChk = new JCheckBox((String)MODE_REGS[2][0]);
        JTextArea msgArea = new JTextArea();

        public NoticePanel(String cfgName, boolean enable) {
            this.setLayout(new GridLayout(2, 1, 5, 5));
            msgArea.setEditable(false);
            msgArea.setBackground(saChk.getBackground());

            saChk.setSelected(enable);

            // A null or empty name is described as the configuration being edited; any other name
            // is quoted, for example CFG1 becomes "CFG1".
            if (cfgName != null && cfgName.length() > 0) cfgName = "\""+cfgName+"\"";
            else cfgName = "the editting configuration";

            msgArea.setText("Do you want to activate "+cfgName+emsg);

            add(msgArea);
            add(saChk);
        }

        public boolean isSaveActive() { return saChk.isSelected(); }
    }

    /**
     * Pairs of five-digit id and display text used to fill codePageMap. Ids keep their leading
     * zeros to match the padded lookup; "00290" appears twice, so the second text is the one
     * stored.
     */
    public static final String[][] FULL_CODEPAGES = {
        {"00037", "(EBCDIC) USA/Canada"},
        {"00256", "(EBCDIC) International #1"},
        {"00260", "(EBCDIC) Canadian French"},
        {"00273", "(EBCDIC) Germany F.R./Austria"},
        {"00277", "(EBCDIC) Denmark, Norway"},
        {"00278", "(EBCDIC) Finland, Sweden"},
        {"00280", "(EBCDIC) Italy"},
        {"00281", "(EBCDIC) Japan (Latin)"},
        {"00284", "(EBCDIC) Spain/Latin America"},
        {"00285", "(EBCDIC) United Kingdom"},
        {"00290", "(EBCDIC) Japanese (Katakana) Non-extended"},
        {"00290", "(EBCDIC) Japanese (Katakana) Extended"},
        {"00297", "(EBCDIC) France"},
        {"00367", "7-Bit ASCII"},
        {"00420", "(EBCDIC) Arabic Bilingual"},
        {"00423", "(EBCDIC) Greece"},
        {"00424", "(EBCDIC) Israel (Hebrew)"},
        {"00435", "(EBCDIC) Teletext Isomorphic"},
        {"00437", "(IBM Personal Computer) USA"},
        {"00500", "(EBCDIC) Multilingual #5"},
        {"00813", "(ISO 8859, Part 7) Greece"},
        {"00819", "(ISO 8859, Part 1) Latin Alphabet No. 1"},
        {"00833", "(EBCDIC) Korea Extended"},
        {"00836", "(EBCDIC) Simplified Chinese Extended"},
        {"00838", "(EBCDIC) Thai Extended"},
        {"00850", "(IBM Personal Computer) Multilingual"},
        {"00851", "(IBM Personal Computer) Greece"},
        {"00852", "Latin-2 Personal Computer"},
        {"00855", "(IBM Personal Computer) Cyrillic"},
        {"00856", "(IBM Personal Computer) Hebrew"},
        {"00857", "(IBM Personal Computer) Turkey"},
        {"00860", "(IBM Personal Computer) Portugal"},
        {"00861", "(IBM Personal Computer) Iceland"},
        {"00862", "(IBM Personal Computer) Israel"},
        {"00863", "(IBM Personal Computer) Canadian French"},
        {"00864", "(IBM Personal Computer) Arabic"},
        {"00865", "(IBM Personal Computer) Nordic"},
        {"00866", "(IBM Personal Computer) Cyrillic #2"},
        {"00869", "(IBM Personal Computer) Greece"},
        {"00870", "Latin-2 Multilingual"},
        {"00871", "(EBCDIC) Iceland"},
        {"00874", "(IBM Personal Computer) Thai Extended"},
        {"00875", "(EBCDIC) Greece"},
        {"00880", "(EBCDIC) Cyrillic, Multilingual"},
        {"00891", "(IBM Personal Computer) Korea"},
        {"00895", "Japan 7-Bit"},
        {"00897", "(IBM Personal Computer) Japan PC #1"},
        {"00903", "(IBM Personal Computer) People's Republic of China (PRC)"},
        {"00904", "(IBM Personal Computer) Republic of China (ROC)"},
        {"00905", "(EBCDIC) Turkey Extended Code Page"},
        {"00912", "Latin-2"},
        {"00915", "8-Bit ASCII/ISO Cyrillic"},
        {"00916", "(ISO 8859-8) Hebrew"},
        {"00920", "(ISO 8859-9) Turkey"},
        {"00921", "Baltic 8-Bit"},
        {"00922", "Estonian 8-Bit"},
        {"01008", "Arabic 8-Bit"},
        {"01009", "(7-Bit ISO) International Alphabet 5 (IA5)"},
        {"01010", "French 7-Bit "},
        {"01011", "German 7-Bit"},
        {"01012", "Italian 7-Bit"},
        {"01013", "United Kingdom 7-Bit"},
        {"01014", "Spanish 7-Bit"},
        {"01015", "Portuguese 7-Bit"},
        {"01016", "Norwegian 7-Bit"},
        {"01017", "Danish 7-Bit"},
        {"01018", "Finnish/Swedish 7-Bit"},
        {"01019", "Netherlands 7-Bit"},
        {"01024", "(EBCDIC) Encoding of T.61 BTTX Characters"},
        {"01025", "(EBCDIC) Cyrillic, Multilingual"},
        {"01026", "(EBCDIC) Turkey"},
        {"01027", "(EBCDIC) Japanese (Latin) Extended"},
        {"01036", "(8-Bit ISO/ASCII) CCITT T.61 (BTTX)"},
        {"01040", "(IBM Personal Computer) Korean Extended"},
        {"01041", "(IBM Personal Computer) Japanese Extended"},
        {"01042", "(IBM Personal Computer) Simplified Chinese Extended"},
        {"01043", "(IBM Personal Computer) Traditional Chinese"},
        {"01046", "Arabic Extended PC Data"},
        {"01051", "(8-Bit) H-P Emulation, Roman 8"},
        {"01088", "(IBM Personal Computer) Korean"},
        {"01097", "(EBCDIC) Farsi"},
        {"01098", "(IBM Personal Computer) Farsi"},
        {"01112", "(EBCDIC) Baltic, Multilingual"},
        {"01122", "(EBCDIC) Estonian"},
        {"01123", "(EBCDIC) Cyrillic Ukraine"},
        {"01114", "Traditional Chinese (Big5)"},
        {"01115", "Simplified Chinese (GB)"},

        {"01250", "(Windows) Latin 2"},
        {"01252", "(Windows) Latin 1"},
        {"01253", "(Windows) Greek"},
        {"01254", "(Windows) Turkish"},
        {"01255", "(Windows) Hebrew"},
        {"01256", "(Windows) Arabic"},
        {"01257", "(Windows) Baltic Rim"}
    };
}
