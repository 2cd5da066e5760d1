package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.admin.UserAdminDoc.AccountInfo;
import com.obroren.web.admin.UserAdminDoc.AccountList;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Position;

/**
 * The BasicUserAdminPanel class displays attributes of existing users
 * registered to a single switch.
 *
 * Panel for creating and editing switch user accounts. Accounts are shown in accountTable, and the
 * dialog below writes its edits back into that table's model.
 *
 * This is the basic user admin panel for the Switch Admin user accounts
 *
 * Panel that acts on the user account row picked in the table. Every action first checks that a
 * row is selected, then rejects RADIUS accounts, then requires the login user's AD or VF list to
 * cover the target account's list.
 *
 * Panel for administering the basic user accounts of a switch.
 */
public class BasicUserAdminPanel extends JPanel {

    /**
     * Starts as the base roles; setAction replaces it with the secured fabric roles when needed,
     * and the VF role table builds its choices from whatever it holds then.
     *
     * Permission list
     */
    private UserRole role[] = UserRole.getBaseAccountRoles();
    /**
     * Account table, used to display the account list.
     */
    // table
    private BSortedTable accountTable;
    /**
     * -1 means no account row is selected. The role branch of setValueAt reads the model at this
     * index.
     *
     * -1 means no row is selected. Edit and password change only run when this is within [0, row
     * count), and it is used both as a table row and as an index into the account list.
     *
     * -1 means no account row is selected.
     *
     * Remember which row is selected on the table
     *
     * Model row index into the account list, with -1 meaning nothing is selected. Each action
     * checks it against the row count before use.
     *
     * Starts at -1, which is no valid row index.
     */
    private int selectedAccountIndex = -1;
    /**
     * Filled from the session in the constructor, and also overwritten by the AccountDialog
     * constructor with its showAD argument. The AD decisions in this class call isADCapable(),
     * which asks the session again on each call instead of reading this field.
     */
    boolean adCapable = false;
    /**
     * Owner frame handed to all three dialog classes built here. setParentFrame supplies it, so it
     * should be set before any dialog opens.
     */
    private Frame pFrame;
    /**
     * Column indexes of UserTableModel, shared by getValueAt, setValueAt and the unlock and expire
     * helpers. Columns 7 and 8 hold the home AD and AD list, or the home LF and LF list when VF is
     * enabled.
     */
    private static final int COL_NAME = 0;
    private static final int COL_ROLE = 1;
    private static final int COL_DESC = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_EXPDATE = 4;
    private static final int COL_EXPSTATUS = 5;
    private static final int COL_LOCKOUT = 6;
    private static final int COL_HOMEAD = 7;
    private static final int COL_ADLIST = 8;
    // for change password
    private static final int COL_CURPWD = 9;
    /**
     * No table columns exist for the password indexes. getValueAt returns empty text for 10 and 11
     * and reads index 9 as the chassis role in VF mode, while setValueAt ignores 9 to 11.
     */
    private static final int COL_NEWPWD = 10;
    private static final int COL_CONFIRMPWD = 11;
    private static final String LABEL_YES = "Yes";
    private static final String LABEL_NO = "No";
    
    private final String dateFormat = "EEE MMM d yyyy";
    /**
     * Password length bounds. validateFields passes a literal 40 as the maximum, and the rule
     * dialog bounds the minimum-length field to 8 through 40.
     */
    private static final int MIN_PWD_LEN = 8;
    private static final int MAX_PWD_LEN = 40;
    /**
     * The duration bounds are handed to that field's JNumericTextField in
     * SetPasswdRuleDialog.createMainPanel. validateFieldsPasswdRule repeats the same 0 to 99999
     * range as literals.
     */
    private static final int Min_Lockout_Duration = 0;
    private static final int Max_Lockout_Duration = 99999;
    private static final int Min_Lockout_Threshold = 0;
    private static final int Max_Lockout_Threshold = 999;
    private static final int Min_OldPwd_History = 1;
    private static final int Max_OldPwd_History = 24;
    private static final int MAX_RANGE = 999;
    
    private static final String ALLAD = "ALLAD";
    /**
     * Equals the action command given to the visible-AD radio button in getADPanel, just as ALLAD
     * equals that of the All button.
     */
    private static final String ASSIGNAD = "ASSIENDAD";
    private static final String AD_PER_USER = "AD_PERUSER";
    private static final String AD_SELECTION_BCKLIST = "AD_SELECTION_LIST";
    private static final String AD_ALL = "ALL";
    private static final String AD_AD255 = "AD255";
    private static final String AD_PHYSICAL_FABRIC = "Physical Fabric";
    /**
     * Upper bounds on AD and LF counts. isSuperSet and getVFPanel use the literals 256 and 128,
     * and VF_ALL is the text shown in the LF list column for accounts that reach every LF.
     */
    private static final int MAX_AD_COUNT = 256;
    
    // contain VF support
    private static final String VF_ALL = "1 - 128";
    private static final int MAX_VF_COUNT = 128;

    // Renders user table
    private UIContextRenderer r_userPanel;
    // Renders the Add button
    private UIContextRenderer r_addButton;
    // Renders the Modify button
    private UIContextRenderer r_modifyButton;
    // Renders the Remove button
    private UIContextRenderer r_removeButton;
    // Renders the Change Password button
    private UIContextRenderer r_changePwdButton;
    // Renders the Expire Password button
    private UIContextRenderer r_expirePwdButton;
    // Renders the Unlock Password button
    private UIContextRenderer r_unlockPwdButton;
    // Renders the Password Rule button
    private UIContextRenderer r_pwdRuleButton;

    /**
     * These two buttons choose whether the account gets every defined AD or only the checked
     * ones; isInHomeADList depends on which is selected.
     */
    // radio button for AD CAPABLE
    private JRadioButton allADBtn;
    private JRadioButton visibleADBtn;

    // Mouse listener for Default menu
    private BTableListener listener = null;
    
    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";
    private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";
    
    /**
     * Dialog action codes. AccountDialog mostly compares action with the literals 0, 1 and 2,
     * which equal these.
     */
    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;
    private static final int ACTION_CHANGE_PASSWD = 2;
    
    /**
     * Account cap. updateButtonState disables Add once the model holds 256 rows, using the
     * literal.
     */
    private static final int MAX_ACCOUNT_COUNT = 256;
    
    private static final String enabledStr = "Enabled";
    private static final String disabledStr = "Disabled";
    
    // indexes of the password rule settings
    private static final int INDEX_MINAGE = 0;
    private static final int INDEX_MAXAGE = 1;
    private static final int INDEX_HISTORY = 2;
    private static final int INDEX_MINLEN = 3;
    private static final int INDEX_UPPER = 4;
    private static final int INDEX_LOWER = 5;
    private static final int INDEX_DIGITS = 6;
    private static final int INDEX_PUNCTUATION = 7;
    private static final int INDEX_REPEAT = 8;
    private static final int INDEX_SEQUENCE = 9;
    private static final int INDEX_THRESHOLD = 10;
    private static final int INDEX_DURATION = 11;
    private static final int INDEX_WARNING = 12;
    private static final int INDEX_LOCKOUTADMIN = 13;

    /**
     * applyButtonHandler reads elements 3 to 7 as minimum character counts, so this array must
     * hold at least 8 values before help is shown.
     *
     * Rule values are indexed as passed to hasMixedCharacters: 3 minimum length, 4 uppercase, 5
     * lowercase, 6 digits, 7 punctuation, 8 max repeat, 9 max sequence. At least ten entries are
     * needed once a password is checked.
     *
     * Holds fourteen rule values in the order of label: ages 0–1, history 2, length 3, uppercase to
     * punctuation 4–7, repeat 8, sequence 9, lockout threshold 10, duration 11, warning 12, and
     * lockout admin 13 (1 for enabled).
     */
    private int[] pwdRuleValue;
    // will be set true if current user is PF Admin
    boolean isCurUserPfAdmin = false;
    /**
     * Caller-supplied context for error messages, the parent frame, the login user's name and
     * role, and the secured-fabric flag. setParentContext must run before the row actions and
     * dialogs, since most of them call it without a null check.
     */
    private SwitchAdminContextIf pContext;
    /**
     * loginUserADList for which selected at present user
     */
    private Vector loginUserADList;
    /**
     * Filled once in the constructor when VF is enabled, and refilled in place by
     * getLoginUserVFList on every call.
     */
    private Vector loginUserVFList;

    /**
     * The order does not matter, but modifyAccount() loops over exactly four entries.
     *
     * Order matters. Unlock and expire protect only the first two entries, and remove protects all
     * four, so reordering changes which accounts can be unlocked or expired.
     */
    private String[] defaultAccountName = {"root", "factory", "admin", "user"};
    /**
     * Home AD or home LF of the login user, read from the session in the constructor. Only one of
     * the two is set, depending on whether VF is enabled.
     */
    private String loginUserHomeAD;
    private String loginUserHomeVF;
    /**
     * Login user's name and role text, captured at construction. The dialogs and checks read the
     * name and role from pContext instead.
     */
    String userName;
    String userRole;
    boolean vfSupported = false;
    boolean vfEnabled = false;

	/**
	 * Dialogs for add and modify. Each action method builds a fresh one rather than reusing the
	 * last.
	 */
	private AccountDialog accountDialogA; // add
	private AccountDialog accountDialogM; // modify
	/**
	 * Model behind accountTable. The dialogs and updateButtonState reach the table's model through
	 * accountTable's sorter and cast it to UserTableModel instead of using this field.
	 */
	private UserTableModel accountmodel; //UserTableModel
	/**
	 * Used only in VF mode, where each default account also exists with a 0 and a 1 suffix.
	 *
	 * Checked only in VF mode, in addition to the four base names.
	 */
	private String[] defaultAccountNames_VFMode = {
			"root0",
			"factory0",
			"admin0",
			"user0",
			"root1",
			"factory1",
			"admin1",
			"user1" };
	// buttons
	private JButton addBtn;
	private JButton modifyBtn;
	private JButton removeBtn;
	private JButton passwdRuleBtn;
	private JButton unlockBtn;
	private JButton expireBtn;
	private JButton chgPasswordBtn;
	/**
	 * Created only when VF is enabled, so it stays null otherwise. Every use checks for null
	 * first.
	 */
	private JButton showVFRoleMapBtn;
	private BFoldableActionBar buttonPanel;

    private AccountDialog accountDialogP;
    /**
     * Built on the first setPasswordRule call and reused afterwards.
     */
    private SetPasswdRuleDialog setPasswdRuleDialog;

    /**
     * Snapshot list that getBackupAccountRole searches by name. It must be set with
     * setBackupAccountList before modify, password change or a role write through setValueAt,
     * since those read it without a null check.
     */
    private UserAdminDoc.AccountList backupAccountList;

    /**
     * Created on the first showVFRoleMapping call and reused afterwards with a new title and data.
     */
    private ShowVFRoleMappingDialog vfRoledlg;

  /**
   * AD names defined on the switch, supplied by setDefinedADList. getADPanel may append Physical
   * Fabric to this same vector.
   */
  private Vector definedADList;
    private JScrollPane scrollPane;
    /**
     * Refilled in place on every getAllAvailableVFsList call.
     */
    private Vector allAvailableVFList;
	private JButton restoreBtn;

    /**
     * Dialog that manages the user accounts
     *
     * Shared dialog for three modes chosen by action. Ok writes into the table model of
     * accountTable and then hides the dialog.
     *
     * private final class AccountDialog extends BOkCancelApplyDialog
     */
    private final class AccountDialog extends BOkCancelApplyDialog  {
        
        // private fields
        private final String[] status = { "Enabled", "Disabled" };
        /**
         * Description limit. validateFields enforces it with a literal 40.
         */
        private static final int MAX_DESCRIPTION_LENGTH = 40;
        
        /**
         * Indexes into status for the two radio labels. The stored status text uses the same two
         * words.
         */
        private static final int STATUS_ENABLE = 0;
        private static final int STATUS_DIABLE = 1;
        
        /**
         * Role selected when setAction prepares an add.
         */
        private final UserRole DEFAULT_ROLE = UserRole.User;
        
        private static final int MAX_DESCRIPTION = 40;
        
        /**
         * Name length range. validateFields checks 1 to 40 with literals.
         */
        private static final int MIN_STRING_LEN = 1;
        private static final int MAX_STRING_LEN = 40;
        
        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String ACTION_HELP_STR = "Help...";
        
        private String s1 = "Please enter new User Account information";
        private String s2 = "Please modify User Account information";
        private String s3 = "Select Admin Domain";
        private String s4 = "Home Domain";
        
        /**
         * Field captions. createMainPanel and getDialogCenterPanel use entries 0 to 6.
         */
        private String[] label = { "User Name", "Role", "Description", "Status",
                "Old Password", "New Password", "Confirm Password",
                "Expiration Date", "Expiration Status", "Lockout Status",
                "Home AD", "AD List"
            };

        /**
         * Created by getDialogSouthPanel. okButtonHandler makes ok the root pane's default button
         * before closing.
         */
        private JButton ok;
        private JButton cancel;
        private JButton help;

        // account dialog
        private JTextField nameTf;
        private JTextField descTf;
        /**
         * The three password fields are JPasswordFields held as JTextFields, so getText returns
         * their typed text directly.
         */
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private JComboBox cbHomeAD;
        /**
         * cbHomeVF and cbChassisRole exist only after getVFPanel, and cbHomeAD only after
         * getADPanel, so only the VF and AD branches may touch them.
         */
        private JComboBox cbHomeVF;
        private JComboBox cbChassisRole;

        private ButtonGroup cbStatus;
        private ButtonGroup cbADSelection;
        private JRadioButton enableStatus;
        private JRadioButton disableStatus;

        /**
         * 0 adds an account, 1 edits one, 2 changes a password; setAction, the center panel layout
         * and the preferred size all switch on it.
         */
        // 0 = create, 1 = edit, 2 = change password
        // 0 = add, 1 = modify, 2 = sysadmin modify
        private int action = 0;
        /**
         * Whether the change-password form shows and checks a current password. It is fixed at
         * construction.
         */
        private boolean requiredCurPassword = false;

        /**
         * Check-box list of AD names built in getADPanel. addPhysicalFabricAD and
         * updateADSelectionList replace it with a new list instead of editing it.
         */
        private BCheckBoxList bcklist;

        /**
         * Holds the check-box list's scroll pane. It is enabled and disabled together with the
         * list.
         */
        private JPanel ADSelectionPanel;

        /**
         * Copy of the constructor's showVF. Inside this dialog a bare isVFEnabled reads this flag,
         * while isVFEnabled() calls the panel's method, which asks the session.
         */
        private boolean isVFEnabled = false;
        
        private BSortedTable VFRoleTable = null;
        /**
         * Model of the LF role table, built by createVFRoleMapTable. okButtonHandler and
         * validateFields read its live list.
         */
        private VFRoleMappingTableModel vfRoleTableModel = null;

        /**
         * One listener is shared by the AD radio buttons and the role combo box. Both lead to
         * updateADRadioButton.
         *
         * Refreshes the AD radio buttons when a radio button or, without
         * VF support, a combo box fires an action.
         *
         * Radio buttons switch between the all and visible AD modes. Combo box changes refresh the
         * AD controls only while the dialog's isVFEnabled field is false.
         */
        class CustomListener implements ActionListener {
            /**
             * Updates the AD selection when an AD radio button or the role combo box changes.
             *
             * @param evt - ActionEvent
             */
            public void actionPerformed(ActionEvent evt) {
                // A radio button other than the two AD buttons is ignored.
                if (evt.getSource() instanceof JRadioButton) {
                    JRadioButton rButton = (JRadioButton)evt.getSource();

                    if ((rButton == allADBtn) ||
                       rButton == visibleADBtn) {
                            updateADRadioButton();
                    }
                }
                else if (evt.getSource() instanceof JComboBox) {
                    if(!isVFEnabled)
                        updateADRadioButton();
                }
            }
        }

        /**
         * Constructor for AccountDialog
         *
         * @param act - dialog action (add, modify or change password)
         * @param title - title
         * @param curpwd - whether the current password is required
         * @param showAD - boolean variable to know if AD is supported
         * @param width - width
         * @param height - height
         * @param showVF - boolean variable to know if VF is enabled
         */
        public AccountDialog(
                int act,
                String title,
                boolean curpwd,
                boolean showAD,
                int width,
                int height,
                boolean showVF) {
            super(pFrame, true, title, width, height, false);
            
            // The settings are stored before initialize() so that the panel-building code sees
            // them, since it reads action, adCapable and isVFEnabled.
            action = act;
            requiredCurPassword = curpwd;
            // adCapable is the panel's field, so opening any dialog also changes it for the panel.
            // The password dialog passes false here.
            adCapable = showAD;
            isVFEnabled = showVF;	

            // Any Exception from initialize is printed and shown in an error box, and construction
            // then continues.
            try {
                /* call initialize to do the "real" work in this function */
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(pFrame, e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            }
            // The base dialog's Apply button serves as Help. applyButtonHandler shows the password
            // rules.
            setApplyButtonText(ACTION_HELP_STR);
            // Modify has no password fields, so its Help button is hidden.
            if (action == ACTION_MODIFY) setApplyButtonVisible(false);
        }

        /**
         * 
         * @see com.obroren.common.ui.dialog.BOkCancelApplyDialog#createMainPanel()
         */
        protected BPanel createMainPanel() {
            // Rows follow BPanel's pattern of label, field and horizontal glue, so each added row
            // needs all three in that order.
            BPanel pnl = new BPanel();

            // create the display panel
            JLabel JLName = new JLabel(label[0], SwingConstants.LEFT);
            JLabel JLRole = new JLabel(label[1], SwingConstants.LEFT);
            JLabel JLDesc = new JLabel(label[2], SwingConstants.LEFT);
            JLabel JLStatus = new JLabel(label[3], SwingConstants.LEFT);
            JLabel JLPwd = new JLabel(label[4], SwingConstants.LEFT);
            JLabel JLNewPwd = new JLabel(label[5], SwingConstants.LEFT);
            JLabel JLConfirmPwd = new JLabel(label[6], SwingConstants.LEFT);

            // create the textfields 
            nameTf = new JTextField("");
            // The role combo is filled here only for add and modify outside VF mode. setAction
            // refills it on its own whenever the item count differs from the role set.
            cbRole = new JComboBox();
            descTf = new JTextField("");
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");

            // create radio buttons for enabled and disabled
            cbStatus = new ButtonGroup();
            enableStatus = new JRadioButton(status[STATUS_ENABLE], false);
            enableStatus.setActionCommand("ENABLED");
            enableStatus.setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);
            disableStatus = new JRadioButton(status[STATUS_DIABLE], false);
            disableStatus.setActionCommand("DISABLED");
            disableStatus.setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);
            
            JPanel statusPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
            statusPnl.add(enableStatus);
            statusPnl.add(disableStatus);
            
            // add the information fields
            pnl.add(JLName, BPanel.LABEL_CONSTRAINTS);
            pnl.add(nameTf, BPanel.TEXT_FILED_CONSTRAINTS);
            pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            
            // In VF mode the role row is left out, because the account role is taken from the home
            // LF row of the LF table.
            if ((action == ACTION_ADD) ||
                (action == ACTION_MODIFY)) {
                if(!isVFEnabled)
                {
                  pnl.add(JLRole, BPanel.LABEL_CONSTRAINTS);
                  for (int i = 0; i < role.length; i++) {
                	  cbRole.addItem(role[i]);
                  }

                  CustomListener cl = new CustomListener();
                  cbRole.addActionListener(cl);

                  pnl.add(cbRole, BPanel.TEXT_FILED_CONSTRAINTS);
                  pnl.add(Box.createHorizontalGlue(),
                      BPanel.H_FILLER_CONSTRAINTS);
                  Debug.print("cbRole.addItem = " + cbRole.getItemCount());
                }
                pnl.add(JLDesc, BPanel.LABEL_CONSTRAINTS);
                pnl.add(descTf, BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(JLStatus, BPanel.LABEL_CONSTRAINTS);
                pnl.add(statusPnl,BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
            }

            // Adding shows only the new and confirm fields. curPwdTf is created but not placed.
            if (action == ACTION_ADD) {
                pnl.add(JLNewPwd, BPanel.LABEL_CONSTRAINTS);
                pnl.add(newPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(JLConfirmPwd, BPanel.LABEL_CONSTRAINTS);
                pnl.add(confirmPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
            }

            if (action == ACTION_CHANGE_PASSWD) {
            	// The current-password row appears only when the caller asked for it. The
            	// new-password label follows in both cases.
            	if (isCurrentPasswordRequired()) {
	                pnl.add(JLPwd, BPanel.LABEL_CONSTRAINTS);
	                pnl.add(curPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
	                pnl.add(Box.createHorizontalGlue(),
	                    BPanel.H_FILLER_CONSTRAINTS);
	                pnl.add(JLNewPwd, BPanel.LABEL_CONSTRAINTS);
            	}
            	else {
	                pnl.add(JLNewPwd, BPanel.LABEL_CONSTRAINTS);
            	}
                pnl.add(newPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(JLConfirmPwd, BPanel.LABEL_CONSTRAINTS);
                pnl.add(confirmPwdTf, BPanel.TEXT_FILED_CONSTRAINTS);
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
            }

            // The AD panel is built only for AD-capable add and modify outside VF mode, so
            // allADBtn, visibleADBtn, bcklist and cbHomeAD exist only then.
            if (adCapable && (action != ACTION_CHANGE_PASSWD) && !isVFEnabled) {
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(new TitledPanel(getADPanel(), "Admin Domain"),
                    BPanel.H_FILLER_CONSTRAINTS);
            }

            // In VF mode the LF table and the home-LF and chassis-role combos take the AD panel's
            // place.
            if(isVFEnabled && (action != ACTION_CHANGE_PASSWD)) {
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(new TitledPanel(getVFPanel(), "Logical Fabric"),
                    BPanel.FILLER_CONSTRAINTS);
            }

            // setAction runs last because it writes into the fields and combos created above. For
            // modify it also needs selectedAccountIndex to be a valid row.
            setAction(action);
            
            return pnl;
        }

        @Override
        public void okButtonHandler() {
            try {
                // AD list stored when the All option is chosen.
                String s[] = {"ALL"};
                // If validation below finds a problem, it shows its own message and the handler
                // returns with the dialog still open.
                int idx[] = null;

                // validate settings
                if (!validateFields()) return;

                // The table model is reached through the sorter. Its account list is the list the
                // edits go into.
                UserTableModel accountm =
                        (UserTableModel) accountTable.getTableSorter().getTableModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                Debug.print("accountm.getAccountList() = " + list);

                if (action == 0) {
                    UserAdminDoc.AccountInfo a = new UserAdminDoc.AccountInfo();
                    String str = nameTf.getText();
                    str = str.trim();
                    // The trimmed name is only tested for blankness; the untrimmed text is what
                    // gets stored.
                    if (str.length() == 0) {
                        if (pContext != null)
                            pContext.showException("Please enter Account name");
                        return;
                    }
                    a.setName(nameTf.getText());
                    a.setRole(((UserRole) cbRole.getSelectedItem()).getName());
                    a.setDescription(descTf.getText());
                    // In add mode the current-password field is never shown, and setAction has
                    // cleared it, so empty text is stored.
                    a.setCurPasswd(curPwdTf.getText());
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());
                    a.setExpiredDate("Default Expiration Date");

                    // In AD mode the home AD comes from the combo, and the AD list from whichever
                    // radio button is selected.
                    if (isADCapable() && !isVFEnabled()) {
                        a.setHomeAD((String) cbHomeAD.getSelectedItem());
                        if (allADBtn.isSelected()) {
                            a.setADList(s);

                            // check for AD conflict
                            String targetADList = "AD_ALL";
                            // isSuperSet in AD mode treats AD_ALL as a single target name, so the
                            // check passes only when the login list starts with ALL. Source [ALL]
                            // gives true, while source [AD1, AD2] gives false because AD_ALL is
                            // not among them.
                            Vector sourceADList = getLoginUserADList();
                           
                            // the login user cannot create an account whose AD list
                            // is not covered by his own AD list
                            if (!isSuperSet(sourceADList, targetADList)) {
                                pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                                return;
                            }
                        } else if (bcklist != null){
                            idx = bcklist.getSelectedCheckBoxIndices();
                            // validateFields already refuses an empty check while Select is
                            // chosen, so this branch is reached only when neither radio button is
                            // selected.
                            if(idx.length == 0)
                            {
                               JOptionPane.showMessageDialog(pContext.getAppletParentFrame(), "Cannot remove "+
                                    "the last selected AD. Default it to the first one.",
                                     "Visible AD list selection", JOptionPane.WARNING_MESSAGE);
                               bcklist.setSelectedIndex(0);
                            }

                            Debug.print("idx=" + idx);
                            Debug.print("idx.length=" + idx.length);

                            // Checked indices are turned back into AD names through the list
                            // model, keeping list order.
                            Vector v = new Vector();
                            for (int i = 0; i < idx.length; i++)
                                v.add((String) bcklist.getModel().getElementAt(idx[i]));

                            a.setADList(v);
                        } else {
                            Debug.print("No AD List is selected!");
                        }
                        Debug.print("HomeAd=" + a.getHomeAD());
                        Debug.print("AdList=" + a.getADList().toString());
                    }
                    
                    if(isVFEnabled()) {
                        
                        // cbHomeVF holds Integers or, after updateHomeVFCB, Strings. toString
                        // gives the id text either way.
                        String homeVF = cbHomeVF.getSelectedItem().toString();                        
                        a.setHomeVF(homeVF);
                        
                        String chassisRole = cbChassisRole.getSelectedItem().toString();                        
                        // No Access is stored as an empty chassis role. getValueAt and the mapping
                        // dialog show empty text as No Access again.
                        a.setChassisAccess(("No Access".equals(chassisRole)) ? "" : chassisRole); 

                                                                        
                        // getVFPanel fills this list with ids 1 to 128 in order, so LF n sits at
                        // index n minus 1. For example, home LF 5 reads entry 4.
                        ArrayList<VFRoleMapping> vrmList = vfRoleTableModel.getVFRoleMappingList();
                        
                        String homeVFRole = (vrmList.get(Integer.parseInt(homeVF) - 1)).getRole();
                        // The home LF must carry a role, and that role becomes the account's role.
                        if("No Access".equals(homeVFRole)) {
                            pContext.showException("No User Role assigned to Home LF");
                            return;
                        } else {
                            a.setRole(homeVFRole);
                        }
                        
                        Iterator<VFRoleMapping> itr = vrmList.iterator();
                        
                        Vector<String> vfList = new Vector<String>();
                        Vector<String> vfRoleMapList = new Vector<String>();
                        
                        // Only LFs given a role are kept, in list order. vfList and vfRoleMapList
                        // stay parallel, so entry i of one pairs with entry i of the other.
                        while(itr.hasNext()) {
                            VFRoleMapping vrm = itr.next();
                            if(!"No Access".equals(vrm.getRole())) {
                                vfList.add(String.valueOf(vrm.getVfId()));
                                vfRoleMapList.add(vrm.getRole());
                            }                            
                        }
                        
                        // Nothing is stored when no LF has a role; validateFields has already
                        // refused that case.
                        if(vfList.size() != 0 && vfList.size() == vfRoleMapList.size()) {
                            a.setVFList(vfList);
                            a.setVfRoleMapList(vfRoleMapList);
                        }
                    }

                    if (enableStatus.isSelected())
                        a.setStatus("Enabled");
                    else
                        a.setStatus("Disabled");

                    // A null list means there are no accounts yet, so no duplicate check is
                    // needed. Otherwise containsByKey decides whether the new entry clashes with
                    // an existing one.
                    if (list == null) {
                        list = new UserAdminDoc.AccountList();
                    } else if (list.containsByKey(a)) {
                        if (pContext != null)
                            pContext.showException("Duplicate Account. Please enter a different User name");
                        return;
                    }

                    // commit changes
                    list.add(a);
                    // Installing the list fires a data change, so the table shows the new row.
                    accountm.setAccountList(list);

                    accountm.fireTableDataChanged();
                    getRootPane().setDefaultButton(ok);
                    // dispose closes the dialog and showAccountDialog(false) returns focus to the
                    // panel. The same pair ends each successful branch.
                    dispose();

                    showAccountDialog(false);

                }

                // Modify writes only when a list exists and selectedAccountIndex is a valid row.
                // That same index also serves as the position in the list.
                if (action == 1 && list != null &&
                        selectedAccountIndex >= 0 && selectedAccountIndex < accountm.getRowCount()) {
                    
                    UserAdminDoc.AccountInfo a = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    a.setName(nameTf.getText());
                    // In VF mode cbRole is not on screen, but setAction still fills and selects
                    // it. The VF branch below then replaces the role with the home LF role.
                    a.setRole(((UserRole) cbRole.getSelectedItem()).getName());
                    a.setDescription(descTf.getText());

                    if (enableStatus.isSelected())
                        a.setStatus("Enabled");
                    else
                        a.setStatus("Disabled");

                    // The same values also go through the model's setValueAt on columns 1 to 3,
                    // whose role branch reads the selected row and the backup list. setValueAt
                    // ignores blank text, but the direct setters above have already stored it.
                    accountm.setValueAt(((UserRole) cbRole.getSelectedItem()).getName(), selectedAccountIndex, 1);
                    accountm.setValueAt(descTf.getText(), selectedAccountIndex, 2);
                    accountm.setValueAt(a.getStatus(), selectedAccountIndex, 3);

                    if (isADCapable() && !isVFEnabled()) {
                        a.setHomeAD((String) cbHomeAD.getSelectedItem());
                        if (allADBtn.isSelected()) {
                            a.setADList(s);
                        } else if(bcklist != null){
                            idx = bcklist.getSelectedCheckBoxIndices();
                            Debug.print("idx=" + idx);
                            Debug.print("idx.length=" + idx.length);
                            Vector v = new Vector();
                            for (int i = 0; i < idx.length; i++)
                                v.add((String) bcklist.getModel().getElementAt(idx[i]));

                            a.setADList(v);
                        } else {
                            Debug.print("No AD List is selected!");
                        }
                        Debug.print("HomeAd=" + a.getHomeAD());
                        Debug.print("AdList=" + a.getADList());
                    }
                    
                    if(isVFEnabled()) {
                        
                        String homeVF = cbHomeVF.getSelectedItem().toString();                        
                        a.setHomeVF(homeVF);
                        
                        String chassisRole = cbChassisRole.getSelectedItem().toString();                        
                        a.setChassisAccess(("No Access".equals(chassisRole)) ? "" : chassisRole); 

                                                                        
                        ArrayList<VFRoleMapping> vrmList = vfRoleTableModel.getVFRoleMappingList();
                        
                        String homeVFRole = (vrmList.get(Integer.parseInt(homeVF) - 1)).getRole();
                        if("No Access".equals(homeVFRole)) {
                            pContext.showException("No User Role assigned to Home LF");
                            return;
                        } else {
                            a.setRole(homeVFRole);
                        }
                        
                        Iterator<VFRoleMapping> itr = vrmList.iterator();
                        
                        Vector<String> vfList = new Vector<String>();
                        Vector<String> vfRoleMapList = new Vector<String>();
                        
                        while(itr.hasNext()) {
                            VFRoleMapping vrm = itr.next();
                            if(!"No Access".equals(vrm.getRole())) {
                                vfList.add(String.valueOf(vrm.getVfId()));
                                vfRoleMapList.add(vrm.getRole());
                            }                            
                        }
                        
                        if(vfList.size() != 0 && vfList.size() == vfRoleMapList.size()) {
                            a.setVFList(vfList);
                            a.setVfRoleMapList(vfRoleMapList);
                        }
                    }

                    // commit changes
                    accountm.fireTableDataChanged();
                    getRootPane().setDefaultButton(ok);
                    dispose();

                    showAccountDialog(false);
                }
                
                // Password change stores the typed passwords in the account entry only. No table
                // column shows them, so no table event is fired.
                if (action == 2 &&
                        list != null &&
                        selectedAccountIndex >= 0 && selectedAccountIndex < accountm.getRowCount()) {
                    UserAdminDoc.AccountInfo a = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    a.setName(nameTf.getText());
                    if(isCurrentPasswordRequired()) {
                        a.setCurPasswd(curPwdTf.getText());
                    }                       
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());
                    getRootPane().setDefaultButton(ok);
                    dispose();
                    showAccountDialog(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelButtonHandler() {
            // The checked AD indices are read and written back unchanged. Nothing entered in the
            // dialog reaches the model on Cancel.
            int[] beforeIndex = null;
            if (isADCapable() && bcklist != null)
                beforeIndex = bcklist.getSelectedCheckBoxIndices();

            // when Cancel button is pressed
            if (isADCapable() && bcklist != null && beforeIndex != null && beforeIndex.length > 0)
                bcklist.setSelectedCheckBoxIndices(beforeIndex);
            dispose();

            showAccountDialog(false);
        }

        @Override
        public void applyButtonHandler() {
            // The help shows the saved rule values 3 to 7, not anything typed in this dialog.
            StringBuffer pwd_msg = new StringBuffer("Password must follow these rules: \n");

            pwd_msg.append("1. " + "Require at least " + pwdRuleValue[3] + " characters." + "\n");
            pwd_msg.append("2. " + "Require at least " + pwdRuleValue[4] + " uppercase characters." + "\n");
            pwd_msg.append("3. " + "Require at least " + pwdRuleValue[5] + " lowercase characters." + "\n");
            pwd_msg.append("4. " + "Require at least " + pwdRuleValue[6] + " digits." + "\n");
            pwd_msg.append("5. " + "Require at least " + pwdRuleValue[7] + " punctuation characters." + "\n");
            pwd_msg.append("6. " + "Password cannot contain [:] character." + "\n");

            Debug.print("Display Help info pwd_msg=" + pwd_msg);
            JOptionPane.showMessageDialog(pContext.getAppletParentFrame(),
                    pwd_msg.toString(), "Help for password guideline", JOptionPane.PLAIN_MESSAGE);
        }

        /**
         * Does nothing without AD capability. A ButtonGroup keeps at most one button selected, so
         * passing true leaves the visible-AD button selected.
         */
        public void setEnableADPanel(boolean b) {
            if (isADCapable()) {
                allADBtn.setEnabled(b);
                allADBtn.setSelected(b);
                visibleADBtn.setEnabled(b);
                visibleADBtn.setSelected(b);
                bcklist.setEnabled(b);
                ADSelectionPanel.setEnabled(b);
                cbHomeAD.setEnabled(b);
            }
        }

        public void setEnableAllADOption(boolean b) {
            if (isADCapable()) {
                allADBtn.setEnabled(b);
                allADBtn.setSelected(b);
            }
        }

        public void setEnableVisibleADOption(boolean b) {
            if (isADCapable()) {
                visibleADBtn.setEnabled(b);
                visibleADBtn.setSelected(b);
            }
        }

        public void setEnableADListPanel(boolean b) {
            if (isADCapable()) {
                bcklist.setEnabled(b);
                ADSelectionPanel.setEnabled(b);
            }
        }

        public void addPhysicalFabricAD(boolean addPFAD) {
            if (!isADCapable())
                return;

            int pos = 0;
            if (addPFAD) {
                // getNextMatch returns the first entry whose text starts with Physical Fabric,
                // ignoring case, or -1 when there is none.
                pos = bcklist.getNextMatch("Physical Fabric", 0, Position.Bias.Forward);
                if (pos == -1) {
                    Debug.print("Add Physical Fabric, pos= " + pos);
                    // add new item into bcklist
                    Vector newList = new Vector();
                    // pos is -1 in this branch, so every entry is copied before Physical Fabric is
                    // appended at the end.
                    for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                        if (pos != i)
                            newList.add((String) bcklist.getModel().getElementAt(i));
                    }
                    newList.add("Physical Fabric");
                    // The field now points at a new list, and the old list's checked boxes are not
                    // carried over.
                    bcklist = new BCheckBoxList(newList);
                    bcklist.setFixedCellWidth(400);
                } else
                    Debug.print("Physical Fabric already exists");
            } else {
                pos = bcklist.getNextMatch("Physical Fabric", 0, Position.Bias.Forward);
                if (pos >= 0) {
                    Debug.print("Remove Physical Fabric, pos= " + pos);
                    // copy all items except Physical Fabric into a new bcklist
                    Vector newList = new Vector();
                    for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                        if (pos != i)
                            newList.add((String) bcklist.getModel().getElementAt(i));
                    }

                    bcklist = new BCheckBoxList(newList);
                    bcklist.setFixedCellWidth(400);

                } else
                    Debug.print("Physical Fabric doesn't already exist");
            }
        }

        /**
         * Runs when an AD radio button, or outside VF mode the role combo, fires. It decides which
         * AD controls are usable from the selected role and the typed account name.
         */
        public void updateADRadioButton() {
            if (!isADCapable())
                return;

            UserRole selectedRole = (UserRole) cbRole.getSelectedItem();
            String nameStr = nameTf.getText();

            // Admin, Factory, Root and SecurityAdmin are handled in this branch; every other role
            // falls to the last branch.
            if ((selectedRole == UserRole.Admin ||
                    selectedRole == UserRole.Factory ||
                    selectedRole == UserRole.Root ||
                    selectedRole == UserRole.SecurityAdmin)) {
                if (selectedRole == UserRole.Admin ||
                        selectedRole == UserRole.SecurityAdmin) {
                    // Admin and SecurityAdmin role can support all log in user AD list
                    if (getLoginUserADList().contains("ALL")) {
                        allADBtn.setEnabled(true);
                    }
                    // The All button is enabled only for a login whose AD list contains ALL, while
                    // Select is always enabled here. The check list then follows whichever button
                    // is selected.
                    visibleADBtn.setEnabled(true);

                    // update enable/disable for AD List BCheckBoxList
                    if (allADBtn.isSelected())
                        setEnableADListPanel(false);
                    else if (visibleADBtn.isSelected())
                        setEnableADListPanel(true);

                } else {
                    // Factory and Root role cannot select the ALL AD option
                    setEnableAllADOption(false);

                    // An account named after the Admin or User role, as judged by matchName, gets
                    // no AD choice at all.
                    if (UserRole.Admin.matchName(nameStr) ||
                            UserRole.User.matchName(nameStr)) {
                        // disable ADSelection Panel
                        setEnableADPanel(false);
                    } else {
                        setEnableVisibleADOption(true);
                        setEnableADListPanel(true);
                    }
                }
            } else {
                // Other roles may never pick All. They keep the Select option and check list
                // unless the name matches Admin or User.
                setEnableAllADOption(false);

                if (UserRole.Admin.matchName(nameStr) ||
                        UserRole.User.matchName(nameStr)) {
                    // disable ADSelection Panel
                    setEnableADPanel(false);

                    // Editing one's own account, with names compared ignoring case, re-enables the
                    // home-AD combo after setEnableADPanel turned it off.
                    if (nameStr.equalsIgnoreCase(pContext.getUserName())) {
                        //User, Operator and Monitor user editing self can change Home AD
                        cbHomeAD.setEnabled(true);
                    }
                } else {
                    setEnableVisibleADOption(true);
                    setEnableADListPanel(true);
                }
            }
        }

        /**
         * Only a PF admin login on an AD-capable switch changes the list. For the Admin role,
         * Physical Fabric is appended if absent; for any other role it is removed and the checked
         * indices are shifted past it.
         */
        public void updateADSelectionList() {
       
            //Only when the login user is PF can change the Visible AD list
                   
            if (!isCurUserPfAdmin || !isADCapable())
                return;

            // Physical Fabric is offered in the AD Selection list only for the Admin role

            int pos = -1;
            //Get the selected check box
            int selectedIdx[] = bcklist.getSelectedCheckBoxIndices();

            Vector newList = new Vector();
            int newIdx[] = null;
            // size of the new index array, initially the number of selected check boxes
            int newSize = selectedIdx.length;

            if (cbRole.getSelectedItem() == UserRole.Admin) {
                pos = bcklist.getNextMatch("Physical Fabric", 0, Position.Bias.Forward);
                if (pos < 0) {
                    Debug.print("Add Physical Fabric, pos= " + pos);
                    // add new item into bcklist
                    for (int i = 0; i < bcklist.getModel().getSize(); i++)
                        newList.add((String) bcklist.getModel().getElementAt(i));
                    newList.add("Physical Fabric");
                    bcklist = new BCheckBoxList(newList);
                    bcklist.setFixedCellWidth(400);

                    // Appending at the end leaves earlier indices valid, so the old check state is
                    // applied unchanged.
                    if (selectedIdx.length > 0)
                        bcklist.setSelectedCheckBoxIndices(selectedIdx);
                }
            } else {
                Debug.print("Remove Physical Fabric");

                pos = bcklist.getNextMatch("Physical Fabric", 0, Position.Bias.Forward);
                if (pos >= 0) {
                    Debug.print("Remove Physical Fabric, pos= " + pos);

                    // Update the selected Check Box Indices
                    //if Physical Fabric is selected, the size of the selected check box reduces by1
                    if (selectedIdx.length > 0) {
                        for (int i = 0; i < selectedIdx.length; i++) {
                            if (pos == selectedIdx[i]) {
                                newSize = selectedIdx.length - 1;
                                break;
                            }
                        }
                    }
                    // Example: list [AD1, AD2, Physical Fabric, AD3] with checks {0, 2, 3} and pos
                    // 2 gives newSize 2 and newIdx {0, 2}, so AD1 and AD3 stay checked in [AD1,
                    // AD2, AD3].
                    newIdx = new int[newSize];

                    // Getting the new check box index list
                    int count = 0;
                    for (int i = 0; i < selectedIdx.length; i++) {
                        if (pos != selectedIdx[i]) {
                            // Checks before pos keep their index, and checks after it move down by
                            // one.
                            if (pos > selectedIdx[i]) {
                                //If the Physical Fabric is after the current selected check box
                                //the index retains the same
                                newIdx[count++] = selectedIdx[i];
                            } else if (pos < selectedIdx[i]) {
                                //If the Physical Fabric is before the current selected check box
                                //the index decrements
                                newIdx[count++] = selectedIdx[i] - 1;
                            }
                        }
                    }

                    // Copy items to the new AD List
                    for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                        if (pos != i)
                            newList.add((String) bcklist.getModel().getElementAt(i));
                    }

                    bcklist = new BCheckBoxList(new Vector(newList));
                    bcklist.setFixedCellWidth(400);

                    if ((newIdx != null) && (newIdx.length > 0)) {
                        bcklist.setSelectedCheckBoxIndices(newIdx);
                        Debug.print("newIdx.length=" + newIdx.length);
                    }
                }
            }
            bcklist.repaint();
        }

        /**
         * Prepares the fields for the given action. For modify and password change it reads the
         * account at selectedAccountIndex from the table model.
         */
        public void setAction(int act) {
        	action = act;

            UserTableModel accountm = (UserTableModel) accountTable.getTableSorter().getTableModel();
            UserAdminDoc.AccountList list = accountm.getAccountList();
            UserAdminDoc.AccountInfo accountInfo = null;

            // get the login user's AD or VF list
            if (!BasicUserAdminPanel.this.isVFEnabled()) {
                // BasicUserAdminPanel.this.isVFEnabled() asks the session here, not the dialog's
                // own flag, and the matching login list is refreshed in the panel's field.
                loginUserADList = BasicUserAdminPanel.this.getLoginUserADList();
            } else {
                loginUserVFList = BasicUserAdminPanel.this.getLoginUserVFList();
            }

            switch (action) {
                case 0:
                    nameTf.setText("");
                    nameTf.setEditable(true);
                    cbRole.setSelectedItem(DEFAULT_ROLE);
                    int i;
                    // A secured fabric uses its own role set. The combo and the panel's role array
                    // are refilled only when the item count differs from that set's length.
                    if (pContext != null && pContext.isSecuredFabric()) {
                        // Use the secured fabric account roles.
                        if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
                            role = UserRole.getSFOSAccountRoles();
                            cbRole.removeAllItems();
                            for (i = 0; i < role.length; i++) {
                                cbRole.addItem(role[i]);
                            }
                        }
                    } else {
                        if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
                            role = UserRole.getBaseAccountRoles();
                            cbRole.removeAllItems();
                            for (i = 0; i < role.length; i++) {
                                cbRole.addItem(role[i]);
                            }
                        }
                    }
                    descTf.setText("");
                    curPwdTf.setText("");
                    newPwdTf.setText("");
                    confirmPwdTf.setText("");
                    enableStatus.setSelected(true);
                    disableStatus.setSelected(false);
                    break;
                case 1:
                    int i1 = 0;
                    // Modify keeps the name read-only, and okButtonHandler writes the shown name
                    // back unchanged.
                    nameTf.setEditable(false);
                    descTf.setEditable(true);
                    cbRole.setEnabled(true);

                    enableStatus.setEnabled(true);
                    disableStatus.setEnabled(true);

                    // The entry is fetched before the range check below, so modify needs a valid
                    // selectedAccountIndex on entry.
                    accountInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);

                    if (selectedAccountIndex > -1 && selectedAccountIndex < accountm.getRowCount()) {
                        nameTf.setText((String) accountm.getValueAt(selectedAccountIndex, 0));
                        // Only defaultAccountName entries 2 and 3 are tested here. The login-role
                        // rules that follow set cbRole and descTf again, so their outcome is what
                        // remains.
                        for (i1 = 2; i1 < 4; i1++) {
                            if (nameTf.getText().equals(defaultAccountName[i1])) {
                                descTf.setEditable(false);
                                cbRole.setEnabled(false);
                                break;
                            }
                        }
                        String selectedAcctRole = (String) accountm.getValueAt(selectedAccountIndex, 1);
                        String selectedAcctName = (String) accountm.getValueAt(selectedAccountIndex, 0);
                        String previousAcctRole = BasicUserAdminPanel.this.getBackupAccountRole(selectedAcctName);
                        // An account missing from the backup list gives an empty role, and the
                        // table role is used instead.
                        if (previousAcctRole.length() == 0) {
                            previousAcctRole = selectedAcctRole;
                        }
                        // An Admin, Root or SecurityAdmin login may edit the role and description
                        // of other accounts, except those named after the Admin or User role. Its
                        // own account stays locked, and every other login role sees both controls
                        // locked.
                        if (UserRole.Admin.matchName(pContext.getUserRole())
                                || UserRole.Root.matchName(pContext.getUserRole())
                                || UserRole.SecurityAdmin.matchName(pContext.getUserRole())) {

                            if (!selectedAcctName.equalsIgnoreCase(pContext.getUserName())
                                    && !UserRole.Admin.matchName(selectedAcctName)
                                    && !UserRole.User.matchName(selectedAcctName)) {
                                cbRole.setEnabled(true);
                            } else {
                                cbRole.setEnabled(false);
                            }

                            if (!selectedAcctName.equalsIgnoreCase(pContext.getUserName())
                                    && !UserRole.Admin.matchName(selectedAcctName)
                                    && !UserRole.User.matchName(selectedAcctName)) {
                                descTf.setEditable(true);
                            } else {
                                descTf.setEditable(false);
                            }
                        } else {
                            cbRole.setEnabled(false);
                            descTf.setEditable(false);
                        }
                        if (pContext != null && pContext.isSecuredFabric()) {
                            // Use the secured fabric account roles.
                            if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
                                role = UserRole.getSFOSAccountRoles();
                                cbRole.removeAllItems();
                                for (i = 0; i < role.length; i++) {
                                    cbRole.addItem(role[i]);
                                }
                            }
                        } else {
                            if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
                                role = UserRole.getBaseAccountRoles();
                                cbRole.removeAllItems();
                                for (i = 0; i < role.length; i++) {
                                    cbRole.addItem(role[i]);
                                }
                            }
                        }
                        // The account's role text is turned back into a UserRole through
                        // UserRole.getRole so that it can be selected in the combo.
                        cbRole.setSelectedItem(UserRole.getRole(selectedAcctRole));
                        descTf.setText(((String) accountm.getValueAt(selectedAccountIndex, 2)));
                        // Any status text other than Enabled selects Disabled.
                        if ("Enabled".equals(accountm.getValueAt(selectedAccountIndex, 3))) {
                            enableStatus.setSelected(true);
                            disableStatus.setSelected(false);
                        } else {
                            enableStatus.setSelected(false);
                            disableStatus.setSelected(true);
                        }
                        Debug.print("selected acct name=" + selectedAcctName + ",pContext.getUserName()=" + pContext.getUserName());
                    }
                    // Accounts named after the Admin or User role get the AD controls disabled.
                    if (UserRole.Admin.matchName(nameTf.getText())
                            || UserRole.User.matchName(nameTf.getText())) {
                        setEnableADPanel(false);
                    }
                    break;
                case 2:
                    nameTf.setEditable(false);
                    accountInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    // The current-password field is editable when the target's backup role equals
                    // the login role, ignoring case, and read-only for a BasicSwitchAdmin target.
                    // Otherwise it keeps its prior state.
                    if (pContext.getUserRole() != null && accountInfo.getRole() != null) {
                        String selectedAcctName = (String) accountm.getValueAt(selectedAccountIndex, 0);
                        String previousAcctRole = BasicUserAdminPanel.this.getBackupAccountRole(selectedAcctName);
                        if (previousAcctRole.equalsIgnoreCase(pContext.getUserRole())) {
                            curPwdTf.setEditable(true);
                        } else if (UserRole.BasicSwitchAdmin.matchName(previousAcctRole)) {
                            curPwdTf.setEditable(false);
                        }
                    }

                    if (selectedAccountIndex > -1 && selectedAccountIndex < accountm.getRowCount())
                        nameTf.setText((String) accountm.getValueAt(selectedAccountIndex, 0));
                    break;
            }
        }

        /**
         * Returns the sorted union of two AD name lists without duplicates. Example: source [AD2,
         * AD1] and target [AD3, AD1] give [AD1, AD2, AD3]. When one list is empty the other list
         * itself is returned, not a copy; two empty lists give a new empty vector.
         */
        public Vector getCombineADList(Vector source, Vector target) {
            Vector result = new Vector();
            if (source.size() > 0) {
                if (target.size() > 0) {
                    // TreeSet orders by natural String order, which is case-sensitive and
                    // character by character, so AD10 sorts before AD2.
                    TreeSet ts = new TreeSet(source);
                    // a target starting with "ALL" adds nothing to the source list
                    if (!((String) (target.get(0))).equalsIgnoreCase("ALL")) {
                        ts.addAll(target);
                    }
                    Debug.print("source=" + source);
                    Debug.print("target=" + target);
                    Debug.print("final=" + ts.toArray());
                    Iterator iter = ts.iterator();
                    while (iter.hasNext()) {
                        result.add(iter.next());
                    }
                    Debug.print("result=" + result);
                } else {
                    result = source;
                }
            } else {
                if (target.size() > 0) {
                    result = target;
                }
            }
            return result;
        }

        /**
         * Keeps the names found in both lists by walking the shorter one (the target on a tie) in
         * its own order. Physical Fabric in the walked list is kept even when the other list lacks
         * it. Example: source [AD1, Physical Fabric] and target [AD1, AD2, AD3] give [AD1,
         * Physical Fabric].
         */
        public Vector getIntersetADList(Vector source, Vector target) {
            Vector result = new Vector();
            if (source == null || target == null) {
                return result;
            }
            // A list starting with ALL stands for every AD, so the other list is returned as it
            // is. A null list on either side gives an empty result.
            if (source != null && source.size() > 0 && ((String) source.get(0)).equals("ALL")) {
                return target;
            }
            if (target != null && target.size() > 0 && ((String) target.get(0)).equals("ALL")) {
                return source;
            }
            if (source.size() < target.size()) {
                TreeSet ts = new TreeSet(target);
                for (int i = 0; i < source.size(); i++) {
                    if (ts.contains(source.get(i)) || ((String) source.get(i)).equalsIgnoreCase("Physical Fabric")) {
                        result.add(source.get(i));
                    }
                }
            } else {
                TreeSet ts = new TreeSet(source);
                for (int i = 0; i < target.size(); i++) {
                    if (ts.contains(target.get(i)) || ((String) target.get(i)).equalsIgnoreCase("Physical Fabric")) {
                        result.add(target.get(i));
                    }
                }
            }
            Debug.print("result.size()=" + result.size());
            return result;
        }

        /**
         * Returns the positions of target's entries within the combined list of source and target.
         * Example: source [AD1, AD3] and target [AD3, AD2] combine to [AD1, AD2, AD3], giving [1,
         * 2]. The outer loop walks the combined list, so the indices come out ascending.
         */
        public int[] getSelectedADIndices(Vector source, Vector target) {
            int[] res1 = new int[target.size()];
            Vector comb = new Vector(getCombineADList(source, target));
            int k = 0;
            for (int i = 0; i < comb.size(); i++) {
                for (int j = 0; j < target.size(); j++) {
                    if (comb.get(i).equals(target.get(j))) {
                        res1[k++] = i;
                        Debug.print("result[k-1]=" + res1[k - 1]);
                    }
                }
            }

            // res1 was sized to the target's length; only the k positions found are returned.
            int[] res2 = new int[k];
            System.arraycopy(res1, 0, res2, 0, k);
            Debug.print("selected indice list=" + res2.toString());
            return res2;
        }

        public boolean isCurrentPasswordRequired() {
            return requiredCurPassword;
        }

        public String getAccountName() {
            return nameTf.getText();
        }

        public String getRole() {
            return ((UserRole) cbRole.getSelectedItem()).getName();
        }

        public String getDescription() {
            return descTf.getText();
        }

        public String getCurPwd() {
            return curPwdTf.getText();
        }

        public String getNewPwd() {
            return newPwdTf.getText();
        }

        public String getConfirmPwd() {
            return confirmPwdTf.getText();
        }

        /**
         * Status text is derived from the radio button: Enabled, or Disabled otherwise.
         */
        public String getStatus() {
            return enableStatus.isSelected() ? "Enabled" : "Disabled";
        }

        /**
         * Closes the dialog when Escape is pressed.
         *
         * @return JRootPane
         */
        protected JRootPane createRootPane() {
            // Escape closes the dialog while any component in the window has focus.
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // Escape closes the dialog like Cancel, but without reading or restoring the AD check
            // list.
            JRootPane jrp = new JRootPane();
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    dispose();
                    showAccountDialog(false);
                }
            };
            jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return jrp;
        }

        /**
         * Grid-layout variant of the form. The row count per action sizes two parallel grids, and
         * labels and fields are added in the same order so that each label lines up with its
         * field. Like createMainPanel, it creates fresh fields and ends with setAction.
         */
        private JPanel getDialogCenterPanel() {
            JPanel labelPanel;
            JPanel fieldPanel;
            if (action == 0) {  // for new account
                labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
            } else if (action == 1) {//for edit account
                labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
            } else if (action == 2) {   // for change password
                // Change password adds a current-password row only when one is required, giving
                // five rows instead of four.
                if (isCurrentPasswordRequired() == true) {
                    labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                } else {
                    labelPanel = new JPanel(new GridLayout(4, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(4, 1, 10, 10));
                }
            } else {
                labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
            }

            labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            JPanel contentPanel = new JPanel(new BorderLayout());
            contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

            // labels
            JLabel JLName = new JLabel(label[0], SwingConstants.LEFT);
            JLabel JLRole = new JLabel(label[1], SwingConstants.LEFT);
            JLabel JLDesc = new JLabel(label[2], SwingConstants.LEFT);
            JLabel JLStatus = new JLabel(label[3], SwingConstants.LEFT);
            JLabel JLPwd = new JLabel(label[4], SwingConstants.LEFT);
            JLabel JLNewPwd = new JLabel(label[5], SwingConstants.LEFT);
            JLabel JLConfirmPwd = new JLabel(label[6], SwingConstants.LEFT);


            // text fields
            nameTf = new JTextField("");
            cbRole = new JComboBox();
            descTf = new JTextField("");
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");

            // Enable/Disable Status Radio Buttons
            cbStatus = new ButtonGroup();
            enableStatus = new JRadioButton("Enabled", false);
            enableStatus.setActionCommand("ENABLED");
            enableStatus.setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);
            disableStatus = new JRadioButton("Disabled", false);
            disableStatus.setActionCommand("DISABLED");
            disableStatus.setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
            p.add(enableStatus);
            p.add(disableStatus);

            // hierarchical layout of the componets
            labelPanel.add(JLName);
            fieldPanel.add(nameTf);
            if (action == 0 || action == 1) {
                labelPanel.add(JLRole);
                int i;
				for (i = 0; i < role.length; i++) {
	                cbRole.addItem(role[i]);
	            }
				CustomListener cl = new CustomListener();
				cbRole.addActionListener(cl);
	            fieldPanel.add(cbRole);
                Debug.print("cbRole.addItem = " + cbRole.getItemCount());
                labelPanel.add(JLDesc);
                fieldPanel.add(descTf);
                labelPanel.add(JLStatus);
                fieldPanel.add(p);
            }
            if (action == 0) {
                fieldPanel.setToolTipText("Add Account information and click OK");
                labelPanel.add(JLPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
            if (action == 2) {
                fieldPanel.setToolTipText("Change Account Password and click OK");
                if (isCurrentPasswordRequired() == true) {
                    labelPanel.add(JLPwd);
                    fieldPanel.add(curPwdTf);
                }
                labelPanel.add(JLNewPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
            contentPanel.add(labelPanel, BorderLayout.WEST);
            contentPanel.add(fieldPanel, BorderLayout.CENTER);

            setAction(action);
            return contentPanel;
        }

        /**
         * Sizes are fixed by the session's AD capability and the action; the size computed by
         * super is not used. Example: an AD-capable add dialog prefers 350 by 700 and a modify
         * dialog 350 by 590, while a password dialog is always 350 by 250.
         */
        public Dimension getPreferredSize() {
            super.getPreferredSize();
            Dimension nd = new Dimension();
            if (BasicUserAdminPanel.this.isADCapable()) {
	            if (action == 0) {
	                nd.setSize(350, 700);
	            } else if (action == 2) {
	                nd.setSize(350, 250);
	            } else {
	                nd.setSize(350, 590);
	            }
            } else {
	            if (action == 0) {
	                nd.setSize(350, 350);
	            } else if (action == 2) {
	                nd.setSize(350, 250);
	            } else {
	                nd.setSize(350, 240);
	            }            	
            }
            return nd;
        }

        /**
         * Depth-first search for a button among c's components. Every Swing component is a
         * Container, so the search follows the first child that is not a button and returns that
         * branch's result without looking at later siblings.
         */
        public AbstractButton extractButton(Container c) {
            Component[] comps = c.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] instanceof AbstractButton) {
                    return (AbstractButton) comps[i];
                } else if (comps[i] instanceof Container) {
                    return extractButton((Container) comps[i]);
                }
            }
            return null;
        }

        /**
         * Paints a role cell as a one-item combo box showing the cell's value, so the column looks
         * like the combo used to edit it.
         */
        private class AccessControlRenderer
                extends JComboBox implements TableCellRenderer {

            private DefaultComboBoxModel mod;

            public AccessControlRenderer() {
                super();
                setBorder(BorderFactory.createEmptyBorder());
            }

            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
                Vector v = new Vector();
                v.add(value);
                // A new model is made for each cell, because one renderer instance paints every
                // row.
                mod = new DefaultComboBoxModel(v);
                setModel(mod);
                return this;
            }
        }

        /**
         * Builds the LF role table with an editable role column. Its editor offers No Access plus
         * the string value of each role in the panel's role array as it stands at that moment.
         */
        private BSortedTable createVFRoleMapTable() {
            vfRoleTableModel = new VFRoleMappingTableModel();
            VFRoleTable = new VFIDRoleTable(vfRoleTableModel);
            VFRoleTable.setRowHeight(21);
            VFRoleTable.sizeColumnsToFit(-1);
            VFRoleTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            // Without this the model reports no editable cell, and the role combo never opens.
            vfRoleTableModel.setTableEditable(true);
            AccessControlRenderer acr = new AccessControlRenderer();
            TableColumn c =
                    VFRoleTable.getColumn(vfRoleTableModel.getColumnName(1));
            String[] availableRoles = new String[role.length + 1];
            availableRoles[0] = "No Access";
            for (int i = 0; i < role.length; i++) {
                availableRoles[i + 1] = role[i].getStringValue();
            }
            JComboBox cb = new JComboBox(availableRoles);
            c.setCellEditor(new DefaultCellEditor(cb));
            c.setCellRenderer(acr);
            return VFRoleTable;
        }

        /**
         * 
         * @return VFs list panel
         */
        private JPanel getVFPanel()
        {
            // Builds the LF role table, a home-LF combo with ids 1 to 128 and a chassis-role
            // combo. It then loads the table with No Access for all 128 ids or, for modify, the
            // selected account's roles.
            JPanel vfPanel = new JPanel(new BorderLayout());
            JPanel tablePanel = new JPanel(new BorderLayout());

            tablePanel.add(new JScrollPane(createVFRoleMapTable()));
            
            BPanel chassisRoleHomeVFPanel = new BPanel();
            JLabel homeVFLbl = new JLabel("Home Logical Fabric Id");
            JLabel chassisRoleLbl = new JLabel("Chassis Access Role",
                    SwingConstants.LEFT);

            String[] availableRoles = new String[role.length + 1];
            availableRoles[0] = "No Access";

            for (int i = 0; i < role.length; i++) {
                availableRoles[i + 1] = role[i].getStringValue();
            }

            cbChassisRole = new JComboBox(availableRoles);

            // The ids are built as 1 to 128 in ascending order, so after the sort LF n is still at
            // index n minus 1.
            Integer[] lfIds = new Integer[128];

            for (int j = 1; j <= lfIds.length; j++) {
                lfIds[j - 1] = j;
            }

            Arrays.sort(lfIds);

            cbHomeVF = new JComboBox(lfIds);

            // Home LF defaults to 128 when that id is defined on the switch, otherwise to the
            // first defined id. The defined list holds ids as strings, hence the string test and
            // the parse.
            if (getAllAvailableVFsList().contains("128")) {
                cbHomeVF.setSelectedItem(Integer.valueOf("128"));
            } else {
                cbHomeVF
                        .setSelectedItem(Integer
                                .parseInt(getAllAvailableVFsList()
                                        .get(0)));
            }

            chassisRoleHomeVFPanel.add(homeVFLbl, BPanel.LABEL_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(cbHomeVF,
                    BPanel.TEXT_FILED_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(chassisRoleLbl,
                    BPanel.LABEL_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(cbChassisRole,
                    BPanel.TEXT_FILED_CONSTRAINTS);
            chassisRoleHomeVFPanel.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);

            chassisRoleHomeVFPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            vfPanel.add(tablePanel, BorderLayout.CENTER);
            vfPanel.add(chassisRoleHomeVFPanel, BorderLayout.SOUTH);
            
            /*
             * Populate the table model
             */
            
            java.util.List<VFRoleMapping> mapping = new ArrayList<VFRoleMapping>(); 
            
            // Every LF starts as No Access, so an LF without a role is left out when the account
            // is saved.
            for (Integer id : lfIds) {
            	mapping.add(new VFRoleMapping(id, "No Access"));
            }
            
            // The model copies the references, so setting roles on the entries of mapping below
            // also changes the table's rows.
            vfRoleTableModel.updateDataModel(mapping);
            
            vfRoleTableModel.fireTableDataChanged();

            this.VFRoleTable.updateUI();
            
            // modify an existing account
        	if (action == 1)
            {
                UserTableModel accountm = (UserTableModel) accountTable
                        .getTableSorter().getTableModel();

                AccountList list = accountm.getAccountList();
                AccountInfo accountInfo = (AccountInfo) list
                        .get(selectedAccountIndex);

                Vector vfList = accountInfo.getVFList();

                Vector vfRoleList = accountInfo.getVfRoleMapList();
                // A single stored role applies to every listed LF; otherwise the two lists are
                // read in parallel. Example: LFs [3, 7] with roles [admin] set rows 3 and 7 to
                // admin, while roles [admin, user] set row 3 to admin and row 7 to user.
                if(vfRoleList.size() ==1){                	
                	for (int i = 0; i < vfList.size(); i++) {                	
                	mapping.get(Integer.valueOf(vfList.get(i).toString())-1).setRole(vfRoleList.get(0).toString());
                	}
                }
                else{
                	for (int i = 0; i < vfList.size(); i++) {                    
                    	mapping.get(Integer.valueOf(vfList.get(i).toString())-1).setRole(vfRoleList.get(i).toString());

                	} 
                }
                
                vfRoleTableModel.updateDataModel(mapping);
                
                vfRoleTableModel.fireTableDataChanged();
                
                this.VFRoleTable.updateUI();

                // The stored home LF is text, so it is parsed to match the combo's Integer items.
                cbHomeVF.setSelectedItem(Integer.parseInt(accountInfo
                        .getHomeVF()));

                String chassisRole = accountInfo.getChassisAccess();

                cbChassisRole
                        .setSelectedItem(((chassisRole.length() == 0) ? "No Access"
                                : chassisRole));
            }

            // Picking an Integer id that is not defined on the switch only shows a warning; the
            // choice stays.
            cbHomeVF.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    Object selectedItem = cbHomeVF.getSelectedItem();

                    if ((evt.getStateChange() == ItemEvent.SELECTED)
                            && (selectedItem instanceof Integer)
                            && !getAllAvailableVFsList().contains(
                                    String.valueOf(selectedItem)))
                    {
                        cbHomeVF.setPopupVisible(false);

                        JOptionPane
                                .showMessageDialog(
                                        AccountDialog.this,
                                        "The selected LF Id \""
                                                + selectedItem.toString()
                                                + "\" is not associated with a switch.\nUser will not be able to login in Home LF.",
                                        "LF Id Not Available",
                                        JOptionPane.WARNING_MESSAGE);

                    }
                }
            });

            return vfPanel;
        }

        /**
         * Replaces the 1 to 128 Integer items with the defined ids as Strings. The warning
         * listener only reacts to Integer items, so it stays silent after this.
         */
        public synchronized void updateHomeVFCB()
        {
            cbHomeVF.removeAllItems();

            for (Iterator allVFsItr = getAllAvailableVFsList().iterator(); allVFsItr
                    .hasNext();)
            {
                cbHomeVF.addItem(allVFsItr.next());
            }

            cbHomeVF.validate();
            cbHomeVF.getItemCount();

            // The repaint is queued on the event thread. The Thread object serves only as a
            // Runnable and is never started.
            SwingUtilities.invokeLater(new Thread()
            {
                public void run()
                {
                    cbHomeVF.repaint();
                }
            });
        }

        /**
         * 
         * @return panel containing list of ADs
         */
        private JPanel getADPanel()
        {
            // Builds the AD section: the All and Select radio pair, the AD check list and the
            // home-AD combo. Each is set up from the login user's list, the defined ADs and, for
            // modify, the selected account.
            JPanel p = new JPanel(new GridLayout(2, 1, 0, 0));
            CustomListener cl = new CustomListener();
            cbADSelection = new ButtonGroup();
            allADBtn = new JRadioButton("All", false);
            allADBtn.setActionCommand("ALLAD");
            allADBtn.setToolTipText("Access to all Admin Domains");
            allADBtn.addActionListener(cl);
            cbADSelection.add(allADBtn);

            visibleADBtn = new JRadioButton("Select Admin Domain", false);
            visibleADBtn.setActionCommand("ASSIENDAD");
            visibleADBtn.setToolTipText("Assign visible Admin Domains");
            visibleADBtn.addActionListener(cl);
            cbADSelection.add(visibleADBtn);

            p.add(allADBtn);
            p.add(visibleADBtn);
            p.setToolTipText("Please assign Admin Domain for user");

            // Get the AD list for the current login user
            loginUserADList = getLoginUserADList();

            JLabel l = new JLabel("Home AD");

            // The combo rebuilds its items from the current AD choice each time its popup opens.
            cbHomeAD = new JComboBox()
            {
                public void showPopup()
                {
	                System.out.println("show pop up for home ad");
                    updateHomeADCB();
                    super.showPopup();
                }
            };

            // If the combo's arrow button is found, pressing it also refreshes the items.
            AbstractButton button2 = extractButton(cbHomeAD);

            if (button2 != null)
            {
                button2.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        updateHomeADCB();
                    }
                });
            }

            cbHomeAD.setPreferredSize(new Dimension(150, 20));
            UserTableModel accountm = (UserTableModel) accountTable
                    .getTableSorter().getTableModel();
            AccountList list = accountm.getAccountList();
            Vector mixADList = null;
            Vector possibleADList = null;

            // A new account starts with the Select option chosen and All disabled.
            if (action == 0)
            {
                Debug.print("loginUserADList,size()=" + loginUserADList.size());
                Debug.print("loginUserADList.get(0)=" + loginUserADList.get(0));
                allADBtn.setSelected(false);
                allADBtn.setEnabled(false);
                visibleADBtn.setSelected(true);

                // A login list starting with ALL, or a PF admin login, sees every defined AD plus
                // Physical Fabric. Other logins see the intersection of their own list with the
                // defined ADs.
                if (((loginUserADList.size() > 0)
                        && loginUserADList.get(0).equals("ALL"))
                        || isCurUserPfAdmin)
                {
                    Debug.print("add Physical Fabric");
                    // possibleADList is the panel's definedADList vector itself, so appending
                    // Physical Fabric here also adds it to that shared list for later calls.
                    possibleADList = getDefinedADList();

                    if (!possibleADList.contains("Physical Fabric"))
                    {
                        possibleADList.add("Physical Fabric");
                    }

                    Debug.print("possibleADList,size()=" + possibleADList.size());
                }
                else
                {
                    possibleADList = getIntersetADList(loginUserADList,
                            getDefinedADList());
                }

                cbHomeAD.removeAllItems();

                if ((possibleADList != null) && (possibleADList.size() > 0))
                {
                    bcklist = new BCheckBoxList(new Vector(possibleADList));
                    bcklist.setFixedCellWidth(400);
                    bcklist.setEnabled(true);

                    int indexsize = possibleADList.size();
                    Debug.print("indexsize=" + indexsize);

                    if (isCurUserPfAdmin && allADBtn.isSelected())
                    {
                        bcklist.clearCheckBoxIndices();

                        for (int i = 0; i < possibleADList.size(); i++)
                        {
                            String tmp = (String) possibleADList.get(i);
                            Debug.print("HomeAD selection list=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }

                        cbHomeAD.addItem("Physical Fabric");

                        if (cbHomeAD.getItemCount() > 0)
                        {
                            cbHomeAD.setSelectedItem(possibleADList.get(0));
                        }
                    }
                    else
                    {
                        // The first entry is checked and becomes the only home-AD choice.
                        int[] selectedADIndices = { 0 };
                        bcklist.setSelectedCheckBoxIndices(selectedADIndices);

                        selectedADIndices = bcklist
                                .getSelectedCheckBoxIndices();

                        Debug.print("possibleADList.size()=" + possibleADList.size());
                        Debug.print("possibleADList=" + possibleADList);
                        Debug.print("selectedADIndices.length="
                                + selectedADIndices.length);

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            String tmp = (String) possibleADList
                                    .get(selectedADIndices[i]);
                            Debug.print("HomeAD selection list=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }

                        if (cbHomeAD.getItemCount() > 0)
                        {
                            cbHomeAD.setSelectedItem(possibleADList
                                    .get(selectedADIndices[0]));
                        }
                    }
                }
            }
            else if (action == 1)
            {

                AccountInfo accountInfo = (AccountInfo) list
                        .get(selectedAccountIndex);

                if (((loginUserADList.size() > 0)
                        && loginUserADList.get(0).equals("ALL"))
                        || isCurUserPfAdmin)
                {
                    Debug.print("modify, add Physical Fabric");
                    possibleADList = getDefinedADList();

                    if (!possibleADList.contains("Physical Fabric"))
                    {
                        possibleADList.add("Physical Fabric");
                    }
                }
                else
                {
                    possibleADList = getIntersetADList(loginUserADList,
                            getDefinedADList());
                }

                Vector adList = accountInfo.getADList();

                // An account whose list contains ALL opens with the All option selected.
                if (adList.contains("ALL"))
                {
                    allADBtn.setSelected(true);
                    visibleADBtn.setSelected(false);
                }
                else
                {
                    allADBtn.setSelected(false);
                    visibleADBtn.setSelected(true);
                }

                // The combined list also holds the account's own ADs that the login user cannot
                // see, so they stay listed and, under Select, checked.
                mixADList = getCombineADList(possibleADList, accountInfo
                        .getADList());

                Debug.print("mixADList.=" + mixADList);
                Debug.print("a.getADList()=" + accountInfo.getADList());

                if (mixADList != null)
                {
                    bcklist = new BCheckBoxList(new Vector(mixADList));
                    bcklist.setFixedCellWidth(400);

                    int indexsize = mixADList.size();
                    int[] selectedADIndices = getSelectedADIndices(mixADList,
                            accountInfo.getADList());
                    int[] newIndex = null;

                    // With no match, index 0 is prepared as the single check.
                    if (selectedADIndices.length == 0)
                    {
                        newIndex = new int[1];
                        newIndex[0] = 0;
                    }
                    else
                    {
                        newIndex = new int[selectedADIndices.length];

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            newIndex[i] = selectedADIndices[i];
                        }
                    }

                    Debug.print("newIndex.length=" + newIndex.length);
                    Debug.print("newIndex =" + newIndex);

                    cbHomeAD.removeAllItems();

                    // With All selected, every combined entry except ALL is offered as home AD,
                    // and the new check list keeps no checks.
                    if (allADBtn.isSelected())
                    {
                        for (int i = 0; i < mixADList.size(); i++)
                        {
                            String tmp = (String) mixADList.get(i);
                            Debug.print("HomeAD selection list 1=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }
                    }
                    else
                    {
                        // Otherwise the account's entries are checked, and only they are offered
                        // as home AD.
                        bcklist.setSelectedCheckBoxIndices(newIndex);
                        bcklist.setEnabled(true);

                        for (int i = 0; i < selectedADIndices.length; i++)
                        {
                            String tmp = (String) mixADList
                                    .get(selectedADIndices[i]);
                            Debug.print("HomeAD selection list 2=" + tmp);

                            if (!("ALL".equals(tmp)))
                            {
                                cbHomeAD.addItem(tmp);
                            }
                        }
                    }

                    // Pre-selects the account's stored home AD.
                    cbHomeAD.setSelectedItem(accountInfo.getHomeAD());
                }
            }

            cbHomeAD.validate();

            // Clicking the combo also refreshes its items.
            cbHomeAD.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click Home AD******* ");
                    updateHomeADCB();
                }
            });

            cbHomeAD.addActionListener(this);

            JPanel p1 = new JPanel(new BorderLayout());
            p1.add(l, BorderLayout.WEST);
            p1.add(cbHomeAD, BorderLayout.CENTER);
            p1.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            JButton viewUser = new JButton("View User List");
            JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p2.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            // View User List passes the AD name currently selected in the list to displayUserList.
            viewUser.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    Debug.print("Click view AD list button, select AD="
                            + bcklist.getModel()
                            .getElementAt(bcklist.getSelectedIndex()));
                    Debug.print("selected AD=" + (String) bcklist.getSelectedValue());
                    displayUserList((String) bcklist.getSelectedValue());
                }
            });

            viewUser.setActionCommand("AD_PERUSER");
            p2.add(viewUser);

            ADSelectionPanel = new JPanel();
            ADSelectionPanel.setMinimumSize(new Dimension(830, 200));
            ADSelectionPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

            JScrollPane checkBoxList = bcklist.getCheckBoxList();
            checkBoxList.setBorder(BorderFactory.createLoweredBevelBorder());
            bcklist.setBorder(BorderFactory.createEmptyBorder());

            ADSelectionPanel.add(checkBoxList);

            // Clicks on the list and on its check box component both refresh the home-AD choices,
            // so that those choices follow the checks.
            bcklist.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click bcklist******* ");
                    int[] count = bcklist.getSelectedIndices();
                    updateHomeADCB();

                    if (count.length == 0)
                    {
                        System.out.println("Remove the last AD");
                    }
                }
            });

            bcklist.getListCheckBox().addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    Debug.print("Mouse click bcklist******* ");
                    int[] count = bcklist.getSelectedIndices();
                    updateHomeADCB();

                    if (count.length == 0)
                    {
                        System.out.println("Remove the last AD");
                    }
                }
            });

            JPanel p4 = new JPanel(new BorderLayout());
            // Radio pair on top, check list in the center, home-AD row at the bottom.
            p4.add(p, BorderLayout.NORTH);
            p4.add(ADSelectionPanel, BorderLayout.CENTER);
            p4.add(p1, BorderLayout.SOUTH);

            return p4;
        }

        /**
         * 
         * @return JPanel containing dialog buttons
         */
        public JPanel getDialogSouthPanel()
        {
            // Button-row variant with OK, Cancel and, for add and password change, Help.
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            help = new JButton("Help...");
            p.add(ok);
            p.add(cancel);

            if ((action == 0) || (action == 2))
            {
                p.add(help);
            }

            return p;
        }

        /**
         * Rebuilds the home-AD choices: with All selected, every defined AD except ALL; otherwise
         * the checked entries of the list, in list order.
         */
        public synchronized void updateHomeADCB()
        {
            cbHomeAD.removeAllItems();

            Vector adlist = null;

            if (allADBtn.isSelected())
            {
                adlist = getDefinedADList();
                Debug.print("Call updateHomeADCB , adlist.size()=" + adlist.size());

                for (int i = 0; i < adlist.size(); i++)
                {
                    if (!adlist.get(i).equals("ALL"))
                    {
                        cbHomeAD.addItem(adlist.get(i));
                    }
                }
            }
            else
            {
                int[] index = bcklist.getSelectedCheckBoxIndices();
                Debug.print("Call updateHomeADCB , bcklist.size()=" + index.length);

                for (int i = 0; i < index.length; i++)
                {
                    String s = (String) bcklist.getModel()
                            .getElementAt(index[i]);

                    if (!s.equals("ALL"))
                    {
                        cbHomeAD.addItem(s);
                    }
                }
            }

            cbHomeAD.validate();
            cbHomeAD.getItemCount();

            SwingUtilities.invokeLater(new Thread()
            {
                public void run()
                {
                    cbHomeAD.repaint();
                }
            });
        }
       /*
        *  action:= 
        *    0 - Create Dialog
        *    1 - Edit Dialog
        *    2 - Modify Password
        */
        public void displayUserList(String adName){
        pContext.getDocumentBase();
        
        new UserAccountDaoImpl((SessionContext) null, new UrlDataSource(pContext.getDocumentBase().toString()));
        	String[] ulist = {"admin1","admin2","admin3","admin4","admin5"};
        	Vector alist = new Vector();
        	for(int i=0;i<ulist.length;i++)
        		alist.add(ulist[i]);
        	Debug.print(alist);
        	UserNamePanel unp = new UserNamePanel(alist);
        	
        	unp.showUserNamePanel(true);
        }
        /**
         * Collects every problem for the current action into one message, shows it through
         * pContext and returns false. With no problem, or with a null pContext, it returns true.
         */
        public boolean validateFields()
        {
        Debug.print("Call validateFields...");

        	StringBuffer buf = new StringBuffer();
            
            boolean requirePwd = false;
            boolean currentPwdRequired = true;   
            
            // Current, New, Confirm
            boolean[] header = {false, false, false};
            String[] headerText = {"Current Password ", "New Password ", "Confirm Password "};
            
            if(action == 0) // Create Dialog 
            {
                String nameStr = nameTf.getText();
                // Name rules: 1 to 40 characters, an ASCII letter first, then only ASCII letters,
                // digits, dot and underscore. Example: ops_1.a passes, 1ops fails the first-letter
                // rule and ops-1 fails the character rule.
                if(nameStr.length() > 40 || nameStr.length() < 1)
                {
                    buf.append("Please enter a User Name between 1 and 40 characters.\n");
                } else {
                    if((nameStr.charAt(0) >= 'a' && nameStr.charAt(0) <= 'z')||(nameStr.charAt(0) >= 'A' && nameStr.charAt(0) <= 'Z')){
                        // valid  Charaters  ".", "_", 0~9 a~z A~Z
                        for(int i = 0; i < nameStr.length(); i++){
                        if(!((nameStr.charAt(i) >= '0' && nameStr.charAt(i) <= '9')||(nameStr.charAt(i) >='a' && nameStr.charAt(i) <='z')
                                || (nameStr.charAt(i) >='A' && nameStr.charAt(i) <='Z')|| (nameStr.charAt(i) == '.') || (nameStr.charAt(i) == '_'))){
                            String message =null;
                            message = "Invalid character(s) entered for User Name " +"\n" + "Valid characters are aA-zZ, 0-9, ., _" + "\n";   
                            buf.append(message);
                            break;
                        }                       
                        }
                    }else{
                        buf.append("Please enter User Name beginning with a letter.\n");
                    }     
                }
                // A name matching any role in cbRole, as judged by matchName, is refused. One
                // message line is added per matching role.
                for (int i=0;i<cbRole.getItemCount();i++)
                   if(((UserRole)cbRole.getItemAt(i)).matchName(nameStr))
           			   buf.append("Cannot create an account with any of the system roles as username.\n");
            }
            if(action == 1 || action == 0) // Edit or Create Dialog
            {
                String descStr = descTf.getText();
               // A description of exactly 40 characters passes. Single and double quotes, comma
               // and semicolon are refused.
               if(descStr.length() > 40)
               {
                        buf.append("Please enter a Description less than 40 characters.\n");
               }
                      
               if (descStr.indexOf("\'")>-1 || descStr.indexOf("\"")>-1 || descStr.indexOf(",")>-1 || descStr.indexOf(";")>-1) {
       	         // Error: disallowed character
       	         buf.append("Please enter valid character to Description, it cannot contains \' or , or ; or , \" " + "\n");
               }
            	// 以上是描述 check ....
               if (isADCapable() && !isVFEnabled()) {
                    // 至少要選擇 一個
                    int[] selList = bcklist.getSelectedCheckBoxIndices();
               	 
                    // Only the first failing AD rule is reported: nothing checked under Select,
                    // then an empty home-AD combo, then a home AD outside the chosen ADs.
                    if(selList.length==0 && visibleADBtn.isSelected()) {                    	 
                   	 buf.append("Please select at least one Admin Domain from the Admin Domain selection list.\n");
                    }                         
                        
                    else if(cbHomeAD.getItemCount()==0) {
                   	 buf.append("Please make sure to select one Admin Domain from the Home Admin Domain list.\n");
                    }                                 
                    else if(!isInHomeADList()) {
                   	 buf.append("Please make sure the Home Admin Domain is in the selected Admin Domain list.\n");                        
                    }  
               }
               // In VF mode at least one LF must carry a role, and the selected home LF must be
               // one of those.
               if (isVFEnabled()) {
                   ArrayList<VFRoleMapping> vrm = vfRoleTableModel.getVFRoleMappingList();
                   boolean allNoAccess = true;
                   boolean isSelectedHomeVFAccessible = false;
                   for (int i = 0; i < vrm.size(); i++) {
               	  	 if (!"No Access".equals(vrm.get(i).getRole())) 
               	  			 allNoAccess = false;
               	  	 if (cbHomeVF.getSelectedItem().toString().equals(String.valueOf(vrm.get(i).getVfId())) && !"No Access".equals(vrm.get(i).getRole()))
               	  			 isSelectedHomeVFAccessible = true;
                   }
                   if (allNoAccess) {
               	 buf.append("Please select at least one LF Id from the LF Selection table by assigning role to LF.\n");
                   } else if (!isSelectedHomeVFAccessible) {
               	 buf.append("Please make sure the Home LF Id is in the selected LF list.\n");                        
                   }
               }
            }                    
            if(action == 2 || action == 0) // Modify Password or Create Dialog
            {
            	Debug.print("Call validateFields. 1..");
                
            	// The current password is required only in password-change mode when the dialog
            	// was built to ask for it.
            	if(action == 2)
                {
                    if(isCurrentPasswordRequired())
                    {
                            if(curPwdTf.getText().length() == 0)
                        {
                            buf.append("Please enter Current Password.\n");
                        }            
                    }
                }
            	
                if(newPwdTf.getText().length() == 0)
                {
                    buf.append("Please enter New Password.\n");
                }
                if(confirmPwdTf.getText().length() == 0)
                {
                    buf.append("Please enter Confirmation Password.\n");
                }

                // With a current password, the new one must differ from it before the match and
                // rule checks run. Each later check runs only if the earlier ones passed.
                if(action == 2 && isCurrentPasswordRequired())
                {
                      if(curPwdTf.getText().length() != 0 && curPwdTf.getText().equals(newPwdTf.getText()))
                    {
                        buf.append("Please make sure enter New Password at least one character different than the Current Password.\n");
                    }    
                      else if(!newPwdTf.getText().equals(confirmPwdTf.getText()))
                      {
                          if(action == 0)
                          {
                           buf.append("Please make sure enter matching Password and Confirm Password.\n");
                          }else{
                              if(action == 2)
                                  buf.append("Please make sure enter matching New Password and Confirm Password.\n");
                          }
                      }
                      else 
                      {
                    	 
                          // buf may already hold messages from the checks above. In that case
                          // hasMixedCharacters returns false whatever the password is, and its
                          // lines are appended to the same message.
                          if(!hasMixedCharacters(confirmPwdTf.getText(), pwdRuleValue[4], pwdRuleValue[5], pwdRuleValue[6], pwdRuleValue[7], pwdRuleValue[3],  40,
                                                 pwdRuleValue[8], pwdRuleValue[9], buf))
                          {
                            Debug.print("Invalid password!");
                          }
                      }
                }else{
                     // Without a current password, new and confirm must match before the rule
                     // check runs.
                     if(!newPwdTf.getText().equals(confirmPwdTf.getText()))
                     {
                         if(action == 0)
                         {
                          buf.append("Please make sure enter matching Password and Confirm Password.\n");
                         }else{
                             if(action == 2)
                                 buf.append("Please make sure enter matching New Password and Confirm Password.\n");
                      }
                         
                     }else {
                         if(!hasMixedCharacters(confirmPwdTf.getText(), pwdRuleValue[4], pwdRuleValue[5], pwdRuleValue[6], pwdRuleValue[7], pwdRuleValue[3], 40, pwdRuleValue[8], pwdRuleValue[9], buf))
                         {
                         Debug.print("Invalid password!");
                         }
                    }
                }
                Debug.print("Call validateFields. 4..");
                
            } 
            if(buf.length() > 0 && pContext != null)
            {
                pContext.showException(buf.toString());
                Debug.print(buf.toString());
                return false;            
            }
            else
            {
                return true;           
            }
        }
        /**
         * True when the home AD is among the chosen ADs: under Select it must be checked, under
         * All it must be a defined AD. getNextMatch finds the first entry starting with the
         * home-AD text, ignoring case, and no match gives false.
         */
        public boolean isInHomeADList() {
        	int[] selList = bcklist.getSelectedCheckBoxIndices();
        	String s = (String)cbHomeAD.getSelectedItem();
        	
        	int pos = bcklist.getNextMatch(s, 0,Position.Bias.Forward);
        	
        	Debug.print("pos=" + pos + " +selList=" + selList);
        	if (pos < 0) { return false;
        	} else if (visibleADBtn.isSelected()) {             	  
        	  for (int i=0; i<selList.length; i++) {
        	  	 if (selList[i] == pos) 
        	  		 return true;
        	  }
        	} else if (allADBtn.isSelected()) {
                Vector adlist = getDefinedADList();             	  
              for (int i=0; i<adlist.size(); i++) {
                  if (adlist.get(i).equals(s))
        	  		 return true;
        	  }
        	}
        	return false;
        }
         /**
          * Checks a password against the rule counts and appends a line per broken rule to buf,
          * adding a heading only while buf is still empty. It returns false whenever buf holds any
          * text at the end, including text added before the call.
          */
         public boolean hasMixedCharacters(String aString, int u, int l,
                                                 int d, int p, int minlen, int maxlen, int repeat, int sequence, StringBuffer buf)
         {
        	
             int upper = 0;
             int lower = 0;
             int digit = 0;
             int punctuation = 0;
            
             Debug.print("aString.length()=" + aString.length());
             
             if (aString.length() < minlen)
             {
            	 buf
            	 .append("Password needs to meet following requirements: \n");
            	 buf.append("Minimum character(s):" + minlen +"\n");
             }
             
             if (aString.length() > maxlen)
             {
                 if (buf.length() == 0)
                 {
                	 buf.append("Password needs to meet following requirements: \n");
                 }  
                 buf.append("Maximum character(s):" + maxlen +"\n");
             }
                                    
             // Each character counts in at most one class, tested in the order uppercase,
             // lowercase, digit, then seven Unicode punctuation categories. Symbols such as $ or +
             // count in none. Example: Abc-12!x gives upper 1, lower 3, digits 2 and punctuation
             // 2.
             for (int i = 0; i < aString.length(); i++)
             {
                 char c = aString.charAt(i);
                 if (Character.isUpperCase(c)) upper++;
                 else if (Character.isLowerCase(c)) lower++;
                 else if (Character.isDigit(c)) digit++;
                 else if (Character.getType(c) == Character.OTHER_PUNCTUATION)  punctuation++;
                 else if (Character.getType(c) == Character.CONNECTOR_PUNCTUATION) punctuation++;
                 else if (Character.getType(c) == Character.FINAL_QUOTE_PUNCTUATION) punctuation++;
                 else if (Character.getType(c) == Character.INITIAL_QUOTE_PUNCTUATION) punctuation++;
                 else if (Character.getType(c) == Character.START_PUNCTUATION) punctuation++;
                 else if (Character.getType(c) == Character.END_PUNCTUATION) punctuation++;
                 else if (Character.getType(c) == Character.DASH_PUNCTUATION) punctuation++;
             }
                                
             if (upper < u || lower < l || digit < d || punctuation < p)
             {
            	 if (buf.length() == 0)
                 {
                	 buf.append("Password needs to meet following requirements: \n");
                 }  
            	 
            	 if (upper < u)
                      buf.append("\tUppercase character(s): " + u +"\n");
            	 if (lower < l)
                     buf.append("\tLowercase character(s): " + l +"\n");
            	 if (digit < d)
                     buf.append("\tDigit(s): " + d +"\n");            	 
            	 if (punctuation < p)
                     buf.append("\tPunctuation(s): " + p +"\n");
         
             }
             
             // A colon is refused whatever the rule values are.
             if (aString.indexOf(":") >= 0)
             {
                 if (buf.length() == 0)
                 {
                	 buf.append("Password needs to meet following requirements: \n");
                 }  
                 buf.append("\tNot allow ':' character(s)\n");
             }
             
             if(!passCheckPasswordRepeat(aString, repeat))
             {
                 if(buf.length() == 0)
                 {
                    buf.append("Password needs to meet following requirements: \n");
                 }
                 buf.append("\tMax repeat characters: " + repeat + "\n");
             }
             if(!passCheckPasswordSequence(aString, sequence))
             {
                 if(buf.length() == 0)
                 {
                    buf.append("Password needs to meet following requirements: \n");
                 }
                 buf.append("\tMax sequence characters: " + sequence + "\n");
             }
             
             if(buf.length() > 0)
             {
                 buf.append("Please correct the error and try again.\n");
                 return false;
             }
             else
             {
                 return true;                        
             }
                                
                                
          }
         

        /**
         * true opens the dialog through showModal; false only hands focus back to the panel.
         */
        public void showAccountDialog(boolean b)
        {
            if(b)
            {
                showModal();
            }
            
            // hand the focus back to the panel when the dialog is not shown
            if(!b)
            {
                BasicUserAdminPanel.this.requestFocus();
            }
        }
    }
    
    /**
     * Table model over an AccountList. Rows are accounts in list order, columns follow the index
     * constants, and the header set is chosen from the VF and AD state on each call.
     */
    private class UserTableModel extends AbstractTableModel {
        final String[] columnNames = {
            "User Name",
            "Role",
            "Description",
            "Status",
            "Expiration Date",
            "Expiration Status",
            "Lockout",
            "Home AD",
            "AD List",            
        };

        final String[] columnNames_noAD = {
                "User Name",
                "Role",
                "Description",
                "Status",
                "Expiration Date",
                "Expiration Status",
                "Lockout"                
            };

        
        // contain VF support
        final String[] columnNames_VFEnabled = {
                "User Name",
                "Home LF Role",
                "Description",
                "Status",
                "Expiration Date",
                "Expiration Status",
                "Lockout",
                "Home LF",
                "LF List",                
                "Chassis Role",              
            };
        
        private int maxAccount;
        private UserAdminDoc.AccountList accountList;
        /**
         * Last entry created by addNewAccount, returned by getAccountInfo.
         */
        private UserAdminDoc.AccountInfo accountInfo;

		private ArrayList unlockAccounstList;

		private ArrayList expireAccounstList;
       
        public void clearAccountData() {
            // remove all elements from the list
            if (accountList == null)
                return;
            // Removing from the end keeps the remaining indices valid during the loop.
            for (int i = accountList.size() - 1; i >= 0; i--){
            	accountList.remove(i);
            	}
            this.fireTableDataChanged();
		}

		public void unlockAccount(int row) {
            // clear the lockout status of the account at the given row
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
            	return;
            	// The lockout status is set to No through setValueAt, which writes it into the
            	// account entry.
            	setValueAt(new String("No"), row, COL_LOCKOUT);
			
            this.fireTableDataChanged();
		}
        public void expireAccount(int row) {
            // mark the account at the given row as expired
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
            	return;
            	// Sets the expiration status to Yes, the value updateButtonState checks before
            	// offering Expire.
            	setValueAt(new String("Yes"), row, COL_EXPSTATUS);
			
            this.fireTableDataChanged();
		}
        public void removeAccount(int row) {
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
                return;
		
            accountList.remove(row);
            fireTableDataChanged();
        }
        
        /**
         * Removes the row from this model's list like removeAccount, but fires no table event.
         */
        public void removeBackupAccount(int row) {
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
                return;
            accountList.remove(row);
        }

        public void swapAccountRow(int row1, int row2) {
            if (accountList == null)
                return;
            if (row1 < accountList.size() && row2 < accountList.size()) {
            	UserAdminDoc.AccountInfo ri = (UserAdminDoc.AccountInfo)accountList.get(row1);
                accountList.set(row1, accountList.get(row2));
                accountList.set(row2, ri);
            }
            // A change event is fired even when an index is past the end and nothing was swapped.
            fireTableDataChanged();
        }
		
        /**
         * VF takes precedence over AD: 10 columns with VF enabled, 9 when only AD-capable,
         * otherwise 7.
         */
        public int getColumnCount() {
        	// contains VF support 
        	if(isVFEnabled())
                return columnNames_VFEnabled.length;
            if (isADCapable())
                return columnNames.length;
            return columnNames_noAD.length;
        }

        public int getRowCount() {
            if (accountList != null)
                return accountList.size();

            return 0;
        }

        public String getColumnName(int col) {
        	
        	// contains VF support
        	if(isVFEnabled())
                return columnNames_VFEnabled[col];
                
            if (isADCapable())
                return columnNames[col];
            return columnNames_noAD[col];                
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            String str = "";
            // Without AD and VF, the home and list columns read as empty text.
            if ((isADCapable() == false) && (isVFEnabled() == false)
            		&&((col == COL_HOMEAD) || (col == COL_ADLIST))) {
                return str;
            }
            // Rows past the end, a null list or a null entry all read as empty text.
            if (accountList != null && row < accountList.size()) {
                UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accountList.get(row);
                
                if (aInfo != null) {
                    switch (col) {
                    case COL_NAME:
                        str = aInfo.getName();
                        break;

                    case COL_ROLE:
                        str = aInfo.getRole();
                        break;

                    case COL_DESC:
                        str = aInfo.getDescription();
                        break;

                    case COL_STATUS:
                        str =  aInfo.getStatus();
                        break;

                    case COL_EXPDATE:
                        str = aInfo.getExpiredDate();
                        break;

                    case COL_EXPSTATUS:
                        str = aInfo.getExpiredStatus();
                        break;

                    case COL_LOCKOUT:
                        str = aInfo.getLockoutStatus();
                        break;

                    case COL_HOMEAD:
                        // contain VF support        
                        if(isVFEnabled())
                            str = aInfo.getHomeVF();
                        else 
                            str = aInfo.getHomeAD();
                        break;

                    case COL_ADLIST:
                        {
                            Vector a = null;
                            String name = aInfo.getName();
                            
                            // contain VF support
                            if(isVFEnabled())
                            {
	                            // user "admin", "root" and "factory" has access to all the VF's
	                            if("admin".equalsIgnoreCase(name) || "root".equalsIgnoreCase(name) || "factory".equalsIgnoreCase(name))
	                            {
	                                // These names show VF_ALL whatever their stored LF list holds.
	                                a = new Vector();
	                                a.add(VF_ALL);
	                            }
	                            else {
	                                a = aInfo.getVFList();
	                            }
                            }
                            else                            {
	                        a = aInfo.getADList();
                            }
                            // Entries are joined with commas and no spaces, so [AD1, AD2] gives
                            // AD1,AD2, the form that setValueAt and isSuperSet split again. An
                            // empty or null list leaves empty text.
                            if (a != null && a.size() > 0) {
                                StringBuffer buf = new StringBuffer();

                                buf.append((String)a.get(0));

                                for (int i = 1; i < a.size(); i++) {
                                    buf.append(",");
                                    buf.append((String)a.get(i));
                                }

                                str = buf.toString();
                            }
                        }

                        break;

                    case COL_NEWPWD:

                    case COL_CONFIRMPWD:
                        break;

                    case 9: // chassis role column, shown only when VF is enabled
                        if(isVFEnabled()) {
                    	    String chassisAccess = aInfo.getChassisAccess();
                    	    if(chassisAccess.length() == 0) {
                    	        str =  "No Access" ;
                    	    }
                    	    else {
                    	        str = chassisAccess;
                    	    }
                    	}
                        break;
                    }
                }
            }

            return str;
        }

        /**
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object val, int row, int col) {
        	
        	// Null values, values that are blank after trimming and, without AD capability, the
        	// home and list columns are ignored, even in VF mode. Values must be Strings, and only
        	// the row's upper bound is checked.
        	if (val == null)
        		return;
        	
            if ((isADCapable() == false) && (col == COL_HOMEAD || col == COL_ADLIST)){
                return;
            }
            
            String s = (String)val;
            
            if (s != null) {
            	
            	if (s.trim().equals(""))
            		return;
            	
            	if (row < accountList.size()) {
	                UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo)accountList.get(row);
	                
	                if (aInfo != null) {
	                    switch (col) {
	                    case COL_NAME:
	                        aInfo.setName((String)val);
	                        break;
	
	                    // Only aInfo.setRole changes data here. The reads around it need a valid
	                    // selectedAccountIndex and a backup list set through setBackupAccountList.
	                    case COL_ROLE:
	                        UserTableModel accountm =
	                            (UserTableModel)accountTable.getTableSorter()
	                            .getTableModel();
	
	                        String selectedAcctRole =
	                            (String)accountm.getValueAt(selectedAccountIndex,
	                                COL_ROLE);
	                        String selectedAcctName =
	                            (String)accountm.getValueAt(selectedAccountIndex,
	                                COL_NAME);
	                        String previousAcctRole =
	                            getBackupAccountRole(selectedAcctName);
	
	                        aInfo.setRole((String)val);
	                        selectedAcctRole =
	                            (String)accountm.getValueAt(selectedAccountIndex,
	                                COL_ROLE);
	                        selectedAcctName =
	                            (String)accountm.getValueAt(selectedAccountIndex,
	                                COL_NAME);
	                        previousAcctRole = getBackupAccountRole(selectedAcctName);
	                        break;
	
	                    case COL_DESC:
	                        aInfo.setDescription((String)val);
	                        break;
	
	                    case COL_STATUS:
	                        aInfo.setStatus((String)val);
	                        break;
	
	                    case COL_EXPDATE:
	                        aInfo.setExpiredDate((String)val);
	                        break;
	
	                    case COL_EXPSTATUS:
	                        aInfo.setExpiredStatus((String)val);
	                        break;
	
	                    case COL_LOCKOUT:
	                        aInfo.setLockoutStatus((String)val);
	                        
	                        break;
	
	                    case COL_HOMEAD:
	                        aInfo.setHomeAD((String)val);
	                        break;
	
	                    case COL_ADLIST:
	                        {
	                            // Empty pieces are dropped: AD1,,AD2 becomes [AD1, AD2].
	                            String[] l = ((String)val).split(",");
	                           
	                            Vector a = new Vector();
	                            for(int i = 0; i < l.length; i++){
	                            	if(l[i].length()!=0){
	                            		a.add(l[i]);
	                            	}
	                            }
	
	                            aInfo.setADList(a);
	                            Debug.print("setValueAt, AdList=" + a);
	                        }
	
	                        break;
	
	                    case COL_CURPWD:
	
	                    case COL_NEWPWD:
	
	                    case COL_CONFIRMPWD:
	                        break;
	                    }
	                }
            	}
            }
        }

        /**
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        public Class getColumnClass(int c) {
            // With no rows, getValueAt returns empty text, so an empty table reports String.
            return getValueAt(0, c).getClass();
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col) {
            // No cell is edited in place; changes go through the dialogs and action methods.
            return false;
        }

        public UserAdminDoc.AccountInfo getAccountInfo() {
            return accountInfo;
        }

        public void addNewAccount() {
        	if (accountList == null)
        		accountList = new UserAdminDoc.AccountList();
            accountInfo = new UserAdminDoc.AccountInfo();
            accountList.add(accountInfo);
            fireTableDataChanged();
        }

        /**
         * Keeps the caller's list itself, so later edits through the model change that list.
         */
        public void setAccountList(UserAdminDoc.AccountList r) {
            accountList = r;
            fireTableDataChanged();
        }
        
        public UserAdminDoc.AccountList getAccountList() {
        	return accountList;
        }
        
        /**
         * containsByKey on the current list decides; with no list there is no duplicate.
         */
        public boolean isDuplicated(UserAdminDoc.AccountInfo aInfo) {
        	boolean ret = false;
        	if (accountList != null) {
        		ret = accountList.containsByKey(aInfo);
        	}
        	
        	return ret;
        }
        

    } // End of Class UserTableModel

    /**
     * Pairs a virtual fabric id with the role chosen for it. The role text "No Access" marks a
     * fabric that the account will not be given.
     *
     * One table row: a logical fabric id and the role name shown for it.
     */
    private class VFRoleMapping {
        private int vfId;
        private String role;

        /**
         * Leaves the id at 0 and the role null.
         */
        public VFRoleMapping() {
        }

        public VFRoleMapping(int id, String rol) {
            vfId = id;
            role = rol;
        }

        public int getVfId() {
            return vfId;
        }

        public void setVfId(int vfId) {
            this.vfId = vfId;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * This class is created to pass the tablemodel user editable property to the actual
     * sorting table class
     *
     * Editability is delegated to the given model. With no model, no cell is editable.
     */
    private class VFIDRoleTable extends BSortedTable {
        private AbstractTableModel tableModel;

        public VFIDRoleTable(AbstractTableModel tm) {
            super(tm);
            tableModel = tm;
        }

        /**
         * Editability is taken from the table model.
         */
        public boolean isCellEditable(int row, int column) {
            if (tableModel != null) {
                return tableModel.isCellEditable(row, column);
            } else {
                return false;
            }
        }

        /**
         * @return int fixed row height
         *
         * Rows are fixed at 21 pixels.
         *
         * Every row has a fixed height of 21 pixels.
         */
        public int getRowHeight() {
            return 21;
        }
    }
    
    /**
     * Read-only dialog listing one account's LF ids with their roles, and its chassis role.
     * showVFRoleMapping builds it once and reuses it for later accounts.
     */
    private final class ShowVFRoleMappingDialog
    extends BCloseDialog
    {
        UserAdminDoc.AccountInfo accountInfo;
        VFRoleMappingTableModel tableModel;
        BSortedTable table;
        JTextField userNameTxt ;
        JTextField chassisRoleTxt ;
        ArrayList<VFRoleMapping> mappingList = new ArrayList<VFRoleMapping>();
        public ShowVFRoleMappingDialog(String title, int width, int height, UserAdminDoc.AccountInfo aci) 
        {
            super(pFrame, true, title, width, height, false);

            try 
            {
                initialize();

            }
            catch (Exception e) 
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(pFrame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            // updateDataModel needs the table model and text fields that createMainPanel creates.
            updateDataModel(aci);
        }

        protected BPanel createMainPanel() 
        {
            BPanel mainPanel = new BPanel();
            tableModel = new VFRoleMappingTableModel();
            // The role column cannot be edited in this dialog.
            tableModel.setTableEditable(false);
            table = new VFIDRoleTable(tableModel);
            
            table.sizeColumnsToFit(-1);
            table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN);
            
            JLabel userNameLabel = new JLabel("UserName", JLabel.LEFT);
            userNameTxt = new JTextField();
            userNameTxt.setEditable(false);
            JLabel chassisRoleLbl = new JLabel("ChassisRole", JLabel.LEFT);
            chassisRoleTxt = new JTextField();
            chassisRoleTxt.setEditable(false);
            
            mainPanel.add(userNameLabel, BPanel.LABEL_CONSTRAINTS);
            mainPanel.add(userNameTxt, BPanel.TEXT_FILED_CONSTRAINTS);
            mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            mainPanel.add(chassisRoleLbl, BPanel.LABEL_CONSTRAINTS);
            mainPanel.add(chassisRoleTxt, BPanel.TEXT_FILED_CONSTRAINTS);
            mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            mainPanel.add(new TitledPanel(new JScrollPane(table), "LF Id and Roles"), BPanel.FILLER_CONSTRAINTS);

            return mainPanel;
        }

        
    	
        public void updateDataModel(UserAdminDoc.AccountInfo ac) 
        { 	
        	if(ac==null){
        		return;
        	}
        accountInfo = ac;
        Vector vfs = accountInfo.getVFList();
        Vector vfRoleMapList = accountInfo.getVfRoleMapList();
        
        // The same list is cleared and refilled on each call, and the table model copies its
        // references.
        mappingList.clear();
        // One stored role applies to every LF. Otherwise the role list's length drives the loop,
        // and LF i pairs with role i.
        if(vfRoleMapList.size() == 1) {
            for(int i = 0; i< vfs.size() ; i++) {
              mappingList.add(new VFRoleMapping(Integer.valueOf(vfs.get(i).toString()), vfRoleMapList.get(0).toString()));
            }            	
        } else {
            for(int i = 0; i< vfRoleMapList.size() ; i++) {
            	mappingList.add(new VFRoleMapping(Integer.valueOf(vfs.get(i).toString()), vfRoleMapList.get(i).toString()));
            }                  	
        }
        tableModel.updateDataModel(mappingList);
        tableModel.fireTableDataChanged();
        
        this.table.updateUI();
            userNameTxt.setText(accountInfo.getName());
            // An empty chassis access shows as No Access.
            chassisRoleTxt.setText(accountInfo.getChassisAccess().length()==0?"No Access":accountInfo.getChassisAccess());
        }
    
    }
    
/**
 * Builds the table and buttons first, then reads the login user's identity, AD and VF flags and
 * home AD or LF list from the session.
 */
public BasicUserAdminPanel()
    {
        setLayout(new BorderLayout());
        // getBasicCenterPanel runs updateButtonState before pContext is set. isSuperUser then
        // returns false, so the row and rule buttons start disabled.
        add(this.getBasicCenterPanel(), BorderLayout.CENTER);
        
        SessionContext sc = AccessController.getContext().getSessionContext();
        userName = sc.getUserName();
        userRole = sc.getUserRole().getStringValue();
        adCapable = sc.isADCapable();
        vfSupported = sc.isVFSupported();
        vfEnabled = sc.isVFEnabled();
        
        String[] s = null;
        // Only one login list is filled: the LF list with VF enabled, or the AD list otherwise.
        if (vfEnabled) {
           s = sc.getEffectiveVFList();   	
           loginUserHomeVF = sc.getHomeVF();
           if (loginUserVFList == null) loginUserVFList = new Vector();
           
           for(int i = 0; i<s.length;i++)
               loginUserVFList.add(s[i]);
        } else {	
           s = sc.getUserADList();  
           loginUserHomeAD = sc.getHomeAD();
           if (loginUserADList == null) loginUserADList = new Vector();
           
           for(int i = 0; i<s.length;i++)
               loginUserADList.add(s[i]);
        }
          
         Debug.print("BasicUserAdminPanel, loginUserADList=" + loginUserADList);
         isCurUserPfAdmin = sc.isUserPFAdmin();
    }

	/**
	 * Creates the action bar, the account model and sortable table, the context menu, the
	 * permission renderer and the selection listener that tracks the chosen row.
	 */
	private JPanel getBasicCenterPanel() {
		JPanel basePanel = new JPanel(new BorderLayout());
		JPanel tablePanel = new JPanel(new GridLayout(1, 1));

		// The action bar must exist before the context menu and updateButtonState use it.
		createActionButtonsPanel();

		accountmodel = new UserTableModel();
		accountTable = new BSortedTable(accountmodel);

		// Single selection keeps selectedAccountIndex to one row.
		accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if (listener == null) {
			listener = new BTableListener(accountTable) {
				JMenu defaultMenu = null;

				@Override
				protected JPopupMenu buildPopupMenu(MouseEvent me) {
					// The menu is the action bar's own popup with a Default submenu appended. The
					// separator is added only the first time, and later opens swap the old submenu
					// for a freshly built one so that submenus do not pile up.
					JPopupMenu popupMenu = buttonPanel.getPopup();

					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.addSeparator();
						popupMenu.add(defaultMenu);
					}
					else {
						popupMenu.remove(defaultMenu);
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.add(defaultMenu);
					}
					return popupMenu;
				}
			};
			accountTable.installTableContextMenuListener(listener);
		}

		tablePanel.add(accountTable.getTableWithCustomHeader());
		/**
		 "SA_User_Accounts_Table" panel, Include add User Account, modify User Account,Remove button 
		 */
		r_userPanel = new AbstractUIContextRenderer(this,
				"SA_User_Accounts_Table") {
			@Override
			public void addStateChangeListener() {
			}

			
			@Override
			public void removeStateChangeListener() {
			}

			
			@Override
			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			
			@Override
			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			
			@Override
			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			
			@Override
			public void renderFilterNeededView() {
			}

			private void renderView(PermissionType type) {
				boolean enable = false;
				String tip = "";
				if (type == PermissionType.FullAccess) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if (type == PermissionType.NoAccess) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if (type == PermissionType.ReadOnly) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				if (type != PermissionType.FullAccess) {
				}
			}
		};
		// Activates the table renderer, whose read-only, no-access and full-access views all pass
		// through renderView.
		r_userPanel.beforeActive();
		basePanel.add(buttonPanel, BorderLayout.NORTH);
		basePanel.add(tablePanel, BorderLayout.CENTER);

		// update all button status
		updateButtonState();

		// add table Listeners
		accountTable.getSelectionModel().addListSelectionListener(
		  new ListSelectionListener() {
			  public void valueChanged(ListSelectionEvent evt) {
				  // Each selection change stores the selected row and re-evaluates the buttons.
				  selectedAccountIndex = accountTable.getSelectedRow();
				  updateButtonState();
			  }

		  });

		TitledPanel titledPanel = new TitledPanel(basePanel,
		  "Switch User Account");
		return titledPanel;
	}

	/**
	 * Creates the seven action buttons and, with VF enabled, the LF mapping button. Each of the
	 * seven is paired with a permission renderer, and all are added to the action bar in separated
	 * groups.
	 */
	private void createActionButtonsPanel() {
		// Button Panel
		buttonPanel = new BFoldableActionBar();
		addBtn = new JButton("Add...");
		addBtn.setToolTipText("Add up to 256 User Defined Accounts");
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAccount();
			}
		});

		modifyBtn = new JButton("Modify...");
		modifyBtn.setToolTipText("Modify User Account");
		modifyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyAccount();
			}
		});

		removeBtn = new JButton("Remove");
		removeBtn.setToolTipText("Remove User Account");
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAccount();
			}
		});

		chgPasswordBtn = new JButton("Change Password...");
		chgPasswordBtn.setToolTipText("Change User Account Password");
		chgPasswordBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAccountPassword();
			}
		});

		expireBtn = new JButton("Expire Password");
		expireBtn.setToolTipText("Expire User Account");
		expireBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expireAccount();
			}
		});

		unlockBtn = new JButton("Unlock Password");
		unlockBtn.setToolTipText("Unlock User Account");
		unlockBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unlockAccount();
			}
		});

		passwdRuleBtn = new JButton("Set Password Rule...");
		passwdRuleBtn.setToolTipText("Set Password Rule");
		passwdRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPasswordRule();
			}
		});

		if (isVFEnabled()) {
			showVFRoleMapBtn = new JButton("Show LF Id and Role...");
			showVFRoleMapBtn.setToolTipText("Show LF and User Role mapping");
			showVFRoleMapBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showVFRoleMapping();
				}
			});
		}

		// Renderers are activated here; updateButtonState later asks each one for its permission
		// before enabling its button.
		r_addButton = new DefaultUIContextRenderer(addBtn,
				"SA_User_AddAccount_Action");
		r_addButton.beforeActive();

		r_modifyButton = new DefaultUIContextRenderer(modifyBtn,
				"SA_User_ModifyAccount_Action");
		r_modifyButton.beforeActive();

		r_removeButton = new DefaultUIContextRenderer(removeBtn,
				"SA_User_RemoveAccount_Action");
		r_removeButton.beforeActive();

		r_changePwdButton = new DefaultUIContextRenderer(chgPasswordBtn,
				"SA_User_ChangePwd_Action");
		r_changePwdButton.beforeActive();

		r_expirePwdButton = new DefaultUIContextRenderer(expireBtn,
				"SA_User_Expire_Action");
		r_expirePwdButton.beforeActive();

		r_unlockPwdButton = new DefaultUIContextRenderer(unlockBtn,
				"SA_User_Unlock_Action");
		r_unlockPwdButton.beforeActive();

		r_pwdRuleButton = new DefaultUIContextRenderer(passwdRuleBtn,
				"SA_User_SetPwdRule");
		r_pwdRuleButton.beforeActive();

		// The action bar addresses buttons by their text in updateButtonState, so each label must
		// stay unique and unchanged.
		buttonPanel.addActionButton(addBtn);
		buttonPanel.addActionButton(modifyBtn);
		buttonPanel.addActionButton(removeBtn);
		
		buttonPanel.addSeparator();
		buttonPanel.addActionButton(chgPasswordBtn);
		buttonPanel.addActionButton(expireBtn);
		buttonPanel.addActionButton(unlockBtn);
		
		buttonPanel.addSeparator();
		buttonPanel.addActionButton(passwdRuleBtn);
		if (showVFRoleMapBtn != null &&
				isVFEnabled()) {
			buttonPanel.addSeparator();
			buttonPanel.addActionButton(showVFRoleMapBtn);
		}
	}

	/**
	 * A missing context counts as not a superuser; otherwise UserAdminClient.isSuperRole decides
	 * from the login role.
	 */
	public boolean isSuperUser() {
		if (pContext != null) {
			Debug.print("pContext.getUserRole() = " +
					pContext.getUserRole());
			String loginRole = pContext.getUserRole();
			return UserAdminClient.isSuperRole(loginRole);
		}
		else {
			return false;
		}
	}

	/**
	 * Enables each action from the row count, the selection, superuser status, secured-fabric
	 * state, the selected account's expiry and lockout text and each renderer's write permission,
	 * then lets every renderer render.
	 */
	public void updateButtonState() {
	
		String loginRole = "";
		

		if (pContext != null) {
			Debug.print("pContext.getUserRole() = " +
					pContext.getUserRole());
			loginRole = pContext.getUserRole();
			
		}

		// if # of UDCs reached, disable add button
		if (accountmodel.getRowCount() >= 256) {
			// At 256 rows Add is disabled and its tooltip says so; below that, the renderer's
			// permission decides.
			Debug.print("disabled Addbtn");
			buttonPanel.setButtonEnabled(addBtn.getText(), false);
			addBtn.setToolTipText("Maximum 256 user defined accounts" +
					" limitation has been reached.");
		}
		else {
			if (r_addButton.getPermission().isWritable()) {
				buttonPanel.setButtonEnabled(addBtn.getText(), true);
			}
			else {
				buttonPanel.setButtonEnabled(addBtn.getText(), false);
			}
			addBtn.setToolTipText("Add up to 256 User defined accounts");
		}

		// no row is selected, disable removeBtn, modifyBtn & setpassword button
		if ((selectedAccountIndex < 0) ||
				(selectedAccountIndex > (accountmodel.getRowCount() - 1))) {
			// No valid selection disables every row action, including the LF mapping button when
			// it exists.
			Debug.print("selectedAccountIndex= " + selectedAccountIndex);
			buttonPanel.setButtonEnabled(removeBtn.getText(), false);
			buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
			buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
			buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
			buttonPanel.setButtonEnabled(expireBtn.getText(), false);
			if (showVFRoleMapBtn != null && isVFEnabled()) {
				buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), false);
			}

			// enable passwdRuleBtn only for a superuser when the fabric is not secured
			if (!isSuperUser() || pContext.isSecuredFabric()) {
				// isSuperUser is false with no context, so the test that reads pContext is skipped
				// in that case.
				buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);
			}
			else {
				if (r_pwdRuleButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);
				}
			}
		}
		else { // When a row is selected, enable removeBtn, modifyBtn & chgPasswordBtn
			// enable remove and modify button only for a superuser
			if (!isSuperUser()) {
				// A non-superuser cannot remove, modify or set rules.
				Debug.print("disabled removeBtn"); // when user role
				buttonPanel.setButtonEnabled(removeBtn.getText(), false);
				buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
				buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);
			}
			else {
				if (r_removeButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(removeBtn.getText(), true);
				}
				else {
					buttonPanel.setButtonEnabled(removeBtn.getText(), false);
				}

				if (r_modifyButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(modifyBtn.getText(), true);
				}
				else {
					buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
				}

				if (pContext.isSecuredFabric()) {
					buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
							false);
				}
				else {
					if (r_pwdRuleButton.getPermission().isWritable()) {
						buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
								true);
					}
					else {
						buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
								false);
					}
				}

				Debug.print("enable chg passd");

				// get selected index current state
				UserTableModel accountm =
						(UserTableModel) accountTable.getTableSorter()
								.getTableModel();
				// Expiration status and lockout come from columns 5 and 6 and are compared with
				// Yes.
				String selectedAcctExpStatus =
						(String) accountm.getValueAt(selectedAccountIndex, 5);
				String selectedAcctLockoutStatus =
						(String) accountm.getValueAt(selectedAccountIndex, 6);

				// enable expireBtn if the selected user's password is not already expired
				if (!selectedAcctExpStatus.equals("Yes") && isSuperUser()) {
					// Expire is offered only while the password is not already expired and the
					// renderer allows writing.
					if (r_expirePwdButton.getPermission().isWritable()) {
						Debug.print("expireBtn.setEnabled(true");
						buttonPanel.setButtonEnabled(expireBtn.getText(), true);
					}
					else {
						buttonPanel.setButtonEnabled(expireBtn.getText(),
								false);
					}
				}
				else {
					buttonPanel.setButtonEnabled(expireBtn.getText(), false);
					Debug.print("expireBtn.setEnabled(false");
				}
				// enable unlockBtn if selected user is locked

				if (!(selectedAcctLockoutStatus.equals("Yes")) &&
						isSuperUser()) {
					// isSuperUser is already true here, so Unlock is disabled for an account that
					// is not locked out, and otherwise follows the renderer's permission.
					buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
				}
				else {
					if (r_unlockPwdButton.getPermission().isWritable()) {
						buttonPanel.setButtonEnabled(unlockBtn.getText(), true);
					}
					else {
						buttonPanel.setButtonEnabled(unlockBtn.getText(),
								false);
					}
				}
			}

			// If a user is selected, the change password and role mapping
			// buttons are enabled for any role

			buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), true);
			if (showVFRoleMapBtn != null && isVFEnabled()) {
				buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), true);
			}
		}

		r_userPanel.render();
		r_addButton.render();
		r_modifyButton.render();
		r_changePwdButton.render();
		r_removeButton.render();
		r_expirePwdButton.render();
		r_unlockPwdButton.render();
		r_pwdRuleButton.render();
	}

	/**
	 * Disables Add and the row actions; the rule and LF mapping buttons keep their state.
	 */
	public void disableButtons() {
		buttonPanel.setButtonEnabled(addBtn.getText(), false);
		buttonPanel.setButtonEnabled(removeBtn.getText(), false);
		buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
		buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
		buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
		buttonPanel.setButtonEnabled(expireBtn.getText(), false);
	}

	/**
	 * Sets alignment and widths of the account table's columns, looked up by header text. Name,
	 * role and description are wider when AD is off, columns 7 and 8 are set up only when
	 * AD-capable, and every header gets a multi-line renderer.
	 */
	private void renderaccountTable(JTable t) {
		UserTableModel accountm = (UserTableModel) t.getModel();

		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(JLabel.LEFT);

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);

		TableColumn column0 = t.getColumn(accountm.getColumnName(0));
		column0.setCellRenderer(leftRenderer);
		if (isADCapable())
			column0.setMinWidth(70);
		else
			column0.setMinWidth(90);

		TableColumn column1 = t.getColumn(accountm.getColumnName(1));
		column1.setCellRenderer(leftRenderer);
		if (isADCapable()) {
			column1.setPreferredWidth(60);
			column1.setMinWidth(60);
		}
		else {
			column1.setPreferredWidth(80);
			column1.setMinWidth(80);
		}

		TableColumn column3 = t.getColumn(accountm.getColumnName(3));
		column3.setCellRenderer(leftRenderer);
		column3.setPreferredWidth(60);
		column3.setMinWidth(60);

		TableColumn column2 = t.getColumn(accountm.getColumnName(2));
		if (isADCapable()) {
			column2.setPreferredWidth(90);
			column2.setMinWidth(90);
		}
		else {
			column2.setPreferredWidth(130);
			column2.setMinWidth(130);
		}

		TableColumn column4 = t.getColumn(accountm.getColumnName(4));
		column4.setCellRenderer(leftRenderer);
		column4.setPreferredWidth(100);
		column4.setMinWidth(100);

		TableColumn column5 = t.getColumn(accountm.getColumnName(5));
		column5.setCellRenderer(centerRenderer);
		column5.setPreferredWidth(65);
		column5.setMinWidth(65);

		TableColumn column6 = t.getColumn(accountm.getColumnName(6));
		column6.setCellRenderer(centerRenderer);
		column6.setPreferredWidth(50);
		column6.setMinWidth(50);
		if (isADCapable()) {
			TableColumn column7 = t.getColumn(accountm.getColumnName(7));
			column7.setCellRenderer(leftRenderer);
			column7.setPreferredWidth(100);
			column7.setMinWidth(100);
			TableColumn column8 = t.getColumn(accountm.getColumnName(8));
			column8.setCellRenderer(leftRenderer);
			column8.setPreferredWidth(250);
			column8.setMinWidth(250);
		}

		String name = null;
		int count = accountm.getColumnCount();

		for (int i = 0; i < count; i++) {
			name = accountm.getColumnName(i);
			TableColumn column = t.getColumn(name);
			column.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name,
					SwingConstants.LEFT));

		}
	}

	/**
	 * Opens a fresh add dialog sized for the mode, then restores the table selection and button
	 * state.
	 */
	public void addAccount() {
		Debug.print("call add account");
		int width = 480;
		int height = 0;
		// Heights are 580 for AD without VF, 480 for VF and 280 otherwise; the width is always
		// 480.
		if (isADCapable() &&
				!isVFEnabled()) {
			height = 580;
		}
		else if (isVFEnabled()) {
			height = 480;
		}
		else {
			height = 280;
		}

		// dialog type 0: add
		accountDialogA =
				new AccountDialog(0,
						"Switch Admin:Add User Account", false, isADCapable(),
						width, height, isVFEnabled());

		if (pContext != null) {
			accountDialogA.setLocationRelativeTo(pContext.getAppletParentFrame());
		}

		// The view row is saved before the dialog opens, and selected again afterwards when rows
		// exist.
		int selRowViewIdx = accountTable.getSelectedViewRow();
		accountDialogA.showAccountDialog(true);

		if (accountmodel.getRowCount() > 0) {
			if (selRowViewIdx > -1) {
				accountTable.setRowSelectionInterval(selRowViewIdx,
						selRowViewIdx);
			}
		}
		// Rechecks the buttons, since an added row may reach the 256 limit.
		updateButtonState();
	}

	
	/**
	 * Opens the modify dialog for the selected row after refusing default names, VF-suffixed
	 * default names, RADIUS accounts and accounts whose list the login user's list does not cover.
	 */
	public void modifyAccount() {
		String targetADList = "";

		Debug.print("Call modify Account, index=" + selectedAccountIndex);
		Vector sourceADList;
		// if a row is selected, show AccountDialog
		if ((selectedAccountIndex > -1) &&
				(selectedAccountIndex < accountmodel.getRowCount())) {
			String name =
					(String) accountmodel.getValueAt(selectedAccountIndex,
							0);
			// Column 8 holds the account's AD or LF list as comma-joined text.
			targetADList =
					(String) accountmodel.getValueAt(selectedAccountIndex,
							8);

			if (isVFEnabled()) {
				sourceADList = getLoginUserVFList();
			}
			else {
				sourceADList = getLoginUserADList();
			}

			Debug.print("pContext.getUserName()=" + pContext.getUserName());
			Debug.print("pContext.getUserRole()=" + pContext.getUserRole());

			// All four default names are refused here, and in VF mode their 0 and 1 suffixed forms
			// as well.
			for (int i = 0; i < 4; i++) {
				if (name.equals(defaultAccountName[i])) {
					pContext.showException("Cannot modify default" +
							" user accounts - permission denied.");
					return;
				}
			}

			// for VF mode, root, factory, user, admin with suffix is same as
			// default accounts.
			if (isVFEnabled()) {
				for (int i = 0; i < defaultAccountNames_VFMode.length; i++) {
					if (name.equals(defaultAccountNames_VFMode[i])) {
						pContext.showException("Cannot modify default" +
								" user accounts - permission denied.");
						return;
					}
				}
			}

			if (isRADIUSAccount(name)) {
				pContext.showException("Cannot modify RADIUS" +
						" user accounts - permission denied.");

				return;
			}

			// Example in AD mode: login list [AD1, AD2] may manage an account listing AD1, but not
			// one listing AD1,AD3.
			if (!isSuperSet(sourceADList, targetADList)) {
				if (isVFEnabled()) {
					pContext.showException("Cannot manage the target" +
							" account due to conflicting VF/Chassis" +
							" permissions");
				}
				else {
					pContext.showException("Cannot manage the target" +
							" account due to conflicting AD permissions");
				}
				return;
			}

			int width = 480;
			int height = 0;

			// Heights are 530 for AD without VF, 440 for VF and 230 otherwise.
			if (isADCapable() &&
					!isVFEnabled()) {
				height = 530;
			}
			else if (isVFEnabled()) {
				height = 440;
			}
			else {
				height = 230;
			}

			// dialog type 1: modify
			accountDialogM =
					new AccountDialog(1,
							"Switch Admin: Modify User Account", false,
							isADCapable(), width, height, isVFEnabled());

			if (pContext != null) {
				accountDialogM.setLocationRelativeTo(pContext.getAppletParentFrame());
			}
			int selRowViewIdx = accountTable.getSelectedViewRow();
			accountDialogM.showAccountDialog(true);
			if (selRowViewIdx > -1) {
				accountTable.setRowSelectionInterval(selRowViewIdx, selRowViewIdx);
			}
		}
		else {
			needToSelectARow();
		}
	}

    /**
     * Opens the password dialog for the selected row after refusing RADIUS accounts and accounts
     * outside the login user's AD or LF list. Default account names are not refused here.
     */
    public void setAccountPassword(){

        Debug.print("Call set Account password, row = "+selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

           // columns: 0 = name, 1 = role, 8 = AD/VF list
           String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);
           String acctRole = (String)accountmodel.getValueAt(selectedAccountIndex, 1);

           if (isRADIUSAccount(name)) {
                 pContext.showException("Cannot change RADIUS user account password - permission denied.");
                 return;
           }

           String targetADList = "";
           targetADList = (String)accountmodel.getValueAt(selectedAccountIndex, 8);

           Vector sourceADList;

           if(isVFEnabled()) {
             sourceADList = getLoginUserVFList();
           } else {
             sourceADList = getLoginUserADList();
           }

           if (!isSuperSet(sourceADList, targetADList)) {

              if(isVFEnabled()) {
                  pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
              } else {
                  pContext.showException("Cannot manage the target account due to conflicting AD permissions");
              }
              return;
           }

           Debug.print("pContext.getUserName()="+pContext.getUserName());
           Debug.print("pContext.getUserRole()="+pContext.getUserRole());
           Debug.print("acctRole="+acctRole);

           // The dialog with a current-password row is 20 pixels taller, and neither shows the AD
           // panel.
           if( !isCurrentPasswdRequired()) {
               Debug.print("new account dialog 1, name="+name+" role="+acctRole);
               accountDialogP = new AccountDialog(2, "Switch Admin: Set User Account Password",
                                                  false, false, 350, 210, isVFEnabled());
          } else {
               Debug.print("new account dialog 2, name="+name+" role="+acctRole);
               accountDialogP = new AccountDialog(2, "Switch Admin: Set User Account Password",
                                                  true, false, 350, 230, isVFEnabled());
         }

         if(pContext != null) {
             accountDialogP.setLocationRelativeTo(pContext.getAppletParentFrame());
         }

         int selRowViewIdx = accountTable.getSelectedViewRow();

         accountDialogP.showAccountDialog(true);

       if(selRowViewIdx > -1) {
          accountTable.setRowSelectionInterval(selRowViewIdx,selRowViewIdx) ;
       }

      } else {

           needToSelectARow();
    }

 }

  /**
   * Decides whether changing the selected account's password needs its current password. It stays
   * true unless a rule below clears it, and it is true when no valid row is selected.
   */
  public boolean isCurrentPasswdRequired() {

    boolean req = true;

    if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

           String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);
           String acctRole = (String)accountmodel.getValueAt(selectedAccountIndex, 1);

           String contexUserRole=pContext.getUserRole();
           String contexUserName=pContext.getUserName();

           // A Root login needs it only when the account's role text equals the login role,
           // ignoring case. Root changing a user-role account does not.
           if( UserRole.Root.matchName(contexUserRole)) {
             if( acctRole.equalsIgnoreCase(contexUserRole)) {
                 req=true;
                } else {
                 req=false;
             }
           } else if( UserRole.Factory.matchName(contexUserRole)) {

                  // A Factory login needs it for Factory and Root accounts.
                  if( acctRole.equalsIgnoreCase(contexUserRole) ||
                    UserRole.Root.matchName(acctRole)) {
                    req=true;
                   } else {
                    req=false;
                  }

            } else if (UserRole.Admin.matchName(contexUserRole) ||
                       UserRole.SecurityAdmin.matchName(contexUserRole)) {

                        // An Admin or SecurityAdmin login needs it for accounts whose backup role
                        // is Root or Factory, and for its own account matched by name ignoring
                        // case.
                        if (UserRole.Root.matchName(getBackupAccountRole(name)) ||
                            UserRole.Factory.matchName(getBackupAccountRole(name)) ||
                            contexUserName.equalsIgnoreCase(name)) {
                             req=true;
                           } else {
                             req=false;
                        }

            } else if ( (UserRole.SecurityAdmin.matchName(contexUserRole) ||
                         UserRole.Admin.matchName(contexUserRole)) &&
                   (UserRole.Root.matchName(getBackupAccountRole(name)) ||
                       UserRole.Factory.matchName(getBackupAccountRole(name)) ||
                       contexUserName.equalsIgnoreCase(name))) {
                       req=true;

               } else {
                  req=true;
            }
   }

   Debug.print ("req="+req);
   return req;

  }


    /**
     * Checks run in order: RADIUS, the four default names, VF-suffixed defaults, the login user's
     * own account, then list coverage. The first failure is shown, and nothing is removed.
     */
    public void removeAccount() {

        Debug.print("Call Remove Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());

            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot remove RADIUS user account - permission denied.");
               return;
            }

            for (int i=0; i<4; i++) {
              if (name.equals(defaultAccountName[i])) {
                pContext.showException("Cannot remove the default user accounts.");
                return;
              }
            }

            if(isVFEnabled()) {

              for(int i = 0; i < defaultAccountNames_VFMode.length; i++) {

                 if (name.equals(defaultAccountNames_VFMode[i])) {
                     pContext.showException("Cannot remove the default user accounts.");
                     return;
                 }
              }
            }

            // The own-account check compares names exactly, including case.
            if ((pContext != null) &&
                name.equals(pContext.getUserName()) ) {
                   pContext.showException("Cannot remove the current login user account.");
                   return;
            }

            String targetADList = "";
            targetADList = (String)accountmodel.getValueAt(selectedAccountIndex, 8);

            Vector sourceADVFList;

            if(isVFEnabled()) {
              sourceADVFList = getLoginUserVFList();
            } else {
              sourceADVFList = getLoginUserADList();
            }
            if (!isSuperSet(sourceADVFList, targetADList)) {

              if(isVFEnabled()) {
                  pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
              } else {
                  pContext.showException("Cannot manage the target account due to conflicting AD permissions");
              }
              return;
            }

            // The row is removed from the model and the selection index is reset, so the buttons
            // fall back to the no-selection state.
            accountmodel.removeAccount(selectedAccountIndex);
            selectedAccountIndex =-1;
            updateButtonState();
        } else {

            needToSelectARow();
        }

    }


    /**
     * Sets the selected account's lockout status to No after the RADIUS, default-name and coverage
     * checks.
     */
    public void unlockAccount() {

        Debug.print("Call Unlock Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());
            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot unlock RADIUS user account - permission denied.");
               return;
            }

            for(int i=0;i<2;i++) {
                Debug.print("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)="+accountmodel.getValueAt(selectedAccountIndex,0));
                Debug.print("defaultAccountName[i]="+defaultAccountName[i]);
                if (name.equals(defaultAccountName[i]) ) {
                   pContext.showException("Cannot unlock the default user accounts.");
                   return;
                }
           }

           String targetADList = "";
           targetADList = (String)accountmodel.getValueAt(selectedAccountIndex, 8);

           Vector sourceADList;

           if(isVFEnabled()) {
             sourceADList = getLoginUserVFList();
           } else {
             sourceADList = getLoginUserADList();
           }

           if (!isSuperSet(sourceADList, targetADList)) {

              if(isVFEnabled()) {
                  pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
              } else {
                  pContext.showException("Cannot manage the target account due to conflicting AD permissions");
              }

              return;
           }

            // The selection index is reset after the change, so the row buttons turn off until a
            // row is chosen again.
            accountmodel.unlockAccount(selectedAccountIndex);
            selectedAccountIndex =-1;
            updateButtonState();
        } else {

            needToSelectARow();
        }

    }

    /**
     * Sets the selected account's expiration status to Yes after the same checks that unlock runs.
     */
    public void expireAccount() {

        Debug.print("Call Expire Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());

            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot expire RADIUS user account - permission denied.");
               return;
            }

            for(int i=0;i<2;i++) {
                Debug.print("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)="+accountmodel.getValueAt(selectedAccountIndex,0));
                Debug.print("defaultAccountName[i]="+defaultAccountName[i]);
                if (name.equals(defaultAccountName[i]) ) {
                   pContext.showException("Cannot expire the default user accounts.");
                   return;
                }
           }

           String targetADList = "";
           targetADList = (String)accountmodel.getValueAt(selectedAccountIndex, 8);

           Vector sourceADList;

           if(isVFEnabled()) {
             sourceADList = getLoginUserVFList();
           } else {
             sourceADList = getLoginUserADList();
           }

           if (!isSuperSet(sourceADList, targetADList)) {

              if(isVFEnabled()) {
                  pContext.showException("Cannot manage the target account due to conflicting VF/Chassis permissions");
              } else {
                  pContext.showException("Cannot manage the target account due to conflicting AD permissions");
              }

              return;
           }

            accountmodel.expireAccount(selectedAccountIndex);
            selectedAccountIndex =-1;
            updateButtonState();
        } else {

            needToSelectARow();
        }

    }

    /**
     * Shows the LF role mapping of the selected account. No RADIUS or coverage check is made,
     * since nothing is changed.
     */
    public void showVFRoleMapping() {
       if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
          UserAdminDoc.AccountList list = accountmodel.getAccountList();
          UserAdminDoc.AccountInfo acInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);

          if(vfRoledlg == null) {
             vfRoledlg = new ShowVFRoleMappingDialog( "LF Id - Role Mapping :"+acInfo.getName(),
                                                       300, 300,acInfo);
          } else {
           vfRoledlg.setTitle("LF Id - Role Mapping :"+acInfo.getName());
           vfRoledlg.updateDataModel(acInfo);
         }

          vfRoledlg.showModal();
      } else {
          needToSelectARow();
      }
    }

  
   /**
    * Two-column model of LF id and role over a list of VFRoleMapping entries. Only the role column
    * can be edited, and only after setTableEditable(true).
    */
   private class VFRoleMappingTableModel extends AbstractTableModel {
       private String listHeaders[] = { "Logical Fabric ID", "User Role" };

       private boolean isTableEditable = false;

       public VFRoleMappingTableModel ( ) {

       }

       public void setTableEditable(boolean isEditable) {
           isTableEditable = isEditable;
       }

       public int getRowCount() {
                 return vfRoleMappingList.size ( );
       }

       public int getColumnCount() {
                 return listHeaders.length;
       }

      public boolean isCellEditable(int row, int col) {

           boolean isEditable = false;
           
           if (isTableEditable) {
               switch (col) {
                   case 1:
                       isEditable = true;
                       break;

                   default:
                       isEditable = false;
               }
           }

           return isEditable;

      }

      public Object getValueAt (int row, int col) {

           Object returnValue = null;
           VFRoleMapping vfrm = vfRoleMappingList.get(row);

           switch (col) {

               case 0:   returnValue = vfrm.getVfId();
                         break;
               case 1:   returnValue = vfrm.getRole();
                         break;
               // Any other column index returns the whole mapping entry.
               default:  returnValue = vfrm;
           }

           return returnValue;
      }

     public void setValueAt (Object aValue, int row, int col) {
           switch (col) {
               case 1:
                   VFRoleMapping vfRoleMap = vfRoleMappingList.get(row);
                   // Edits to other columns are ignored, and the role is stored as the value's
                   // text.
                   vfRoleMap.setRole(aValue.toString());
                   break;
           }
      }

      public String getColumnName (int col) {
           return listHeaders[col];
      }

      private ArrayList<VFRoleMapping> vfRoleMappingList = new ArrayList<VFRoleMapping>();

      /**
       * Returns the live list, so edits made in the table are what okButtonHandler and
       * validateFields read.
       */
      public ArrayList<VFRoleMapping> getVFRoleMappingList() {
           return vfRoleMappingList;
      }

      /**
       * A null list is ignored. Otherwise the old entries are replaced by the given ones, copied
       * by reference.
       */
      public void updateDataModel(java.util.List<VFRoleMapping> mapping) {
          if (mapping != null) {
              vfRoleMappingList.clear();
              vfRoleMappingList.addAll(mapping);
          }
      }
      
   }


    public void needToSelectARow() {
        String s= "Please select a User Account first";
        if(pContext != null) {
            pContext.showException(s);
        }
        Debug.print(s);
    }

    public void setParentFrame(Frame f) {
         pFrame = f;
    }

    public void setParentContext(SwitchAdminContextIf f) {
        pContext = f;
    }

    public UserTableModel getUserTableModel() {
      return accountmodel;
    }

    public UserAdminDoc.AccountList getAccountList() {
        return accountmodel.getAccountList();
    }

    public UserAdminDoc.AccountList getBackupAccountList() {
        return backupAccountList;
    }

    public void setAccountList(UserAdminDoc.AccountList al) {
        accountmodel.setAccountList(al);
    }

   public void setBackupAccountList(UserAdminDoc.AccountList al) {
       backupAccountList = al;
    }

   /**
    * Returns the role of the first backup entry whose name equals the given name exactly, or empty
    * text when there is none. backupAccountList must be set first.
    */
   public String getBackupAccountRole(String name) {

       UserAdminDoc.AccountInfo a = null;
       for(int i=0; i<backupAccountList.size(); i++) {
           a = (UserAdminDoc.AccountInfo) backupAccountList.get(i);
           if(name.equals(a.getName())) {
               return a.getRole();
           }
       }

       return "";
    }

    public void setSelectedAccountIndex(int i) {
        selectedAccountIndex=i;
    }

    /**
     * The dialog is made once from the current rule values and reused, and the values are pushed
     * into it again before each show.
     */
    public void setPasswordRule() {

        Debug.print("Call setPassword Rule dialog");

        if (setPasswdRuleDialog == null) {
            setPasswdRuleDialog = new SetPasswdRuleDialog ( "Switch Admin:Configure Password Rule", 450, 400 , pwdRuleValue);
             if(pContext != null) {
                setPasswdRuleDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
            }
        }

        setPasswdRuleDialog.updatePwdValue(pwdRuleValue);
        setPasswdRuleDialog.showPasswdRuleDialog(true);
    }

/**
 * Modal editor for the fourteen rule values: thirteen numeric fields and a lockout-admin radio
 * pair. OK checks for empty fields, then ranges and cross-field limits, and only then copies the
 * values into pwdRuleValue.
 */
private final class SetPasswdRuleDialog
  extends BOkCancelApplyDialog {

  private static final String ACTION_OK_STR = "OK";
  private static final String ACTION_CANCEL_STR = "CANCEL";
  private static final String ACTION_HELP_STR = "Help...";

  private String[] label = {
    "Minimum Password Age",
    "Maximum Password Age",
    "Password History",
    "Minimum Password Length",
    "Required Uppercase",
    "Required Lowercase",
    "Required Digits",
    "Required Punctuation",
    "Max Repeat",
    "Max Sequence",
    "Lockout Threshold",
    "Lockout Duration",
    "Warning Period",
    "Lockout Admin"
  };
  private String[] tooltipsLabel = {
    "You cannot change password for at least the specified number of days",
    "Password expires after the specified number of days",
    "You cannot reuse the most recent specified number of passwords",
    "Password must contain at least the specified number of characters",
    "Password must contain at least the specified number of uppercase characters",
    "Password must contain at least the specified number of lowercase characters",
    "Password must contain at least the specified number of digits",
    "Password must contain at least the specified number of punctuation characters",
    "Password must contain less than the max number of repeast characters",
    "Password must contain less than the max number of sequence characters",
    "Account will be locked after the specified number of failed login attempts",
    "The amount of time an account will remain locked",
    "Warn user for the specified number of days before password expires",
    "Allow lockout to admin role user account"
  };
  private String[] unit = {
    "Days",
    "Characters",
    "Digits",
    "Minutes",
    "Previous Passwords",
    "Times"
  };

  /**
   * Indexes into unit. INDEX_MIN is 3, so it both picks the Minutes unit and stands for the
   * minimum-length field; INDEX_DAY likewise stands for field 0.
   */
  private static final int INDEX_DAY = 0;
  private static final int INDEX_CHAR = 1;
  private static final int INDEX_DIGIT = 2;
  private static final int INDEX_MIN = 3;
  private static final int INDEX_PREVIOUS = 4;
  private static final int INDEX_TIMES = 5;
  
  /**
   * Rule count: indexes 0 to 12 are text fields, and 13 is the lockout-admin radio pair.
   */
  private static final int MAX_PWD_RULE = 14;

  private JButton ok;
  private JButton cancel;
  private JButton help;

  JLabel[] JTFLabel = new JLabel[MAX_PWD_RULE];
  JNumericTextField[] JTF = new JNumericTextField[MAX_PWD_RULE];

  private ButtonGroup lockoutadminBG;
  private JRadioButton enableLockoutAdmin, disableLockoutAdmin;
  private JPanel lockoutadminPanel;

  public SetPasswdRuleDialog(String title, int width, int height, int[] pwdValues) {
    super(BasicUserAdminPanel.this.pFrame, true, title, width, height, false);
    try {
      initialize();
      // The preferred size is set first, then the actual size of 420 by 490.
      setPreferredSize(new Dimension(700, 600));
      setSize(new Dimension(420, 490));

    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(BasicUserAdminPanel.this.pFrame, e.getMessage(),
                                    "Error", JOptionPane.ERROR_MESSAGE);
    }
    this.setApplyButtonText("Help...");

    // Fields 0 to 12 show their numbers, and slot 13 selects Enabled only for the value 1.
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        JTF[i].setText(String.valueOf(pwdValues[i]));
      }
      else if (i == MAX_PWD_RULE-1) {
        if (pwdValues[i] == 1) {
          enableLockoutAdmin.setSelected(true);
          disableLockoutAdmin.setSelected(false);
        }
        else {
          enableLockoutAdmin.setSelected(false);
          disableLockoutAdmin.setSelected(true);
        }
      }
    }
  }

  @Override
  protected BPanel createMainPanel() {

    BPanel pnl = new BPanel();

    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (JTFLabel[i] == null) {
        if (label[i] != null) {
          JTFLabel[i] = new JLabel(label[i]);
        }
        else {
          JTFLabel[i] = new JLabel("Label");
        }
        JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
      }

      // Rows 3 to 9 get the bounds that are validated later (length 8–40, repeat and sequence
      // 1–40, counts 0–40). Lockout duration gets 0–99999 and the remaining text rows get 0–999.
      if (i == INDEX_MIN) {
        JTF[i] = new JNumericTextField(8, 40);
      }
      else if ( (i == 8) || (i == 9)) {
        JTF[i] = new JNumericTextField(1, 40);
      }
      else if ( (i < 8) && (i > INDEX_MIN)) {
        JTF[i] = new JNumericTextField(0, 40);
      }
      else if (i == INDEX_DURATION) {
        JTF[i] = new JNumericTextField(Min_Lockout_Duration, Max_Lockout_Duration);
      }
      else if (i != MAX_PWD_RULE-1) {
        JTF[i] = new JNumericTextField(0, 999);
      }
      else {
        /*Create the radio buttons.*/
        lockoutadminBG = new ButtonGroup();
        enableLockoutAdmin = new JRadioButton("Enabled", false);
        enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
        enableLockoutAdmin.setToolTipText("Enable the lockout admin");
        lockoutadminBG.add(enableLockoutAdmin);
        disableLockoutAdmin = new JRadioButton("Disabled", false);
        disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
        disableLockoutAdmin.setToolTipText("Disable the lockout admin");
        lockoutadminBG.add(disableLockoutAdmin);
        lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lockoutadminPanel.add(enableLockoutAdmin);
        lockoutadminPanel.add(disableLockoutAdmin);

      }

      if (i < MAX_PWD_RULE-1) {
        JTF[i].setToolTipText(tooltipsLabel[i]);
      }

      pnl.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
      if (i < MAX_PWD_RULE-1) {
        pnl.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
      }
      else {
        pnl.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
      }
      // Unit labels: Days for 0, 1 and 12; Previous Passwords for 2; Times for 10; Characters for
      // 3, 4, 5, 7, 8 and 9; Digits for 6; Minutes for 11. Slot 13 gets none.
      if ( (i == 0) || (i == 1) || (i == 12)) {
        pnl.add(new JLabel(unit[INDEX_DAY]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == 2) {
        pnl.add(new JLabel(unit[INDEX_PREVIOUS]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == 10) {
        pnl.add(new JLabel(unit[INDEX_TIMES]), BPanel.LABEL_CONSTRAINTS);
      }
      else if ( (i == INDEX_MIN) || (i == INDEX_CHAR + 3) || (i == INDEX_CHAR + 4) ||
          (i == INDEX_CHAR + 6) || (i == INDEX_CHAR + 7) || (i == INDEX_CHAR + 8)) {
        pnl.add(new JLabel(unit[INDEX_CHAR]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == INDEX_CHAR + 5) {
        pnl.add(new JLabel(unit[INDEX_DIGIT]), BPanel.LABEL_CONSTRAINTS);
      }
      else if (i == INDEX_MIN + 8) {
        pnl.add(new JLabel(unit[INDEX_MIN]), BPanel.LABEL_CONSTRAINTS);
      }

      pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }
    TitledPanel up = new TitledPanel(pnl,"Switch User Account Password Rules");

    return up;
  }

  @Override
  protected void okButtonHandler() {
    // Emptiness is checked first because the range check parses every field.
    if (!checkPwdValue())
      return;
    if (!validateFieldsPasswdRule()) {
      return;
    }
    // Values are written into the pwdRuleValue array in place, so anyone holding that array, such
    // as the caller of setPasswordRuleValue, sees the new rules.
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        pwdRuleValue[i] = Integer.parseInt(JTF[i].getText().trim());
      }
      else if (enableLockoutAdmin.isSelected()) {
          pwdRuleValue[i] = 1;
      }
      else {
        pwdRuleValue[i] = 0;
      }
    }
    // Closing goes through the cancel handler, which disposes the dialog and returns focus.
    this.cancelButtonHandler();
  }

  @Override
  protected void cancelButtonHandler() {
    // Closes without copying anything into pwdRuleValue.
    dispose();
    BasicUserAdminPanel.this.requestFocus();
  }

  @Override
  protected void applyButtonHandler() {
    // The help shows the saved values, not those being typed.
    StringBuffer pwd_msg = new StringBuffer("Password must follow these rules: \n");
    pwd_msg.append("1. Require at least " + pwdRuleValue[3] +
                   " characters.\n");
    pwd_msg.append("2. Require at least " + pwdRuleValue[4] +
                   " uppercase characters.\n");
    pwd_msg.append("3. Require at least " + pwdRuleValue[5] +
                   " lowercase characters.\n");
    pwd_msg.append("4. Require at least " + pwdRuleValue[6] +
                   " digits.\n");
    pwd_msg.append("5. Require at least " + pwdRuleValue[7] +
                   " punctuation characters.\n");
    pwd_msg.append("6. Require less than " + pwdRuleValue[8] + " repeat characters.\n");
    pwd_msg.append("7. Require less than " + pwdRuleValue[9] + " sequence characters.\n");
    pwd_msg.append("8. Password cannot contain [:] character.\n");

    JOptionPane.showMessageDialog(BasicUserAdminPanel.this.pContext.getAppletParentFrame(),
                                pwd_msg.toString(),
                                "Help for password guideline",
                                JOptionPane.WARNING_MESSAGE);
  }

  private JPanel getDialogCenterPanel() {
    BPanel pnl = new BPanel();
    JPanel westPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));
    JPanel centerPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));
    JPanel eastPanel = new JPanel(new GridLayout(MAX_PWD_RULE-3,1 ,10,10));

    westPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
    centerPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
    eastPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

    JPanel borderPanel =new JPanel(new BorderLayout());
    borderPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

    for (int i = 0; i < MAX_PWD_RULE; i++) {
      Debug.print("JTFLabel[i]=" + JTFLabel[i]);
      Debug.print("label[i]=" + label[i]);

      if (JTFLabel[i] == null) {
        if (label[i] != null) {
          JTFLabel[i] = new JLabel(label[i]);
        }
        else {
          JTFLabel[i] = new JLabel("Label");
        }
        Debug.print(JTFLabel[i]);
        JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
      }
      else {
        Debug.print("JTFLabel is null");
      }

      if (i == INDEX_MIN) {
        JTF[i] = new JNumericTextField(8, 40);
      }
      else if ( (i == 8) || (i == 9)) {
        JTF[i] = new JNumericTextField(1, 40);
      }
      else if ( (i < 8) && (i > INDEX_MIN)) {
        JTF[i] = new JNumericTextField(0, 40);
      }
      else if (i == MAX_PWD_RULE-1) {
        if (i == 2) {
          JTF[i] = new JNumericTextField(1, 24);

        }
        else if (i == 8) {
          JTF[i] = new JNumericTextField(0, 999);
        }
        else if (i == 9) {
          JTF[i] = new JNumericTextField(0, 99999);
          JTF[i] = new JNumericTextField(0, 999);
        }
        else {
          /*Create the radio buttons.*/
          lockoutadminBG = new ButtonGroup();
          enableLockoutAdmin = new JRadioButton("EnabledLockoutAdmin", false);
          enableLockoutAdmin.setActionCommand("ENABLED_LockoutAdmin");
          enableLockoutAdmin.setToolTipText("Enable the lockout admin");
          lockoutadminBG.add(enableLockoutAdmin);
          disableLockoutAdmin = new JRadioButton("DisabledLockoutAdmin", false);
          disableLockoutAdmin.setActionCommand("DISABLED_LockoutAdmin");
          disableLockoutAdmin.setToolTipText("Disable the lockout admin");
          lockoutadminBG.add(disableLockoutAdmin);
          lockoutadminPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          lockoutadminPanel.add(enableLockoutAdmin);
          lockoutadminPanel.add(disableLockoutAdmin);
        }
      }

      if (i < MAX_PWD_RULE-1) {
        JTF[i].setToolTipText(tooltipsLabel[i]);
      }

      pnl.add(JTFLabel[i], BPanel.LABEL_CONSTRAINTS);
      if (i < MAX_PWD_RULE-1) {
        pnl.add(JTF[i], BPanel.TEXT_FILED_CONSTRAINTS);
      }
      else {
        pnl.add(lockoutadminPanel, BPanel.TEXT_FILED_CONSTRAINTS);
      }
      if ( (i == 0) || (i == 1) || (i == 12)) {
        eastPanel.add(new JLabel(unit[INDEX_DAY]));
      }
      else if (i == 2) {
        eastPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
      }
      else if (i == 10) {
        eastPanel.add(new JLabel(unit[INDEX_TIMES]));
      }
      else if ( (i == INDEX_MIN) || (i == INDEX_CHAR + 3) || (i == INDEX_CHAR + 4) ||
          (i == INDEX_CHAR + 6) || (i == INDEX_CHAR + 7) || (i == INDEX_CHAR + 8)) {
        eastPanel.add(new JLabel(unit[INDEX_CHAR]));
      }
      else if (i == INDEX_CHAR + 5) {
        eastPanel.add(new JLabel(unit[INDEX_DIGIT]));
      }
      else if (i == INDEX_MIN + 8) {
        eastPanel.add(new JLabel(unit[INDEX_MIN]));
      }
    }

    borderPanel.add(westPanel,BorderLayout.WEST);
    borderPanel.add(centerPanel,BorderLayout.CENTER);
    borderPanel.add(eastPanel,BorderLayout.EAST);
   
    TitledPanel up = new TitledPanel(borderPanel,"Switch User Account Password Rules");
    

    return up;
  }

  /**
   * Button-row variant with OK, Cancel and Help, created fresh on each call.
   */
  public JPanel getDialogSouthPanel() {

    JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
    p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    ok = new JButton(ACTION_OK_STR);
    cancel = new JButton("Cancel");
    help = new JButton(ACTION_HELP_STR);
    p.add(ok);
    p.add(cancel);
    p.add(help);
    return p;

  }

  public void showPasswdRuleDialog(boolean b) {
    if (b) {
      showModal();
    }
    if (!b) {
      BasicUserAdminPanel.this.requestFocus();
    }
  }

  /**
   * Parses every text field and checks each range, then the relations between them. Every broken
   * rule adds a line, and with a null context the method still returns true.
   */
  public boolean validateFieldsPasswdRule() {

    Debug.print("Call validate Fields Password Rule");
    StringBuffer buf = new StringBuffer();
    int upper = Integer.parseInt(JTF[4].getText().trim());
    int lower = Integer.parseInt(JTF[5].getText().trim());
    int digit = Integer.parseInt(JTF[6].getText().trim());
    int punc = Integer.parseInt(JTF[7].getText().trim());
    int minlen = Integer.parseInt(JTF[INDEX_MIN].getText().trim());
    int minage = Integer.parseInt(JTF[INDEX_DAY].getText().trim());
    int maxage = Integer.parseInt(JTF[INDEX_DAY + 1].getText().trim());
    int warning = Integer.parseInt(JTF[INDEX_DAY + 12].getText().trim());
    int history = Integer.parseInt(JTF[2].getText().trim());
    int threshhold = Integer.parseInt(JTF[10].getText().trim());
    int duration = Integer.parseInt(JTF[11].getText().trim());
    int repeat = Integer.parseInt(JTF[8].getText().trim());
    int sequence = Integer.parseInt(JTF[9].getText().trim());

    if ( (minage < 0) || (minage > 999)) {
      buf.append("The " + label[0] + " must be between 0 and 999.\n");
    }
    if ( (maxage < 0) || (maxage > 999)) {
      buf.append("The " + label[1] + " must be between 0 and 999.\n");
    }
    if ( (history < 1) || (history > 24)) {
      buf.append("The " + label[2] + " must be between 1 and 24.\n");
    }
    if ( (minlen < 8) || (minlen > 40)) {
      buf.append("The " + label[3] + " must be between 8 and 40.\n");
    }
    if ( (upper < 0) || (upper > 40)) {
      buf.append("The " + label[4] + " must be between 0 and 40.\n");
    }
    if ( (lower < 0) || (lower > 40)) {
      buf.append("The " + label[5] + " must be between 0 and 40.\n");
    }
    if ( (digit < 0) || (digit > 40)) {
      buf.append("The " + label[6] + " must be between 0 and 40.\n");
    }
    if ( (punc < 0) || (punc > 40)) {
      buf.append("The " + label[7] + " must be between 0 and 40.\n");
    }

    if ( (threshhold < 0) || (threshhold > 999)) {
      buf.append("The " + label[10] + " must be between 0 and 999.\n");
    }
    if ( (duration < 0) || (duration > 99999)) {
      buf.append("The " + label[11] + " must be between 0 and 99999.\n");
    }
    if ( (warning < 0) || (warning > 999)) {
      buf.append("The " + label[12] + " must be between 0 and 999.\n");
    }

    // A maximum age of 0 skips the age relations. For example, min 5 with max 3 is refused, while
    // min 5 with max 0 passes.
    if ( (maxage != 0) && ( (minage > maxage) || (warning > maxage))) {
      buf.append(
          "The " + label[0] + " or Warning" +
          " value must be less than or equal to " + label[1] + ".\n");
    }
    // Each class count must fit within the minimum length.
    if (upper > minlen) {
      buf.append(
          "The Uppercase" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (lower > minlen) {
      buf.append(
          "The Lowercase" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (digit > minlen) {
      buf.append(
          "The Digits" + " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (punc > minlen) {
      buf.append(
          "The Punctuation" +
          " value specified must be less than or equal to " +
          label[3] + ".\n");
    }
    if (repeat > 40 || repeat < 1) {
      buf.append("The repeat value specified must be between 1 - 40 characters.\n");
    }
    if (sequence > 40 || sequence < 1) {
      buf.append("The sequence value specified must be between 1 - 40 characters.\n");
    }

    // The class counts together must also fit. Minimum length 8 with 3 uppercase, 3 lowercase, 2
    // digits and 1 punctuation totals 9 and is refused.
    int specTotal = upper + lower + digit + punc;
    if (specTotal > minlen) {
      buf.append(
          "The total of Lowercase, Uppercase, Digits, Punctuation" +
          " must be less than or equal to " + label[3] +
          ".\n");
    }

    if ( (buf.length() > 0) && (BasicUserAdminPanel.this.pContext != null)) {
      BasicUserAdminPanel.this.pContext.showException(buf.toString());
      Debug.print(buf.toString());
      return false;
    }

    return true;
  }

  /**
   * Same mapping as the constructor; pwdValues needs at least 14 entries.
   */
  public void updatePwdValue(int[] pwdValues) {
    for (int i = 0; i < MAX_PWD_RULE; i++) {
      if (i < MAX_PWD_RULE-1) {
        JTF[i].setText(String.valueOf(pwdValues[i]));
      }
      else {
        if (pwdValues[i] == 1) {
          enableLockoutAdmin.setSelected(true);
          disableLockoutAdmin.setSelected(false);
        }
        else {
          enableLockoutAdmin.setSelected(false);
          disableLockoutAdmin.setSelected(true);
        }
      }
    }
  }
  
  /**
   * Lists every empty text field by its label; the radio slot is not checked.
   */
  public boolean checkPwdValue() {

	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < MAX_PWD_RULE-1; i++) {
	    	if (JTF[i].getText().length()==0) {
	    		buf.append("Please enter the correct value to " + label[i] + " field.\n");
	    	}
	    }

	    if ( (buf.length() > 0) && (BasicUserAdminPanel.this.pContext != null)) {
	      BasicUserAdminPanel.this.pContext.showException(buf.toString());
	      Debug.print(buf.toString());
	      return false;
	    }

	    return true;
	  }


}

/**
 * False when some run of repeat identical adjacent characters exists. Each window of repeat
 * characters counts its equal neighbour pairs, and a window made only of equal pairs fails.
 * Example with repeat 3: aaab fails on aaa, and aabab passes. A repeat of 1 or a password shorter
 * than repeat passes, and null fails.
 */
public boolean passCheckPasswordRepeat(String newPasswd, int repeat) {
	int hits = 0;
	if (repeat == 1) {
		return true;
	}
	if (newPasswd != null) {
	    int size = newPasswd.length();
	    for (int index_id = 0; index_id <= size - repeat; index_id++) {
	      hits = 0; 
	      for (int count = index_id+1; count <= index_id + repeat -1 ; count++) {
	    	   if (newPasswd.charAt(count-1) == newPasswd.charAt(count)) {
	    	   		hits++;
	    	   }
		    }
	      if (hits == repeat-1) {
		     return false;
	      }
      }
	    return true;
	}
	return false;
}

/**
 * False when some window of sequence characters steps by one char code in a single direction.
 * Example with sequence 3: abc and cba fail, while aba passes because the direction flips. A
 * sequence of 1 always passes.
 */
public boolean passCheckPasswordSequence(String newPasswd, int sequence) {
	int old_direction = 0;// -1 for increasing char code, 1 for decreasing char code
	int cur_direction = 0;
	int hits = 0;
	if (sequence == 1) {
		return true;
	}
	int size = newPasswd.length();
    for (int index_id = 0; index_id <= size - sequence; index_id++) {
      hits = 0;
      cur_direction = 0;
      old_direction = 0;
      for (int count = index_id+1; count <= index_id + sequence -1 ; count++) {    
    	  // A change of direction ends the count for the window early, and pairs that are not one
    	  // step apart add no hit.
    	  cur_direction = newPasswd.charAt(count-1) - newPasswd.charAt(count);
    	  if ( (cur_direction == 1) || (cur_direction == -1)) {
    		  if ( (old_direction!= 0)&&(old_direction!=cur_direction) ) {
    			  break;
    		  }
    		  hits++;
    		  old_direction = cur_direction;
    		} 
     }
      if (hits == sequence -1) {
    	  return false;
      }
    }
    
	return true;
}

/**
 * Keeps the caller's array itself, so the rule dialog's OK writes into it. An already built dialog
 * is refreshed too.
 */
public void setPasswordRuleValue (int[] values) {
  
  pwdRuleValue = values;
  if (setPasswdRuleDialog != null) {
    setPasswdRuleDialog.updatePwdValue(values);
  }
}

public int[] getPasswordRuleValue () {
      
  return pwdRuleValue;
}

public Vector getDefinedADList() {
  Debug.print("definedADList=" + definedADList);
  return  definedADList;
}

/**
 * The given vector replaces the list, even when it is null.
 */
public void setDefinedADList(Vector v) {
  if (definedADList == null) {
    definedADList = new Vector();
  }
  definedADList = v;
}

/**
 * Replaces definedADList with the given vector, as setDefinedADList does.
 */
public void setPasswordRuleValue (Vector list) {
  if (definedADList == null) {
    definedADList = new Vector();
  }
  definedADList = list;
}

/**
 * True when an account with exactly this name has pfAdmin set to 1.
 */
public boolean isUserPFAdmin(String name) {
  if (accountmodel.getAccountList() != null) {
    for (int i = 0; i < accountmodel.getAccountList().size(); i++) {
      UserAdminDoc.AccountInfo ai = (UserAdminDoc.AccountInfo) accountmodel.getAccountList().get(i);
      if (name.equals(ai.getName())&&(ai.getPfAdmin() == 1)) {
        return true;
      }
    }
  }
  return false;
}

    /**
     * AD capability holds only when the session reports it, the fabric is not secured and the mode
     * context does not report the fabric mode tested below. It is recomputed on every call.
     */
    public boolean isADCapable() {
    	
		// Check AD-capability from SessionContext.
		SessionContext sc = AccessController
				.getContext().getSessionContext();
		boolean b = sc.isADCapable();

		// A secured fabric disables AD
		if(pContext != null){
		    if ( b && pContext.isSecuredFabric() )
		        b = false;
		}

		// check McDATAFabric mode
		boolean mcDATAFabricMode = AccessController
				.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric);
		
		if (b && mcDATAFabricMode) {
			b = false;
		}
		return b;
    }
    
    /**
     * Read from the session on every call rather than stored.
     */
    public boolean isVFEnabled() {

        // Check VF-capability from SessionContext.
        SessionContext sc = AccessController
                .getContext().getSessionContext();
        boolean b = sc.isVFEnabled();
        
        return b;
    }
	
    
	/**
	 * Splits the comma-joined source and checks it with the Vector overload.
	 */
	public boolean isSuperSet(String s, String t){
		String []s1 = s.split(",");
		Vector source = new Vector();
		Vector target = new Vector();
		for(int i=0; i< s1.length; i++)
			source.add(i, s1[i]);
		return isSuperSet(source, t);
	}
	/**
	 * True when the login list, source, covers every name in the comma-joined target. An empty
	 * source never covers. Splitting empty text yields one empty entry, so an empty target is one
	 * name long.
	 */
	public boolean isSuperSet(Vector source, String t){
		boolean result = true;
		//target could be like 10,11,12, ""
		String []t1 = t.split(",");
		Vector target = new Vector();
		for(int i=0; i< t1.length; i++)
			target.add(i, t1[i]);
		Debug.print("sourcet="+source+",target="+target);
		
		if(source.size() == 0){
			result = false;
		}else{
			Debug.print("source.get(0)="+source.get(0));
			// In VF mode a 128-entry source covers anything, and a target of VF_ALL or 128 entries
			// needs that full source. Otherwise each target entry, an empty one included, must be
			// in the source.
			if( isVFEnabled() ){
			    
		        // 128 entries cover the whole range, e.g. a target of "1 - 128"
		        if( source.size() == 128){
		            result = true;
		        }else if( target.size() !=0 && (((String)target.get(0)).equals("1 - 128") || target.size() == 128  )){
		            if( source.size() < 128 )
		                result = false;
		            else
		                result = true;
		        }else if( source.size() >= target.size() ){
		            TreeSet ts = new TreeSet(source);
		            for(int i=0; i< target.size(); i++ ){
		                if( !ts.contains(target.get(i)) ) {
		                    result = false;
		                    break;
		                }
		            }
		        }else{
		            result = false;
		        }
			}else{
		        // In AD mode a source starting with ALL covers anything, and a target starting
		        // with ALL is then never covered. Otherwise a target with more entries than the
		        // source fails, and every non-empty target entry must be in the source, compared
		        // case-sensitively. Example: [AD1, AD2] covers AD2 but not AD2,AD3.
		        if( ((String)source.get(0)).equals("ALL") ){
		            result = true;
		        }else if( target.size() !=0 && ((String)target.get(0)).equals("ALL")){
		            Debug.print("isSuperSet,result 1="+result);
		            if( ((String)source.get(0)).equals("ALL") && source.size() >= 256)
		                result = true;
		            else
		                result = false;
		        }else if( source.size() >= target.size() ){
		            TreeSet ts = new TreeSet(source);
		            for(int i=0; i< target.size(); i++ ){
		                if( !ts.contains(target.get(i)) && !((String)target.get(i)).equalsIgnoreCase("")) {
		                    result = false;
		                    break;
		                }
		            }
		        }else{
		            result = false;
		        }
			}
		}
		return result;
	}
	
	/**
	 * True when an account with exactly this name has auth source 1, which counts as RADIUS here.
	 */
	public boolean isRADIUSAccount(String name){
	    if( accountmodel.getAccountList() != null ){
	        for(int i=0; i<accountmodel.getAccountList().size(); i++ ){
	            UserAdminDoc.AccountInfo ai = (UserAdminDoc.AccountInfo)accountmodel.getAccountList().get(i);
	            if( name.equals(ai.getName()) ){
	                if( ai.getAuthSource()==1 )
	                    return true;
	            }
	        }
	    }
	    return false;
	}
	
	
    /**
     * Refills the same vector in place from the session on each call, so callers holding it see
     * the refresh.
     */
    public Vector getLoginUserADList(){

    	SessionContext sc = AccessController.getContext().getSessionContext();
    	String s[] = sc.getUserADList();
        if( loginUserADList == null )
            loginUserADList = new Vector();
        else
            loginUserADList.removeAllElements();

    	for(int i=0; i< s.length; i++){
    	    loginUserADList.add(s[i]);
    	}
    	
        Debug.print("loginUserADList="+loginUserADList);
        return loginUserADList;
    }
    public Vector getLoginUserVFList(){

    	String[] s = AccessController.getContext().getSessionContext().getEffectiveVFList();
    	if (loginUserVFList == null) {
    		loginUserVFList = new Vector();
    	} else {
    		loginUserVFList.removeAllElements();
    	}
    	for (int i = 0; i < s.length; i++) {
    		loginUserVFList.add(s[i]);
    	}
        Debug.print("loginUserVFList="+loginUserVFList);
        return loginUserVFList;
    }
    
    /**
     * Defined LF ids as strings, refilled in place on each call. A null or empty session list
     * gives an empty vector.
     */
    public Vector<String> getAllAvailableVFsList() {

        String[] allVFs = AccessController.getContext().getSessionContext().getDefinedVFList();
        if (allAvailableVFList == null) {
            allAvailableVFList = new Vector();
        } else {
            allAvailableVFList.removeAllElements();
        }
        if (allVFs != null && allVFs.length != 0) {
            for(String id : allVFs) {
                allAvailableVFList.add(id);
            }
        }
        
        return allAvailableVFList;
    }
    
    /**
     * Deactivates the eight permission renderers when the panel is collected.
     */
    protected void finalize() throws Throwable {
    	r_userPanel.afterDeactive();
        r_addButton.afterDeactive();
        r_modifyButton.afterDeactive();
        r_changePwdButton.afterDeactive();
        r_removeButton.afterDeactive();
        r_expirePwdButton.afterDeactive();
        r_unlockPwdButton.afterDeactive();
        r_pwdRuleButton.afterDeactive();
    	super.finalize();
   	}
	

    /**
     * Shows the panel alone in a frame. The constructor reads AccessController's session context,
     * so that context must be available here as well.
     */
    public static void main(String[] args) {

		final JFrame frame = new JFrame("Base User Account Test");
		
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
		});
	
		JTabbedPane tabPane = new JTabbedPane();
		BasicUserAdminPanel p = new BasicUserAdminPanel();
		
		tabPane.addTab("Base User Account", p);

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(tabPane,BorderLayout.CENTER);
		frame.setSize(500,550);
		frame.setVisible(true);
	

	}
}
