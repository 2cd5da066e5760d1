package com.obroren.web.admin;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Panel for administering the basic user accounts of a switch.
 */
public class BasicUserAdminPanel extends JPanel  {

    /**
     * AD capability from the session is cleared by a secured fabric or by McDATAFabric mode. The
     * secured-fabric check is skipped while no switch context is set.
     */
    public boolean isADCapable() {
    	
		// Check AD-capability from SessionContext.
		SessionContext sc = (SessionContext)AccessController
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
    
    public boolean isVFEnabled() {

        // Check VF-capability from SessionContext.
        SessionContext sc = (SessionContext)AccessController
                .getContext().getSessionContext();
        boolean b = sc.isVFEnabled();
        
        return b;
    }
	
    
	/**
	 * The source list is split on commas and checked against the target.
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
	 * Empty source is always false. With VF enabled, a source of 128 entries covers everything,
	 * and a target of "1 - 128" or of 128 entries needs at least 128 source entries. Without VF, a
	 * source starting with "ALL" covers everything. Otherwise every target entry must be in the
	 * source, e.g. source [10,11,12] with target "10,12" is true and with "10,13" is false.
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
		            // Entries compare as plain strings, so "010" does not match "10".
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
		                // Empty target entries, as from "10,,11", are skipped here but not in the
		                // VF branch.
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
	
	public boolean isRADIUSAccount(String name){
	    if( accountmodel.getAccountList() != null ){
	        for(int i=0; i<accountmodel.getAccountList().size(); i++ ){
	            // Only an entry whose name matches and whose auth source is 1 gives true. A null
	            // account list or an unknown name gives false.
	            UserAdminDoc.AccountInfo ai = (UserAdminDoc.AccountInfo)accountmodel.getAccountList().get(i);
	            if( name.equals(ai.getName()) ){
	                if( ai.getAuthSource()==1 )
	                    return true;
	            }
	        }
	    }
	    return false;
	}
	
	
    public Vector getLoginUserADList(){

    	SessionContext sc = (SessionContext)AccessController.getContext().getSessionContext();
    	String s[] = sc.getUserADList();
        // The same Vector is cleared and refilled on each call, so a list returned earlier changes
        // with it.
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

    	String[] s = ((SessionContext)AccessController.getContext().getSessionContext()).getEffectiveVFList();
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
    
    public Vector<String> getAllAvailableVFsList() {

        String[] allVFs = ((SessionContext)AccessController.getContext().getSessionContext()).getDefinedVFList();
        if (allAvailableVFList == null) {
            allAvailableVFList = new Vector();
        } else {
            allAvailableVFList.removeAllElements();
        }
        // A null or empty defined VF list leaves the returned Vector empty.
        if (allVFs != null && allVFs.length != 0) {
            for(String id : allVFs) {
                allAvailableVFList.add(id);
            }
        }
        
        return allAvailableVFList;
    }
    
    private UserRole[] role = UserRole.getBaseAccountRoles();
    private int [] pwdRuleValue;
    private AccountDialog accountDialogA, accountDialogM, accountDialogP;
    private SetPasswdRuleDialog setPasswdRuleDialog;
    private UserTableModel accountmodel;
    private UserAdminDoc.AccountList backupAccountList;
    private JScrollPane scrollPane;
    private Vector loginUserADList, definedADList;
    private Vector loginUserVFList, allAvailableVFList;
    private String loginUserHomeAD, loginUserHomeVF;

    private String[] defaultAccountName = { "root", "factory", "admin", "user" };
    private String [] defaultAccountNames_VFMode = { "root0", "factory0", "admin0", "user0",
    												 "root1", "factory1", "admin1", "user1",
    												};

    // table
    private BSortedTable accountTable;

    // buttons
    private JButton addBtn, modifyBtn, removeBtn, restoreBtn,
    	passwdRuleBtn, unlockBtn, expireBtn, chgPasswordBtn, showVFRoleMapBtn;
    /**
     * Starts at -1, which is no valid row index.
     */
    private int selectedAccountIndex = -1;
    
	String userName;
	String userRole;
	boolean adCapable = false;
	boolean vfSupported = false;
	boolean vfEnabled = false;
    boolean isCurUserPfAdmin = false;
    
    private SwitchAdminContextIf pContext;
    private Frame pFrame;
    private BFoldableActionBar buttonPanel;
    private ShowVFRoleMappingDialog vfRoledlg;
    
    /**
     * The renderers are released only when the panel is garbage collected.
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
		
	private UIContextRenderer r_userPanel;
	private UIContextRenderer r_addButton;
	private UIContextRenderer r_modifyButton;
	private UIContextRenderer r_removeButton;
	private UIContextRenderer r_changePwdButton;

	private UIContextRenderer r_expirePwdButton;
	private UIContextRenderer r_unlockPwdButton;
	private UIContextRenderer r_pwdRuleButton;
	

    /**
     * Standalone test frame. Closing the window exits the JVM.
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
