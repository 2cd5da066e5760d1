/*
 * Holds user-account administration settings: a list of user accounts, a restore-account flag, and
 * a set of password and lockout policy numbers, all exposed as sixteen indexed attributes.
 * getAttributes packs the values into a list whose positions are the FIELD_ and PWD_ constants,
 * and getAttributeLabel returns the matching label from fieldName. AccountInfo carries one account
 * and AccountList looks accounts up by name. getAttributeLogValue compares an old and a new
 * AccountList and turns the differences into add, modify and remove text. The AD and LF parts of
 * comparisons and log text depend on the current session, which is read through AccessController
 * on every call.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The typed getters and the attribute view read the same fields, so a setter call shows up in the
 * next getAttributes result.
 */
public final class UserAdminDoc extends Doc implements ChangeLoggableIf {

	/**
	 * Attribute indexes run from 0 to 15 with no gaps. They serve both as positions in the
	 * getAttributes list and as indexes into fieldName, so a new field must take the next number
	 * and MAX_FIELD must move with it.
	 */
	public static final int FIELD_ACCOUNT = 0;
	public static final int RESTORE_ACCOUNT = 1;
	public static final int PWD_MINAGE = 2;
	public static final int PWD_MAXAGE = 3;
	public static final int PWD_HISTORY = 4;
	public static final int PWD_MINLEN = 5;
	public static final int PWD_UPPERCASE = 6;
	public static final int PWD_LOWERCASE = 7;
	public static final int PWD_DIGIT = 8;
	public static final int PWD_PUNCTUATION = 9;
	public static final int PWD_REPEAT = 10;
	public static final int PWD_SEQUENCE = 11;
	public static final int PWD_LOCKTHESHOLD = 12;
	public static final int PWD_LOCKDURATION = 13;
	public static final int PWD_WARNING = 14;
	public static final int PWD_LOCKOUT_ADMIN = 15;
	
	/**
	 * Highest attribute index. The attribute count is MAX_FIELD+1, which is 16 here, and fieldName
	 * is sized from it.
	 */
	protected static final int MAX_FIELD = PWD_LOCKOUT_ADMIN;

	/**
	 * Display labels by attribute index, filled in by the static block below; an index given no
	 * assignment would stay null.
	 */
	private static final String[] fieldName = new String[MAX_FIELD+1];	
	static {
		fieldName[FIELD_ACCOUNT] = "User Account";
		fieldName[RESTORE_ACCOUNT] = "Restore Account";
		fieldName[PWD_MINAGE] = "Minimum Password Age";
		fieldName[PWD_MAXAGE] = "Maximum Password Age";
		fieldName[PWD_MINLEN] = "Minimum Password Length";
		fieldName[PWD_HISTORY] = "Password History";
		fieldName[PWD_UPPERCASE] = "Required Uppercase";
		fieldName[PWD_LOWERCASE] = "Required Lowercase";
		fieldName[PWD_DIGIT] = "Required Digit";
		fieldName[PWD_PUNCTUATION] = "Required Punctuation";
		fieldName[PWD_REPEAT] = "Max Repeat Characters";
		fieldName[PWD_SEQUENCE] = "Max Sequence Characters";
		fieldName[PWD_LOCKTHESHOLD] = "Lockout Threshold";
		fieldName[PWD_LOCKDURATION] = "Lockout Duration";
		fieldName[PWD_WARNING] = "Warning Period";
		fieldName[PWD_LOCKOUT_ADMIN] = "Lockout Admin";
	}

	
	
	/**
	 * One user account's editable values, including the current, new and confirmation passwords
	 * and the AD and LF assignments. The Vector fields hold whatever callers put in, but the log
	 * code later casts their elements to String.
	 */
	public static class AccountInfo implements Serializable {
		public static final int EMPTY = -1;

		protected String name;
		protected String description;
		protected String role;
		protected String status;
		protected String curPasswd;
		protected String newPasswd;
        protected String confirmPasswd;
		protected String lockoutStatus;
		protected String expiredStatus;
		protected String expiredDate;
		protected String homeAD;
		/**
		 * May be null; the equality methods treat two null lists as equal.
		 */
		protected Vector adList;
		/**
		 * pfAdmin and authSource are compared in equals and printed by toString, but
		 * getAttributeLogValue never lists them.
		 */
		protected int pfAdmin;
		protected int authSource;
		protected String homeVF;
		protected String chassisAccess;
		/**
		 * vfList and vfRoleMapList start null and are compared only when the session has LF
		 * enabled.
		 */
		protected Vector vfList;
		protected Vector vfRoleMapList;
		
		
		/**
		 * Stores every argument as given, without copying adList. homeVF, chassisAccess, vfList
		 * and vfRoleMapList are not set here and stay null until their setters run.
		 */
		public AccountInfo(String name, String role, String description, String status,
				String curPasswd, String newPasswd, 
                String confirmPasswd, String lockoutStatus, 
                String expiredStatus, String expiredDate, String homeAD, Vector adList, int pfAdmin, int authSource) {

			this.name = name;
			this.role = role;
			this.description = description;
			this.status = status;
			this.curPasswd = curPasswd;
			this.newPasswd = newPasswd;
            this.confirmPasswd = confirmPasswd;
			this.lockoutStatus = lockoutStatus;
			this.expiredStatus = expiredStatus;
			this.expiredDate = expiredDate;
			this.homeAD = homeAD;
			this.adList = adList;
			this.pfAdmin = pfAdmin;
			this.authSource = authSource;
		}

		public AccountInfo() {
			// Builds a default admin account: enabled, not locked out or expired, empty new and
			// confirm passwords, empty expiry date and home AD, a null AD list, and zero pfAdmin
			// and authSource.
			this("admin", "admin", "This is default admin account", "enabled", "fibranne", "", "", "No", "No", "", "", null, 0,0);
		}
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return this.name;
		}
		public void setDescription(String description) {
			this.description = description;
		}

		public String getDescription() {
			return this.description;
		}
		public void setRole(String role) {
			this.role = role;
		}

		public String getRole() {
			return this.role;
		}
		
		
		public void setConfirmPasswd(String passwd) {
			this.confirmPasswd = passwd;
		}
        public String getConfirmPasswd() {
            return this.confirmPasswd;
        }
		
		public void setCurPasswd(String passwd) {
			this.curPasswd = passwd;
		}
		public String getCurPasswd() {
			return this.curPasswd;
		}
		public void setNewPasswd(String passwd) {
			this.newPasswd = passwd;
		}
		public String getNewPasswd() {
			return this.newPasswd;
		}
		
		
        public void setStatus(String status) {
            this.status = status;
        }
        public String getStatus() {
            return this.status;
        }
		public void setLockoutStatus(String status) {
			this.lockoutStatus = status;
		}

		public String getLockoutStatus() {
			return this.lockoutStatus;
		}
		
		public void setExpiredStatus(String status) {
			this.expiredStatus = status;
		}
        public String getExpiredStatus() {
            return this.expiredStatus;
        }
		public void setExpiredDate(String expiredDate) {
			this.expiredDate = expiredDate;
		}
		public String getExpiredDate() {
			return this.expiredDate;
		}
		public void setHomeAD(String ad) {
			this.homeAD= ad;
		}
	
		public String getHomeAD() {
			return this.homeAD;
		}

		/**
		 * Keeps the caller's Vector itself rather than a copy, so later changes to that vector
		 * show through getADList; a null argument leaves adList null.
		 */
		public void setADList(Vector ad) {
			if ( this.adList == null ) {
				this.adList = new Vector();
			}
			this.adList = ad;
		}

		/**
		 * Unlike the Vector overload, this fills the account's own vector: it is created on first
		 * use or cleared, then each array element is appended in order. A null array throws
		 * NullPointerException after the clear.
		 */
		public void setADList(String[] ad) {
			if ( this.adList == null ) {
				this.adList = new Vector();
			}
			else {
				adList.clear();
			}
			for (int i=0; i<ad.length; i++) {
				adList.add(ad[i]);
			}
		}
		
		/**
		 * Returns the live vector, so a caller that modifies it changes this account.
		 */
		public Vector getADList() {
			return this.adList;
		}

		public void setPfAdmin(int value) {
			this.pfAdmin = value;
		}
	
		public int getPfAdmin() {
			return this.pfAdmin;
		}

		public String getHomeVF() {
			return homeVF;
		}

		public void setHomeVF(String homeVF) {
			this.homeVF = homeVF;
		}

		public String getChassisAccess() {
			return chassisAccess;
		}

		public void setChassisAccess(String chassisAccess) {
			this.chassisAccess = chassisAccess;
		}

		public Vector getVFList() {
			return vfList;
		}

		/**
		 * Copies the elements of vfs into this account's own vector, so later changes to vfs do
		 * not reach it. The old contents are dropped first, and a null vfs throws
		 * NullPointerException after that.
		 */
		public void setVFList(Vector vfs) {
			if (vfList == null) {
				vfList = new Vector();
			}
			vfList.removeAllElements();
			vfList.addAll(vfs);
		}

		/**
		 * Same as the Vector overload but reads from an array, keeping array order.
		 */
		public void setVFList(String[] vfs) {
			if (vfList == null) {
				vfList = new Vector();
			}
			vfList.removeAllElements();
			for (int i= 0; i < vfs.length; i++) {
				vfList.add(vfs[i]);
			}
		}

		public Vector getVfRoleMapList() {
			return vfRoleMapList;
		}

		/**
		 * Copies like setVFList: the account's own vector is cleared, then filled from list.
		 */
		public void setVfRoleMapList(Vector list) {
			if (vfRoleMapList == null) {
				vfRoleMapList = new Vector();
			}
			vfRoleMapList.removeAllElements();
			vfRoleMapList.addAll(list);
		}

		public void setVfRoleMapList(String[] s) {
			if (vfRoleMapList == null) {
				vfRoleMapList = new Vector();
			}
			vfRoleMapList.removeAllElements();
			for (int i= 0; i < s.length; i++) {
				vfRoleMapList.add(s[i]);
			}
		}

		/**
		 * There is no matching setter; authSource is set only through the full constructor.
		 */
		public int getAuthSource() {
			return authSource;
		}

		
		/**
		 * Compares every non-LF field, and the LF fields too when the session has LF enabled, so
		 * the same two objects can compare differently under different sessions. Role is compared
		 * ignoring case and the other strings case-sensitively. The other object's string fields
		 * must be non-null, or a NullPointerException is thrown. homeAD must be non-null on the
		 * other object, while adList also matches when both sides are null.
		 */
		public boolean equals(Object o) {
			if (o == null || !(o instanceof AccountInfo)) {
				return false;
			}
			if (o == this) {
				return true;
			}
			AccountInfo other = (AccountInfo)o;
			
			boolean retVal = false;
			// For example, roles "Admin" and "admin" match, but names "Bob" and "bob" do not.
			if ( other.name.equals(this.name) &&
			        other.role.equalsIgnoreCase(this.role) &&
					other.curPasswd.equals(this.curPasswd) &&
					other.description.equals(this.description) &&						
					other.status.equals(this.status) &&
					other.newPasswd.equals(this.newPasswd) &&
                    other.confirmPasswd.equals(this.confirmPasswd) &&
					other.lockoutStatus.equals(this.lockoutStatus) &&
					other.expiredStatus.equals(this.expiredStatus) &&
					other.expiredDate.equals(this.expiredDate) &&
					(other.homeAD != null && other.homeAD.equals(this.homeAD)) &&
					(other.adList != null && other.adList.equals(this.adList) || other.adList == null && this.adList == null) &&
					other.authSource == this.authSource &&
					other.pfAdmin == this.pfAdmin ) {
				retVal = true;
				// homeVF must be non-null on the other object and equal; chassisAccess, vfList and
				// vfRoleMapList match when equal or when null on both sides.
				if (UserAdminDoc.isVFEnabled()) {
					if (other.homeVF != null && other.homeVF.equals(homeVF) &&
							(other.chassisAccess != null && other.chassisAccess.equals(chassisAccess) ||
							other.chassisAccess == null && chassisAccess == null) &&
							(other.vfList != null && other.vfList.equals(vfList) || other.vfList == null && vfList == null) &&
						((other.vfRoleMapList != null && other.vfRoleMapList.equals(vfRoleMapList)) ||
						(other.vfRoleMapList == null && vfRoleMapList == null))) {
						// retVal is already true here, so these two branches only keep it or clear
						// it.
						retVal &= true;
					}
					else {
						retVal &= false;
					}
				}
			}
			else {
				retVal = false;
			}
			return retVal;
		}

		/**
		 * Compares only the new and confirmation passwords and ignores curPasswd, so accounts that
		 * differ only in curPasswd match. Both fields must be non-null on the other object.
		 */
		public boolean equalsPWD(Object o) {
			if (o == null || !(o instanceof AccountInfo)) {
				return false;
			}
			if (o == this) {
				return true;
			}
			AccountInfo other = (AccountInfo)o;
			if (other.newPasswd.equals(this.newPasswd) && 
                    other.confirmPasswd.equals(this.confirmPasswd)) {
				return true;
			}
			return false;
		}
	
		/**
		 * Same checks as equals minus the three password fields; getAttributeLogValue uses it to
		 * tell a password-only change from a change to other values.
		 */
		public boolean equalsWithoutPWD(Object o) {
			if (o == null || !(o instanceof AccountInfo)) {
				return false;
			}
			if (o == this) {
				return true;
			}
			AccountInfo other = (AccountInfo)o;
			boolean retVal = false;
			if ( other.name.equals(this.name) &&
			        other.role.equalsIgnoreCase(this.role) &&
					other.description.equals(this.description) &&						
					other.status.equals(this.status) &&
					other.lockoutStatus.equals(this.lockoutStatus) &&
					other.expiredStatus.equals(this.expiredStatus) &&
					other.expiredDate.equals(this.expiredDate) &&
					(other.homeAD != null && other.homeAD.equals(this.homeAD)) &&
					(other.adList != null && other.adList.equals(this.adList) || other.adList == null && this.adList == null) &&
					other.pfAdmin == this.pfAdmin &&
					other.authSource == this.authSource) {
				retVal = true;
				if (UserAdminDoc.isVFEnabled()) {
					if (other.homeVF != null && other.homeVF.equals(homeVF) &&
							(other.chassisAccess != null && other.chassisAccess.equals(chassisAccess) ||
							other.chassisAccess == null && chassisAccess == null) &&
							(other.vfList != null && other.vfList.equals(vfList) || other.vfList == null && vfList == null) &&
						((other.vfRoleMapList != null && other.vfRoleMapList.equals(vfRoleMapList)) ||
						(other.vfRoleMapList == null && vfRoleMapList == null))) {
						retVal &= true;
					}
					else {
						retVal &= false;
					}
				}
			}
			else {
				retVal = false;
			}
			return retVal;
		}
		
		/**
		 * Lookup identity is the name alone, compared case-sensitively; other must have a non-null
		 * name.
		 */
		public boolean equalsByKey(AccountInfo other) {
			if (other == null) {
				return false;
			}
			if (other.name.equals(this.name)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Prints the main values but leaves out every password, the expiry date and the LF fields.
		 */
		public String toString() {
			return "User Account {" + 
			this.name + "," + 
			this.role + "," + 
			this.description + "," + 
			this.status + "," + 
			this.lockoutStatus + "," + 
			this.expiredStatus + "," + 
			this.homeAD + "," + 
			this.adList + "," + 
			this.pfAdmin + "," + 
			this.authSource + "}";
		}
		
		
	}
	
	/**
	 * Raw ArrayList of accounts. It adds a name-based lookup alongside the inherited indexOf and
	 * contains, which use AccountInfo.equals.
	 */
	public static class AccountList extends ArrayList {
		
		public AccountList() {
			super();
		}
		
		/**
		 * Returns the index of the first AccountInfo whose name equals account's name, skipping
		 * elements of other types. Returns -1 when nothing matches or the list is empty. account
		 * must not be null, since its equalsByKey is called.
		 */
		public int indexOfByKey(AccountInfo account) {
			for (int i=0; i<size();i++) {
				Object o = get(i);
				if (o instanceof AccountInfo ) {
					if (account.equalsByKey((AccountInfo)o)) {
						return i;
					}
				}				
			}
			return -1;
		}
		
		public boolean containsByKey(AccountInfo account) {
			return indexOfByKey(account) >= 0;
		}
		
	}
	
	/**
	 * When true, isADCapable reports false whatever the session says.
	 */
	private boolean fabricSecured = false;
	/**
	 * Starts disabled and is returned as the RESTORE_ACCOUNT attribute.
	 */
	private Boolean restoreAccount = DISABLE;
	private AccountList accountList;
	/**
	 * maxAccount and currentAccount are plain values set by callers; nothing here ties them to the
	 * size of accountList.
	 */
	private int maxAccount;
	private int currentAccount;
	private Vector definedADList;
	
	/**
	 * Boolean constants for restoreAccount. The field initializer above can read DISABLE because
	 * static fields are set before any instance exists.
	 */
	public static final Boolean ENABLE = Boolean.TRUE;
	public static final Boolean DISABLE = Boolean.FALSE;
	
	public UserAdminDoc() {		
	}
	
	/**
	 * Keeps the caller's vector itself, as AccountInfo.setADList(Vector) does; a null list leaves
	 * the field null.
	 */
	public void setDefinedADList(Vector list) {
		if (this.definedADList == null) {
			this.definedADList = new Vector();
		}
		this.definedADList = list;
	}
	
	public Vector getDefinedADList() {
		return this.definedADList;
	}
	
	public int getMaxAge() {
		return maxAge;
	} 
	
	/**
	 * Policy numbers are stored exactly as set, with no range checks, and each is boxed into
	 * getAttributes at its PWD_ index.
	 */
	private int maxAge;
	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	} 
	
	public int getMinAge() {
		return minAge;
	}
	
	private int minAge;
	
	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}
	
	public int getHistory() {
		return history;
	}
		
	private int minLen;
	public int getMinLen() {
		return minLen;
	}
	
	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	private int history;
	public void setHistory(int history) {
		this.history = history;
	}
	
	private int reqUppercase;
	public int getReqUppercase() {
		return reqUppercase;
	}
	public void setReqUppercase(int reqUppercase) {
		this.reqUppercase = reqUppercase;
	}
	
	private int reqLowercase;
	public int getReqLowercase() {
		return reqLowercase;
	}
	public void setReqLowercase(int reqLowercase) {
		this.reqLowercase = reqLowercase;
	}

	private int reqDigit;
	public int getReqDigit() {
		return reqDigit;
	}
	public void setReqDigit(int reqDigit) {
		this.reqDigit = reqDigit;
	}

	private int reqPunctuation;
	public int getReqPunctuation() {
		return reqPunctuation;
	}
	public void setReqPunctuation(int reqPunctuation) {
		this.reqPunctuation = reqPunctuation;
	}

	private int lockoutThreshold;
	public int getLockoutThreshold() {
		return this.lockoutThreshold;
	}
	public void setLockoutThreshold(int threshold) {
		this.lockoutThreshold = threshold;
	};
	
	private int lockoutDuration;
	public int getLockoutDuration() {
		return this.lockoutDuration;
	}
	public void setLockoutDuration(int duration) {
		this.lockoutDuration = duration;
	}
	private int warningPeriod;
	public int getWarningPeriod() {
		return warningPeriod;
	}
	public void setWarningPeriod(int field) {
		warningPeriod = field;
	}
	
	public boolean isFabricSecured() {
		return fabricSecured;
	}
	public void setFabricSecured(boolean b) {
		fabricSecured = b;
	}
	
	public Boolean getRestoreAccount() {
		return restoreAccount;
	}
	public void setRestoreAccount(Boolean restore) {
		this.restoreAccount = restore;
	}
	
	public int getMaxAccount() {
		return maxAccount;
	}
	public void setMaxAccount(int S) {
		this.maxAccount = S;
	}

	public int getCurrentAccount() {
		return currentAccount;
	}
	public void setCurrentAccount(int S) {
		this.currentAccount = S;
	}

	public void setAccountList(AccountList accountList) {
		this.accountList = accountList;
	}
	public AccountList getAccountList() {
		return this.accountList;
	}

	/**
	 * Always 16, one per index from FIELD_ACCOUNT to PWD_LOCKOUT_ADMIN.
	 */
	public final int getAttributeCount() {
		return MAX_FIELD+1;
	}
	
	/**
	 * Builds the attribute list in index order. Each add(index, value) appends only because the
	 * index equals the list's size at that moment. Out of order, an index above the size throws
	 * IndexOutOfBoundsException and a lower one shifts earlier entries. The account list goes in
	 * as the same object, and the numbers are boxed, so get(PWD_MINLEN) yields getMinLen() as an
	 * Integer.
	 */
	public ArrayList getAttributes() {
		ArrayList attributes = new ArrayList(MAX_FIELD+1);
		attributes.add(FIELD_ACCOUNT, getAccountList());
		attributes.add(RESTORE_ACCOUNT, getRestoreAccount());		
		attributes.add(PWD_MINAGE, new Integer(getMinAge()));
		attributes.add(PWD_MAXAGE, new Integer(getMaxAge()));
		attributes.add(PWD_HISTORY, new Integer(getHistory()));		
		attributes.add(PWD_MINLEN, new Integer(getMinLen()));
		attributes.add(PWD_UPPERCASE, new Integer(getReqUppercase()));
		attributes.add(PWD_LOWERCASE, new Integer(getReqLowercase()));
		attributes.add(PWD_DIGIT, new Integer(getReqDigit()));
		attributes.add(PWD_PUNCTUATION, new Integer(getReqPunctuation()));	
		attributes.add(PWD_REPEAT, new Integer(getMaxRepeat()));
		attributes.add(PWD_SEQUENCE, new Integer(getMaxSequence()));
		attributes.add(PWD_LOCKTHESHOLD, new Integer(getLockoutThreshold()));
		attributes.add(PWD_LOCKDURATION, new Integer(getLockoutDuration()));
		attributes.add(PWD_WARNING, new Integer(getWarningPeriod()));		
		attributes.add(PWD_LOCKOUT_ADMIN, new Integer(getLockoutAdmin()));
		return attributes;
	}

	public void setAttributes(ArrayList a) {		
	}
	

	public final void validate() {
		
	}
	
	/**
	 * index must be 0 to MAX_FIELD, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public final String getAttributeLabel(int index) {
		return fieldName[index];
	}
	
	/**
	 * True when any account in oldList has no same-named account in newList; an empty oldList
	 * gives false. The loop walks the whole list even after a hit, and every element of oldList
	 * must be an AccountInfo or the cast fails.
	 */
	public boolean hasRemovedAccount(AccountList oldList, AccountList newList) {
		boolean rc = false;
		for (int i=0; i<oldList.size();i++) {										
			AccountInfo name = (AccountInfo)oldList.get(i);
			if (newList.indexOfByKey(name) == -1) {
				rc = true;										
			}
		}
		return rc;
	}

	
	
	/**
	 * Turns an old and a new account list into change text. The first pass over newList reports
	 * new names as additions with their details. A name that exists but that no old entry fully
	 * equals is reported as a modification, with one line per changed value plus a line if the new
	 * or confirm password differs. The second pass reports names missing from newList as removed.
	 * If either value is not an AccountList, the result is the empty string.
	 */
	public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
		// Present tense for a pending change and past tense once afterCommit is true; for example,
		// "Add " becomes "Added ".
		String[] word = new String[] {"Add ", "Modify ", "Remove "};
		if (afterCommit) 
		{
			word[0] = "Added ";
			word[1] = "Modified ";
			word[2] = "Removed ";
		}
		
	    StringBuffer sb = new StringBuffer();
		
	    if (oldV instanceof AccountList && newV instanceof AccountList) {

			AccountList oldList = (AccountList)oldV;
		    AccountList newList = (AccountList)newV;

		    for (int i=0; i<newList.size();i++) {
			    AccountInfo account = (AccountInfo)newList.get(i);
			    // The name is not in oldList, so the whole account is logged as an addition.
			    if ( oldList.indexOfByKey(account) == -1) {
	//					    	  a new user account		        
				    StringBuffer messageBuffer = new StringBuffer();
				    messageBuffer.append("user account: " + account.getName() + "\n");
				    messageBuffer.append("Name       : " + account.getName() + "\n");
				    messageBuffer.append("Role       : " + account.getRole() + "\n");
				    messageBuffer.append("Description: " + account.getDescription() + "\n");
				    messageBuffer.append("Status     : " + account.getStatus() + "\n");
				    messageBuffer.append("LockoutStatus: " + account.getLockoutStatus() + "\n");
				    messageBuffer.append("ExpiredStatus: " + account.getExpiredStatus() + "\n");				    
				    // AD values are logged only when the session is AD-capable, the fabric is not
				    // secured and LF is off; with LF on, the LF values are logged instead.
				    if (isADCapable() && !isVFEnabled()) {
				    	messageBuffer.append("Home Admin Domain: " + account.getHomeAD() + "\n");
				    	messageBuffer.append("AD List: " + account.getADList() + "\n");
				    }
				    if (isVFEnabled()) {
				    	messageBuffer.append("Home LF Id: " + account.getHomeVF() + "\n");
				    	messageBuffer.append("Chassis Access: " + account.getChassisAccess() + "\n");
				    	messageBuffer.append("LF List: " + account.getVFList() + "\n");
				    	messageBuffer.append("LF Role List: " + account.getVfRoleMapList() + "\n");
				    }
				    
				    sb.append(word[0] + messageBuffer.toString() + "\n");
			    } 
			    else 
			    if (oldList.indexOf(account) == -1) {
			    	// to check password change or any other
			    	int oldIndex = oldList.indexOfByKey(account);
			    	// Reached only when the name exists in oldList but indexOf, which uses
			    	// AccountInfo.equals, found no fully equal entry. Unchanged accounts are
			    	// therefore skipped, and oldIndex is always found here.
			    	if (oldIndex != -1) {										    	
			    		AccountInfo oldAccount = (AccountInfo)oldList.get(oldIndex);
			    		if (oldAccount.equals(account) == false) {
			    			// Non-password values differ, so each changed one gets its own "Change
			    			// X from old to new" line. A change only in curPasswd makes equals
			    			// false but equalsWithoutPWD and equalsPWD true, so nothing at all is
			    			// logged for it.
			    			if (oldAccount.equalsWithoutPWD(account) == false) {
			    				StringBuffer message = new StringBuffer();
			    				// Compared case-sensitively, unlike equals, so when another value
			    				// also differs, a role changed only in case is listed too.
			    				if (oldAccount.getRole().equals(account.getRole()) == false) {
			    					message.append("Change Role from ");
			    					message.append(appendQuotesToString(oldAccount.getRole()));
			    					message.append(" to " + appendQuotesToString(account.getRole()) + "\n");
			    				}
			    				if (oldAccount.getDescription().equals(account.getDescription()) == false) {
			    					message.append("Change Description from ");
			    					message.append(appendQuotesToString(oldAccount.getDescription()));
			    					message.append(" to " + appendQuotesToString(account.getDescription()) + "\n");			    				
			    				}
			    				if (oldAccount.getStatus().equals(account.getStatus()) == false) {
			    					message.append("Change Status from ");
			    					message.append(appendQuotesToString(oldAccount.getStatus()));
			    					message.append(" to " + appendQuotesToString(account.getStatus()) + "\n");			    							    					
			    				}
			    				if (oldAccount.getLockoutStatus().equals(account.getLockoutStatus()) == false) {
			    					message.append("Change Lockout Status from ");
			    					message.append(appendQuotesToString(oldAccount.getLockoutStatus()));
			    					message.append(" to " + appendQuotesToString(account.getLockoutStatus()) + "\n");			    			
			    				}
			    				if (oldAccount.getExpiredStatus().equals(account.getExpiredStatus()) == false) {
			    					message.append("Change Expiration Status from ");
			    					message.append(appendQuotesToString(oldAccount.getExpiredStatus()));
			    					message.append(" to " + appendQuotesToString(account.getExpiredStatus()) + "\n");			    					
			    				}
			    				// The old account's home AD and AD list, and in the LF block its
			    				// home LF, chassis access and LF lists, are dereferenced directly,
			    				// so they must be non-null.
			    				if (isADCapable() && !isVFEnabled()) {
			    					if (oldAccount.getHomeAD().equals(account.getHomeAD()) == false) {
			    						message.append("Change Home Admin Domain from ");
			    						message.append(appendQuotesToString(oldAccount.getHomeAD()));
				    					message.append(" to " + appendQuotesToString(account.getHomeAD()) + "\n");				    				
				    				}
			    					// Lists are printed joined by commas and quoted, so ["a","b"]
			    					// becomes "a,b". An empty list gives an empty string, which
			    					// appendQuotesToString leaves unquoted.
			    					if (oldAccount.getADList().equals(account.getADList()) == false) {
			    				    	StringBuffer buf = new StringBuffer();
			    						message.append("Change Admin Domain List from ");
			    				    	Vector list = oldAccount.getADList();			    						
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }
			    						}
			    						message.append(appendQuotesToString(buf.toString()));
			    						
			    						list = account.getADList();
			    						// The buffer is reused for the new list, so it must be
			    						// emptied first or the old names would appear again.
			    						buf.setLength(0);			    						
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }				    					
			    						}			    						
			    						message.append(" to " + appendQuotesToString(buf.toString()) + "\n");
			    				    }			    					
			    				}
			    				if (isVFEnabled()) {
			    					if (oldAccount.getHomeVF().equals(account.getHomeVF()) == false) {
			    						message.append("Change Home LF Id from ");
			    						message.append(appendQuotesToString(oldAccount.getHomeVF()));
			    						message.append(" to " + appendQuotesToString(account.getHomeVF()) + "\n");				    						
			    					}
			    					if (oldAccount.getChassisAccess().equals(account.getChassisAccess()) == false) {
			    						message.append("Change Chassis Access from ");
			    						String oldAccChassisAccess = oldAccount.getChassisAccess();
			    						String currAccChassisAccess = account.getChassisAccess();
			    						// An empty chassis access string is shown as No Access
			    						// rather than as an empty value.
			    						message.append(appendQuotesToString(oldAccChassisAccess.length() == 0 ? "No Access" : oldAccChassisAccess));
			    						message.append(" to " + appendQuotesToString(currAccChassisAccess.length() == 0 ? "No Access" : currAccChassisAccess) + "\n");			    											
			    					}
			    					if (oldAccount.getVFList().equals(account.getVFList()) == false) {
			    				    	StringBuffer buf = new StringBuffer();
			    						message.append("Change LF List from ");
			    				    	Vector list = oldAccount.getVFList();
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }
			    						}
			    						message.append(appendQuotesToString(buf.toString()));
			    						
			    						list = account.getVFList();
			    						buf.setLength(0);
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }
			    						}
			    						message.append(" to " + appendQuotesToString(buf.toString()) + "\n");			    						
			    				    }
			    					if (oldAccount.getVfRoleMapList().equals(account.getVfRoleMapList()) == false) {
			    				    	StringBuffer buf = new StringBuffer();
			    						message.append("Change LF Role List from ");
			    				    	Vector list = oldAccount.getVfRoleMapList();
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }
			    						}
			    						message.append(appendQuotesToString(buf.toString()));
			    						
			    						list = account.getVfRoleMapList();
			    						buf.setLength(0);			    						
			    						if (list.size() > 0) {
			    							buf.append((String)list.get(0));
			    							for (int j=1; j<list.size(); j++) {
			    						    	buf.append(",");
			    						    	buf.append((String)list.get(j));
			    						    }
			    						}			    						
			    						message.append(" to " + appendQuotesToString(buf.toString()) + "\n");			    						
			    				    }			    					
			    				}
			    				// A difference may lie only in fields that get no line, such as
			    				// pfAdmin, authSource or the expiry date. The header is therefore
			    				// written only when at least one change line was built.
			    				if (message.length() > 0) {
				    				sb.append(word[1] + "user account: " + account.getName() + "\n");
				    				sb.append(message.toString() + "\n");
			    				}
			    			}
			    			// Runs even when equalsWithoutPWD matched, so a password-only change
			    			// still gives one modify line, and the password itself is never
			    			// printed.
			    			if (oldAccount.equalsPWD(account) == false) {
	//		    					    	  Modify
			    				sb.append(word[1] + "password for user account: " + account.getName() + "\n\n");
			    			}
			    		}
			    	}
			    }
		    }
		    
		    // Second pass: every old name missing from newList is reported as removed, after all
		    // additions and modifications.
		    for (int i=0; i<oldList.size();i++) {										
			    AccountInfo account = (AccountInfo)oldList.get(i);
			    if (newList.indexOfByKey(account) == -1) {
//				    	          Remove			        
				    sb.append(word[2] + "user account: " + account.getName() + "\n");
			    }
		    }
		    // Trimming drops the blank line after the last entry, then one newline is put on each
		    // side. With no changes at all, the result is two newlines.
		    String msg = sb.toString().trim();
		    msg = "\n" + msg + "\n";
		    return msg;
	    }
	    return sb.toString();
	}
	
	/**
	 * Wraps a non-empty string in double quotes. An empty string comes back empty, and null comes
	 * back as the text null, since StringBuffer.append writes a null String that way.
	 */
	private String appendQuotesToString(String message) {
		StringBuffer msg = new StringBuffer();
		if (message != null && !message.equals("")) {
			msg.append("\"");
			msg.append(message);
			msg.append("\"");
		}
		else {
			msg.append(message);
		}
		return msg.toString();
	}
	
	/**
	 * AD capability comes from the current session and is turned off when the fabric is secured.
	 */
	public boolean isADCapable() {
		SessionContext sc = AccessController.getContext().getSessionContext();
		boolean adCapable = sc.isADCapable();
		adCapable = adCapable && !isFabricSecured();
		return adCapable;
	}
		
	/**
	 * Static so that AccountInfo.equals can call it. It reads the session on every call, so
	 * comparison and log results can change between sessions.
	 */
	public static boolean isVFEnabled() {
		return AccessController.getContext().getSessionContext().isVFEnabled();
	}
	
	/**
	 * Returned as the PWD_LOCKOUT_ADMIN attribute.
	 */
	private int lockoutAdmin;
	public int getLockoutAdmin() {
		return lockoutAdmin;
	}
	public void setLockoutAdmin(int lockoutAdmin) {
		this.lockoutAdmin = lockoutAdmin;
	}
	
	/**
	 * maxRepeat and maxSequence back the PWD_REPEAT and PWD_SEQUENCE attributes.
	 */
	private int maxRepeat;
	public int getMaxRepeat() {
		return maxRepeat;
	}
	public void setMaxRepeat(int maxRepeat) {
		this.maxRepeat = maxRepeat;
	}
	
	private int maxSequence;
	public int getMaxSequence() {
		return maxSequence;
	}
	public void setMaxSequence(int maxSequence) {
		this.maxSequence = maxSequence;
	}
}
