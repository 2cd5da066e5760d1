package com.obroren.web.ag;

/**
 * An Access Gateway port group: its ID, name and member N-ports as parsed from the switch.
 */
public class PortGroup {

	private String groupID;
	private String groupName;
	private String groupMembers;

	/**
	 * Constructor
	 *
	 * @param groupID String
	 */
	public PortGroup(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return String comma separated member N-port numbers
	 */
	public String getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(String groupMembers) {
		this.groupMembers = groupMembers;
	}
}
