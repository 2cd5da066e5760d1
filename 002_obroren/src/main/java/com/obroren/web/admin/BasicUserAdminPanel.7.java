package com.obroren.web.admin;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * Panel that acts on the user account row picked in the table. Every action first checks that a
 * row is selected, then rejects RADIUS accounts, then requires the login user's AD or VF list to
 * cover the target account's list.
 */
public class BasicUserAdminPanel extends JPanel {

    private UserRole role[] = UserRole.getBaseAccountRoles();

    private int pwdRuleValue[];

    private AccountDialog accountDialogP;
    private SetPasswdRuleDialog setPasswdRuleDialog;

    private UserTableModel accountmodel;

    private UserAdminDoc.AccountList backupAccountList;

    /**
     * Order matters. Unlock and expire protect only the first two entries, and remove protects all
     * four, so reordering changes which accounts can be unlocked or expired.
     */
    private String defaultAccountName[] = {"root","factory","admin","user"};

    /**
     * Checked only in VF mode, in addition to the four base names.
     */
    private String[] defaultAccountNames_VFMode = {"root0","factory0","admin0","user0",
                                                   "root1","factory1","admin1","user1"};

    private BSortedTable accountTable;
    /**
     * Model row index into the account list, with -1 meaning nothing is selected. Each action
     * checks it against the row count before use.
     */
    private int selectedAccountIndex =-1;


    private SwitchAdminContextIf pContext;
    private Frame pFrame;

    private ShowVFRoleMappingDialog vfRoledlg;

    public void setAccountPassword(){

        Debug.print("Call set Account password, row = "+selectedAccountIndex);

        // The RADIUS check runs before the AD/VF check, so RADIUS accounts get the
        // permission-denied message whatever their domain lists are.
        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

           // columns: 0 = name, 1 = role, 8 = AD/VF list
           String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);
           String acctRole = (String)accountmodel.getValueAt(selectedAccountIndex, 1);

           if (isRADIUSAccount(name)) {
                 pContext.showException("Cannot change RADIUS user account password - permission denied.");
                 return;
           }

           String targetADList = "";
           // Column 8 holds the target account's AD list, or its VF list in VF mode. It is
           // compared against the matching list of the login user.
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

           // The dialog is 20 pixels taller when it also asks for the current password, which the
           // third argument enables.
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

         // The view row is read before the dialog opens and selected again after it returns, so
         // the same row stays highlighted.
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
   * Defaults to true, including when no valid row is selected, so the current password is asked
   * for unless a rule below waives it.
   */
  public boolean isCurrentPasswdRequired() {

    boolean req = true;

    if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

           String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);
           String acctRole = (String)accountmodel.getValueAt(selectedAccountIndex, 1);

           String contexUserRole=pContext.getUserRole();
           String contexUserName=pContext.getUserName();

           // Root may skip the current password for any account except another root-role account.
           if( UserRole.Root.matchName(contexUserRole)) {
             if( acctRole.equalsIgnoreCase(contexUserRole)) {
                 req=true;
                } else {
                 req=false;
             }
           } else if( UserRole.Factory.matchName(contexUserRole)) {

                  // Factory must give it for factory and root accounts.
                  if( acctRole.equalsIgnoreCase(contexUserRole) ||
                    UserRole.Root.matchName(acctRole)) {
                    req=true;
                   } else {
                    req=false;
                  }

            } else if (UserRole.Admin.matchName(contexUserRole) ||
                       UserRole.SecurityAdmin.matchName(contexUserRole)) {

                        // Admin and SecurityAdmin use the role from the backup list, not the
                        // edited row. They must give it for root or factory accounts and for their
                        // own account, matched ignoring case.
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
                  // Any other login role always needs the current password.
                  req=true;
            }
   }

   Debug.print ("req="+req);
   return req;

  }


    public void removeAccount() {

        Debug.print("Call Remove Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());

            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot remove RADIUS user account - permission denied.");
               return;
            }

            // In remove, all four base default names are protected whether or not VF is enabled.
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

            // A user cannot delete the account they are logged in with. The name match is
            // case-sensitive.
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

            accountmodel.removeAccount(selectedAccountIndex);
            // Rows shift after a removal, so the selection is cleared rather than left pointing at
            // a different account.
            selectedAccountIndex =-1;
            updateButtonState();
        } else {

            needToSelectARow();
        }

    }


    public void unlockAccount() {

        Debug.print("Call Unlock Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());
            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot unlock RADIUS user account - permission denied.");
               return;
            }

            // Only root and factory are protected here. Admin and user default accounts can still
            // be unlocked.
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

            accountmodel.unlockAccount(selectedAccountIndex);
            // Cleared so that a later action needs a fresh selection.
            selectedAccountIndex =-1;
            updateButtonState();
        } else {

            needToSelectARow();
        }

    }

    public void expireAccount() {

        Debug.print("Call Expire Account, row = " + selectedAccountIndex);

        if(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {

            String name = (String)accountmodel.getValueAt(selectedAccountIndex, 0);

            Debug.print("pContext.getUserName()="+pContext.getUserName());

            if (isRADIUSAccount(name)) {
               pContext.showException("Cannot expire RADIUS user account - permission denied.");
               return;
            }

            // As with unlock, only the first two default names are protected from expiry.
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

    public void showVFRoleMapping() {
       if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
          UserAdminDoc.AccountList list = accountmodel.getAccountList();
          // The selected index is used directly on the model's list, so it must be a model index,
          // not a view index.
          UserAdminDoc.AccountInfo acInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);

          // The dialog is built once and reused. Later calls only replace its data.
          if(vfRoledlg == null) {
             vfRoledlg = new ShowVFRoleMappingDialog( "LF Id - Role Mapping :"+acInfo.getName(),
                                                       300, 300,acInfo);
          } else {
           vfRoledlg.updateDataModel(acInfo);
         }

          vfRoledlg.showModal();
      } else {
          needToSelectARow();
      }
    }

 /**
  * Editability is delegated to the given model. With no model, no cell is editable.
  */
 private class VFIDRoleTable extends BSortedTable {
       private AbstractTableModel tableModel = null;

       public VFIDRoleTable(AbstractTableModel tm) {
           super(tm);
           tableModel = tm;
       }

       public boolean isCellEditable(int row, int column) {
           if (tableModel != null) {
               return tableModel.isCellEditable(row, column);
           } else {
               return false;
           }
       }

       /**
        * Every row has a fixed height of 21 pixels.
        */
       public int getRowHeight() {
           return 21;
       }

   }

   private class VFRoleMapping {
       private int vfId;
       private String role;

       public VFRoleMapping() {
       }

       public VFRoleMapping (int id, String rol) {
           this.vfId = id;
           this.role = rol;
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
           
           // Only the role column (1) can ever be edited, and only after setTableEditable(true).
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
           VFRoleMapping vfrm = (VFRoleMapping) vfRoleMappingList.get(row);

           switch (col) {

               // Returned as an Integer through autoboxing.
               case 0:   returnValue = vfrm.getVfId();
                         break;
               case 1:   returnValue = vfrm.getRole();
                         break;
               // Any other column index yields the whole mapping object.
               default:  returnValue = vfrm;
           }

           return returnValue;
      }

     public void setValueAt (Object aValue, int row, int col) {
           switch (col) {
               // Only the role column is written. Writes to other columns are ignored. A null
               // value would throw on toString.
               case 1:
                   VFRoleMapping vfRoleMap = (VFRoleMapping)vfRoleMappingList.get(row);
                   vfRoleMap.setRole(aValue.toString());
                   break;
           }
      }

      public String getColumnName (int col) {
           return listHeaders[col];
      }

      private ArrayList<VFRoleMapping> vfRoleMappingList = new ArrayList<VFRoleMapping>();

      /**
       * Returns the live list, so changes made by the caller alter the table's rows.
       */
      public ArrayList<VFRoleMapping> getVFRoleMappingList() {
           return vfRoleMappingList;
      }

      public void updateDataModel(ArrayList<VFRoleMapping> mapping) {
          // A null argument leaves the current rows untouched. Otherwise the rows are replaced by
          // copying the given elements into this model's own list.
          if (mapping != null) {
              vfRoleMappingList.clear();
              vfRoleMappingList.addAll(mapping);
          }
      }
      
   }


    public void needToSelectARow() {
        String s= "Please select a User Account first";
        // The message is shown to the user only when a context is set, but it is always logged.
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

   public String getBackupAccountRole(String name) {

       UserAdminDoc.AccountInfo a = null;
       // The backup list must be set before this is called. The name match is exact and
       // case-sensitive.
       for(int i=0; i<backupAccountList.size(); i++) {
           a = (UserAdminDoc.AccountInfo) backupAccountList.get(i);
           if(name.equals(a.getName())) {
               return a.getRole();
           }
       }

       // An empty string means the name is not in the backup list. No role name matches it, so
       // callers treat the account as having no special role.
       return "";
    }

    public void setSelectedAccountIndex(int i) {
        selectedAccountIndex=i;
    }

    public void setPasswordRule() {

        Debug.print("Call setPassword Rule dialog");

        // The dialog is created once, with the rule values held at that time, and positioned only
        // when it is created. Later calls reopen the same instance.
        if (setPasswdRuleDialog == null) {
            setPasswdRuleDialog = new SetPasswdRuleDialog ( "Switch Admin:Configure Password Rule", 450, 400 , pwdRuleValue);
             if(pContext != null) {
                setPasswdRuleDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
            }
        }

        setPasswdRuleDialog.showPasswdRuleDialog(true);
    }

}
