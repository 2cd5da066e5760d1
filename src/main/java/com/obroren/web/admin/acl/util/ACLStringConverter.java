package com.obroren.web.admin.acl.util;

public class ACLStringConverter {
	
	public static String getPolicyScopeStringValue(int scope) {
		switch (scope) {
		case 0:
			return "Absent";
		case 1:
			return "Tolerant";
		case 2:
			return "Strict";
		default:
			return "Absent";
		}
	}
	
	public static int getPolicyScopeIntValue(String scopeStr) {
		// Only the first character is read, case-insensitive; an empty string throws, and any
		// unrecognized letter maps to 0 (Absent).
		switch(scopeStr.toUpperCase().toCharArray()[0]) {
		case 'A':
			return 0;
		case 'T':
			return 1;
		case 'S':
			return 2;
		default:
			return 0;
		}
	}

	// accept distribution is opposite to reject distribution, hence accept is reverse of  rejectDist.
	public static String getAcceptDistributionString(boolean value) {
		return (value?"Yes":"No");
	}
	// hence accept is reverse of  rejectDist.
	public static boolean getAcceptDistributionBool(String value) {
		// Returns true only for "No" in any case; null and every other value give false.
		if("No".equalsIgnoreCase(value)) {		
			return true;
		}else { 
			return false;
		}
	}

}
