package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.UIContextRenderer;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The BasicUserAdminPanel class displays attributes of existing users
 * registered to a single switch.
 *
 */

public class BasicUserAdminPanel extends JPanel {
    
    private UserRole role[] = UserRole.getBaseAccountRoles();
    private BSortedTable accountTable;
    /**
     * -1 means no account row is selected. The role branch of setValueAt reads the model at this
     * index.
     */
    private int selectedAccountIndex = -1;
    boolean adCapable = false;
    private Frame pFrame;
    private static final int COL_NAME = 0;
    private static final int COL_ROLE = 1;
    private static final int COL_DESC = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_EXPDATE = 4;
    private static final int COL_EXPSTATUS = 5;
    private static final int COL_LOCKOUT = 6;
    private static final int COL_HOMEAD = 7;
    /**
     * Indexes 0-8 match the table columns. Only the logical fabric layout adds a tenth column, at
     * index 9.
     */
    private static final int COL_ADLIST = 8;
    // for change password
    private static final int COL_CURPWD = 9;
    private static final int COL_NEWPWD = 10;
    private static final int COL_CONFIRMPWD = 11;
    private static final String LABEL_YES = "Yes";
    private static final String LABEL_NO = "No";
    
    private final String dateFormat = "EEE MMM d yyyy";
    private static final int MIN_PWD_LEN = 8;
    private static final int MAX_PWD_LEN = 40;
    private static final int Min_Lockout_Duration = 0;
    private static final int Max_Lockout_Duration = 99999;
    private static final int Min_Lockout_Threshold = 0;
    private static final int Max_Lockout_Threshold = 999;
    private static final int Min_OldPwd_History = 1;
    private static final int Max_OldPwd_History = 24;
    private static final int MAX_RANGE = 999;
    
    private static final String ALLAD = "ALLAD";
    private static final String ASSIGNAD = "ASSIENDAD";
    private static final String AD_PER_USER = "AD_PERUSER";
    private static final String AD_SELECTION_BCKLIST = "AD_SELECTION_LIST";
    private static final String AD_ALL = "ALL";
    private static final String AD_AD255 = "AD255";
    private static final String AD_PHYSICAL_FABRIC = "Physical Fabric";
    private static final int MAX_AD_COUNT = 256;
    
    // contain VF support
    private static final String VF_ALL = "1 - 128";
    private static final int MAX_VF_COUNT = 128;

    private UIContextRenderer r_userPanel;
    private UIContextRenderer r_addButton;
    private UIContextRenderer r_modifyButton;
    private UIContextRenderer r_removeButton;
    private UIContextRenderer r_changePwdButton;
    private UIContextRenderer r_expirePwdButton;
    private UIContextRenderer r_unlockPwdButton;
    private UIContextRenderer r_pwdRuleButton;
    
    // radio button for AD CAPABLE
    private JRadioButton allADBtn;
    private JRadioButton visibleADBtn;
    
    private BTableListener listener = null;
    
    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";
    private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";
    
    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;
    private static final int ACTION_CHANGE_PASSWD = 2;
    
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
     * Dialog that manages the user accounts
     * 
     */
    private final class AccountDialog extends BOkCancelApplyDialog  {
        
        // private fields
        private final String[] status = { "Enabled", "Disabled" };
        private static final int MAX_DESCRIPTION_LENGTH = 40;
        
        private static final int STATUS_ENABLE = 0;
        private static final int STATUS_DIABLE = 1;
        
        private final UserRole DEFAULT_ROLE = UserRole.User;
        
        private static final int MAX_DESCRIPTION = 40;
        
        private static final int MIN_STRING_LEN = 1;
        private static final int MAX_STRING_LEN = 40;
        
        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String ACTION_HELP_STR = "Help...";
        
        private String s1 = "Please enter new User Account information";
        private String s2 = "Please modify User Account information";
        private String s3 = "Select Admin Domain";
        private String s4 = "Home Domain";
        
        private String[] label = { "User Name", "Role", "Description", "Status",
                "Old Password", "New Password", "Confirm Password",
                "Expiration Date", "Expiration Status", "Lockout Status",
                "Home AD", "AD List"
            };

        private JButton ok;
        private JButton cancel;
        private JButton help;

        private JTextField nameTf;
        private JTextField descTf;
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private JComboBox cbHomeAD;
        private JComboBox cbHomeVF;
        private JComboBox cbChassisRole;

        private ButtonGroup cbStatus;
        private ButtonGroup cbADSelection;
        private JRadioButton enableStatus;
        private JRadioButton disableStatus;
        
        private int action = 0;
        private boolean requiredCurPassword = false;

        private BCheckBoxList bcklist;

        private JPanel ADSelectionPanel;
        
        private boolean isVFEnabled = false;
        
        private BSortedTable VFRoleTable = null;
        private VFRoleMappingTableModel vfRoleTableModel = null;
        
        
        
        /**
         * One listener is shared by the AD radio buttons and the role combo box. Both lead to
         * updateADRadioButton.
         */
        class CustomListener implements ActionListener {
            /**
             * Updates the AD selection when an AD radio button or the role combo box changes.
             *
             * @param evt - ActionEvent
             */
            public void actionPerformed(ActionEvent evt) {
                if (evt.getSource() instanceof JRadioButton) {
                    JRadioButton rButton = (JRadioButton)evt.getSource();

                    if ((rButton == allADBtn) ||
                       rButton == visibleADBtn) {
                            updateADRadioButton();
                    }
                }
                else if (evt.getSource() instanceof JComboBox) {
                    // When logical fabrics are enabled, role changes leave the AD selection
                    // untouched. In that mode the role combo is not built, so this path does not
                    // run.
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
            // The dialog is modal and is owned by the outer panel's frame.
            super(pFrame, true, title, width, height, false);
            
            action = act;
            requiredCurPassword = curpwd;
            // This writes the outer panel's field, not a dialog field. Every later reader of
            // adCapable in the panel sees the value of the last dialog built.
            adCapable = showAD;
            isVFEnabled = showVF;	

            // If initialize throws, the error is shown and the constructor still goes on to
            // relabel the buttons.
            try {
                /* call initialize to do the "real" work in this function */
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(pFrame, e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            }
            // The Apply button is reused as Help. The modify dialog hides it.
            setApplyButtonText(ACTION_HELP_STR);
            if (action == ACTION_MODIFY) setApplyButtonVisible(false);
        }

        /**
         * 
         * @see com.obroren.common.ui.dialog.BOkCancelApplyDialog#createMainPanel()
         */
        protected BPanel createMainPanel() {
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
            
            // Role, description and status rows appear only when adding or modifying. The role
            // combo and its listener are skipped when logical fabrics are enabled.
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
            	// The current-password row appears only when it is required. Both branches add the
            	// new-password label so the field that follows keeps its label.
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

            // The Admin Domain panel and the Logical Fabric panel never both appear. Logical
            // fabrics take precedence, and neither appears for a password change.
            if (adCapable && (action != ACTION_CHANGE_PASSWD) && !isVFEnabled) {
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(new TitledPanel(getADPanel(), "Admin Domain"),
                    BPanel.H_FILLER_CONSTRAINTS);
            }

            if(isVFEnabled && (action != ACTION_CHANGE_PASSWD)) {
                pnl.add(Box.createHorizontalGlue(),
                    BPanel.H_FILLER_CONSTRAINTS);
                pnl.add(new TitledPanel(getVFPanel(), "Logical Fabric"),
                    BPanel.FILLER_CONSTRAINTS);
            }

            setAction(action);
            
            return pnl;
        }
    }
    
    /**
     * Table model for the account list. Which set of column names is used depends on the VF and AD
     * modes. Cells are never user-editable; values change only through the methods below.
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
        private UserAdminDoc.AccountInfo accountInfo;

		private ArrayList unlockAccounstList;

		private ArrayList expireAccounstList;
       
        /**
         * Rows are removed from the end so that indexes do not shift during the loop. The same
         * list object is kept, so anyone else holding it also sees it emptied.
         */
        public void clearAccountData() {
            // remove all elements from the list
            if (accountList == null)
                return;
            for (int i = accountList.size() - 1; i >= 0; i--){
            	accountList.remove(i);
            	}
            this.fireTableDataChanged();
		}

		/**
		 * A row out of range or a missing list is ignored. The value goes through setValueAt,
		 * which drops blank strings, so "No" must stay non-blank.
		 */
		public void unlockAccount(int row) {
            // clear the lockout status of the account at the given row
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
            	return;
            	setValueAt(new String("No"), row, COL_LOCKOUT);
			
            this.fireTableDataChanged();
		}
        /**
         * Like unlockAccount, this changes only the displayed model value through setValueAt.
         */
        public void expireAccount(int row) {
            // mark the account at the given row as expired
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
            	return;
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
         * Unlike removeAccount, this fires no table event, so attached views are not told about
         * the removal.
         */
        public void removeBackupAccount(int row) {
            if (accountList == null)
                return;
            if (row < 0 || row >= accountList.size())
                return;
            accountList.remove(row);
        }

        /**
         * Only the upper bounds are checked. A change event is fired even when no swap happens.
         */
        public void swapAccountRow(int row1, int row2) {
            if (accountList == null)
                return;
            if (row1 < accountList.size() && row2 < accountList.size()) {
            	UserAdminDoc.AccountInfo ri = (UserAdminDoc.AccountInfo)accountList.get(row1);
                accountList.set(row1, accountList.get(row2));
                accountList.set(row2, ri);
            }
            fireTableDataChanged();
        }
		
        /**
         * VF mode takes precedence over AD mode. Column counts are 10 for VF, 9 for AD and 7 for
         * neither.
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
            // When neither AD nor VF is active, the AD columns are reported as empty.
            if ((isADCapable() == false) && (isVFEnabled() == false)
            		&&((col == COL_HOMEAD) || (col == COL_ADLIST))) {
                return str;
            }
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

                    // In VF mode this column holds the home logical fabric instead of the home AD.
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
                            // Entries are joined with a bare comma, for example [1, 5, AD255]
                            // gives "1,5,AD255". A null or empty list leaves the cell as "".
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

                    // Index 9 has the same value as COL_CURPWD. A case label written as COL_CURPWD
                    // here would be the same label.
                    case 9: // chassis role column, shown only when VF is enabled
                        if(isVFEnabled()) {
                    	    String chassisAccess = aInfo.getChassisAccess();
                    	    // An empty chassis access string is shown as "No Access".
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
        	
        	// Null and all-blank values are dropped, so a field cannot be cleared to empty through
        	// this method.
        	if (val == null)
        		return;
        	
            // AD columns are ignored unless AD capable, even when VF is enabled. Home LF and LF
            // List writes therefore need AD capability to take effect.
            if ((isADCapable() == false) && (col == COL_HOMEAD || col == COL_ADLIST)){
                return;
            }
            
            // Any non-String value throws ClassCastException here.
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
	
	                    // The text is split on commas and empty pieces are dropped, so "1,,3,"
	                    // stores [1, 3]. Pieces are not trimmed, so "1, 3" keeps " 3". Only the AD
	                    // list is written, even in VF mode.
	                    case COL_ADLIST:
	                        {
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
	
	                    // Password columns are accepted and ignored, so passwords are never stored
	                    // in the table model.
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
            // With no rows, getValueAt returns "", so the reported class is still String.
            return getValueAt(0, c).getClass();
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col) {
            // No cell is editable in the table. Changes come only from code calling setValueAt or
            // the account methods.
            return false;
        }

        public UserAdminDoc.AccountInfo getAccountInfo() {
            return accountInfo;
        }

        /**
         * The list is created on first use. The new blank account is appended and also kept as
         * accountInfo, which getAccountInfo returns.
         */
        public void addNewAccount() {
        	if (accountList == null)
        		accountList = new UserAdminDoc.AccountList();
            accountInfo = new UserAdminDoc.AccountInfo();
            accountList.add(accountInfo);
            fireTableDataChanged();
        }

        public void setAccountList(UserAdminDoc.AccountList r) {
            // The model keeps the caller's list itself. Removals and swaps here change that same
            // list.
            accountList = r;
            fireTableDataChanged();
        }
        
        public UserAdminDoc.AccountList getAccountList() {
        	return accountList;
        }
        
        /**
         * Returns false when no list is loaded. Otherwise the match is by the list's key, not by
         * object identity.
         */
        public boolean isDuplicated(UserAdminDoc.AccountInfo aInfo) {
        	boolean ret = false;
        	if (accountList != null) {
        		ret = accountList.containsByKey(aInfo);
        	}
        	
        	return ret;
        }
        

    } // End of Class UserTableModel
}
