/*
 * Reads and writes switch user-account settings through the DocClient doGet/doSet text-block
 * interface, using UserAdminDoc as the in-memory model. getDoc turns the returned blocks into a
 * UserAdminDoc: password policy comes from the USER_ADMIN block and accounts from ACCOUNT_n
 * blocks, and users without a super role see only their own account. putDoc compares the edited
 * doc with the backup doc from getBackupDoc and writes only the differences as BEGIN/END text
 * blocks, all sent in one doSet. A lone account without a super role goes to changePassword
 * instead. Passwords are encoded by SecureSANManager when the fabric is secured, otherwise as
 * Base64.
 */
package com.obroren.web.admin;

import com.obroren.da.DaoException;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.access.UserRole;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class UserAdminClient extends DocClient implements SwitchAdminConstantsIf {

	/**
	 * Model filled by getDoc and reused on later getDoc calls, since a new instance is made only
	 * while it is null; putDoc replaces it with the doc it is given.
	 */
	private UserAdminDoc ad;
	/**
	 * Snapshot taken in putDoc from getBackupDoc; every rule and account in ad is compared against
	 * it to decide what to send.
	 */
	private UserAdminDoc bad; /* image of server state */
	
	@SuppressWarnings("unused")
	private SnmpDoc sd;

	/**
	 * swHtml is the page for reads and for full writes in putDoc; swHtml2 is used only for the
	 * password change request.
	 */
	private String swHtml = "UserAdmin.html";
	private String swHtml1 = "SnmpConfig.html";
	private String swHtml2 = "changePassword.html";
	
	/**
	 * Key passed to every doSet call in this class.
	 */
	private String setKey = "UserAdmin";
	private final String MAX_ACCOUNT = "maxAccountNo";
	private final String CURRENT_ACCOUNT = "currentAccountNo";
	private final String ACCOUNT_NAME = "name";	
	private final String ACCOUNT_ROLE = "role";
	private final String ACCOUNT_PASSWD = "passwd";
	private final String ACCOUNT_PASSWD1 = "newPasswd";
	private final String ACCOUNT_PASSWD2 = "confirmPasswd";
	private final String ACCOUNT_STATUS = "status";
	private final String ACCOUNT_DESCRIPTION = "description";	
	/**
	 * Both flags carry their own newline, so they are appended as complete lines without adding
	 * "\n".
	 */
	private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
	private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
	private final String ACCOUNT_LOCKOUT_STATUS = "lockoutStatus";
	private final String ACCOUNT_EXPIRATION_STATUS = "expirationStatus";
	private final String ACCOUNT_EXPIRATION_DATE = "expirationDate";
	private final String ACCOUNT_AUTH_SOURCE = "authSource";
	private final String ACCOUNT_HOMEAD = "homeAD";
	private final String ACCOUNT_ADLIST = "adList";
	private final String ACCOUNT_PFADMIN = "pfAdmin";
	
	/* VF related variables */
	private final String ACCOUNT_HOMEVF = "homeContext";
	private final String ACCOUNT_VFLIST = "vfList";
	private final String ACCOUNT_VFROLEMAPLIST = "vfRoleMapList";
	private final String ACCOUNT_VFCHASSISACCESS = "chassisAccess";
	
	/**
	 * Markers that wrap each text block sent to doSet; every BEGIN line is matched by the END line
	 * of the same kind.
	 */
	private final String PASSWD_BLOCKTYPE = "blockType=passwordCfg\n";
	private final String USER_ACCOUNT_BEGIN = "--BEGIN USER_ADMIN\n";
	private final String USER_ACCOUNT_END = "--END USER_ADMIN\n";
	private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
	private final String ACCOUNT_END = "--END ACCOUNT\n";
	
	private final String ACCOUNT = "ACCOUNT";
	private final String HEADER = "USER_ADMIN";
	private final String ACTION = "action="; 
	private final String AAATYPE = "AAAService=Account";
	/**
	 * putDoc indexes this array directly: 0 add, 1 modify, 2 delete, 3 restore, so the order must
	 * not change.
	 */
	private final String[] ACTION_OPTION = {"add", "modify", "delete", "restore"};   
	private final String SECURED = "isFabricSecured";
	
	private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";

	private final String USER_PASSWD_BEGIN = "--BEGIN USER_PASSWD\n";
	private final String USER_PASSWD_END = "--END USER_PASSWD\n";	
	private final String PASSWD_MAXAGE = "maxPasswordAge";
	private final String PASSWD_MINAGE = "minPasswordAge";
	private final String PASSWD_HISTORY = "history";
	private final String PASSWD_MINLEN = "minLength";
	private final String PASSWD_UPPERCASE = "requiredUppercase";
	private final String PASSWD_LOWERCASE = "requiredLowercase";
	private final String PASSWD_DIGIT = "requiredDigit";
	private final String PASSWD_PUNCTUATION = "requiredPunctuation";
	private final String PASSWD_LOCKOUT_Threshold = "lockoutThreshold";
	private final String PASSWD_LOCKOUT_DURATION = "lockoutDuration";
	private final String PASSWD_WARNING_PERIOD = "warningPeriod";
	private final String PASSWD_LOCKOUT_ADMIN = "adminlockout";
	private final String PASSWD_REPEAT = "repeat";
	private final String PASSWD_SEQUENCE = "sequence";	
	private final String DEFINED_ADLIST = "definedADList";
	
	private final String STATUS_ENABLED = "Enabled";
	private final String STATUS_DISABLED = "Disabled";
	
	/**
	 * Roles that may see every account in getDoc and that bypass the single-account password
	 * shortcut in putDoc.
	 */
	private final static UserRole[] SUPER_ROLES = 
		new UserRole[] { UserRole.Admin, UserRole.SecurityAdmin, UserRole.Root, UserRole.Factory};	
	
	/**
	 * Holds the blocks from the last doGet, keyed by each block's BLOCK_ID, such as USER_ADMIN or
	 * ACCOUNT_2.
	 */
	private HashMap result, result1;

	/**
	 * Optional context; when set, it replaces account AD lists in getDoc and can turn off AD
	 * support in isADCapable.
	 */
	private SwitchAdminContextIf pContext =null;



    /**
     * Fetches all blocks with doGet, copies the password policy from the USER_ADMIN block into ad,
     * and rebuilds the account list from the ACCOUNT_n blocks. Any failure is rethrown as a
     * SwitchException carrying only the message.
     */
    public Doc getDoc() throws SwitchException {
	boolean superUser = false;
	if (ad ==null) ad = (UserAdminDoc)getDocInstance();
	
	try {		
	    SessionContext sc = AccessController.getContext().getSessionContext();	    
	    String loginUser = sc.getUserName();
	    String loginUserRole = sc.getUserRole().getStringValue();
	    // Decides below whether the caller receives every account or only the one named like the
	    // login user.
	    superUser = isSuperRole( loginUserRole);
Debug.print("loginUserRole="+loginUserRole+", superUser="+superUser);	    	    
	    Iterator AccountInfo1 = doGet(swHtml);
Debug.print("UserInfo = "+AccountInfo1);
	    // A new map is created only when doGet returned at least one block; if result is still
	    // null after this, the read is reported as failed.
	    if (AccountInfo1!=null && AccountInfo1.hasNext()) result = new HashMap();
Debug.print("result = "+result);
	    if (result == null) throw new SwitchException("User Admin: doGet Failed.");

	    HashMap r;
	    int accountCount = 0;
	    Vector definedADList = new Vector();
	    while (AccountInfo1.hasNext())
	    {
		HashMap m = (HashMap) AccountInfo1.next();
		ArrayList argv = (ArrayList)m.get("argv");
		String type = (String) argv.get(0);
		// Only blocks whose first argv entry equals ACCOUNT (case-insensitive) are counted; the
		// count sets how many ACCOUNT_n ids are looked up later.
		if (type.equalsIgnoreCase(ACCOUNT))
		    accountCount++;
		// Every block is stored, including the header, so USER_ADMIN and the account blocks can be
		// fetched by id afterwards.
		result.put(m.get("BLOCK_ID"), m);
			
	    }

Debug.print("result 1 = "+result);	
	    // If no USER_ADMIN block came back, hm is null and the next call fails; the catch at the
	    // end turns that into a SwitchException.
	    HashMap hm = (HashMap)result.get(HEADER);
	    ad.setMaxAccount(SwitchAdminUtil.getInt((String)hm.get(MAX_ACCOUNT)));
	    ad.setCurrentAccount(SwitchAdminUtil.getInt((String)hm.get(CURRENT_ACCOUNT)));
	    ad.setMaxAge(SwitchAdminUtil.getInt((String)hm.get(PASSWD_MAXAGE)));
	    ad.setMinAge(SwitchAdminUtil.getInt((String)hm.get(PASSWD_MINAGE)));
	    ad.setHistory(SwitchAdminUtil.getInt((String)hm.get(PASSWD_HISTORY)));
	    ad.setMinLen(SwitchAdminUtil.getInt((String)hm.get(PASSWD_MINLEN)));
	    ad.setReqUppercase(SwitchAdminUtil.getInt((String)hm.get(PASSWD_UPPERCASE)));
	    ad.setReqLowercase(SwitchAdminUtil.getInt((String)hm.get(PASSWD_LOWERCASE)));
	    ad.setReqDigit(SwitchAdminUtil.getInt((String)hm.get(PASSWD_DIGIT)));
	    ad.setReqPunctuation(SwitchAdminUtil.getInt((String)hm.get(PASSWD_PUNCTUATION)));
	    ad.setLockoutThreshold(SwitchAdminUtil.getInt((String)hm.get(PASSWD_LOCKOUT_Threshold)));
	    ad.setLockoutDuration(SwitchAdminUtil.getInt((String)hm.get(PASSWD_LOCKOUT_DURATION)));
	    ad.setWarningPeriod(SwitchAdminUtil.getInt((String)hm.get(PASSWD_WARNING_PERIOD)));
	    ad.setLockoutAdmin(SwitchAdminUtil.getInt((String)hm.get(PASSWD_LOCKOUT_ADMIN)));
	    ad.setMaxRepeat(SwitchAdminUtil.getInt((String)hm.get(PASSWD_REPEAT)));
	    ad.setMaxSequence(SwitchAdminUtil.getInt((String)hm.get(PASSWD_SEQUENCE)));	    
	    // Passes 0 for pfAdmin, so "ALL" is never added to the defined list; entries are sorted
	    // and empty ones dropped.
	    definedADList = convertADList( SwitchAdminUtil.ifNull(hm.get(DEFINED_ADLIST)), 0);	
	    ad.setDefinedADList(definedADList);
Debug.print("definedADList = "+definedADList);	    
	    UserAdminDoc.AccountList accountList = new UserAdminDoc.AccountList();
	    UserAdminDoc.AccountInfo rInfo = null;
	    // Declared outside the loop, so when VF is off these keep their empty starting values for
	    // every account.
	    String homeVF = "", chassisAccess = "";
	    Vector adList = new Vector();
	    Vector vfList = new Vector();
	    Vector vfRoleMapList = new Vector();

Debug.print("accountCount  = "+accountCount);	 
	    // account blocks are keyed ACCOUNT_1 .. ACCOUNT_n
	    for (int i=1; i<=accountCount; i++) {
		r = (HashMap)result.get(getId(i));
	    // An id with no matching block is skipped, so gaps in numbering drop accounts but do not
	    // fail.
	    if (r!=null) {
	    	String name = SwitchAdminUtil.ifNull(r.get(ACCOUNT_NAME));
	    	String desc = SwitchAdminUtil.ifNull(r.get(ACCOUNT_DESCRIPTION));
	    	String role = SwitchAdminUtil.ifNull(r.get(ACCOUNT_ROLE));
	    	String status = SwitchAdminUtil.ifNull(r.get(ACCOUNT_STATUS));
	    	// "ENABLED" or "enabled" becomes "Enabled", and the same applies to Disabled; any
	    	// other value is kept as sent.
	    	if (status.equalsIgnoreCase("ENABLED")) status = "Enabled";
	    	else if (status.equalsIgnoreCase("DISABLED")) status = "Disabled";
	    		String expiredStatus;
	    		// Numeric flags become "Yes" only when the value is 1; every other value,
	    		// including 0, shows as "No". putDoc maps them back to 1 and 0.
	    		if (SwitchAdminUtil.getInt((String)r.get(ACCOUNT_EXPIRATION_STATUS))==1) expiredStatus = "Yes";
	    		else expiredStatus = "No";
	    		String lockoutStatus;
	    		if (SwitchAdminUtil.getInt((String)r.get(ACCOUNT_LOCKOUT_STATUS))==1) lockoutStatus = "Yes";
	    		else lockoutStatus = "No";	    		
	    		String expiredDate = SwitchAdminUtil.ifNull(r.get(ACCOUNT_EXPIRATION_DATE));
	    		String homeAD = SwitchAdminUtil.ifNull(r.get(ACCOUNT_HOMEAD));
	    		int pfAdmin = SwitchAdminUtil.getInt((String)r.get(ACCOUNT_PFADMIN));
	    		int authSource = SwitchAdminUtil.getInt((String)r.get(ACCOUNT_AUTH_SOURCE));
	    		// When pfAdmin is 1, "ALL" is put at the front unless the first sorted entry
	    		// already equals it; for example "AD2,AD1" becomes [ALL, AD1, AD2].
	    		adList = convertADList( SwitchAdminUtil.ifNull(r.get(ACCOUNT_ADLIST)), pfAdmin);
	    		
	    		// VF fields are read only when the session reports VF enabled; otherwise the
	    		// block's VF keys are ignored.
	    		if (isVFEnabled()) {
	    			homeVF = SwitchAdminUtil.ifNull(r.get(ACCOUNT_HOMEVF));
	    			chassisAccess = SwitchAdminUtil.ifNull(r.get(ACCOUNT_VFCHASSISACCESS));
	    			vfList = convertStringToVector( SwitchAdminUtil.ifNull(r.get(ACCOUNT_VFLIST)));
	    			vfRoleMapList = convertStringToVector( SwitchAdminUtil.ifNull(r.get(ACCOUNT_VFROLEMAPLIST)));
	    		}	    		
	    		
	    		// with a context, replace adList by the AD list of the context's user
	    		Debug.print("pContext="+pContext);
	    		// With a context, the AD list is replaced by the one the DAO returns for the
	    		// context's user, read from the document base URL.
	    		if (pContext!=null) {
	    			pContext.getDocumentBase();
			   		UrlDataSource uds = new UrlDataSource(pContext.getDocumentBase().toString());		    			
					UserAccountDaoImpl dao = new UserAccountDaoImpl((SessionContext)null, uds);
Debug.print("dao="+dao);						
					// If the lookup throws a DaoException it is ignored, and adList keeps the list
					// parsed from the account block.
					try {
						adList = (Vector) dao.getADList(pContext.getUserName());		    			
Debug.print("login User AD List="+adList);
						
					}
					catch (DaoException e) {
					}					
	    		}
Debug.print("name = "+name);
Debug.print("desc = "+desc);
Debug.print("role = "+role);
Debug.print("status = "+status);
Debug.print("lockoutStatus = "+lockoutStatus);
Debug.print("expiredStatus = "+expiredStatus);
Debug.print("expiredDate = "+expiredDate);
Debug.print("homeAD = "+homeAD);
Debug.print("adList = "+adList);
Debug.print("pfAdmin = "+pfAdmin);
Debug.print("authSource = "+authSource);
	    		
	    		// Account fields come from the block, apart from three empty strings placed
	    		// between status and lockoutStatus.
	    		rInfo = new UserAdminDoc.AccountInfo(
			name, role,	desc, status, "", "", "", lockoutStatus, expiredStatus,
			expiredDate, homeAD, adList, pfAdmin, authSource);
	    		if (rInfo !=null) {
		    		if (isVFEnabled()) {
		    			rInfo.setHomeVF(homeVF);
		    			rInfo.setChassisAccess(chassisAccess);
		    			rInfo.setVFList(vfList);
		    			rInfo.setVfRoleMapList(vfRoleMapList);
		    		}
		    		// Super users get every account; other users get only the entry whose name
		    		// exactly matches the login name, case-sensitive.
		    		if (superUser) accountList.add(rInfo);
		    		else {
	    				if (name.equals(loginUser)) accountList.add(rInfo);
		    		}	    			
	    		}
	    	} // if (r!=null) {
	    }
	    ad.setAccountList(accountList);
Debug.print("accountList = "+accountList);    

	} catch(Exception e) {
	    // Every failure in the read, including casts or a missing header, reaches here and is
	    // rethrown with only the message.
	    Debug.print("UserAdminClient getDoc failed:"+e.getMessage());
	    throw new SwitchException(e.getMessage());
	}
	return ad;
    }

	/**
	 * AD features need a session that reports AD capability, a context (if one is set) whose
	 * fabric is not secured, and the McDATAFabric mode switched off. putDoc sends AD fields only
	 * when this is true.
	 */
	public boolean isADCapable() {
		SessionContext sc = AccessController.getContext().getSessionContext();
		boolean b = sc.isADCapable();
		if (pContext!=null) {
			b = b && !pContext.isSecuredFabric();
Debug.print("isADCapable, pContext.isSecuredFabric()"+pContext.isSecuredFabric());			
		}
		boolean mcDATAFabricMode = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric);
		b = b && !mcDATAFabricMode;
Debug.print("isADCapable, adCapable="+b);		
		return b;
	}
	
	public boolean isVFEnabled() {
		return AccessController.getContext().getSessionContext().isVFEnabled();
	}
    
	
	/**
	 * Joins the entries in order with no separator between them; [AD1, AD2] gives "AD1AD2", and an
	 * empty vector gives "".
	 */
	public String convertADList(Vector a) {
		StringBuffer buf = new StringBuffer();
		if (a.size() > 0) {
			buf.append((String)a.get(0));
			for (int i=1; i<a.size(); i++) {
				buf.append((String)a.get(i));
			}		    				
		}
		return buf.toString();		
	}

	/**
	 * Splits on commas, sorts the parts in natural string order, and drops empty parts. An empty
	 * input splits into one empty part, so with pfAdmin 1 the result is [ALL], and with any other
	 * value it is empty.
	 */
	public Vector convertADList(String a, int pfAdmin) {
		
		String [] l = a.split(",");
		Arrays.sort(l);
		Vector list = new Vector();
		if (pfAdmin==1 && !l[0].equals("ALL")) list.add("ALL");
		
		for (int i=0; i<l.length; i++) {
		    if (l[i].length()!=0)
			list.add(l[i]);
		}
		return list;		
	}
	
	/**
	 * Same split and empty filtering as convertADList, but keeps the original order and never adds
	 * "ALL".
	 */
	public Vector convertStringToVector(String a) {
		String [] l = a.split(",");
		Vector list = new Vector();
		
		for (int i=0; i<l.length; i++) {
		    if (l[i].length()!=0)
			list.add(l[i]);
		}
		return list;		
	}
		
	/**
	 * Builds the BLOCK_ID of the n-th account block, for example 2 gives "ACCOUNT_2".
	 */
	private String getId(int index) {
	    return ACCOUNT+"_"+index;
	}

    /**
     * Writes the edited doc back by comparing it with the backup doc. It builds one text body
     * containing the changed password rules, then add, modify and delete blocks per account, then
     * an optional restore block. It sends the body with a single doSet and returns the last
     * response read, or null if none came back.
     */
    public Object putDoc(Doc d) throws SwitchException {
	Iterator it = null;
	HashMap response = null;
	
	Base64 enc = new Base64();
	StringBuffer t = new StringBuffer();

	ad = (UserAdminDoc)d;
	bad = (UserAdminDoc)getBackupDoc();
Debug.print("call put doc restore="+ad.getRestoreAccount());
	// If either doc is missing, nothing is sent and the exception at the end of the method is
	// thrown.
	if (ad!=null && bad!=null) {
	    UserAdminDoc.AccountList sl = ad.getAccountList();
	    UserAdminDoc.AccountList bsl = bad.getAccountList();
	    
	    /* 
	     * A single account without a super role is handled as a
	     * password change.
	     */
	    if (sl.size()==1) {
	    	    UserAdminDoc.AccountInfo s = (UserAdminDoc.AccountInfo)sl.get(0);
	    	    Debug.print("Name,s.getRole() 1 ="+s.getName() + " , " + s.getRole() );
	    	    
	    	// A non-super user editing their only visible account is treated as a password change,
	    	// with the current and new passwords sent through swHtml2.
	    	if (!isSuperRole(s.getRole()) ) {
	    		Debug.print("Name 2 ="+s.getName() );
		    	// call change password
	    		try {
	    			return changePassword(s.getName(), s.getCurPasswd(), s.getNewPasswd(), ad.isFabricSecured());
	    		}
	    		catch (Exception e) {
	    			// If changePassword throws, the error is printed and the method continues into
	    			// the full diff below instead of returning.
	    			Debug.print("Network connection is interrupted");
	    			e.printStackTrace();		    			
	    		}
	    	}
	    }
	    
	    try {		
			StringBuffer sb = new StringBuffer();
			// The policy block is written only if at least one rule differs from the backup;
			// inside it, only the differing keys are listed.
			if ( ad.getMaxAge()  != bad.getMaxAge() || 
				 ad.getMinAge()  != bad.getMinAge() ||
				 ad.getHistory() != bad.getHistory() ||
				 ad.getMinLen()  != bad.getMinLen() ||
				 ad.getReqUppercase() != bad.getReqUppercase() ||
				 ad.getReqLowercase() != bad.getReqLowercase() ||
				 ad.getReqDigit()     != bad.getReqDigit() ||
				 ad.getReqPunctuation() != bad.getReqPunctuation() ||
				 ad.getLockoutThreshold() != bad.getLockoutThreshold() ||
				 ad.getLockoutDuration() != bad.getLockoutDuration() ||
				 ad.getWarningPeriod() != bad.getWarningPeriod() ||
				 ad.getLockoutAdmin() != bad.getLockoutAdmin() ||
				 ad.getMaxRepeat() != bad.getMaxRepeat() || 
				 ad.getMaxSequence() != bad.getMaxSequence()
				) {
				Debug.print("Password Rule Change");
				sb.append(USER_ACCOUNT_BEGIN);

				sb.append(PASSWD_BLOCKTYPE);			
	    	//update when change is made
				if (ad.getMinAge() !=bad.getMinAge()) sb.append(PASSWD_MINAGE+"="+ad.getMinAge()+ "\n");
				if (ad.getMaxAge() !=bad.getMaxAge()) sb.append(PASSWD_MAXAGE+"="+ad.getMaxAge() + "\n");
				if (ad.getHistory() !=bad.getHistory()) sb.append(PASSWD_HISTORY+"="+ad.getHistory() + "\n");
				if (ad.getMinLen() !=bad.getMinLen()) sb.append(PASSWD_MINLEN+"="+ad.getMinLen() + "\n");
				if (ad.getReqUppercase() !=bad.getReqUppercase()) sb.append(PASSWD_UPPERCASE+"="+ad.getReqUppercase() + "\n");
				if (ad.getReqLowercase() !=bad.getReqLowercase()) sb.append(PASSWD_LOWERCASE+"="+ad.getReqLowercase() + "\n");
				if (ad.getReqDigit() !=bad.getReqDigit()) sb.append(PASSWD_DIGIT+"="+ad.getReqDigit() + "\n");
				if (ad.getReqPunctuation() !=bad.getReqPunctuation()) sb.append(PASSWD_PUNCTUATION+"="+ad.getReqPunctuation() + "\n");
				if (ad.getLockoutThreshold() !=bad.getLockoutThreshold()) sb.append(PASSWD_LOCKOUT_Threshold+"="+ad.getLockoutThreshold() + "\n");
				if (ad.getLockoutDuration() !=bad.getLockoutDuration()) sb.append(PASSWD_LOCKOUT_DURATION+"="+ad.getLockoutDuration() + "\n");
				if (ad.getWarningPeriod() !=bad.getWarningPeriod()) sb.append(PASSWD_WARNING_PERIOD+"="+ad.getWarningPeriod() + "\n");
				if (ad.getLockoutAdmin() !=bad.getLockoutAdmin()) sb.append(PASSWD_LOCKOUT_ADMIN+"="+ad.getLockoutAdmin() + "\n");
				if (ad.getMaxRepeat() !=bad.getMaxRepeat()) sb.append(PASSWD_REPEAT+"="+ad.getMaxRepeat() + "\n");
				if (ad.getMaxSequence() !=bad.getMaxSequence()) sb.append(PASSWD_SEQUENCE+"="+ad.getMaxSequence() + "\n");
	    	
				sb.append(USER_ACCOUNT_END);
			} 

		    	// Modify the account list if there are changes in it
		    if (!sl.equals(bsl)) {
				for (int i=0; i<sl.size(); i++) {
				    UserAdminDoc.AccountInfo s = (UserAdminDoc.AccountInfo) sl.get(i);
				    // An account whose key is not in the backup list is new; it is sent with every
				    // field and with lockout and expiration flags cleared.
				    if (bsl.indexOfByKey(s) ==-1) {
					//add a new user account
					sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION+ACTION_OPTION[0]+"\n");
					sb.append(ACCOUNT_NAME+"="+s.getName()+"\n");
					sb.append(ACCOUNT_DESCRIPTION+"="+s.getDescription()+"\n");		
		    	    
					sb.append(ACCOUNT_NAME+"="+s.getName()+"\n");
					sb.append(ACCOUNT_DESCRIPTION+"="+s.getDescription()+"\n");
					// On a secured fabric, the new password goes through
					// SecureSANManager.encodeCredential with an empty first slot; otherwise its
					// default-charset bytes are Base64 encoded.
					if (ad.isFabricSecured()) {
					    sb.append(ACCOUNT_ENCRYPTED);
					    
					    String[] s0 = new String[] { "", s.getNewPasswd() };
					    Debug.print("s0="+s0);
					    // need to encode the password
					    String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
					    Debug.print("s1="+s1);
					    sb.append(ACCOUNT_PASSWD+"="+s1+"\n");
					} else {
					    sb.append(ACCOUNT_NOTENCRYPTED);
					    sb.append(ACCOUNT_PASSWD+"="+enc.encode(s.getNewPasswd().getBytes()) + "\n");	    
					}
					sb.append(ACCOUNT_STATUS+"="+s.getStatus()+"\n");
		    	    
					sb.append(ACCOUNT_ROLE+"="+s.getRole()+"\n");
					sb.append(ACCOUNT_LOCKOUT_STATUS+"=0\n");
					sb.append(ACCOUNT_EXPIRATION_STATUS+"=0\n");
		    		// AD fields are sent only when AD is usable, the fabric is not secured and VF
		    		// is off.
		    		if (isADCapable() && !ad.isFabricSecured() && !isVFEnabled()) {
		    			// The display label "Physical Fabric" is sent as AD255; any other home AD
		    			// is sent as is.
		    			if (s.getHomeAD().equals("Physical Fabric")) 
		    				sb.append(ACCOUNT_HOMEAD+"=AD255\n");
		    			else
		    				sb.append(ACCOUNT_HOMEAD+"="+s.getHomeAD()+"\n");		    		
			    		
			    		// Joins the list with commas, for example [AD1, AD2] gives "AD1,AD2"; t is
			    		// empty here because every account block ends by clearing it.
			    		for (int j=0; j< s.getADList().size(); j++) {
			    		    t.append((String)s.getADList().get(j));
			    		    if (j!=s.getADList().size()-1) t.append(",");
			    		}
			    		sb.append(ACCOUNT_ADLIST+"="+t.toString()+"\n");
			    		sb.append(ACCOUNT_PFADMIN+"="+s.getPfAdmin()+"\n");
		    		}
		    		// With VF on, home context and both lists are always sent for a new account;
		    		// chassis access is sent only when it is non-empty.
		    		if (isVFEnabled()) {
		    			sb.append(ACCOUNT_HOMEVF+"="+s.getHomeVF()+"\n");
		    			String chassisAccessVal = s.getChassisAccess();
		    			if ((chassisAccessVal!=null) && (chassisAccessVal.length()!=0)) {
		    				sb.append(ACCOUNT_VFCHASSISACCESS+"="+chassisAccessVal+"\n");
		    			}
	    				// t is shared between lists and accounts, so it is cleared before each
	    				// join to avoid carrying over earlier text.
	    				t.setLength(0);
			    		for (int j=0; j< s.getVFList().size(); j++) {
			    		    t.append((String)s.getVFList().get(j));
			    		    if (j!=s.getVFList().size()-1) t.append(",");
			    		}
			    		sb.append(ACCOUNT_VFLIST+"="+t.toString()+"\n");
	    				t.setLength(0);
			    		for (int j=0; j< s.getVfRoleMapList().size(); j++) {
			    		    t.append((String)s.getVfRoleMapList().get(j));
			    		    if (j!=s.getVfRoleMapList().size()-1) t.append(",");
			    		}
			    		sb.append(ACCOUNT_VFROLEMAPLIST+"="+t.toString()+"\n");
		    		}

					sb.append(ACCOUNT_END);
		    		t.setLength(0);
				} else if (bsl.indexOf(s) == -1) {
				    // modify account
				    UserAdminDoc.AccountInfo bs = (UserAdminDoc.AccountInfo)bsl.get(bsl.indexOfByKey(s));
					sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION+ACTION_OPTION[1]+"\n");
					sb.append(ACCOUNT_NAME+"="+s.getName()+"\n");
					// A description cleared to blank is sent as a literal pair of quotes, so "lab"
					// changed to "  " gives description="".
					if (!bs.getDescription().equals(s.getDescription()) && 
						s.getDescription().trim().length()==0) {		    		
					    sb.append(ACCOUNT_DESCRIPTION+"=\"\"\n");			
					} else {
					    sb.append(ACCOUNT_DESCRIPTION+"="+s.getDescription()+"\n");		    		
					}
		    	
					Debug.print("s.getCurPasswd()).length()="+ s.getCurPasswd().length());
					Debug.print("s.getNewPasswd()).length()="+ s.getNewPasswd().length());
					// Password lines appear only when a current or new password was typed; each
					// one is encoded the same way as for a new account.
					if (s.getCurPasswd().length()>0 || s.getNewPasswd().length()>0) {
					    if (ad.isFabricSecured()) {
						sb.append(ACCOUNT_ENCRYPTED);
						if (s.getCurPasswd().length()>0) {
						    String[] s0 = new String[] { "", s.getCurPasswd() };
						    Debug.print("s0="+s0);
						    // need to encode the password
						    String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
						    Debug.print("s1="+s1);
						    sb.append(ACCOUNT_PASSWD+"="+s1+"\n");
						}
						if (s.getNewPasswd().length()>0) {
						    String[] s0 = new String[] { "", s.getNewPasswd() };
						    Debug.print("s2="+s0);
						    // need to encode the password
						    String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
						    Debug.print("s1="+s1);
						    sb.append(ACCOUNT_PASSWD1+"="+s1+"\n");		
						}
					    } else {
						sb.append(ACCOUNT_NOTENCRYPTED);
						if (s.getCurPasswd().length()>0) {
						    sb.append(ACCOUNT_PASSWD+"="+
							      enc.encode(s.getCurPasswd().getBytes()) + "\n");
						}
						if (s.getNewPasswd().length()>0) {
						    sb.append(ACCOUNT_PASSWD1+"="+
							      enc.encode(s.getNewPasswd().getBytes()) + "\n");
						}		    		
					    }
					}
					sb.append(ACCOUNT_STATUS+"="+s.getStatus()+"\n");
			
					sb.append(ACCOUNT_ROLE+"="+s.getRole()+"\n");
					// The "Yes"/"No" strings built in getDoc are turned back into 1 and 0.
					if (s.getLockoutStatus().equals("Yes")) sb.append(ACCOUNT_LOCKOUT_STATUS+"=1\n");
					else sb.append(ACCOUNT_LOCKOUT_STATUS+"=0\n");
					if (s.getExpiredStatus().equals("Yes")) sb.append(ACCOUNT_EXPIRATION_STATUS+"=1\n");
					else sb.append(ACCOUNT_EXPIRATION_STATUS+"=0\n");

					// Only send if change is made
					if (isADCapable() && !ad.isFabricSecured() && !isVFEnabled()) {
						// Home AD and AD list are each sent only if they differ from the backup
						// copy.
						if (!s.getHomeAD().equals(bs.getHomeAD())) {
							if (s.getHomeAD().equals("Physical Fabric")) 
								sb.append(ACCOUNT_HOMEAD+"=AD255\n");
							else
								sb.append(ACCOUNT_HOMEAD+"="+s.getHomeAD()+"\n");		    		
						}
						if (!s.getADList().equals(bs.getADList())) {
							for (int j=0; j< s.getADList().size(); j++) {
							    t.append((String)s.getADList().get(j));
							    if (j!=s.getADList().size()-1) t.append(",");
							}
							sb.append(ACCOUNT_ADLIST+"="+t.toString()+"\n");
						}
Debug.print("PutDoc, New ADList="+s.getADList().toString());
					}
					if (isVFEnabled()) {
						boolean isChassisRoleChanged = false, isVFListChanged = false, isVFRoleListChanged = false;
						
						// Home context is sent only when it changed; the other three VF values are
						// handled together below.
						if (!s.getHomeVF().equals(bs.getHomeVF())) {
							sb.append(ACCOUNT_HOMEVF+"="+s.getHomeVF()+"\n");
						}
						
						if (!s.getChassisAccess().equals(bs.getChassisAccess())) isChassisRoleChanged = true;
						if (!s.getVFList().equals(bs.getVFList())) isVFListChanged = true;
						if (!s.getVfRoleMapList().equals(bs.getVfRoleMapList())) isVFRoleListChanged = true;
						
						// if any one of three if different then add all lines
						if (isChassisRoleChanged || isVFListChanged || isVFRoleListChanged) {
			    			// Once any of chassis access, VF list or role map changed, all three
			    			// are sent; an empty chassis access is sent as a bare "chassisAccess="
			    			// line.
			    			String chassisAccessModVal = s.getChassisAccess();
			    			if ((chassisAccessModVal==null) || (chassisAccessModVal.length()==0)) {
			    				sb.append(ACCOUNT_VFCHASSISACCESS+"=\n");
			    			}
			    			else {
			    				sb.append(ACCOUNT_VFCHASSISACCESS+"="+chassisAccessModVal+"\n");
			    			}			    			
		    				t.setLength(0);
				    		for (int j=0; j< s.getVFList().size(); j++) {
				    		    t.append((String)s.getVFList().get(j));
				    		    if (j!=s.getVFList().size()-1) t.append(",");
				    		}
				    		sb.append(ACCOUNT_VFLIST+"="+t.toString()+"\n");
		    				t.setLength(0);
				    		for (int j=0; j< s.getVfRoleMapList().size(); j++) {
				    		    t.append((String)s.getVfRoleMapList().get(j));
				    		    if (j!=s.getVfRoleMapList().size()-1) t.append(",");
				    		}
				    		sb.append(ACCOUNT_VFROLEMAPLIST+"="+t.toString()+"\n");
						}
					}					
					sb.append(ACCOUNT_END);
		    	
		    		t.setLength(0);
				}
			    } // for (int i=0; i<sl.size(); i++) {
		    // Any backup account whose key is missing from the edited list is deleted; only its
		    // name is sent.
		    for (int i=0; i<bsl.size(); i++) {
			UserAdminDoc.AccountInfo bs = (UserAdminDoc.AccountInfo) bsl.get(i);
			if (sl.indexOfByKey(bs) == -1) {
					// delete account
			    sb.append(ACCOUNT_BEGIN);
			    sb.append(ACTION+ACTION_OPTION[2]+"\n");
			    sb.append(ACCOUNT_NAME+"="+bs.getName()+"\n");		    		
			    sb.append(ACCOUNT_END);
			}
		    }
		}
		Debug.print("ad.getRestoreAccount()= "+ad.getRestoreAccount());
	    // The restore block has only an action line and is added whenever the doc asks for it,
	    // whether or not anything else changed.
	    if (ad.getRestoreAccount() == UserAdminDoc.ENABLE) {
	    	    sb.append(ACCOUNT_BEGIN);
	    	    sb.append(ACTION+ACTION_OPTION[3]+"\n");
	    	    sb.append(ACCOUNT_END);	    	    
	    }
	    // All blocks go out in one request; with no changes and no restore, an empty body is still
	    // sent.
	    it = doSet(setKey, sb.toString(), swHtml);
		    
	    // Every response is read, and only the last one is kept and returned.
	    while (it!=null && it.hasNext()) {
		response = (HashMap)it.next();
		Debug.print("response:"+response);
	    }
		    
	} catch(Exception e) {
	    // Encoding and transport errors are logged with a trace and rethrown as SwitchException.
	    Debug.print("UserAdminClient putDoc failed:"+e.getMessage());
	    Debug.printTrace(e);
	    throw new SwitchException(e.getMessage());
	}
	    return response;
	}

	    
	throw new SwitchException("UserAdminClient: Doc objects are null");
	}	


	/**
	 * Sends a single changeExpiredPwd block to swHtml2 and returns the last response read, which
	 * may be null. Secured mode encodes both passwords with SecureSANManager; otherwise they are
	 * Base64 encoded.
	 */
	public Object changePassword(String name, String pwd, String newPwd, boolean secMode) throws SecureSANException, IOException {
		Iterator it = null;
		HashMap response = null;
		
		Base64 enc = new Base64();

		Debug.print("Call UserAdminClient.changeExpiredPassword...");

		
		try {		
			StringBuffer sb = new StringBuffer();		    	
			// A block is built only when both passwords are non-empty; otherwise the body stays
			// empty, though doSet is still called.
			if ( pwd.length()>0 && newPwd.length()>0) {

				sb.append(ACCOUNT_BEGIN);
				sb.append(ACTION_CHGPWD);
				 
				sb.append(ACCOUNT_NAME+"="+name+"\n");

				if (secMode) {
					sb.append(ACCOUNT_ENCRYPTED);
					if (pwd.length()>0) {
						String[] s0 = new String[] { "", pwd };
						Debug.print("s0="+s0);
						// need to encode the password
						String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
						Debug.print("s1="+s1);
						sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");					    
					}
					if (newPwd.length()>0) {
						String[] s2 = new String[] { "", newPwd };
						Debug.print("s2="+s2);
						// need to encode the password
						String s1 = SecureSANManager.getInstance().encodeCredential(s2, "");
						Debug.print("s1="+s1);
						sb.append(ACCOUNT_PASSWD1 + "=" + s1 + "\n");					    
					}										
				} else {
					sb.append(ACCOUNT_NOTENCRYPTED);
					if (pwd.length()>0) {
						sb.append(ACCOUNT_PASSWD + "=" + enc.encode(pwd.getBytes()) + "\n");
					}
					if (newPwd.length()>0) {
						sb.append(ACCOUNT_PASSWD1 + "=" + enc.encode(newPwd.getBytes()) + "\n");
					}
				}		    								    	    
				sb.append(ACCOUNT_END);
			}
						
			// Uses swHtml2 rather than swHtml, so this request goes to the password page and not
			// the account page.
			it = doSet(setKey, sb.toString(), swHtml2);
					    
			// read responses until one reports an error
			while (it!=null && it.hasNext()) {
				response = (HashMap)it.next();
				Debug.print("response:"+response);
				Debug.print("response.getErrorCode="+getErrorCode(response));
				Debug.print("response.getErrorMessage="+getErrorMessage(response));
				// Reading stops at the first response with a negative error code, so that response
				// is the one returned.
				if (getErrorCode(response) < 0) break;
			}				    						
		} catch(SwitchException e) {
			// SwitchException and IOException are logged, not rethrown; the caller then gets
			// whatever response was read before the failure.
			Debug.print("In user admin change password:" + e.getMessage());
			Debug.printTrace(e);
			e.printStackTrace();
		} catch (IOException e) {
			Debug.print("Network connection is interrupted");
			e.printStackTrace();
		}
		Debug.setDebug(false);
		return response;
	}
	
	/**
	 * Returns true when any entry in SUPER_ROLES matches the name through matchName; a name that
	 * matches none of them gives false.
	 */
	public static boolean isSuperRole(String role) {
		boolean isSuper = false;
		for (int i = 0; i < SUPER_ROLES.length; i++) {
			if (SUPER_ROLES[i].matchName(role)) {
				isSuper = true;
				break;
			}
		}
		return isSuper;
	}	
	
}
