/*
 * Holds the AAA settings edited in the admin UI: a primary and a backup AAA service name, a list
 * of RADIUS servers, a list of ADLDAP servers, and a maximum and current count for each list. Both
 * lists are RadiusList instances of RadiusInfo entries. Entries can match fully through equals, or
 * by server name alone through the key methods. getAttributes exposes the four fields at the
 * FIELD_ indices, and getAttributeLabel maps the same indices to labels. For the change log,
 * getAttributeLogValue compares a before and after list by server name and renders additions,
 * per-field modifications, removals and reordering as text, with secrets masked.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;

public final class AAAServiceDoc extends Doc implements ChangeLoggableIf {

	public static final int FIELD_PRIMARYAAA=0;
	public static final int FIELD_BACKUPAAA=1;
	public static final int FIELD_SERVER=2;
	public static final int FIELD_ADLDAPSERVER = 3;
	/**
	 * MAX_FIELD is the highest field index, not a count; getAttributeCount adds one to get four.
	 */
	protected static final int MAX_FIELD=3;

	/**
	 * Labels are indexed by the FIELD_ constants; the two server labels equal RADIUS_SERVER and
	 * ADLDAP_SERVER, and getAttributeLogValue relies on that to decide which fields a list's log
	 * text shows.
	 */
	private static final String[] fieldName = new String[4];
	static {
		fieldName[FIELD_PRIMARYAAA]="Primary AAA Service";
		fieldName[FIELD_BACKUPAAA]="Backup AAA Service";
		fieldName[FIELD_SERVER]="RADIUS Server";
		fieldName[FIELD_ADLDAPSERVER] = "ADLDAP Server";
	}

	private String primaryAAA;
	private String backupAAA;
	private RadiusList serverList;
	private RadiusList ldapList;
	private int maxRadius;
	private int currentRadius;
	private int maxAdldap;
	private int currentAdldap;
	public final static String RADIUS_SERVER = "RADIUS Server";
	public final static String ADLDAP_SERVER = "ADLDAP Server";

	/**
	 * One server entry type serves both lists; in log text, secret and auth appear only for RADIUS
	 * lists and domain only for ADLDAP lists.
	 */
	public static class RadiusInfo
			implements Serializable {

		public static final int EMPTY = -1;
		protected String server;
		protected int port;
		protected String secret;
		protected int timeout;
		protected String auth;


		protected String domain;

		public RadiusInfo(String inServer, int inPort,
											String inSecret, int inTimeout,
											String inAuth, String inDomain) {

						server = inServer;
						port = inPort;
						secret = inSecret;
						timeout = inTimeout;
						auth = inAuth;
						domain = inDomain;
		}

		/**
		 * Defaults are an empty server and domain, port 1812, timeout 3, CHAP authentication and a
		 * preset secret.
		 */
		public RadiusInfo() {
						this("",1812,"sharedsecret",3,"CHAP","");
		}

		public void setServer(String inServer) {
						server = inServer;
		}

		public String getServer() {
						return server;
		}

		public void setPort(int inPort) {
						port = inPort;
		}

		public int getPort() {
			return port;
		}

		public void setSecret(String inSecret) {
						secret = inSecret;
		}

		public String getSecret() {
						return secret;
		}

		public void setTimeout(int inTimeout) {
						timeout = inTimeout;
		}

		public int getTimeout() {
			return timeout;
		}

		public void setAuth(String inAuth) {
						auth = inAuth;
		}

		public String getAuth() {
			return auth;
		}

		public void setDomain(String inDomain) {
				domain = inDomain;
		}

		public String getDomain() {
				return domain;
		}

		/**
		 * Full match: the string fields are compared ignoring case and port and timeout exactly,
		 * so "Srv1" and "srv1" with otherwise equal fields are equal; ArrayList.equals and indexOf
		 * on a RadiusList depend on this.
		 */
		public boolean equals(Object obj) {
						if(obj == null || !(obj instanceof RadiusInfo))
							return false;

					if(obj == this) return true;

					RadiusInfo lrInfo = (RadiusInfo)obj;

					if(lrInfo.server.equalsIgnoreCase(server)
															  && lrInfo.secret.equalsIgnoreCase(secret)
															  && lrInfo.auth.equalsIgnoreCase(auth)
																&& lrInfo.port == port
															  && lrInfo.timeout == timeout
																&& lrInfo.domain.equalsIgnoreCase(domain))
								return true;

					return false;
		}

	/**
	 * Key match uses only the server name, ignoring case; this is what identifies the same server
	 * across a before and after list.
	 */
	public boolean equalsByKey(RadiusInfo inRadius) {
		if(inRadius == null)
			return false;

		if(inRadius.server.equalsIgnoreCase(server))
						return true;

					return false;
	}

	public String toString() {
		return "RADIUS server {" + server + "," + port + "," + secret +
							 "," + timeout + "," + auth + "," + domain + "}";
	}

}

		/**
		 * Raw ArrayList whose key lookups skip any element that is not a RadiusInfo.
		 */
		public static class RadiusList extends ArrayList {

			/**
			 * Returns the first index whose entry has the same server name as inInfo ignoring
			 * case, or -1; for example, searching for "A" in [b, a] returns 1.
			 */
			public int indexOfByKey(RadiusInfo inInfo) {

						RadiusInfo tmpInfo = null;
						Object tmpObj = null;

						for(int i=0;i<size();i++)
						{
							tmpObj = get(i);

							if(!(tmpObj instanceof RadiusInfo))
								continue;
							else
								tmpInfo = (RadiusInfo)tmpObj;

							if(inInfo.equalsByKey(tmpInfo))
								return i;
						}

						return -1;
			}

			public boolean containsByKey(RadiusInfo inInfo) {
						return indexOfByKey(inInfo)>=0;
			}

		}

		public AAAServiceDoc() {
			super();
		}

		public String getPrimaryAAA() {
			return primaryAAA;
		}

		public void setPrimaryAAA(String inString) {
			primaryAAA = inString;
		}


		public String getBackupAAA() {
			return backupAAA;
		}

		public void setBackupAAA(String inString) {
			backupAAA = inString;
		}
		public int getMaxRadius() {
			return maxRadius;
		}
		public void setMaxRadius(int inInt) {
			maxRadius = inInt;
		}
		public int getCurrentRadius() {
			return currentRadius;
		}
		public void setCurrentRadius(int inInt) {
			currentRadius = inInt;
		}

			// ADLDAP Configuration
		public int getMaxAdldap() {
			return maxAdldap;
		}
		public void setMaxAdldap(int inInt) {
			maxAdldap = inInt;
		}
		public int getCurrentAdldap() {
			return currentAdldap;
		}
		public void setCurrentAdldap(int inInt) {
			currentAdldap = inInt;
		}

		public void setServerList(RadiusList inList) {
			serverList = inList;
		}

		public RadiusList getServerList() {
			return serverList;
		}

		public void setAdLdapServerList(RadiusList inList) {
			ldapList = inList;
		}

		public RadiusList getAdLdapServerList() {
			return ldapList;
		}

		public final int getAttributeCount() {
			return MAX_FIELD+1;
		}

		/** get the doc attributes as an array list of Objects */
		public ArrayList getAttributes() {

			// The capacity is only a hint; each add at an index equal to the current size appends,
			// so the list ends with four entries in FIELD_ order.
			ArrayList attrs = new ArrayList(MAX_FIELD);

			attrs.add(FIELD_PRIMARYAAA, getPrimaryAAA());
			attrs.add(FIELD_BACKUPAAA, getBackupAAA());
			attrs.add(FIELD_SERVER, getServerList());
			attrs.add(FIELD_ADLDAPSERVER, getAdLdapServerList());

			return attrs;
		}

		public void setAttributes(ArrayList attrs) {
		}

		public final void validate() {
		}

		/**
		 * index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		 */
		public final String getAttributeLabel(int index) {
			return fieldName[index];
		}

		/**
		 * Returns true when at least one server in before has no server-name match in after;
		 * changes to other fields and pure reordering return false. Every element of before must
		 * be a RadiusInfo, or the cast fails.
		 */
		public boolean hasRemovedRADIUS(RadiusList before, RadiusList after) {
		boolean rc = false;
			for(int i=0; i<before.size(); i++) {
				RadiusInfo info = (RadiusInfo)before.get(i);
				if(after.indexOfByKey(info) == -1) {
					rc = true;
				}
			}
			return rc;
		}

/** for change logger */
	public Object getAttributeLogValue(int index, Object beforeChange, Object afterChange, boolean isAfterCommit) {
		// Prefixes: 0 is add, 1 is modify, 2 is remove, 3 is the order-change header and 4 is a
		// per-field change; after a commit they switch to the past tense.
		String[] word = {"Add ", "Modify ", "Remove ", "Change " + getAttributeLabel(index) + " order from ", "Change "};
		// Any add or remove also sets this flag, so the before and after order listing is printed
		// whenever servers are added or removed, not only when they are reordered.
		boolean isOrderChange = false;
		if(isAfterCommit) {
			word[0] = "Added ";
			word[1] = "Modified ";
			word[2] = "Removed ";
			word[3] = "Changed " + getAttributeLabel(index) + " order from ";
			word[4] = "Changed ";
		}

		StringBuffer sb = new StringBuffer();
        if(beforeChange instanceof RadiusList && afterChange instanceof RadiusList) {
			RadiusList beforeList = (RadiusList)beforeChange;  // original value
			RadiusList afterList = (RadiusList)afterChange; 	 // new value || after apply
			RadiusInfo server;
			RadiusInfo beforeServer;
			StringBuffer message;
			StringBuffer messageBuffer;
			//check for new servers
			for(int i=0; i<afterList.size(); i++) {
                server = (RadiusInfo)afterList.get(i);
				// No server-name match in the before list means a new server, logged with every
				// field that applies to this list's type.
				if(beforeList.indexOfByKey(server) == -1) {
                    messageBuffer = new StringBuffer();
                    messageBuffer.append(getAttributeLabel(index)+": "+server.getServer()+"\n");
                    messageBuffer.append("Server        : "+server.getServer()+"\n");
                    messageBuffer.append("Port          : "+server.getPort()+"\n");

                    //Secret for RADIUS only, not shown for ADLDAP
                    if(getAttributeLabel(index).equalsIgnoreCase(RADIUS_SERVER))
                        messageBuffer.append("Secret String : "+"********"+"\n");
                    messageBuffer.append("Timeout       : "+server.getTimeout()+"\n");

                    //Authentication for RADIUS only
                    if(getAttributeLabel(index).equalsIgnoreCase(RADIUS_SERVER))
                        messageBuffer.append("Authentication: "+server.getAuth()+"\n");

                    //Domain for ADLDAP only
                    if(getAttributeLabel(index).equalsIgnoreCase(ADLDAP_SERVER))
                        messageBuffer.append("Domain: "+server.getDomain()+"\n");

					sb.append(word[0]+messageBuffer.toString()+"\n");
					isOrderChange = true;

				}
				else if(beforeList.indexOf(server) == -1) {
					// Reached when a server-name match exists but no fully equal entry does, so at
					// least one field changed; idx locates that match so its fields can be
					// compared.
					int idx = beforeList.indexOfByKey(server);
					if(idx != -1) {
                        beforeServer = (RadiusInfo)beforeList.get(idx);
						if(!beforeServer.equals(server)) {
							message = new StringBuffer();
                            // Server names are compared case-sensitively here, though the key
                            // match ignores case, so renaming "a" to "A" is reported as a server
                            // change.
                            if(!beforeServer.getServer().equals(server.getServer())) {
                                message.append(word[4]);
                                message.append("Server from ");
                                message.append(appendQuotesToString(beforeServer.getServer()));
                                message.append(" to "+appendQuotesToString(server.getServer())+"\n");

							}
							if(beforeServer.getPort() != server.getPort()) {
								message.append(word[4]);
                                message.append("port from ");
                                message.append(appendQuotesToString(beforeServer.getPort()+""));
                                message.append(" to "+appendQuotesToString(server.getPort()+"")+"\n");
							}
                            // A secret change is reported for RADIUS lists only, and both the old
                            // and new values are masked.
                            if(!beforeServer.getSecret().equals(server.getSecret()) && RADIUS_SERVER.equalsIgnoreCase(getAttributeLabel(index))) {
								message.append(word[4]);
                                message.append("secret string from ");
                                message.append(appendQuotesToString("********"));
                                message.append(" to "+appendQuotesToString("********")+"\n");

							}
                            if(beforeServer.getTimeout() != server.getTimeout()) {
								message.append(word[4]);
                                message.append("timeout(s) from ");
                                message.append(appendQuotesToString(beforeServer.getTimeout()+""));
                                message.append(" to "+appendQuotesToString(server.getTimeout()+"")+"\n");
							}
                            // Authentication changes are logged for RADIUS lists only and are
                            // compared ignoring case.
                            if(!beforeServer.getAuth().equalsIgnoreCase(server.getAuth()) && RADIUS_SERVER.equalsIgnoreCase(getAttributeLabel(index))) {
								message.append(word[4]);
                                message.append("authentication from ");
                                message.append(appendQuotesToString(beforeServer.getAuth()));
                                message.append(" to "+appendQuotesToString(server.getAuth()+"")+"\n");
							}

                            // Domain changes are logged for ADLDAP lists only.
                            if(!beforeServer.getDomain().equalsIgnoreCase(server.getDomain()) && ADLDAP_SERVER.equalsIgnoreCase(getAttributeLabel(index))) {
                                message.append(word[4]);
                                message.append("domain from ");
                                message.append(appendQuotesToString(beforeServer.getDomain()));
                                message.append(" to "+appendQuotesToString(server.getDomain()+"")+"\n");
							}

							// The modify header names the server, then the changed-field lines
							// follow, then a blank line.
							sb.append(word[1] +getAttributeLabel(index)+": "+server.getServer()+"\n");
							sb.append(message.toString()+"\n");
						}
					}
				}
			}
			//check removed
			for(int i=0; i<beforeList.size(); i++) {
                server = (RadiusInfo)beforeList.get(i);
				// A before server with no server-name match in the after list has been removed.
				if(afterList.indexOfByKey(server) == -1) {
					sb.append(word[2]+getAttributeLabel(index)+": "+server.getServer()+"\n\n");
					isOrderChange = true;
				}
			}
			// When nothing was added or removed, server names are compared position by position;
			// for example, before [a, b] and after [b, a] differ at position 0, so an order change
			// is logged.
			if(!isOrderChange) {
				//check for order of servers
				for(int i=0; i<afterList.size(); i++) {
					RadiusInfo s = (RadiusInfo)afterList.get(i);
					RadiusInfo bs = (RadiusInfo)beforeList.get(i);
					if(!s.getServer().equals(bs.getServer())) {
						isOrderChange = true;
						break;
					}
				}
			}
			// Prints the full numbered before and after lists, but only when both are non-empty,
			// so adding servers to an empty list or clearing a list produces no order section.
			if(isOrderChange && (beforeList.size()>0) && (afterList.size()>0)) {
				sb.append(word[3] + "\n");
				for(int i=0; i<beforeList.size(); i++) {
					RadiusInfo s = (RadiusInfo)beforeList.get(i);
					if(i>0)
						sb.append("\n");
                    sb.append((i+1)+") "+s.getServer());
				}
				sb.append("\n");
				sb.append("to \n");
				for(int i=0; i<afterList.size(); i++) {
					RadiusInfo s = (RadiusInfo)afterList.get(i);
					if(i>0)
						sb.append("\n");
                    sb.append((i+1)+") "+s.getServer());
				}
				sb.append("\n");
			}
			// The text is trimmed and then wrapped in a single newline on each side.
			String msg = sb.toString().trim();
			msg = "\n"+msg+"\n";
			return msg;
        }

		// Values that are not RadiusList instances, such as the two AAA service names, go to the
		// superclass formatter.
		return super.getAttributeLogValue(index, beforeChange, afterChange, isAfterCommit);
	}

	/**
	 * Wraps non-empty text in double quotes; an empty string stays empty, and StringBuffer appends
	 * null as the text "null".
	 */
	private String appendQuotesToString(String message){
  		StringBuffer msg = new StringBuffer();
		if(!(message==null) && !(message.equals("")))
  		{
    		msg.append("\"");
    		msg.append(message);
    		msg.append("\"");
  		}
		else
			msg.append(message);

  		return msg.toString();
	}
}
