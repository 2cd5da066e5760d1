package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.Position;

public class BasicUserAdminPanel extends JPanel
{
	   /**
	    * These two buttons choose whether the account gets every defined AD or only the checked
	    * ones; isInHomeADList depends on which is selected.
	    */
	   private JRadioButton allADBtn;
	   private JRadioButton visibleADBtn;

    /**
     * Rule values are indexed as passed to hasMixedCharacters: 3 minimum length, 4 uppercase, 5
     * lowercase, 6 digits, 7 punctuation, 8 max repeat, 9 max sequence. At least ten entries are
     * needed once a password is checked.
     */
    private int[] pwdRuleValue;
    private Vector loginUserADList;
    private Vector loginUserVFList;
    private String loginUserHomeAD;
    private String loginUserHomeVF;
    String userName;
    String userRole;
    boolean adCapable = false;
    boolean vfSupported = false;
    boolean vfEnabled = false;
    boolean isCurUserPfAdmin = false;
    private SwitchAdminContextIf pContext;
    private Frame pFrame;
	   
    private final class AccountDialog
    extends BOkCancelApplyDialog
    {
        private JTextField nameTf;
        private JTextField descTf;
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private JComboBox cbHomeAD;
        private JComboBox cbHomeVF;
        private int action = 0;
        private BCheckBoxList bcklist;
        private boolean isVFEnabled = false;
          
        private VFRoleMappingTableModel vfRoleTableModel= null; 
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
        public boolean validateFields()
        {
        Debug.print("Call validateFields...");

        	// Every failed check appends a line here rather than returning early, so the user sees
        	// all problems in one message.
        	StringBuffer buf = new StringBuffer();
            
            boolean requirePwd = false;
            boolean currentPwdRequired = true;   
            
            // Current, New, Confirm
            boolean[] header = {false, false, false};
            String[] headerText = {"Current Password ", "New Password ", "Confirm Password "};
            
            if(action == 0) // Create Dialog 
            {
                String nameStr = nameTf.getText();
                // Names must be 1 to 40 characters, start with an ASCII letter and otherwise use
                // only ASCII letters, digits, '.' and '_'. "9abc" fails on its first character,
                // "a-b" on its second.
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
                            // Stop at the first bad character so the message is added once.
                            break;
                        }                       
                        }
                    }else{
                        buf.append("Please enter User Name beginning with a letter.\n");
                    }     
                }
                // Runs for any entered text, including one that failed the checks above, so a name
                // matching a system role is always refused.
                for (int i=0;i<cbRole.getItemCount();i++)
                   if(((UserRole)cbRole.getItemAt(i)).matchName(nameStr))
           			   buf.append("Cannot create an account with any of the system roles as username.\n");
            }
            if(action == 1 || action == 0) // Edit or Create Dialog
            {
                String descStr = descTf.getText();
               // Up to 40 characters are accepted; 41 fails.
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
               	 
                    // An empty selection is an error only in the visible-domains mode; with all
                    // domains chosen it passes this check. Only the first failing AD condition is
                    // reported.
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
               if (isVFEnabled()) {
                   // A LF counts as selected only when its role is not "No Access", so an empty
                   // mapping list fails the first check. cbHomeVF must have a selected item, whose
                   // text is compared with the LF id as a decimal string.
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
                
            	// The current password is asked for only when changing a password, and only if
            	// isCurrentPasswordRequired says so.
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

                // Inside this branch action is always 2, so only the New Password mismatch message
                // can be added. Reusing the current password is reported before any mismatch or
                // rule check, and only when a current password was typed.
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
                    	 
                          // Only reached when New and Confirm match, so checking the confirmation
                          // text checks the new password. The maximum length is fixed at 40
                          // characters.
                          if(!hasMixedCharacters(confirmPwdTf.getText(), pwdRuleValue[4], pwdRuleValue[5], pwdRuleValue[6], pwdRuleValue[7], pwdRuleValue[3],  40,
                                                 pwdRuleValue[8], pwdRuleValue[9], buf))
                          {
                            Debug.print("Invalid password!");
                          }
                      }
                }else{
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
            // Returns false only when a check added text and pContext is set; the messages are
            // shown as one block.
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
         * True when the selected home AD is among the domains the account will get: a checked
         * entry of bcklist in visible mode, or an equal entry of getDefinedADList in all mode.
         * False when bcklist reports no match or neither mode button is selected.
         */
        public boolean isInHomeADList() {
        	int[] selList = bcklist.getSelectedCheckBoxIndices();
        	String s = (String)cbHomeAD.getSelectedItem();
        	
        	// A negative pos means bcklist reports no entry for the home AD name.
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
          * Appends each failed requirement to buf. u, l, d and p are minimum counts of uppercase,
          * lowercase, digit and punctuation characters.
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
                                    
             // Each character lands in at most one class, tested in this order. Symbols such as
             // '+' or '$' and spaces count toward no class, so "Ab1$" gives upper 1, lower 1,
             // digit 1, punctuation 0, and fails a punctuation minimum of 1.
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
             
             // ':' is refused outright even though it would count as punctuation above.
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
             
             // buf is shared with validateFields, so this returns false whenever any earlier
             // message is in it, even when the password itself passes. The header lines above are
             // likewise added only when buf was still empty.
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
        /**
         * Radio buttons switch between the all and visible AD modes. Combo box changes refresh the
         * AD controls only while the dialog's isVFEnabled field is false.
         */
        class CustomListener implements ActionListener 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                
                if (evt.getSource() instanceof JRadioButton)
                {
                    JRadioButton rButton = (JRadioButton) evt.getSource();
                       if (rButton == allADBtn || rButton == visibleADBtn)
                    {
                           updateADRadioButton();
                    }
                }
                else if(evt.getSource() instanceof JComboBox)
                       {
                           if (!isVFEnabled)
                        {
                           updateADRadioButton();
                        }
                }
            }
        }
        
    }
    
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

            // Initialization errors are shown in a message box, and the model is still updated
            // afterwards.
            try 
            {
                initialize();

            }
            catch (Exception e) 
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(pFrame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            updateDataModel(aci);
        }

        protected BPanel createMainPanel() 
        {
            BPanel mainPanel = new BPanel();
            tableModel = new VFRoleMappingTableModel();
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

        
    	
        /**
         * A null account leaves the previous rows and text in place.
         */
        public void updateDataModel(UserAdminDoc.AccountInfo ac) 
        { 	
        	if(ac==null){
        		return;
        	}
        accountInfo = ac;
        Vector vfs = accountInfo.getVFList();
        Vector vfRoleMapList = accountInfo.getVfRoleMapList();
        
        mappingList.clear();
        // A single role in the map applies to every LF: vfs [1, 2, 3] with roles ["R"] gives three
        // rows with R. Otherwise roles pair with vfs by index, so vfs needs at least as many
        // entries as roles, and every LF id must parse as an integer.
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
            // An empty chassis access string is shown as "No Access".
            chassisRoleTxt.setText(accountInfo.getChassisAccess().length()==0?"No Access":accountInfo.getChassisAccess());
        }
    
    }
    
    private class VFIDRoleTable extends BSortedTable 
    {
        private AbstractTableModel tableModel;

        public VFIDRoleTable(AbstractTableModel tm) 
        {
            super(tm);
            tableModel = tm;
        }
        
        
  /**
      * Editability is taken from the table model.
      */ 
         public boolean isCellEditable(int row, int column) 
         {
             if(tableModel != null)
             {
                 return tableModel.isCellEditable(row,column);
             }
             else
             {
                 return false;
             }
         }


		/**
		 * Rows are fixed at 21 pixels.
		 */
		public int getRowHeight() {
			return 21;
		}        
    }
    
    private class VFRoleMapping{
    	private int vfId;
    	private String role;
    	
    	public VFRoleMapping(){}
    	public VFRoleMapping(int id, String rol)
    	{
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
    
public BasicUserAdminPanel()
    {
        setLayout(new BorderLayout());
        add(this.getBasicCenterPanel(), BorderLayout.CENTER);
        
        SessionContext sc = AccessController.getContext().getSessionContext();
        userName = sc.getUserName();
        userRole = sc.getUserRole().getStringValue();
        adCapable = sc.isADCapable();
        vfSupported = sc.isVFSupported();
        vfEnabled = sc.isVFEnabled();
        
        String[] s = null;
        // With VF enabled only the LF list and home LF are filled and loginUserADList stays null;
        // otherwise only the AD list and home AD. The list from the session must be non-null.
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
}
