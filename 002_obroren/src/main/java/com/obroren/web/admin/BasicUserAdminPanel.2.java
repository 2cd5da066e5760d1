package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.Position;

/**
 * Panel for creating and editing switch user accounts. Accounts are shown in accountTable, and the
 * dialog below writes its edits back into that table's model.
 */
public class BasicUserAdminPanel extends JPanel {

    private JRadioButton allADBtn;
    private JRadioButton visibleADBtn;

    /**
     * Pairs a virtual fabric id with the role chosen for it. The role text "No Access" marks a
     * fabric that the account will not be given.
     */
    private class VFRoleMapping {
        private int vfId;
        private String role;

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
     * applyButtonHandler reads elements 3 to 7 as minimum character counts, so this array must
     * hold at least 8 values before help is shown.
     */
    private int[] pwdRuleValue;
    private BSortedTable accountTable;
    /**
     * -1 means no row is selected. Edit and password change only run when this is within [0, row
     * count), and it is used both as a table row and as an index into the account list.
     */
    private int selectedAccountIndex = -1;
    boolean isCurUserPfAdmin = false;
    private SwitchAdminContextIf pContext;

    /**
     * Shared dialog for three modes chosen by action. Ok writes into the table model of
     * accountTable and then hides the dialog.
     */
    private final class AccountDialog extends BOkCancelApplyDialog {

        private JButton ok;
        // account dialog
        private JTextField nameTf,
                descTf,
                curPwdTf,
                newPwdTf,
                confirmPwdTf;

        private JComboBox cbRole, cbHomeAD, cbHomeVF, cbChassisRole;
        private JRadioButton enableStatus;
        // 0 = create, 1 = edit, 2 = change password
        private int action = 0;
        private BCheckBoxList bcklist;
        private JPanel ADSelectionPanel;
        private boolean isVFEnabled = false;
        
        private VFRoleMappingTableModel vfRoleTableModel = null;

        /**
         * Checks the fields, then runs the branch for the current action. Any exception is printed
         * and swallowed, and dispose is skipped, so the dialog stays open with its input.
         */
        @Override
        public void okButtonHandler() {
            try {
                // Stored as the AD list whenever the "all ADs" option is chosen.
                String s[] = {"ALL"};
                int idx[] = null;

                // validate settings
                if (!validateFields()) return;

                UserTableModel accountm =
                        (UserTableModel) accountTable.getTableSorter().getTableModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                Debug.print("accountm.getAccountList() = " + list);

                if (action == 0) {
                    UserAdminDoc.AccountInfo a = new UserAdminDoc.AccountInfo();
                    String str = nameTf.getText();
                    str = str.trim();
                    // The check uses the trimmed text, so a name of only spaces is rejected. The
                    // name stored below is the text as typed.
                    if (str.length() == 0) {
                        if (pContext != null)
                            pContext.showException("Please enter Account name");
                        return;
                    }
                    a.setName(nameTf.getText());
                    a.setRole(((UserRole) cbRole.getSelectedItem()).getName());
                    a.setDescription(descTf.getText());
                    a.setCurPasswd(curPwdTf.getText());
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());
                    a.setExpiredDate("Default Expiration Date");

                    // AD settings and virtual fabric settings are exclusive. AD fields are only
                    // written when VF mode is off.
                    if (isADCapable() && !isVFEnabled()) {
                        a.setHomeAD((String) cbHomeAD.getSelectedItem());
                        if (allADBtn.isSelected()) {
                            a.setADList(s);

                            // check for AD conflict
                            String targetADList = "AD_ALL";
                            Vector sourceADList = getLoginUserADList();
                           
                            // the login user cannot create an account whose AD list
                            // is not covered by his own AD list
                            if (!isSuperSet(sourceADList, targetADList)) {
                                pContext.showException("Cannot manage the target account due to conflicting AD permissions");
                                return;
                            }
                        } else if (bcklist != null){
                            idx = bcklist.getSelectedCheckBoxIndices();
                            // With nothing checked, the user is warned and the first entry is
                            // checked, so the dialog never keeps an empty visible-AD choice.
                            if(idx.length == 0)
                            {
                               JOptionPane.showMessageDialog(pContext.getAppletParentFrame(), "Cannot remove "+
                                    "the last selected AD. Default it to the first one.",
                                     "Visible AD list selection", JOptionPane.WARNING_MESSAGE);
                               bcklist.setSelectedIndex(0);
                            }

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
                        Debug.print("AdList=" + a.getADList().toString());
                    }
                    
                    // In VF mode the role picked in cbRole is replaced by the role mapped to the
                    // home VF.
                    if(isVFEnabled()) {
                        
                        String homeVF = cbHomeVF.getSelectedItem().toString();                        
                        a.setHomeVF(homeVF);
                        
                        String chassisRole = cbChassisRole.getSelectedItem().toString();                        
                        // "No Access" for chassis access is stored as an empty string, not as that
                        // text.
                        a.setChassisAccess(("No Access".equals(chassisRole)) ? "" : chassisRole); 

                                                                        
                        ArrayList<VFRoleMapping> vrmList = vfRoleTableModel.getVFRoleMappingList();
                        
                        // The home VF text must be numeric, and VF id n must sit at list index
                        // n-1. For example, home VF "3" reads entry 2. Non-numeric text or a
                        // missing entry throws, and the catch at the bottom handles it.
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
                        
                        // Drops "No Access" rows. The two vectors stay parallel, so entry i of
                        // vfList goes with entry i of vfRoleMapList.
                        while(itr.hasNext()) {
                            VFRoleMapping vrm = itr.next();
                            if(!"No Access".equals(vrm.getRole())) {
                                vfList.add(String.valueOf(vrm.getVfId()));
                                vfRoleMapList.add(vrm.getRole());
                            }                            
                        }
                        
                        // The home VF role already passed the check above, so at least one entry
                        // exists here. The lists are set only when non-empty.
                        if(vfList.size() != 0 && vfList.size() == vfRoleMapList.size()) {
                            a.setVFList(vfList);
                            a.setVfRoleMapList(vfRoleMapList);
                        }
                    }

                    if (enableStatus.isSelected())
                        a.setStatus("Enabled");
                    else
                        a.setStatus("Disabled");

                    // When the model has no list yet, a new one is started. Otherwise a key match
                    // with an existing account stops the create with a message.
                    if (list == null) {
                        list = new UserAdminDoc.AccountList();
                    } else if (list.containsByKey(a)) {
                        if (pContext != null)
                            pContext.showException("Duplicate Account. Please enter a different User name");
                        return;
                    }

                    // commit changes
                    list.add(a);
                    // The list must be set on the model before the change event, so listeners see
                    // the new row.
                    accountm.setAccountList(list);

                    accountm.fireTableDataChanged();
                    // Default button is restored before hiding, so Enter still means Ok the next
                    // time the dialog opens.
                    getRootPane().setDefaultButton(ok);
                    dispose();

                    showAccountDialog(false);

                }

                if (action == 1 && list != null &&
                        selectedAccountIndex >= 0 && selectedAccountIndex < accountm.getRowCount()) {
                    
                    // Table row order must match account list order, because the same index is
                    // used for both.
                    UserAdminDoc.AccountInfo a = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    a.setName(nameTf.getText());
                    a.setRole(((UserRole) cbRole.getSelectedItem()).getName());
                    a.setDescription(descTf.getText());

                    if (enableStatus.isSelected())
                        a.setStatus("Enabled");
                    else
                        a.setStatus("Disabled");

                    // Cells 1, 2 and 3 are role, description and status. They are set directly so
                    // the visible row matches the edited account without a reload.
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
                
                if (action == 2 &&
                        list != null &&
                        selectedAccountIndex >= 0 && selectedAccountIndex < accountm.getRowCount()) {
                    UserAdminDoc.AccountInfo a = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    a.setName(nameTf.getText());
                    // Current password is copied only when the rule requires it. Otherwise the
                    // account's previous value is left untouched.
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

        /**
         * Closes without writing anything to the table model.
         */
        @Override
        public void cancelButtonHandler() {
            int[] beforeIndex = null;
            if (isADCapable() && bcklist != null)
                beforeIndex = bcklist.getSelectedCheckBoxIndices();

            // when Cancel button is pressed
            if (isADCapable() && bcklist != null && beforeIndex != null && beforeIndex.length > 0)
                bcklist.setSelectedCheckBoxIndices(beforeIndex);
            dispose();

            showAccountDialog(false);
        }

        /**
         * This dialog uses Apply for password help and does not apply changes. The message shows
         * minimums from pwdRuleValue[3] to [7].
         */
        @Override
        public void applyButtonHandler() {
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
         * Needs bcklist and ADSelectionPanel to exist whenever the switch is AD capable. Both
         * radio buttons are set to the same state.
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

        /**
         * Replaces bcklist with a new list instead of changing its model. Check marks are not
         * carried over, and "Physical Fabric" is always added as the last entry.
         */
        public void addPhysicalFabricAD(boolean addPFAD) {
            if (!isADCapable())
                return;

            int pos = 0;
            if (addPFAD) {
                pos = bcklist.getNextMatch("Physical Fabric", 0, Position.Bias.Forward);
                // pos is -1 here, so the filter below keeps every existing item.
                if (pos == -1) {
                    Debug.print("Add Physical Fabric, pos= " + pos);
                    // add new item into bcklist
                    Vector newList = new Vector();
                    for (int i = 0; i < bcklist.getModel().getSize(); i++) {
                        if (pos != i)
                            newList.add((String) bcklist.getModel().getElementAt(i));
                    }
                    newList.add("Physical Fabric");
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
         * Enables the AD controls for the selected role. Admin and SecurityAdmin may choose any AD
         * the login user holds. Factory and Root may never choose "all". Other roles may only
         * choose visible ADs.
         */
        public void updateADRadioButton() {
            if (!isADCapable())
                return;

            UserRole selectedRole = (UserRole) cbRole.getSelectedItem();
            String nameStr = nameTf.getText();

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
                    visibleADBtn.setEnabled(true);

                    // update enable/disable for AD List BCheckBoxList
                    if (allADBtn.isSelected())
                        setEnableADListPanel(false);
                    else if (visibleADBtn.isSelected())
                        setEnableADListPanel(true);

                } else {
                    // Factory and Root role cannot select the ALL AD option
                    setEnableAllADOption(false);

                    // Accounts whose name matches the Admin or User role name get no AD selection.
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
                setEnableAllADOption(false);

                if (UserRole.Admin.matchName(nameStr) ||
                        UserRole.User.matchName(nameStr)) {
                    // disable ADSelection Panel
                    setEnableADPanel(false);

                    // A user editing their own account may still change Home AD, even though the
                    // rest of the AD panel is off.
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
         * Only a Physical Fabric admin may change the visible AD list. "Physical Fabric" is listed
         * only while the Admin role is selected. Check marks are kept across the rebuild, with
         * indices shifted as needed.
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

                    // The new entry is added last, so the old check indices still point to the
                    // same ADs.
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
                        // If "Physical Fabric" was checked, the new index array is one shorter,
                        // since that check is dropped.
                        for (int i = 0; i < selectedIdx.length; i++) {
                            if (pos == selectedIdx[i]) {
                                newSize = selectedIdx.length - 1;
                                break;
                            }
                        }
                    }
                    newIdx = new int[newSize];

                    // Getting the new check box index list
                    int count = 0;
                    // Indices below pos stay the same and indices above it move down by one.
                    // Example: items [AD0, AD1, Physical Fabric, AD3] with checks {1, 2, 3} and
                    // pos 2 give newIdx {1, 2}.
                    for (int i = 0; i < selectedIdx.length; i++) {
                        if (pos != selectedIdx[i]) {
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

                    // With nothing checked before, the new list is left with no check marks.
                    if ((newIdx != null) && (newIdx.length > 0)) {
                        bcklist.setSelectedCheckBoxIndices(newIdx);
                        Debug.print("newIdx.length=" + newIdx.length);
                    }
                }
            }
            bcklist.repaint();
        }
    }
}
