/*
 * Builds a modal form that adds or edits one of six IPSec configuration objects: selectors,
 * transforms, SA proposals, SAs, IKE policies and manual SAs. createMainPanel lays out a grid for
 * the chosen kind in a set of shared generic inputs. It then calls initializeWithDefaultValues,
 * which fills lookup lists from the EthernetIPSecConfig singleton and, when editing, copies the
 * object given to setObjectForEditing into those inputs. On OK, okButtonHandler reads the same
 * inputs back into a new object or into the edited one and checks it with a per-kind validator. It
 * then saves it through EthernetIPSecConfig, refreshes the owning admin panel and closes the
 * dialog. A nested document class checks every typed prefix of a field against a regular
 * expression and refuses text that does not match.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.GuiUtility;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecConfig;
import com.obroren.dm.ip.ipsec.EthernetIPSecSA;
import com.obroren.dm.ip.ipsec.EthernetIPSecSADB;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPsecTransform;
import com.obroren.web.admin.EthernetIPSecAdminPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Modal dialog that adds or edits one IPSec object. The object kind is chosen by type
 * (TYPE_SELECTOR to TYPE_SADB) and the operation by action (ADD_ACTION or EDIT_ACTION). Both
 * values drive how the form is built in createMainPanel and how it is read back in
 * okButtonHandler, so they must not change after construction.
 */
public class EthernetIPSecAddEditDialog
   extends BOkCancelDialog
{
    /**
     * Type codes 0 to 5 select the object kind and its form layout. TYPE_SADB is the manual SA,
     * reported to the user as "Manual-SA".
     */
    public static final int TYPE_SELECTOR   = 0;
    public static final int TYPE_TRANSFORM  = 1;
    public static final int TYPE_SAPROPOSAL = 2;
    public static final int TYPE_SA         = 3;
    public static final int TYPE_IKE        = 4;
    public static final int TYPE_SADB       = 5;

    /**
     * The action codes are compared only with ==. createMainPanel and initializeWithDefaultValues
     * test only for EDIT_ACTION, so any other value builds the form as for an add. okButtonHandler
     * has branches for these two values alone.
     */
    public static final int EDIT_ACTION = 10;
    public static final int ADD_ACTION  = 11;

    /**
     * The option strings are written unchanged into the domain objects and compared with equals
     * when an existing object is edited. Changing an entry's spelling changes what gets saved and
     * which stored values can be reselected.
     */
    private static final String[] DIRECTION_OPTIONS = {
        "in",
        "out"
    };
    /**
     * The list starts with "any", so a new selector or manual SA gets "any" as its protocol unless
     * the user picks another entry. Each entry is saved as the plain text shown.
     */
    private static final String[] PROTOCOL_OPTIONS = {
        "any",
        "IP",
        "ICMP",
        "IGMP",
        "GGP",
        "IP-ENCAP",
        "ST",
        "TCP",
        "EGP",
        "PUP",
        "UDP",
        "HMP",
        "XNS-IDP",
        "RDP",
        "ISO-TP4",
        "XTP",
        "DDP",
        "IDPR-CMTP",
        "IPv6",
        "IPv6-Route",
        "IPv6-Frag",
        "ESP",
        "AH",
        "IPv6-ICMP",
        "IPv6-NoNxt",
        "IPv6-Opts",
        "RSPF",
        "VMTP",
        "OSPFIGP",
        "IPIP",
        "ENCAP"
    };
    /**
     * Used for the transform's mode (cb1) and the manual SA's mode (cb3). validateSADB checks the
     * tunnel endpoints only when the saved mode equals "Tunnel" ignoring case, so this spelling
     * decides when those checks apply.
     */
    private static final String[] MODE_OPTIONS = {
        "transport",
        "tunnel"
    };
    /**
     * Used for the transform's protection type (cb3) and the manual SA's protection type (cb5).
     * With no edit value to select, the first entry, "discard", is what a new object gets.
     */
    private static final String[] ACTION_OPTIONS =   {
        "discard",
        "bypass",
        "protect"
    };
    /**
     * Used for the SA's protocol (cb1) and the manual SA's IPSec protocol (cb4). The lower-case
     * text is saved as is.
     */
    private static final String[] SA_PROTO =    {
        "ah",
        "esp"
    };
    /**
     * Each label is a number followed by a name in parentheses. okButtonHandler keeps only the
     * text between the parentheses, and getDHGroupName returns entries by index 0 to 2. Reordering
     * or inserting entries changes which label a stored number selects.
     */
    private static final String[] IKE_DHGROUP = {
        "1(modp768)",
        "2(modp1024)",
        "14(modp2048)"
    };

    /**
     * The first character must be a letter or an underscore, and later characters may be letters,
     * digits, '-' or '_'. For example "_tun1" is accepted, while "9tun" is refused as soon as the
     * "9" is typed.
     */
    private static final String POLICY_NAMES_VALID_REGULAR_EXP               = "[a-zA-Z_][0-9a-zA-Z-_]*";
    /**
     * Accepts one or more hexadecimal digits in either case: "1F4" is accepted, but "0x1F4" is
     * refused at the "x".
     */
    private static final String NUMERIC_VALID_REGULAR_EXP                    = "[0-9a-fA-F]+";

    /**
     * Each help text goes with the fields that use the matching pattern. The name text is attached
     * to every name field. The hexadecimal text is attached to the lifetime, SPI and manual SA
     * first fields.
     */
    private static final String POLICY_NAMES_HELP_MSG                        =
                   "Only alphabets, digits, '-' and '_' are allowed";
    private static final String NUMERIC_VALUES_HELP_MSG                      =
                   "Only hexadecimal values are allowed";
    /**
     * These generic inputs take their meaning from type. For example, cb1 is the direction for a
     * selector, the mode for a transform, the protocol for an SA and the encryption algorithm for
     * an IKE policy. Which inputs exist also depends on type, and for IKE on action; any not
     * created for the current form stay null. Read createMainPanel, okButtonHandler and
     * initializeWithDefaultValues together before moving one.
     */
    private JComboBox cb1;
    private JComboBox cb2;
    private JComboBox cb3;
    private JComboBox cb4;
    private JComboBox cb5;
    private JComboBox cb6;
    private JComboBox cb7;
    /**
     * The SA list and its model are created only for the SA proposal form. The list shows this
     * model, so updateListModel can replace the model's items and initializeWithDefaultValues can
     * select them by index in the model.
     */
    private JList     saJList;
    private DefaultListModel saListModel;
    /**
     * Every case creates nameField, so initializeWithDefaultValues can disable it in edit mode
     * without checking the type. For a manual SA it holds the SPI instead of a name.
     */
    private BTextField nameField;
    private BTextField tf1;
    private BTextField tf2;
    private BTextField tf3;
    private BTextField tf4;
    private BTextField tf5;
    private BTextField tf6;
    private BTextField tf7;
    private BTextField tf8;
    private BTextField tf9;
    /**
     * Set once in the constructor and read by every switch in the class. The form built from them
     * and the code that reads the form back must agree.
     */
    private int type;
    private int action;

    /**
     * okButtonHandler calls setObjectState(2) on this same instance before validation. The state
     * therefore stays set on the caller's object even when validation fails or the save throws.
     */
    private DomainObject       sourceObject;
    /**
     * The owning admin panel is the target of refresh, showLogMsg and showErrorMsg, and it is the
     * parent of handleError's message box. Inside createMainPanel this name refers to the local
     * form panel instead.
     */
    private EthernetIPSecAdminPanel mainPnl;
    /**
     * One label instance is created per dialog, and whichever form is built places it in its last
     * row across both columns. The HTML markup shows the note in red.
     */
    private JLabel optionalFieldNoteLbl = new JLabel("<HTML><FONT color=RED>Note: Fields marked with (*) are optional fields</FONT></HTML>");
    /**
     * Maps a DH group number to its label in IKE_DHGROUP; for example 14 gives "14(modp2048)". A
     * number with no case returns an empty string, which matches no combo box entry, so the
     * selection is left as it was.
     */
    public static String getDHGroupName(int num)
    {
        switch(num) {
            // The case values are the DH group numbers and each returns a fixed index of
            // IKE_DHGROUP. For example, 2 gives "2(modp1024)".
            case 1:  return IKE_DHGROUP[0];
            case 2:  return IKE_DHGROUP[1];
            case 14: return IKE_DHGROUP[2];
            // 18 has its own case but returns the same empty string as the default, so a stored
            // group of 18 leaves the combo box on its current entry.
            case 18: return "";
            default: return "";
        }
    }

    /**
     * Only stores the parameters; no input is created until the panel is built.
     */
    public EthernetIPSecAddEditDialog(Frame parent, int width, int height, String title,
                                      EthernetIPSecAdminPanel pnl, int type, int action)
    {
        super(parent, true, title, width, height, true);
        super.showProgressWhenProcessing(true);
        // type and action are stored before any input exists. No input is created until the panel
        // is built, and that build reads both values.
        this.type  = type;
        this.action= action;
        this.mainPnl = pnl;
    }

    /**
     * Must run before showDialog. The dialog size is fixed afterwards.
     */
    public void create() throws Exception
    {
        // The dialog contents are built first. Resizing is then turned off so the window keeps the
        // width and height given to the constructor.
        initialize();
        setResizable(false);
    }

    public void showDialog()
    {
        // showDialog only forwards to showModal and does not build anything. create must already
        // have run, or there is no form to show.
        showModal();
    }

    /**
     * For edit mode this must be set before the panel is built, because the form is filled from it
     * then. okButtonHandler casts it to the class that matches type, so an object of another class
     * throws ClassCastException on OK.
     */
    public void setObjectForEditing(DomainObject obj)
    {
        // Only the reference is stored. An already built form is not refilled, so a later call
        // does not change what the inputs show.
        sourceObject = obj;
    }

    /**
     * Each call builds a new panel and reassigns the shared input fields. Inputs the chosen case
     * does not create keep their old values, which are null on the first build. A type outside 0
     * to 5 gives a panel with only its border.
     */
    protected BPanel createMainPanel()
    {
        // This local BPanel shadows the mainPnl field of type EthernetIPSecAdminPanel until the
        // end of the method. Every component laid out here goes into this local panel, while
        // handleError and okButtonHandler use the field.
        BPanel mainPnl = new BPanel();
        mainPnl.setBorder(BorderFactory.createEtchedBorder());
        // These four labels are shared by every case and get their text only inside the switch.
        // Rows beyond these four use labels that each case creates for itself.
        JLabel nameLbl = new JLabel();
        JLabel lbl1 = new JLabel();
        JLabel lbl2 = new JLabel();
        JLabel lbl3 = new JLabel();

        // Each case lays out a two-column grid. Labels go in column 0 with no horizontal weight,
        // and inputs go in column 1 with weight 1.0 so they take up the extra width. Row indexes
        // must stay unique within a case, and the optional-field note always sits in the last row,
        // spanning both columns.
        switch (type) {
            case TYPE_SELECTOR:
                           {
                                // Selector rows run from 0 to 6: name, direction, source address,
                                // peer address, transform, protocol, then the note.
                                nameLbl.setText("Selector Name");
                                lbl1.setText("Traffic Flow Direction");
                                lbl2.setText("Source IP Address");
                                lbl3.setText("Peer IP Address");
                                JLabel transformLbl = new JLabel("Transform Name");
                                JLabel protocolLbl  = new JLabel("Protocol Name (*)");
                                nameField         =  new BTextField();
                                // A name must start with a letter or an underscore. Because the
                                // pattern is checked on every prefix as it is typed, a leading
                                // digit is refused immediately.
                                nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
                                nameField.setHelpText(POLICY_NAMES_HELP_MSG);
                                cb1 = new JComboBox(DIRECTION_OPTIONS);
                                tf1 = new BTextField();
                                tf2 = new BTextField();
                                // cb2 starts empty. initializeWithDefaultValues fills it with the
                                // transform names from EthernetIPSecConfig, or with a single empty
                                // string when there are none.
                                cb2 = new JComboBox();
                                cb3 = new JComboBox(PROTOCOL_OPTIONS);
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb1, 1, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf2, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, transformLbl, 0, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb2, 1, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, protocolLbl, 0, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb3, 1, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 6, 2, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                           }
                           break;
            case TYPE_TRANSFORM:
                           {
                                // Transform rows run from 0 to 7: name, mode, SA proposal,
                                // protection type, IKE policy, local address, peer address, then
                                // the note. The two address labels get their text here but sit
                                // below the lookups.
                                nameLbl.setText("Transform Name");
                                lbl1.setText("IPSec Mode");
                                lbl2.setText("Local IP Address (*)");
                                lbl3.setText("Peer IP Address (*)");
                                JLabel saProposalLbl = new JLabel("SA-Proposal Name");
                                JLabel actionLbl     = new JLabel("IPSec Protection Type");
                                JLabel ikeLbl        = new JLabel("IKE Policy Name");
                                nameField         =  new BTextField();
                                nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
                                nameField.setHelpText(POLICY_NAMES_HELP_MSG);
                                cb1 = new JComboBox(MODE_OPTIONS);
                                tf1 = new BTextField();
                                tf2 = new BTextField();
                                // cb2 and cb4 start empty. initializeWithDefaultValues fills them
                                // with the SA proposal names and the IKE policy names.
                                cb2 = new JComboBox();
                                cb3 = new JComboBox(ACTION_OPTIONS);
                                cb4 = new JComboBox();
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb1, 1, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, saProposalLbl, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb2, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, actionLbl, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb3, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, ikeLbl, 0, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb4, 1, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf2, 1, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 7, 2, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                           }
                           break;
            case TYPE_SAPROPOSAL:
                           {
                                // SA proposal rows run from 0 to 4: name, a multi-selection SA
                                // list, the two lifetimes, then the note.
                                nameLbl.setText("SA-Proposal Name");
                                lbl1.setText("SA(s) to use");
                                lbl2.setText("LifeTime in seconds (*)");
                                lbl3.setText("LifeTime in bytes (*)");
                                nameField         =  new BTextField();
                                nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
                                nameField.setHelpText(POLICY_NAMES_HELP_MSG);
                                // Entries 0 to 4 fill the SA list until
                                // initializeWithDefaultValues replaces them with the SAs read from
                                // EthernetIPSecConfig. They stay if that lookup returns null.
                                saListModel = new DefaultListModel();
                                for(int c = 0; c < 5; c++)
                                {
                                    saListModel.addElement(new Integer(c));
                                }
                                saListModel.ensureCapacity(5);
                                saJList = new JList(saListModel);
                                // Five rows show at once; more SAs scroll inside the pane the list
                                // is wrapped in below.
                                saJList.setVisibleRowCount(5);
                                tf1 = new BTextField();
                                // Lifetimes accept only hexadecimal digits in this form, so "3c"
                                // is accepted and "60s" is refused at the "s".
                                tf1.setDocument(new FieldsValidationDocument(tf1, NUMERIC_VALID_REGULAR_EXP));
                                tf1.setHelpText(NUMERIC_VALUES_HELP_MSG);
                                // The byte lifetime uses the same hexadecimal-only document as the
                                // seconds field. Both values are stored as the text typed.
                                tf2 = new BTextField();
                                tf2.setDocument(new FieldsValidationDocument(tf2, NUMERIC_VALID_REGULAR_EXP));
                                tf2.setHelpText(NUMERIC_VALUES_HELP_MSG);
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                // The SA list's scroll pane fills its cell in both directions,
                                // unlike the single-line inputs.
                                GuiUtility.constrain(mainPnl, new JScrollPane(saJList), 1, 1, 1, 1,
                                    GridBagConstraints.BOTH, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf2, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 4, 2, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                           }
                           break;
            case TYPE_SA:
                           {
                                // SA algorithm names are saved exactly as listed here. In edit
                                // mode the stored value must equal one of them to be reselected.
                                final String[] SA_ENC = {
                                    "3des_cbc",
                                    "blowfish_cbc",
                                    "null_enc",
                                    "aes256_cbc"
                                    };
                                final String[] SA_AUTH = {
                                    "hmac_md5",
                                    "hmac_sha1"
                                    };
                                // SA rows run from 0 to 5: name, protocol, authentication,
                                // encryption, SPI, then the note.
                                nameLbl.setText("SA Name");
                                lbl1.setText("IPSec Protocol");
                                lbl2.setText("Authentication Algorithm");
                                lbl3.setText("Encryption Algorithm (esp only)");
                                // The SPI row is marked optional, and validateSA checks only the
                                // name. An empty SPI is therefore saved as an empty string.
                                JLabel spiLbl = new JLabel("SPI Number (*)");
                                nameField         =  new BTextField();
                                nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
                                nameField.setHelpText(POLICY_NAMES_HELP_MSG);
                                cb1 = new JComboBox(SA_PROTO);
                                cb2 = new JComboBox(SA_AUTH);
                                // cb3 is read and saved for every protocol choice, including "ah".
                                // The "(esp only)" label does not stop a value being stored.
                                cb3 = new JComboBox(SA_ENC);
                                tf1 = new BTextField();
                                tf1.setDocument(new FieldsValidationDocument(tf1, NUMERIC_VALID_REGULAR_EXP));
                                tf1.setHelpText(NUMERIC_VALUES_HELP_MSG);
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb1, 1, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb2, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb3, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, spiLbl, 0, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 5, 2, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                           }
                           break;
            case TYPE_IKE:
                           {
                                // IKE encryption choices. On edit, the stored value is reselected
                                // only when it equals one of these strings exactly.
                                final String[] IKE_ENC = {
                                    "3des_cbc",
                                    "null_enc",
                                    "aes128_cbc",
                                    "aes256_cbc"
                                    };
                                // validateIKE compares the chosen method with "psk", "rsasig" and
                                // "dss", ignoring case, to decide which key file names are
                                // required. Renaming an entry here changes which checks run.
                                final String[] IKE_AUTH = {
                                    "psk",
                                    "dss",
                                    "rsasig"
                                    };
                                // The same list feeds both the hash and the PRF boxes, so a new
                                // IKE policy starts with "hmac_md5" for both.
                                final String[] IKE_HASH = {
                                    "hmac_md5",
                                    "hmac_sha1"
                                    };
                                // The leading empty string makes blank the default PFS choice for
                                // a new IKE policy.
                                final String[] IKE_PFS = {
                                    "",
                                    "on",
                                    "off"
                                    };
                                // IKE rows 0 to 7 are built in every mode: name, peer address,
                                // local identifier, peer identifier, encryption, hash, PRF and DH
                                // group. Rows 8 to 16 exist only when adding.
                                nameLbl.setText("IKE Policy Name");
                                lbl1.setText("Peer IP Address");
                                lbl2.setText("Local Identifier");
                                lbl3.setText("Peer Identifier");
                                JLabel encLbl     = new JLabel("Encryption Algorithm");
                                JLabel hashLbl    = new JLabel("Hash Algorithm");
                                JLabel prfLbl     = new JLabel("PRF Algorithm");
                                JLabel dhGroupLbl = new JLabel("DH Group Number");

                                nameField         =  new BTextField();
                                nameField.setDocument(new FieldsValidationDocument(nameField, POLICY_NAMES_VALID_REGULAR_EXP));
                                nameField.setHelpText(POLICY_NAMES_HELP_MSG);
                                tf1 = new BTextField();
                                tf2 = new BTextField();
                                tf3 = new BTextField();
                                // cb1 is encryption, cb2 is hash, cb3 is PRF and cb4 is DH group.
                                // okButtonHandler reads each back under the same meaning.
                                cb1 = new JComboBox(IKE_ENC);
                                cb2 = new JComboBox(IKE_HASH);
                                cb3 = new JComboBox(IKE_HASH);
                                // The DH group box shows labels such as "14(modp2048)". When
                                // editing, getDHGroupName maps the stored group number back to one
                                // of these labels.
                                cb4 = new JComboBox(IKE_DHGROUP);
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf2, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf3, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, encLbl, 0, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb1, 1, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, hashLbl, 0, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb2, 1, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, prfLbl, 0, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb3, 1, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, dhGroupLbl, 0, 7, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb4, 1, 7, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);

                                // The authentication method, key file names, lifetimes and PFS are
                                // laid out only when adding. In edit mode tf4 to tf9, cb5 and cb6
                                // stay null, and the edit branch of okButtonHandler never reads
                                // them. validateIKE then checks those settings using the values
                                // the policy already holds.
                                if(action != EDIT_ACTION) {
                                    JLabel authLbl  = new JLabel("Authentication Method");
                                    JLabel pskLbl   = new JLabel("Pre-Shared Key filename (*)");
                                    JLabel pubKeyLbl= new JLabel("Public Key filename(in X.509 PEM) (*)");
                                    JLabel privKeyLbl=new JLabel("Private Key filename(in X.509 PEM) (*)");
                                    JLabel peerPubKeyLbl = new JLabel("Peer Public Key filename(in X.509 PEM) (*)");
                                    JLabel lttimeLbl = new JLabel("LifeTime in seconds (*)");
                                    JLabel ltbyteLbl = new JLabel("LifeTime in bytes (*)");
                                    JLabel psfLbl    = new JLabel("PFS (*)");

                                    // tf4 to tf7 hold the pre-shared key, public key, private key
                                    // and peer public key file names. None of them has a pattern
                                    // document, so any text is accepted while typing.
                                    tf4 = new BTextField();
                                    tf5 = new BTextField();
                                    tf6 = new BTextField();
                                    tf7 = new BTextField();
                                    tf8 = new BTextField();
                                    // Both IKE lifetime fields accept only hexadecimal digits, as
                                    // the SA proposal lifetimes do.
                                    tf8.setDocument(new FieldsValidationDocument(tf8, NUMERIC_VALID_REGULAR_EXP));
                                    tf8.setHelpText(NUMERIC_VALUES_HELP_MSG);
                                    tf9 = new BTextField();
                                    tf9.setDocument(new FieldsValidationDocument(tf9, NUMERIC_VALID_REGULAR_EXP));
                                    tf9.setHelpText(NUMERIC_VALUES_HELP_MSG);

                                    // cb5 is the authentication method and cb6 is PFS. Both are
                                    // read only in the add branch of okButtonHandler.
                                    cb5 = new JComboBox(IKE_AUTH);
                                    cb6 = new JComboBox(IKE_PFS);
                                    GuiUtility.constrain(mainPnl, authLbl, 0, 8, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, cb5, 1, 8, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, pskLbl, 0, 9, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf4, 1, 9, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, pubKeyLbl, 0, 10, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf5, 1, 10, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, privKeyLbl, 0, 11, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf6, 1, 11, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, peerPubKeyLbl, 0, 12, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf7, 1, 12, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, lttimeLbl, 0, 13, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf8, 1, 13, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, ltbyteLbl, 0, 14, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, tf9, 1, 14, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, psfLbl, 0, 15, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                        5, 15, 0, 0);
                                    GuiUtility.constrain(mainPnl, cb6, 1, 15, 1, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                    GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 16, 2, 1,
                                        GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                        5, 15, 0, 15);
                                }
                           }
                           break;
            case TYPE_SADB:
                           {
                                // The manual SA offers fewer algorithms than the SA and IKE forms.
                                // On this form cb6 is encryption and cb7 is authentication.
                                final String[] SADB_ENC = {
                                    "3des_cbc",
                                    "null_enc"
                                    };
                                final String[] SADB_AUTH = {
                                    "hmac_md5",
                                    "hmac_sha1"
                                    };
                                // Manual SA rows run from 0 to 14: SPI, source, peer, protocol,
                                // direction, mode, IPSec protocol, protection type, encryption
                                // algorithm and key, authentication algorithm and key, tunnel
                                // local, tunnel peer, then the note.
                                nameLbl.setText("SPI (Hexadecimal)");
                                lbl1.setText("Source IP Address");
                                lbl2.setText("Peer IP Address");
                                lbl3.setText("Protocol Name");
                                JLabel directionLbl = new JLabel("Traffic Flow Direction");
                                JLabel ipsecModeLbl = new JLabel("IPSec Mode");
                                JLabel ipsecProtoLbl= new JLabel("IPSec Protocol");
                                JLabel ipsecActionLbl=new JLabel("IPSec Protection Type");
                                JLabel encAlgoLbl   = new JLabel("Encryption Algorithm");
                                JLabel encKeyLbl    = new JLabel("Encryption Key");
                                JLabel authAlgoLbl  = new JLabel("Authentication Algorithm");
                                JLabel authKeyLbl   = new JLabel("Authentication Key");
                                JLabel tunnelLocalLbl = new JLabel("Local Tunnel IP (*)");
                                JLabel tunnelRemoteLbl= new JLabel("Peer Tunnel IP (*)");
                                
                                nameField           = new BTextField();
                                // For a manual SA the first field holds the SPI rather than a
                                // name, so it takes the hexadecimal pattern instead of the name
                                // pattern.
                                nameField.setDocument(new FieldsValidationDocument(nameField, NUMERIC_VALID_REGULAR_EXP));
                                nameField.setHelpText(NUMERIC_VALUES_HELP_MSG);
                                // tf1 is source, tf2 is peer, tf3 is encryption key, tf4 is
                                // authentication key, tf5 is tunnel local and tf6 is tunnel peer.
                                // The key and address fields have no pattern document.
                                tf1 = new BTextField();
                                tf2 = new BTextField();
                                tf3 = new BTextField();
                                tf4 = new BTextField();
                                tf5 = new BTextField();
                                tf6 = new BTextField();

                                // cb1 is protocol, cb2 is direction, cb3 is mode, cb4 is IPSec
                                // protocol, cb5 is protection type, cb6 is encryption and cb7 is
                                // authentication. okButtonHandler reads them in this same mapping.
                                cb1 = new JComboBox(PROTOCOL_OPTIONS);
                                cb2 = new JComboBox(DIRECTION_OPTIONS);
                                cb3 = new JComboBox(MODE_OPTIONS);
                                cb4 = new JComboBox(SA_PROTO);
                                cb5 = new JComboBox(ACTION_OPTIONS);
                                cb6 = new JComboBox(SADB_ENC);
                                cb7 = new JComboBox(SADB_AUTH);
                                GuiUtility.constrain(mainPnl, nameLbl, 0, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, nameField, 1, 0, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl1, 0, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf1, 1, 1, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl2, 0, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf2, 1, 2, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, lbl3, 0, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb1, 1, 3, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, directionLbl, 0, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb2, 1, 4, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, ipsecModeLbl, 0, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb3, 1, 5, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, ipsecProtoLbl, 0, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb4, 1, 6, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, ipsecActionLbl, 0, 7, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb5, 1, 7, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, encAlgoLbl, 0, 8, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb6, 1, 8, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, encKeyLbl, 0, 9, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf3, 1, 9, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, authAlgoLbl, 0, 10, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, cb7, 1, 10, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, authKeyLbl, 0, 11, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf4, 1, 11, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, tunnelLocalLbl, 0, 12, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf5, 1, 12, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, tunnelRemoteLbl, 0, 13, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 0.0, 0.0,
                                    5, 15, 0, 0);
                                GuiUtility.constrain(mainPnl, tf6, 1, 13, 1, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                                GuiUtility.constrain(mainPnl, optionalFieldNoteLbl, 0, 14, 2, 1,
                                    GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, 1.0, 0.0,
                                    5, 15, 0, 15);
                           } 
                           break;
        }
        // Defaults and edit values are loaded only after every input for this type exists. If this
        // throws, the error is shown but the panel is still returned, so the dialog opens with
        // whatever was filled in before the failure.
        try {
            initializeWithDefaultValues();
        } catch(Exception e)
        {
            handleError(e);
        }
        return mainPnl;
    }


    /**
     * Builds a new object (add) or changes sourceObject (edit) from the form, validates it, and
     * saves it through EthernetIPSecConfig. The dialog stays open when validation fails or the
     * save throws, and is disposed only after a successful save.
     */
    protected void okButtonHandler()
    {
        // dObj becomes the object passed to saveObject: a new instance in the add branch or
        // sourceObject in the edit branch.
        DomainObject dObj = null;
        boolean isValid   = true;
        // Prefix of the success message shown on the admin panel. Each case sets it to the kind's
        // display name followed by a space.
        String policyTypeName = "";
        // Collects the single message of the validator that failed; it stays empty when validation
        // passes.
        StringBuffer sb = new StringBuffer();
        if(action == ADD_ACTION) {
            switch (type) {
                case TYPE_SELECTOR:
                                   {
                                       // Every getSelectedItem().toString() in this method needs
                                       // the combo box to hold at least one item. updateComboBox
                                       // adds an empty string to an empty lookup list for this
                                       // reason, and the validators then reject the resulting
                                       // blank name.
                                       dObj = new EthernetIPSecSelector(nameField.getText().trim());
                                       ((EthernetIPSecSelector)dObj).setDirection(cb1.getSelectedItem().toString());
                                       ((EthernetIPSecSelector)dObj).setLocal(tf1.getText().trim());
                                       ((EthernetIPSecSelector)dObj).setRemote(tf2.getText().trim());
                                       ((EthernetIPSecSelector)dObj).setTransformName(cb2.getSelectedItem().toString());
                                       ((EthernetIPSecSelector)dObj).setProtocol(cb3.getSelectedItem().toString());
                                       isValid = validateSelector(((EthernetIPSecSelector)dObj), sb);
                                       // The trailing space lets the log message read as "Selector
                                       // entry created ...".
                                       policyTypeName = "Selector ";
                                   }
                                   break;
                case TYPE_TRANSFORM:
                                   {
                                       // cb2 and cb4 hold lookup names. When no SA proposals or
                                       // IKE policies exist they hold an empty string, which
                                       // validateTransform rejects.
                                       dObj = new EthernetIPsecTransform(nameField.getText().trim());
                                       ((EthernetIPsecTransform)dObj).setMode(cb1.getSelectedItem().toString());
                                       ((EthernetIPsecTransform)dObj).setSaProposalName(cb2.getSelectedItem().toString());
                                       ((EthernetIPsecTransform)dObj).setAction(cb3.getSelectedItem().toString());
                                       ((EthernetIPsecTransform)dObj).setIkeName(cb4.getSelectedItem().toString());
                                       ((EthernetIPsecTransform)dObj).setLocal(tf1.getText().trim());
                                       ((EthernetIPsecTransform)dObj).setRemote(tf2.getText().trim());
                                       isValid = validateTransform(((EthernetIPsecTransform)dObj), sb);
                                       policyTypeName = "Transform ";
                                   }
                                   break;
                case TYPE_SAPROPOSAL:
                                   {
                                       // The proposal's SA list is the selected list values joined
                                       // by spaces, and the lifetimes are stored as the raw
                                       // hexadecimal text.
                                       dObj = new EthernetIPSecSAProposal(nameField.getText().trim());
                                       ((EthernetIPSecSAProposal)dObj).setSaName(convertArrayToString(saJList.getSelectedValues()));
                                       ((EthernetIPSecSAProposal)dObj).setLifeTimeInSec(tf1.getText().trim());
                                       ((EthernetIPSecSAProposal)dObj).setLifeTimeInBytes(tf2.getText().trim());
                                       isValid = validateSAProposal(((EthernetIPSecSAProposal)dObj), sb);
                                       policyTypeName = "SA-Proposal ";
                                   }
                                   break;
                case TYPE_SA:
                                   {
                                       // The SA's constructor takes the trimmed name. An empty
                                       // name is accepted here and refused later by validateSA.
                                       dObj = new EthernetIPSecSA(nameField.getText().trim());
                                       ((EthernetIPSecSA)dObj).setProtocol(cb1.getSelectedItem().toString());
                                       ((EthernetIPSecSA)dObj).setAuthAlgo(cb2.getSelectedItem().toString());
                                       ((EthernetIPSecSA)dObj).setEncAlgo(cb3.getSelectedItem().toString());
                                       ((EthernetIPSecSA)dObj).setSpiNum(tf1.getText().trim());
                                       isValid = validateSA(((EthernetIPSecSA)dObj), sb);
                                       policyTypeName = "SA ";
                                   }
                                   break;
                case TYPE_IKE:
                                   {
                                       // The add branch reads all nine IKE text fields and all six
                                       // IKE combo boxes. Each of them exists only because the add
                                       // layout created them.
                                       dObj = new EthernetIKEPolicy(nameField.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setRemote(tf1.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setLocalId(tf2.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setRemoteId(tf3.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setEncAlgo(cb1.getSelectedItem().toString());
                                       ((EthernetIKEPolicy)dObj).setHashAlgo(cb2.getSelectedItem().toString());
                                       ((EthernetIKEPolicy)dObj).setPrfAlgo(cb3.getSelectedItem().toString());
                                       ((EthernetIKEPolicy)dObj).setAuthAlgo(cb5.getSelectedItem().toString());
                                       // The text between the first '(' and the first ')' is kept.
                                       // "14(modp2048)" gives "modp2048", and "1(modp768)" gives
                                       // "modp768".
                                       String dhString = cb4.getSelectedItem().toString();
                                       String dhNum = dhString.substring(dhString.indexOf('(')+1, dhString.indexOf(')'));
                                       ((EthernetIKEPolicy)dObj).setDhGroup(dhNum);
                                       ((EthernetIKEPolicy)dObj).setPreSharedKey(tf4.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setPubKey(tf5.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setPrivKey(tf6.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setPeerPubKey(tf7.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setLifeTimeInSec(tf8.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setLifeTimeInBytes(tf9.getText().trim());
                                       ((EthernetIKEPolicy)dObj).setPfs(cb6.getSelectedItem().toString());
                                       isValid = validateIKE(((EthernetIKEPolicy)dObj), sb);
                                       policyTypeName = "IKE Policy ";
                                   }
                                   break;
                case TYPE_SADB:
                                   {
                                       // For a manual SA the constructor receives the SPI typed
                                       // into the first field.
                                       dObj = new EthernetIPSecSADB(nameField.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setLocal(tf1.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setRemote(tf2.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setProtocol(cb1.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setDirection(cb2.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setMode(cb3.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setIpsec(cb4.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setAction(cb5.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setEncAlgo(cb6.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setEncKey(tf3.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setAuthAlgo(cb7.getSelectedItem().toString());
                                       ((EthernetIPSecSADB)dObj).setAuthKey(tf4.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setTunnelLocal(tf5.getText().trim());
                                       ((EthernetIPSecSADB)dObj).setTunnelRemote(tf6.getText().trim());
                                       // validateSADB reads back through the object's getters,
                                       // including getSpi for the value given to the constructor.
                                       isValid = validateSADB(((EthernetIPSecSADB)dObj), sb);
                                       policyTypeName = "Manual-SA ";
                                   }
                                   break;
            }
            // New objects get state 1 here and edited objects get state 2 below. These are the
            // only states this dialog sets.
            dObj.setObjectState(1);
        } else if(action == EDIT_ACTION) {
            // In edit mode each form value is passed to updatePropertyMap together with its
            // property key and the object's current value. This happens before validation runs.
            if(sourceObject != null) {
                // TYPE_SADB has no case here. For a manual SA only the state and dObj are set
                // below, and isValid stays true.
                switch (type) {
                case TYPE_SELECTOR:
                                   {
                                       EthernetIPSecSelector selector =
                                               (EthernetIPSecSelector)sourceObject;
                                       // Each call passes a property key, the value the object
                                       // holds now and the form value. The keys are plain strings,
                                       // so a misspelt key is not caught at compile time.
                                       selector.updatePropertyMap("direction", selector.getDirection(),
                                          cb1.getSelectedItem().toString());
                                       selector.updatePropertyMap("local", selector.getLocal(),
                                          tf1.getText().trim());
                                       selector.updatePropertyMap("remote", selector.getRemote(),
                                          tf2.getText().trim());
                                       selector.updatePropertyMap("transform", selector.getTransformName(),
                                          cb2.getSelectedItem().toString());
                                       selector.updatePropertyMap("protocol", selector.getProtocol(),
                                          cb3.getSelectedItem().toString());
                                       isValid = validateSelector(selector, sb);
                                       policyTypeName = "Selector ";
                                   }
                                   break;
                case TYPE_TRANSFORM:
                                   {
                                       EthernetIPsecTransform transform =
                                               (EthernetIPsecTransform)sourceObject;
                                       transform.updatePropertyMap("mode", transform.getMode(),
                                          cb1.getSelectedItem().toString());
                                       transform.updatePropertyMap("saproposal", transform.getSaProposalName(),
                                          cb2.getSelectedItem().toString());
                                       transform.updatePropertyMap("action", transform.getAction(),
                                          cb3.getSelectedItem().toString());
                                       transform.updatePropertyMap("ike", transform.getIkeName(),
                                          cb4.getSelectedItem().toString());
                                       transform.updatePropertyMap("local", transform.getLocal(),
                                          tf1.getText().trim());
                                       transform.updatePropertyMap("remote", transform.getRemote(),
                                          tf2.getText().trim());
                                       isValid = validateTransform(transform, sb);
                                       policyTypeName = "Transform ";
                                   }
                                   break;
                case TYPE_SAPROPOSAL:
                                   {
                                       EthernetIPSecSAProposal saproposal =
                                               (EthernetIPSecSAProposal)sourceObject;
                                       // The selection is joined with single spaces exactly as in
                                       // the add branch. With nothing selected, an empty string is
                                       // passed and validateSAProposal then refuses it.
                                       saproposal.updatePropertyMap("sa", saproposal.getSaName(),
                                       convertArrayToString(saJList.getSelectedValues()));
                                       saproposal.updatePropertyMap("lttime", saproposal.getLifeTimeInSec(),
                                          tf1.getText().trim());
                                       saproposal.updatePropertyMap("ltbyte", saproposal.getLifeTimeInBytes(),
                                          tf2.getText().trim());
                                       isValid = validateSAProposal(saproposal, sb);
                                       policyTypeName = "SA-Proposal ";
                                   }
                                   break;
                case TYPE_SA:
                                   {
                                       EthernetIPSecSA sa =(EthernetIPSecSA)sourceObject;
                                       sa.updatePropertyMap("protocol", sa.getProtocol(),
                                          cb1.getSelectedItem().toString());
                                       sa.updatePropertyMap("auth", sa.getAuthAlgo(),
                                          cb2.getSelectedItem().toString());
                                       sa.updatePropertyMap("enc", sa.getEncAlgo(),
                                          cb3.getSelectedItem().toString());
                                       sa.updatePropertyMap("spi", sa.getSpiNum(),
                                          tf1.getText().trim());
                                       isValid = validateSA(sa, sb);
                                       policyTypeName = "SA ";
                                   }
                                   break;
                case TYPE_IKE:
                                   {
                                       EthernetIKEPolicy ike =
                                               (EthernetIKEPolicy)sourceObject;
                                       // In edit mode only the peer, the two identifiers, the
                                       // algorithms and the DH group of an IKE policy are passed
                                       // on.
                                       ike.updatePropertyMap("remote", ike.getRemote(),
                                          tf1.getText().trim());
                                       ike.updatePropertyMap("id", ike.getLocalId(),
                                          tf2.getText().trim());
                                       ike.updatePropertyMap("remoteid",ike.getRemoteId(),
                                          tf3.getText().trim());
                                       ike.updatePropertyMap("enc",ike.getEncAlgo(),
                                          cb1.getSelectedItem().toString());
                                       ike.updatePropertyMap("hash",ike.getHashAlgo(),
                                          cb2.getSelectedItem().toString());
                                       ike.updatePropertyMap("prf",ike.getPrfAlgo(),
                                          cb3.getSelectedItem().toString());
                                       // The same parenthesis parsing as in the add branch, so the
                                       // stored DH value is the name inside the parentheses.
                                       String dhString = cb4.getSelectedItem().toString();
                                       String dhNum = dhString.substring(dhString.indexOf('(')+1, dhString.indexOf(')'));
                                       ike.updatePropertyMap("dh",ike.getDhGroup(),
                                          dhNum);
                                       isValid = validateIKE(ike, sb);
                                       policyTypeName = "IKE Policy ";
                                   }
                                   break;
                }
                // The state is set before the validity check below. It therefore stays on
                // sourceObject even when the dialog rejects the input.
                sourceObject.setObjectState(2);
                dObj = sourceObject;
            }
        }
        // Invalid input keeps the dialog open with the form unchanged so the user can correct it.
        if(!isValid) {
            // The message box has this dialog as its parent and lists the one validator message
            // after a fixed first line.
            JOptionPane.showMessageDialog(this,
                       "The configuration is not valid.\n" + sb.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        boolean operationPerformed = false;
        // The wait cursor is restored in the finally block whether or not saveObject throws.
        try {
            // The wait cursor is set on this dialog only, for the length of the save.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Any exception from the save goes to the catch block below. operationPerformed then
            // stays false, so the dialog remains open.
            EthernetIPSecConfig.getInstance().saveObject(dObj);
            operationPerformed = true;
            if(operationPerformed) {
                // The admin panel is refreshed and shows the log message before the dialog is
                // disposed.
                mainPnl.refresh();
                if(action == ADD_ACTION) {
                    // The message reads, for example, "Selector entry created sucessfully", built
                    // from policyTypeName.
                    mainPnl.showLogMsg(policyTypeName + "entry created sucessfully");
                } else if(action == EDIT_ACTION) {
                    mainPnl.showLogMsg(policyTypeName + "entry modified sucessfully");
                }
            }
        } catch(Exception e)
        {
            // handleError shows the message in a box and in the admin panel's error log. The user
            // can then retry from the same form.
            operationPerformed = false;
            handleError(e);
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if(operationPerformed) {
            // The dialog is disposed only after a save that did not throw and after the admin
            // panel has been refreshed.
            dispose();
        }
    }
    /**
     * No work is done here beyond what the base dialog does on cancel. The form is not read and
     * nothing is saved from this method.
     */
    protected void cancelButtonHandler()
    {
    }

    /**
     * Fills the lookup combo boxes and the SA list from EthernetIPSecConfig, then copies
     * sourceObject into the form in edit mode. This runs while the panel is built, so
     * setObjectForEditing has to be called before that point or the form opens with default
     * values.
     */
    private void initializeWithDefaultValues() throws Exception
    {
        // Only the selector, transform and SA proposal forms have lookups. Each lookup passes
        // false, and every call here uses that same argument.
        switch (type) {
            case TYPE_SELECTOR   : updateComboBox(cb2, EthernetIPSecConfig.getInstance().getAllTransfoms(false));
                                   break;
            case TYPE_TRANSFORM  : updateComboBox(cb2, EthernetIPSecConfig.getInstance().getAllSAProposal(false));
                                   updateComboBox(cb4, EthernetIPSecConfig.getInstance().getAllEthernetIKEPolicies(false));
                                   break;
            case TYPE_SAPROPOSAL : updateListModel(saJList, saListModel, EthernetIPSecConfig.getInstance().getAllSAs(false));
                                   break;
        }

        // Only the five classes below are copied into the form. For any other sourceObject the
        // inputs keep their defaults, but the name field is still locked.
        if(action == EDIT_ACTION && sourceObject != null) {
            // The name is shown but cannot be changed; the edit branch of okButtonHandler never
            // writes it back.
            nameField.setEnabled(false);
            // The lookups above are filled first so that stored transform, SA proposal and IKE
            // names can be found when selected. Reversing the order would leave those boxes on
            // their first entry.
            if(sourceObject instanceof EthernetIPSecSelector) {
                nameField.setText(((EthernetIPSecSelector)sourceObject).getName());
                // setSelectedItem on these non-editable combo boxes takes effect only when the
                // stored string equals one of the entries. Otherwise the current selection, by
                // default the first entry, is kept.
                cb1.setSelectedItem(((EthernetIPSecSelector)sourceObject).getDirection());
                tf1.setText(((EthernetIPSecSelector)sourceObject).getLocal());
                tf2.setText(((EthernetIPSecSelector)sourceObject).getRemote());
                cb2.setSelectedItem(((EthernetIPSecSelector)sourceObject).getTransformName());
                cb3.setSelectedItem(((EthernetIPSecSelector)sourceObject).getProtocol());
            } else if(sourceObject instanceof EthernetIPsecTransform) {
                nameField.setText(((EthernetIPsecTransform)sourceObject).getName());
                cb1.setSelectedItem(((EthernetIPsecTransform)sourceObject).getMode());
                cb2.setSelectedItem(((EthernetIPsecTransform)sourceObject).getSaProposalName());
                cb3.setSelectedItem(((EthernetIPsecTransform)sourceObject).getAction());
                cb4.setSelectedItem(((EthernetIPsecTransform)sourceObject).getIkeName());
                tf1.setText(((EthernetIPsecTransform)sourceObject).getLocal());
                tf2.setText(((EthernetIPsecTransform)sourceObject).getRemote());
            } else if(sourceObject instanceof EthernetIPSecSAProposal) {
                nameField.setText(((EthernetIPSecSAProposal)sourceObject).getName());
                // Padding both the stored list and each item with spaces matches whole names only.
                // With "sa1 sa10" stored, the padded text is " sa1 sa10 ": "sa1" matches through "
                // sa1 ", while "sa" does not match.
                String saNames = " " + ((EthernetIPSecSAProposal)sourceObject).getSaName() + " ";
                // Each item is compared through its string form, so selection depends on the SA
                // objects' toString matching the names that were saved.
                for(int i = 0; i < saListModel.getSize(); i++) {
                    if(saNames.indexOf(" " + saListModel.getElementAt(i) + " ") >= 0)
                        saJList.addSelectionInterval(i, i);
                }
                // The stored lifetime text goes straight into the hexadecimal fields.
                tf1.setText(((EthernetIPSecSAProposal)sourceObject).getLifeTimeInSec());
                tf2.setText(((EthernetIPSecSAProposal)sourceObject).getLifeTimeInBytes());
            } else if(sourceObject instanceof EthernetIPSecSA) {
                nameField.setText(((EthernetIPSecSA)sourceObject).getName());
                cb1.setSelectedItem(((EthernetIPSecSA)sourceObject).getProtocol());
                cb2.setSelectedItem(((EthernetIPSecSA)sourceObject).getAuthAlgo());
                cb3.setSelectedItem(((EthernetIPSecSA)sourceObject).getEncAlgo());
                // The stored SPI is put into the field directly.
                tf1.setText(((EthernetIPSecSA)sourceObject).getSpiNum());
            } else if(sourceObject instanceof EthernetIKEPolicy) {
                nameField.setText(((EthernetIKEPolicy)sourceObject).getName());
                tf1.setText(((EthernetIKEPolicy)sourceObject).getRemote());
                tf2.setText(((EthernetIKEPolicy)sourceObject).getLocalId());
                tf3.setText(((EthernetIKEPolicy)sourceObject).getRemoteId());
                cb1.setSelectedItem(((EthernetIKEPolicy)sourceObject).getEncAlgo());
                cb2.setSelectedItem(((EthernetIKEPolicy)sourceObject).getHashAlgo());
                cb3.setSelectedItem(((EthernetIKEPolicy)sourceObject).getPrfAlgo());
                // The stored DH group must be a decimal number such as "14" for getDHGroupName to
                // select a label.
                String dh = ((EthernetIKEPolicy)sourceObject).getDhGroup();
                // Integer.parseInt throws NumberFormatException for a null or non-numeric group.
                // createMainPanel catches that and reports it through handleError.
                cb4.setSelectedItem(getDHGroupName(Integer.parseInt(dh)));
            }
        }
    }

    /**
     * Shows the exception message both in an error box and in the admin panel's error log. The
     * message is preceded by a space. A null message appears as "null", because
     * StringBuffer.append writes that for a null string.
     */
    private void handleError(Exception e)
    {
        String errorDialogTitle = "Error";
        // The buffer starts with a space, so a message "x" is shown as " x" in both places.
        StringBuffer userMessage = new StringBuffer(" ");
        String msg = e.getMessage();
        userMessage.append(msg);
        // The message box parent is the admin panel field, not this dialog, because the local
        // panel of createMainPanel is not visible here.
        JOptionPane.showMessageDialog(mainPnl, userMessage.toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        mainPnl.showErrorMsg(userMessage.toString());
    }
    /**
     * Joins the items' toString values with single spaces; for example, selected SAs 0 and 3 give
     * "0 3". A null or empty array gives "", which validateSAProposal rejects as blank. No item
     * may be null.
     */
    private String convertArrayToString(Object[] array)
    {
        StringBuffer sb = new StringBuffer();
        if(array != null && array.length > 0)
        {
            for(Object obj : array)
            {
                // Each item is followed by a space and the trailing one is trimmed off. Three
                // items "a", "b" and "c" give "a b c".
                sb.append(obj.toString()).append(" ");
            }
        }
        return sb.toString().trim();
    }
    /**
     * Replaces the items of cb with data. An empty collection leaves a single empty-string item,
     * so the combo box always has a selection. With null data the old items are kept and an empty
     * string is appended. A null cb is ignored.
     */
    private void updateComboBox(JComboBox cb, Collection data)
    {
        if(cb != null && data != null) {
            // Old items are removed before adding, so a second call does not stack entries. The
            // first added item becomes the selection.
            cb.removeAllItems();
            for(Object obj : data)
                cb.addItem(obj);
            if(data.size() == 0) {
                // The empty string keeps getSelectedItem non-null in okButtonHandler, so toString
                // on it does not throw.
                cb.addItem(new String(""));
            }
            // The component is laid out again because its items changed after the panel was built.
            cb.revalidate();
        } else if(cb != null) {
            cb.addItem(new String(""));
        }
    }
    /**
     * Replaces the list contents with data. If the list, model or data is null, nothing changes.
     */
    private void updateListModel(JList list, DefaultListModel model, Collection data)
    {
        if(list != null && model != null && data != null) {
            // The model is cleared first, so the placeholder entries 0 to 4 created in
            // createMainPanel are gone once data arrives.
            model.removeAllElements();
            for(Object obj : data)
                model.addElement(obj);
            list.revalidate();
            // updateUI reinstalls the list's look-and-feel delegate from the UI manager, which
            // makes the list rebuild its display.
            list.updateUI();
        }
    }
    /**
     * Each validator appends only the message of the first failed check to sb and returns false
     * straight away, so the error dialog shows one problem at a time. Inputs whose labels carry
     * (*) are not checked; here the protocol is left unchecked.
     */
    private boolean validateSelector(EthernetIPSecSelector selector, StringBuffer sb)
    {
        // Checks run in the order name, source, peer, transform. A selector with both a blank name
        // and a blank source reports only the name.
        String name = selector.getName();
        if(name == null || name.length() == 0)
        {
            sb.append("Selector name can not be blank");
            return false;
        }
        String local = selector.getLocal();
        if(local == null || local.length() == 0)
        {
            sb.append("Selector Source IP Address can not be blank");
            return false;
        }
        String remote = selector.getRemote();
        if(remote == null || remote.length() == 0)
        {
            sb.append("Selector Remote IP Address can not be blank");
            return false;
        }
        String transform = selector.getTransformName();
        if(transform == null || transform.length() == 0)
        {
            sb.append("Selector Transform name can not be blank");
            return false;
        }
        return true;
    }
    /**
     * Local and peer addresses are optional for a transform and are not checked. Mode and action
     * always come from fixed lists.
     */
    private boolean validateTransform(EthernetIPsecTransform transform, StringBuffer sb)
    {
        String name = transform.getName();
        if(name == null || name.length() == 0)
        {
            sb.append("Transform name can not be blank");
            return false;
        }
        // An SA proposal or IKE name of "" is what updateComboBox leaves when EthernetIPSecConfig
        // has none, so these checks refuse a transform until both exist.
        String saproposalName = transform.getSaProposalName();
        if(saproposalName == null || saproposalName.length() == 0)
        {
            sb.append("SA-Proposal name can not be blank");
            return false;
        }
        String ikeName = transform.getIkeName();
        if(ikeName == null || ikeName.length() == 0)
        {
            sb.append("IKE Policy name can not be blank");
            return false;
        }
        return true;
    }
    private boolean validateSAProposal(EthernetIPSecSAProposal saProposal, StringBuffer sb)
    {
        // Lifetimes are optional and not checked, so empty lifetime text is saved.
        String name = saProposal.getName();
        if(name == null || name.length() == 0)
        {
            sb.append("SA-Proposal name can not be blank");
            return false;
        }
        String saList = saProposal.getSaName();
        if(saList == null || saList.length() == 0)
        {
            sb.append("SA(s) to use can not be blank");
            return false;
        }
        return true;
    }
    private boolean validateSA(EthernetIPSecSA sa, StringBuffer sb)
    {
        // Only the name is required for an SA; protocol and algorithms come from fixed lists and
        // the SPI is optional.
        String name = sa.getName();
        if(name == null || name.length() == 0)
        {
            sb.append("SA name can not be blank");
            return false;
        }
        return true;
    }
    private boolean validateIKE(EthernetIKEPolicy ike, StringBuffer sb)
    {
        // The four text fields are checked in form order before the key rules, and the first blank
        // one ends the check.
        String name = ike.getName();
        if(name == null || name.length() == 0)
        {
            sb.append("IKE Policy name can not be blank");
            return false;
        }
        String remote = ike.getRemote();
        if(remote == null || remote.length() == 0)
        {
            sb.append("IKE Peer IP Address can not be blank");
            return false;
        }
        String localId = ike.getLocalId();
        if(localId == null || localId.length() == 0)
        {
            sb.append("IKE Local Identifier can not be blank");
            return false;
        }
        String remoteId = ike.getRemoteId();
        if(remoteId == null || remoteId.length() == 0)
        {
            sb.append("IKE Peer Identifier can not be blank");
            return false;
        }
        // The key fields required depend on the authentication method. "psk" needs a pre-shared
        // key file name, while "rsasig" and "dss" need the private, public and peer public key
        // file names. Both comparisons ignore case.
        String authAlgo = ike.getAuthAlgo();
            String pskVal = ike.getPreSharedKey();
            if("psk".equalsIgnoreCase(ike.getAuthAlgo()))
            {
             if(pskVal == null || pskVal.length() == 0)
                {
                sb.append("Pre-Shared key can not be blank if Authentication Method is 'psk'");
                return false;
                }
             }
            // For "rsasig" or "dss" the private key is checked first, then the public key, then
            // the peer public key. Only the first missing file name is reported.
            if("rsasig".equalsIgnoreCase(authAlgo) || "dss".equalsIgnoreCase(authAlgo))
            {
            String privKey = ike.getPrivKey();
            String pubKey = ike.getPubKey();
            String peerPubkey = ike.getPeerPubKey();
            if(privKey == null || privKey.length() == 0)
             {
                sb.append("Private key can not be blank if Authentication Method is 'rsasig' or 'dss'");
                return false;
             }
             if(pubKey == null || pubKey.length() == 0)
             {
                sb.append("Public key can not be blank if Authentication Method is 'rsasig' or 'dss'");
                return false;
             }
             if(peerPubkey == null || peerPubkey.length() == 0)
             {
                sb.append("Peer Public key can not be blank if Authentication Method is 'rsasig' or 'dss'");
                return false;
             }
            }
        return true;
     }
    /**
     * Only these fields are required for a manual SA. Tunnel endpoints are checked only in tunnel
     * mode. The comparison ignores case, so the "tunnel" entry of MODE_OPTIONS matches "Tunnel".
     */
    private boolean validateSADB(EthernetIPSecSADB sadb, StringBuffer sb)
    {
        // The SPI is read with getSpi and reported as the SPI, although it is the value typed into
        // the first field. The remote address is checked before the local address.
        String name = sadb.getSpi();
        if(name == null || name.length() == 0)
        {
            sb.append("SPI for SA can not be blank");
            return false;
        }
        String remote = sadb.getRemote();
        if(remote == null || remote.length() == 0)
        {
            sb.append("Manual-SA Remote IP Address can not be blank");
            return false;
        }
        String local = sadb.getLocal();
        if(local == null || local.length() == 0)
        {
            sb.append("Manual-SA Local IP Address can not be blank");
            return false;
        }
        String enckey = sadb.getEncKey();
        if(enckey == null || enckey.length() == 0)
        {
            sb.append("Manual-SA Encryption key can not be blank");
            return false;
        }
        String authkey = sadb.getAuthKey();
        if(authkey == null || authkey.length() == 0)
        {
            sb.append("Manual-SA Authentication key can not be blank");
            return false;
        }
        String mode = sadb.getMode();
        // With mode "transport" the tunnel fields are not checked, and whatever text they hold is
        // saved.
        if("Tunnel".equalsIgnoreCase(mode))
        {
            String tunnelRemote = sadb.getTunnelRemote();
            if(tunnelRemote == null || tunnelRemote.length() == 0) {
                sb.append("In Tunnel mode, Manual-SA Tunnel Remote IP Address can not be blank");
                return false;
            }
            String tunnelLocal = sadb.getTunnelLocal();
            if(tunnelLocal == null || tunnelLocal.length() == 0) {
                sb.append("In Tunnel mode, Manual-SA Tunnel Local IP Address can not be blank");
                return false;
            }
        }
        return true;
    }
    // validate the input character sequence
    private class FieldsValidationDocument extends BBasicDocument
    {
        /**
         * The length limit and value range stay null unless one of the longer constructors sets
         * them, and a null limit is skipped in isValid.
         */
        private String validCharsRegularExp = null;
        /**
         * A limit given by a constructor applies to every later isValid call on this document.
         */
        private Integer validStringlength   = null;
        private Long    minVal              = null;
        private Long    maxVal              = null;
        /**
         * Every other constructor chains through this one, so the pattern is always set first.
         */
        public FieldsValidationDocument(BTextField field, String regularExp)
        {
            super(field);
            validCharsRegularExp = regularExp;
        }
        public FieldsValidationDocument(BTextField field, String regularExp, int lengthLimit)
        {
            this(field, regularExp);
            // The int limit is boxed into the Integer field, which is how isValid tells a set
            // limit from none.
            validStringlength = lengthLimit;
        }
        public FieldsValidationDocument(BTextField field, String regularExp, long minLimit, long maxLimit)
        {
            this(field, regularExp);
            minVal = minLimit;
            maxVal = maxLimit;
        }
        /**
         * Checks the text one prefix at a time. With the name pattern, "a_1" passes because "a",
         * "a_" and "a_1" each match, while "1a" fails at once on "1". Null or empty text is
         * accepted, and a null or empty pattern rejects any text. The length limit applies to the
         * whole text, not to each prefix.
         */
        public boolean isValid(String text)
        {
            // A missing pattern refuses any non-empty text, so a document built with a null
            // pattern accepts only empty text.
            if(validCharsRegularExp == null || validCharsRegularExp.length() == 0)
                return false;
            if(text == null || text.length() == 0)
                return true;
            int length = text.length();
            String tmp = "";
            boolean isValidStr = false;
            for(int idx = 0; idx < length; idx++)
            {
                // tmp grows by one character per pass. For "ab" the checks run on "a" and then on
                // "ab", and the first refused prefix ends the check.
                tmp += (new Character(text.charAt(idx))).toString();
                // Pattern.matches needs the whole prefix to match the pattern, not just a part of
                // it.
                if(!Pattern.matches(validCharsRegularExp, tmp))
                    return false;
                // The whole text length is compared on each pass. With a limit of 3, "abcd" is
                // refused on the first pass at "a".
                if(validStringlength != null && length > validStringlength.intValue())
                    return false;
                // The range checks also run on each prefix. With a minimum of 5, "12" is refused
                // at its first prefix "1".
                if(minVal  != null && isLessThanMinimumValue(tmp))
                    return false;
                if(maxVal  != null && isGreaterThanMaximumValue(tmp))
                    return false;
            }
            return true;
        }
        /**
         * In both range checks, text that Long.parseLong cannot read as a decimal long counts as
         * out of range. Its stack trace is printed and the text is refused.
         */
        private boolean isLessThanMinimumValue(String text)
        {
            boolean retVal = false;
            try {
                // The prefix is parsed as a decimal long. For "12" with a minimum of 10, "12"
                // gives 12, which passes.
                long val = Long.parseLong(text);
                if(val < minVal)
                    retVal = true;
            } catch(Exception e)
            {
                e.printStackTrace();
                retVal = true;
            }
            return retVal;
        }
        private boolean isGreaterThanMaximumValue(String text)
        {
            boolean retVal = false;
            try {
                // The same decimal parsing as the minimum check. With a maximum of 99, "100"
                // parses to 100 and is refused.
                long val = Long.parseLong(text);
                if(val > maxVal)
                    retVal = true;
            } catch(Exception e)
            {
                e.printStackTrace();
                retVal = true;
            }
            return retVal;
        }
    }
}
